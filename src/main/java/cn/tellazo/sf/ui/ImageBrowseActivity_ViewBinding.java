/*
 * Binds ImageBrowseActivity's vp and hint fields to views found by id in a source view, and clears
 * them again on unbind. A required view that is missing, or of the wrong type, makes the lookup
 * throw.
 */
package cn.tellazo.sf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.ViewPagerFixed;

public class ImageBrowseActivity_ViewBinding<T extends ImageBrowseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ImageBrowseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.vp = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'vp'", ViewPagerFixed.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vp = null;
        target.hint = null;

        this.target = null;
    }
}
