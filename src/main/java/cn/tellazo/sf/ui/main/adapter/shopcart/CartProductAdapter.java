/*
 * Lists the goods of one order. Each row shows an OrderGoodsList item's goods name, product name,
 * unit price, quantity and image, plus a province price line. The list is held by reference and
 * read on each bind and count. Row views reach ProductViewHolder through ButterKnife.
 */
package cn.tellazo.sf.ui.main.adapter.shopcart;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.shopcart.carpay.OrderGoodsList;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.StringUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class CartProductAdapter extends RecyclerView.Adapter<CartProductAdapter.ProductViewHolder> {

    private List<OrderGoodsList> products;
    private Activity activity;
    private boolean flag;

    /**
     * The activity supplies the inflater and the Glide context; it is kept so binds can check
     * whether it is finishing.
     */
    public CartProductAdapter(List<OrderGoodsList> products, Activity activity) {
        this.products = products;
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    LayoutInflater layoutInflater;

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.rvitem_order_confirm_goodlist, parent, false);
        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        OrderGoodsList orderGoodsList = products.get(position);

        holder.tvGoodsTitle.setText(orderGoodsList.getGoodsName());
        holder.tvGoodsContent.setText(orderGoodsList.getProductName());
        // The sale price is appended as it is after the yuan sign, so 12.5 shows as "¥12.5" with
        // no fixed number of decimals.
        holder.tvUnitPrice.setText("¥" + String.valueOf(orderGoodsList.getSalePrice()));
        holder.tvGoodsCounts.setText(String.valueOf(orderGoodsList.getQuantity()));
        // No image load starts once the activity is finishing, so a row bound during teardown
        // keeps whatever image it had.
        if (!activity.isFinishing()) {
            Glide.with(activity).load(ImageUrlUtils.addImagePrefix(orderGoodsList.getGoodsImg())).into(holder.ivGoods);
        }
        String regionFeatureProvinceName = orderGoodsList.getRegionFeatureProvinceName();
        double provincePrice = orderGoodsList.getProvincePrice();

        // The province line is filled only when a province name is present, else cleared. For example, name "A" and
        // price 99.0 give "A内售价 ￥99.0".
        if (StringUtil.isValid(regionFeatureProvinceName)) {

            String preferentialPrice = regionFeatureProvinceName + "内售价 ￥" + provincePrice;
            holder.tvProvincePrice.setText(preferentialPrice);

        } else {
            holder.tvProvincePrice.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_goods)
        ImageView ivGoods;
        @BindView(R.id.tv_goods_content)
        TextView tvGoodsContent;
        @BindView(R.id.tv_goods_counts)
        TextView tvGoodsCounts;
        @BindView(R.id.tv_goods_title)
        TextView tvGoodsTitle;
        @BindView(R.id.tv_province_price)
        TextView tvProvincePrice;
        @BindView(R.id.tv_unit_price)
        TextView tvUnitPrice;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the six @BindView fields from itemView before any bind call
            // uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
