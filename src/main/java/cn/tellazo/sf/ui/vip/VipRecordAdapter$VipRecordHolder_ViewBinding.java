/*
 * Binds the four text views of a VipRecordHolder by id when constructed, each lookup failing if
 * its view is absent or of another type, and clears them again in unbind.
 */
package cn.tellazo.sf.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class VipRecordAdapter$VipRecordHolder_ViewBinding<T extends VipRecordAdapter.VipRecordHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VipRecordAdapter$VipRecordHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCreateDate = Utils.findRequiredViewAsType(source, R.id.tv_create_date, "field 'tvCreateDate'", TextView.class);
    target.tvRefundNumber = Utils.findRequiredViewAsType(source, R.id.tv_refund_number, "field 'tvRefundNumber'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first clears the target at its end; the holder's fields
    // are nulled before the reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCreateDate = null;
    target.tvRefundNumber = null;
    target.tvChannel = null;
    target.tvValue = null;

    this.target = null;
  }
}
