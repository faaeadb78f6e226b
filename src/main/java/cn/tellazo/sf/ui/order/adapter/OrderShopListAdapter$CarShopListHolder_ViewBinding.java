/*
 * Binds the six views of one supplier row, among them the nested goods list and the message box,
 * onto an OrderShopListAdapter.CarShopListHolder. The constructor looks each view up by id and
 * assigns it. unbind() releases all six and the holder reference, and it may be called only once.
 */
package cn.tellazo.sf.ui.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.DkRecyclerView;

public class OrderShopListAdapter$CarShopListHolder_ViewBinding<T extends OrderShopListAdapter.CarShopListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderShopListAdapter$CarShopListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMerchant = Utils.findRequiredViewAsType(source, R.id.tv_merchant, "field 'tvMerchant'", TextView.class);
    target.tvTotalGoodsCounts = Utils.findRequiredViewAsType(source, R.id.tv_total_goods_counts, "field 'tvTotalGoodsCounts'", TextView.class);
    // The layout id tv_total feeds the field named tvTotalPrice, so renaming either side breaks
    // this lookup.
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotalPrice'", TextView.class);
    // The nested goods list must be a DkRecyclerView in the layout, or the type check fails here.
    target.rvOrderConfirmGoodlist = Utils.findRequiredViewAsType(source, R.id.rv_order_confirm_goodlist, "field 'rvOrderConfirmGoodlist'", DkRecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind so that the cleared state cannot be mistaken for a live binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMerchant = null;
    target.tvTotalGoodsCounts = null;
    target.tvTotalPrice = null;
    target.rvOrderConfirmGoodlist = null;
    target.etMessage = null;
    target.tvWordCount = null;

    // Dropping the holder reference is what lets the check above detect a second call.
    this.target = null;
  }
}
