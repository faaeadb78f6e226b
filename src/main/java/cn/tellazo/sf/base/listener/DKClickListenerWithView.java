/*
 * Base listener whose three methods all do nothing, so subclasses override only the callbacks they
 * need.
 */
package cn.tellazo.sf.base.listener;

import android.view.View;

public abstract class DKClickListenerWithView<T> implements DKClickListener {

    public void clickDetailwithView(View v, T t, final int id) {

    }

    public void clickDetailwithView(View v, T t) {

    }

    @Override
    public void clickDetail(Object o) {

    }
}
