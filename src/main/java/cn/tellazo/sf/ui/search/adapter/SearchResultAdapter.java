/*
 * Binds search results into RecyclerView rows, which are either list-style or grid-style depending
 * on the value of way when a holder is created. onCreateItemHolder picks the row layout, and
 * onBindViewHolder fills one holder from one SearchBean. Tapping a row opens GoodDetailActivity
 * with the bean's goods serial number. Tapping the cart icon passes the product id, as a string,
 * to the listener given to setAddCartListener, if one is set.
 */
package cn.tellazo.sf.ui.search.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.SearchBean;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchBean, SearchResultAdapter.ViewHolder> {
    /**
     * Values for way. Any value other than LIST_WAY falls through to the grid layout in
     * onCreateItemHolder.
     */
    public static int LIST_WAY = 1;
    public static int GRID_WAY = 2;
    public int way = LIST_WAY;

    public void setLayoutWay(int way){
        this.way = way;
        // Asks the RecyclerView to rebind all rows after the mode changes.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if(way == LIST_WAY) {
            return new ViewHolder(inflater.inflate(R.layout.rvitem_search_list, parent, false));
        }else{
            return new ViewHolder(inflater.inflate(R.layout.rvitem_searchgrid, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final SearchBean searchBean, int position) {
        final String good_sign = searchBean.getGoodsSn();
        String url = searchBean.getGoodsImagePath();
        // The path may hold several comma-separated paths, and only the first is used:
        // "a.jpg,b.jpg" becomes "a.jpg". A null path skips the split and reaches addImagePrefix as
        // null.
        if (url != null) {
            url = url.split(",")[0];
        }
        url = ImageUrlUtils.addImagePrefix(url);
        String name = searchBean.getName();
        String desc = searchBean.getTitle();
        double price = searchBean.getSalePrice();
        String productName = searchBean.getProductName();
        // Converted once here so that the final string can be captured by the cart click listener
        // below.
        final String productId = Integer.toString(searchBean.getProductId());
        int count = searchBean.getSalesCount();
        holder.tvSearchTitle.setText(name);
        holder.tvSearchDesc.setText(desc);
        holder.tvPrice.setText(String.valueOf(price));
        // The label is the fixed prefix followed by the count, so a count of 12 shows as the
        // prefix then "12".
        StringBuffer saleCount = new StringBuffer("销量");
        saleCount.append(count);
        holder.tvSaleCount.setText(saleCount);
        // The unit text is the product name after a slash, so "kg" shows as "/kg".
        holder.tvDanwei.setText("/" + productName);

        Glide.with(context).load(url).into(holder.iv_searchIcon);
        // Both listeners are set again on every bind, so a recycled holder always acts on the bean
        // it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("goodsSn", good_sign);
                context.startActivity(intent);
            }
        });

        holder.ivShopCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no listener registered, taps on the cart icon do nothing beyond the click
                // tracking.
                if (mListener != null) {
                    mListener.addToCart(productId);
                }
            }
        });
    }

    /**
     * Looks up each child view once per inflated row. Both row layouts must contain every one of
     * these ids, or the setText calls in onBindViewHolder fail on a null view.
     */
    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView iv_searchIcon;
        TextView tvSearchTitle;
        TextView tvSearchDesc;
        TextView tvPrice;
        TextView tvDanwei;
        ImageView ivShopCartIcon;
        TextView tvSaleCount;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_searchIcon = (ImageView) itemView.findViewById(R.id.iv_search_icon);
            tvSearchTitle = (TextView) itemView.findViewById(R.id.tv_search_title);
            tvSearchDesc = (TextView) itemView.findViewById(R.id.tv_search_desc);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_search_price);
            tvDanwei = (TextView) itemView.findViewById(R.id.tv_danwei);
            ivShopCartIcon = (ImageView) itemView.findViewById(R.id.iv_shopcart_icon);
            tvSaleCount = (TextView) itemView.findViewById(R.id.tv_sale_count);
            rootView = itemView.findViewById(R.id.ll_root);
        }
    }

    private AddCartListener mListener;

    public void setAddCartListener(AddCartListener listener) {
        mListener = listener;
    }

    public interface AddCartListener {
        void addToCart(String productId);
    }

}
