/*
 * Fills the five text fields of MyCouponAdapter.ViewHolder from an inflated row and clears them in
 * unbind. It runs from the holder's ButterKnife.bind call, so each id looked up here must exist in
 * the row layout with the stated type, or construction fails. Unlike the picker's holder, it binds
 * no check icon. A second unbind throws IllegalStateException.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class MyCouponAdapter$ViewHolder_ViewBinding<T extends MyCouponAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the view is missing or of
    // another type.
    target.tvCostPrice = Utils.findRequiredViewAsType(source, R.id.tv_cost_price, "field 'tvCostPrice'", TextView.class);
    target.tvNeedPrice = Utils.findRequiredViewAsType(source, R.id.tv_need_price, "field 'tvNeedPrice'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvLimitDate = Utils.findRequiredViewAsType(source, R.id.tv_limit_date, "field 'tvLimitDate'", TextView.class);
    target.tvCouponDescribe = Utils.findRequiredViewAsType(source, R.id.tv_coupon_describe, "field 'tvCouponDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCostPrice = null;
    target.tvNeedPrice = null;
    target.tvCouponName = null;
    target.tvLimitDate = null;
    target.tvCouponDescribe = null;

    this.target = null;
  }
}
