/*
 * Fills the view fields of a GoodsHolder from its row layout and later clears them. The
 * constructor looks up each id in source and assigns the cast view to the holder, while unbind
 * sets every field back to null and drops the holder, so unbind can run only once.
 */
package cn.tellazo.sf.ui.group_purchase.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class GroupPurchaseListAdatper$GoodsHolder_ViewBinding<T extends GroupPurchaseListAdatper.GoodsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GroupPurchaseListAdatper$GoodsHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type, so a layout change breaks binding as soon as a holder is created.
    target.ivGoodsIcon = Utils.findRequiredViewAsType(source, R.id.iv_goods_icon, "field 'ivGoodsIcon'", ImageView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.tvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_goodtitle, "field 'tvGoodTitle'", TextView.class);
    target.tvTuangouCount = Utils.findRequiredViewAsType(source, R.id.tv_tuangou_count, "field 'tvTuangouCount'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'tvSalePrice'", TextView.class);
    target.tvTuangouPrices = Utils.findRequiredViewAsType(source, R.id.tv_tuangou_prices, "field 'tvTuangouPrices'", TextView.class);
    target.tvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoodsIcon = null;
    target.ivTag = null;
    target.tvGoodTitle = null;
    target.tvTuangouCount = null;
    target.tvSave = null;
    target.tvSalePrice = null;
    target.tvTuangouPrices = null;
    target.tvBuyNow = null;
    target.tv_product = null;

    // Clearing target last lets the check above detect a repeated call.
    this.target = null;
  }
}
