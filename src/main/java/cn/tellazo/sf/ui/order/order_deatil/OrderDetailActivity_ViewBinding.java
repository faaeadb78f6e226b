/*
 * Binds the order-detail screen's views by resource id into fields of an OrderDetailActivity and
 * routes every clickable one to target.onClick(View), which must tell clicks apart by the view it
 * receives. The constructor finds each view in source, casts it to the field's type, and keeps
 * each clicked view in its own field so unbind can strip the listeners later. unbind nulls all
 * bound fields, removes the click listeners and drops the target; a second call throws, and the
 * target's view fields are null afterwards.
 */
package cn.tellazo.sf.ui.order.order_deatil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the twelve view fields below holds one view that was given a click listener; they are
   * kept only so unbind can remove those listeners.
   */
  private View view2131689988;

  private View view2131689989;

  private View view2131690000;

  private View view2131689987;

  private View view2131689986;

  private View view2131689985;

  private View view2131689999;

  private View view2131690423;

  private View view2131690422;

  private View view2131689972;

  private View view2131689990;

  private View view2131689983;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    // target is kept so unbind can clear its fields; holding it also keeps the activity reachable
    // until unbind runs.
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // from source or the view has another type, so layout ids and field types must stay in step.
    target.iv_order_state = Utils.findRequiredViewAsType(source, R.id.iv_order_state, "field 'iv_order_state'", ImageView.class);
    target.tv_order_state = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tv_order_state'", TextView.class);
    target.tv_shipName = Utils.findRequiredViewAsType(source, R.id.tv_shipName, "field 'tv_shipName'", TextView.class);
    target.tv_shipMobile = Utils.findRequiredViewAsType(source, R.id.tv_shipMobile, "field 'tv_shipMobile'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
    target.iv_shop_img = Utils.findRequiredViewAsType(source, R.id.iv_shop_img, "field 'iv_shop_img'", ImageView.class);
    target.tv_goodsName = Utils.findRequiredViewAsType(source, R.id.tv_goodsName, "field 'tv_goodsName'", TextView.class);
    target.tv_productName = Utils.findRequiredViewAsType(source, R.id.tv_productName, "field 'tv_productName'", TextView.class);
    target.tv_productPrice = Utils.findRequiredViewAsType(source, R.id.tv_productPrice, "field 'tv_productPrice'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_order_sn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tv_order_sn'", TextView.class);
    target.tv_create_date = Utils.findRequiredViewAsType(source, R.id.tv_create_date, "field 'tv_create_date'", TextView.class);
    target.tv_zffs = Utils.findRequiredViewAsType(source, R.id.tv_zffs, "field 'tv_zffs'", TextView.class);
    // For views that are both bound and clickable the lookup is split: findRequiredView fetches
    // the view, castView types it for the field, and the untyped view gets the listener and is
    // saved for unbind.
    View view = Utils.findRequiredView(source, R.id.tv_customer_service, "field 'tv_customer_service' and method 'onClick'");
    target.tv_customer_service = Utils.castView(view, R.id.tv_customer_service, "field 'tv_customer_service'", TextView.class);
    view2131689988 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before doClick, so a quick
    // double tap on, for example, tv_pay forwards only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same target.onClick with the clicked view; the activity must
        // distinguish the buttons from that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receipt, "field 'tv_receipt' and method 'onClick'");
    target.tv_receipt = Utils.castView(view, R.id.tv_receipt, "field 'tv_receipt'", TextView.class);
    view2131689989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_evaluate, "field 'tv_evaluate' and method 'onClick'");
    target.tv_evaluate = Utils.castView(view, R.id.tv_evaluate, "field 'tv_evaluate'", TextView.class);
    view2131690000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund, "field 'tv_refund' and method 'onClick'");
    target.tv_refund = Utils.castView(view, R.id.tv_refund, "field 'tv_refund'", TextView.class);
    view2131689987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    view2131689986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    view2131689985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delteorder, "field 'tv_delteorder' and method 'onClick'");
    target.tv_delteorder = Utils.castView(view, R.id.tv_delteorder, "field 'tv_delteorder'", TextView.class);
    view2131689999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain display fields get no listener and so need no saved view reference.
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    // Several fields are bound to ids that differ from their names, such as tv_order_zj to
    // R.id.zj, tv_order_yhq to R.id.tv_nothing and tv_order_lpk to R.id.gouse; renaming either
    // side must keep these pairs matched.
    target.tv_order_zj = Utils.findRequiredViewAsType(source, R.id.zj, "field 'tv_order_zj'", TextView.class);
    target.tv_order_zy = Utils.findRequiredViewAsType(source, R.id.zy, "field 'tv_order_zy'", TextView.class);
    target.tv_order_zyh = Utils.findRequiredViewAsType(source, R.id.zyh, "field 'tv_order_zyh'", TextView.class);
    target.tv_order_yhq = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tv_order_yhq'", TextView.class);
    target.tv_order_lpk = Utils.findRequiredViewAsType(source, R.id.gouse, "field 'tv_order_lpk'", TextView.class);
    target.tv_order_sfk = Utils.findRequiredViewAsType(source, R.id.sfk, "field 'tv_order_sfk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help, "field 'help' and method 'onClick'");
    target.help = Utils.castView(view, R.id.help, "field 'help'", TextView.class);
    view2131690423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'onClick'");
    target.copy = Utils.castView(view, R.id.copy, "field 'copy'", TextView.class);
    view2131690422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // space and container_total are cast to Space and AutoLinearLayout, so the layout must use
    // those classes or subclasses for binding to succeed.
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    target.container_total = Utils.findRequiredViewAsType(source, R.id.container_total, "field 'container_total'", AutoLinearLayout.class);
    // atfl_goods is an AutoFrameLayout rather than a TextView, yet it is clickable through the
    // same onClick.
    view = Utils.findRequiredView(source, R.id.atfl_goods, "field 'atfl_goods' and method 'onClick'");
    target.atfl_goods = Utils.castView(view, R.id.atfl_goods, "field 'atfl_goods'", AutoFrameLayout.class);
    view2131689972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_wuliu and atll_contact_merchant are click targets only: no activity field receives them,
    // so the saved view field is the only reference held here.
    view = Utils.findRequiredView(source, R.id.ll_wuliu, "method 'onClick'");
    view2131689990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atll_contact_merchant, "method 'onClick'");
    view2131689983 = view;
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
    // A null target marks an instance that is already unbound, so a second unbind throws here
    // instead of failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields releases the views, and any later use of them fails with a
    // NullPointerException.
    target.iv_order_state = null;
    target.tv_order_state = null;
    target.tv_shipName = null;
    target.tv_shipMobile = null;
    target.tv_address = null;
    target.tv_store = null;
    target.iv_shop_img = null;
    target.tv_goodsName = null;
    target.tv_productName = null;
    target.tv_productPrice = null;
    target.tv_quantity = null;
    target.tv_order_sn = null;
    target.tv_create_date = null;
    target.tv_zffs = null;
    target.tv_customer_service = null;
    target.tv_receipt = null;
    target.tv_evaluate = null;
    target.tv_refund = null;
    target.tv_pay = null;
    target.tv_cancel = null;
    target.tv_delteorder = null;
    target.tv_memo = null;
    target.tv_order_type = null;
    target.tv_order_zj = null;
    target.tv_order_zy = null;
    target.tv_order_zyh = null;
    target.tv_order_yhq = null;
    target.tv_order_lpk = null;
    target.tv_order_sfk = null;
    target.help = null;
    target.copy = null;
    target.space = null;
    target.container_total = null;
    target.atfl_goods = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // target; without it the view tree would keep the activity reachable.
    view2131689988.setOnClickListener(null);
    view2131689988 = null;
    view2131689989.setOnClickListener(null);
    view2131689989 = null;
    view2131690000.setOnClickListener(null);
    view2131690000 = null;
    view2131689987.setOnClickListener(null);
    view2131689987 = null;
    view2131689986.setOnClickListener(null);
    view2131689986 = null;
    view2131689985.setOnClickListener(null);
    view2131689985 = null;
    view2131689999.setOnClickListener(null);
    view2131689999 = null;
    view2131690423.setOnClickListener(null);
    view2131690423 = null;
    view2131690422.setOnClickListener(null);
    view2131690422 = null;
    view2131689972.setOnClickListener(null);
    view2131689972 = null;
    view2131689990.setOnClickListener(null);
    view2131689990 = null;
    view2131689983.setOnClickListener(null);
    view2131689983 = null;

    // Cleared last; this is the value the guard at the top checks on a second call.
    this.target = null;
  }
}
