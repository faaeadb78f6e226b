/*
 * Renders one supplier's goods as a list of rows showing title, product name, unit price, quantity
 * and an image. onCreateViewHolder inflates a row whose views ProductViewHolder binds once.
 * onBindViewHolder then copies one OrderGoodsListBean into those views per position. The adapter
 * reads the caller's list directly, so the item count and contents follow that list.
 */
package cn.tellazo.sf.ui.order.adapter;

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
import cn.tellazo.sf.bean.remote.order.ordercommit.OrderGoodsListBean;
import cn.tellazo.sf.util.ImageUrlUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.ProductViewHolder> {
    private List<OrderGoodsListBean> products;
    private Activity activity;
    private boolean flag;
    LayoutInflater layoutInflater;

    public OrderProductAdapter(List<OrderGoodsListBean> products, Activity activity) {
        this.products = products;
        this.activity = activity;
        // The inflater is taken from the activity once and reused for every row.
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which it does itself.
        View view = layoutInflater.inflate(R.layout.rvitem_order_confirm_goodlist, parent, false);
        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        return productViewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // position is always within 0..getItemCount()-1, so the lookup matches the current list
        // size.
        OrderGoodsListBean orderGoodsList = products.get(position);
        holder.tvGoodsTitle.setText(orderGoodsList.getGoodsName());
        holder.tvGoodsContent.setText(orderGoodsList.getProductName());
        // A sale price of "12.5" shows as "¥12.5", with no formatting applied.
        holder.tvUnitPrice.setText("¥" + orderGoodsList.getSalePrice());
        holder.tvGoodsCounts.setText(String.valueOf(orderGoodsList.getQuantity()));
        // Starting an image load for an activity that is finishing is skipped, which leaves that
        // row's previous image in place.
        if (!activity.isFinishing())
            Glide.with(activity).load(ImageUrlUtils.addImagePrefix(orderGoodsList.getGoodsImg()))
                    .into(holder.ivGoods);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Being a non-static inner class lets it be created only through an adapter instance.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_goods)
        ImageView ivGoods;
        @BindView(R.id.tv_goods_title)
        TextView tvGoodsTitle;
        @BindView(R.id.tv_goods_content)
        TextView tvGoodsContent;
        @BindView(R.id.tv_unit_price)
        TextView tvUnitPrice;
        @BindView(R.id.tv_goods_counts)
        TextView tvGoodsCounts;
        @BindView(R.id.tv_province_price)
        TextView tvProvincePrice;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields by their ids, and a missing id fails when the holder is
            // built.
            ButterKnife.bind(this, itemView);
        }
    }
}
