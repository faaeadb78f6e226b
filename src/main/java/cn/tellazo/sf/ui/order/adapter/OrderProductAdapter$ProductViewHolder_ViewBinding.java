/*
 * Binds the six views of one product row to the fields of an
 * OrderProductAdapter.ProductViewHolder, looking each one up by id inside the row view. The
 * constructor fills the fields and keeps the holder. unbind() nulls those same fields and then
 * forgets the holder, so it can run only once.
 */
package cn.tellazo.sf.ui.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

/**
 * Holds the bound holder until unbind() clears it, and that cleared value marks the binding as
 * released.
 */
public class OrderProductAdapter$ProductViewHolder_ViewBinding<T extends OrderProductAdapter.ProductViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderProductAdapter$ProductViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or is a different view type,
    // and the quoted field name is used in that error.
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tvGoodsTitle'", TextView.class);
    target.tvGoodsContent = Utils.findRequiredViewAsType(source, R.id.tv_goods_content, "field 'tvGoodsContent'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tvUnitPrice'", TextView.class);
    target.tvGoodsCounts = Utils.findRequiredViewAsType(source, R.id.tv_goods_counts, "field 'tvGoodsCounts'", TextView.class);
    target.tvProvincePrice = Utils.findRequiredViewAsType(source, R.id.tv_province_price, "field 'tvProvincePrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws here instead of silently nulling fields on an already released
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoods = null;
    target.tvGoodsTitle = null;
    target.tvGoodsContent = null;
    target.tvUnitPrice = null;
    target.tvGoodsCounts = null;
    target.tvProvincePrice = null;

    this.target = null;
  }
}
