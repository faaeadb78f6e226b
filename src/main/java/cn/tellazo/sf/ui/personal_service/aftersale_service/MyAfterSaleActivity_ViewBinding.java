/*
 * Links MyAfterSaleActivity's list and refresh layout fields to views found by id under source,
 * throwing if either is missing or of the wrong type. unbind clears both fields and drops the
 * target, and a second unbind throws.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class MyAfterSaleActivity_ViewBinding<T extends MyAfterSaleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyAfterSaleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_aftersale = Utils.findRequiredViewAsType(source, R.id.rv_aftersale, "field 'rv_aftersale'", RecyclerView.class);
    target.swRl_aftersale = Utils.findRequiredViewAsType(source, R.id.swRl_aftersale, "field 'swRl_aftersale'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_aftersale = null;
    target.swRl_aftersale = null;

    this.target = null;
  }
}
