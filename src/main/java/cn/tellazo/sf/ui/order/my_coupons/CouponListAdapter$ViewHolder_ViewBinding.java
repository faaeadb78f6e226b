/*
 * Fills the six view fields of CouponListAdapter.ViewHolder from an inflated row, and clears them
 * again in unbind. The holder's constructor reaches this class through ButterKnife.bind, so the
 * row layout must contain every id looked up here with the stated type, or construction fails.
 * After unbind, target is null and a second unbind throws IllegalStateException.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class CouponListAdapter$ViewHolder_ViewBinding<T extends CouponListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CouponListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCostPrice = Utils.findRequiredViewAsType(source, R.id.tv_cost_price, "field 'tvCostPrice'", TextView.class);
    target.tvNeedPrice = Utils.findRequiredViewAsType(source, R.id.tv_need_price, "field 'tvNeedPrice'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvLimitDate = Utils.findRequiredViewAsType(source, R.id.tv_limit_date, "field 'tvLimitDate'", TextView.class);
    target.tvCouponDescribe = Utils.findRequiredViewAsType(source, R.id.tv_coupon_describe, "field 'tvCouponDescribe'", TextView.class);
    // The check icon is the one view this holder binds beyond MyCouponAdapter's holder, so
    // rvitem_my_coupon, inflated by both adapters, must include iv_coupon_check.
    target.ivCouponCheck = Utils.findRequiredViewAsType(source, R.id.iv_coupon_check, "field 'ivCouponCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCostPrice = null;
    target.tvNeedPrice = null;
    target.tvCouponName = null;
    target.tvLimitDate = null;
    target.tvCouponDescribe = null;
    target.ivCouponCheck = null;

    this.target = null;
  }
}
