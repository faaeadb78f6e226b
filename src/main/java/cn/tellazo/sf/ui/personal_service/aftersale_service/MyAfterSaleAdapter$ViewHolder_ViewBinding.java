/*
 * Links the eleven views of a MyAfterSaleAdapter row holder to its fields by id, looking each up
 * under the inflated row. The ViewHolder constructor triggers this through ButterKnife.bind, so
 * every holder built in onCreateItemHolder goes through this constructor. unbind clears all eleven
 * fields and drops the target; calling it again throws.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class MyAfterSaleAdapter$ViewHolder_ViewBinding<T extends MyAfterSaleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyAfterSaleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type in the row layout; a missing id or wrong
    // type throws while the holder is being constructed, so adding a field to ViewHolder needs a
    // matching view in rvitem_myaftersales.
    target.tv_workOrderId = Utils.findRequiredViewAsType(source, R.id.tv_workOrderId, "field 'tv_workOrderId'", TextView.class);
    target.tv_workOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_workOrderStatus, "field 'tv_workOrderStatus'", TextView.class);
    target.tv_createDate = Utils.findRequiredViewAsType(source, R.id.tv_createDate, "field 'tv_createDate'", TextView.class);
    target.tv_goodsName = Utils.findRequiredViewAsType(source, R.id.tv_goodsName, "field 'tv_goodsName'", TextView.class);
    target.tv_productName = Utils.findRequiredViewAsType(source, R.id.tv_productName, "field 'tv_productName'", TextView.class);
    target.tv_singleprice = Utils.findRequiredViewAsType(source, R.id.tv_singleprice, "field 'tv_singleprice'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_check_detail = Utils.findRequiredViewAsType(source, R.id.tv_check_detail, "field 'tv_check_detail'", TextView.class);
    target.ll_aftersaleDetail = Utils.findRequiredViewAsType(source, R.id.ll_aftersaleDetail, "field 'll_aftersaleDetail'", LinearLayout.class);
    target.iv_Good = Utils.findRequiredViewAsType(source, R.id.iv_Good, "field 'iv_Good'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releasing every view reference lets the row views be collected even if the holder object is
    // still referenced.
    target.tv_workOrderId = null;
    target.tv_workOrderStatus = null;
    target.tv_createDate = null;
    target.tv_goodsName = null;
    target.tv_productName = null;
    target.tv_singleprice = null;
    target.tv_count = null;
    target.tv_cancel = null;
    target.tv_check_detail = null;
    target.ll_aftersaleDetail = null;
    target.iv_Good = null;

    this.target = null;
  }
}
