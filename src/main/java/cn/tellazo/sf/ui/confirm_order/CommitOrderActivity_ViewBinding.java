/*
 * Binds CommitOrderActivity's annotated fields to views found in the given source, and sends
 * clicks on the submit button and the add-address view to the activity's onClick. Each lookup in
 * the constructor fails if the id is absent or has the wrong type. The constructor also keeps the
 * two clicked views so unbind can detach their listeners. unbind nulls every field and listener
 * and clears target, so a second call throws.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CommitOrderActivity_ViewBinding<T extends CommitOrderActivity> implements Unbinder {
  protected T target;

  /**
   * The two views that hold click listeners, kept only so unbind can remove them.
   */
  private View view2131689805;

  private View view2131689768;

  @UiThread
  public CommitOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llAdress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAdress'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.bt_sumbit_order, "field 'btSubmitOrder' and method 'onClick'");
    target.btSubmitOrder = Utils.castView(view, R.id.bt_sumbit_order, "field 'btSubmitOrder'", TextView.class);
    view2131689805 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it after the current one, then calls doClick, which forwards the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAddNewaddress = Utils.findRequiredViewAsType(source, R.id.tv_add_newaddress, "field 'tvAddNewaddress'", TextView.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    target.tvReceiverMobile = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mobile, "field 'tvReceiverMobile'", TextView.class);
    target.tv_yingfu = Utils.findRequiredViewAsType(source, R.id.tv_yingfu, "field 'tv_yingfu'", TextView.class);
    target.tv_goods_money = Utils.findRequiredViewAsType(source, R.id.tv_goods_money, "field 'tv_goods_money'", TextView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.tv_youhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tv_youhui'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rvOrderConfirm = Utils.findRequiredViewAsType(source, R.id.rv_order_confirm, "field 'rvOrderConfirm'", XRecyclerView.class);
    target.tvTotalConfirm = Utils.findRequiredViewAsType(source, R.id.tv_total_confirm, "field 'tvTotalConfirm'", TextView.class);
    target.container_total = Utils.findRequiredViewAsType(source, R.id.container_total, "field 'container_total'", RelativeLayout.class);
    // ll_add_address has no field; only its click is bound, which gives onClick its address case.
    view = Utils.findRequiredView(source, R.id.ll_add_address, "method 'onClick'");
    view2131689768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llAdress = null;
    target.btSubmitOrder = null;
    target.tvAddNewaddress = null;
    target.tvReceiver = null;
    target.tvReceiverMobile = null;
    target.tv_yingfu = null;
    target.tv_goods_money = null;
    target.tv_freight = null;
    target.tv_youhui = null;
    target.tvAddress = null;
    target.rvOrderConfirm = null;
    target.tvTotalConfirm = null;
    target.container_total = null;

    view2131689805.setOnClickListener(null);
    view2131689805 = null;
    view2131689768.setOnClickListener(null);
    view2131689768 = null;

    this.target = null;
  }
}
