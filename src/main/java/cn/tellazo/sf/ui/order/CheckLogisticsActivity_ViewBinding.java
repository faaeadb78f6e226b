/*
 * Binds CheckLogisticsActivity's four view fields. The constructor looks each one up by id in the
 * given root view and casts it to the field's type, and fails at once if a view is missing or has
 * another type. unbind clears the same fields and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package cn.tellazo.sf.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class CheckLogisticsActivity_ViewBinding<T extends CheckLogisticsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckLogisticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvLogisticsState = Utils.findRequiredViewAsType(source, R.id.tv_logistics_state, "field 'tvLogisticsState'", TextView.class);
    target.tvWaybillNumber = Utils.findRequiredViewAsType(source, R.id.tv_waybill_number, "field 'tvWaybillNumber'", TextView.class);
    target.rvLogistics = Utils.findRequiredViewAsType(source, R.id.rv_logistics, "field 'rvLogistics'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since the target reference is cleared at the end of this
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoods = null;
    target.tvLogisticsState = null;
    target.tvWaybillNumber = null;
    target.rvLogistics = null;

    this.target = null;
  }
}
