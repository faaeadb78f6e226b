/*
 * Connects a CartShopListAdapter.CarShopListHolder to the six views of a shop row by id, and
 * releases them in unbind. Each lookup throws if the view is missing or has another type. unbind
 * clears every field and the target, and throws if it is called again.
 */
package cn.tellazo.sf.ui.main.adapter.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class CartShopListAdapter$CarShopListHolder_ViewBinding<T extends CartShopListAdapter.CarShopListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CartShopListAdapter$CarShopListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMerchant = Utils.findRequiredViewAsType(source, R.id.tv_merchant, "field 'tvMerchant'", TextView.class);
    target.tvTotalGoodsCounts = Utils.findRequiredViewAsType(source, R.id.tv_total_goods_counts, "field 'tvTotalGoodsCounts'", TextView.class);
    // The tvTotalPrice field is bound to the view with id tv_total, not to an id of the same name.
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotalPrice'", TextView.class);
    // The nested goods list is found in the same row; the holder gives it a layout manager
    // afterwards.
    target.rvOrderConfirmGoodlist = Utils.findRequiredViewAsType(source, R.id.rv_order_confirm_goodlist, "field 'rvOrderConfirmGoodlist'", RecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMerchant = null;
    target.tvTotalGoodsCounts = null;
    target.tvTotalPrice = null;
    target.rvOrderConfirmGoodlist = null;
    target.etMessage = null;
    target.tvWordCount = null;

    this.target = null;
  }
}
