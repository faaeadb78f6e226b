/*
 * Binds each GoodsListBean to a row of picture, name and price: the base adapter asks
 * onCreateItemHolder for new rows and onBindViewHolder for the bean at each position. The
 * ViewHolder finds its three views once, so a recycled row only has its content reset. Each bind
 * also gives the row a click listener that hands that row's bean to dkclickListener.
 */
package cn.tellazo.sf.ui.main.discover.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.ui.main.discover.bean.GoodsListBean;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 发现视频下的推荐商品（横向列表）。点击交给 setClickListener 设置的监听
 */
public class DiscoverGoodsAdapter extends BaseRecyclerAdapter<GoodsListBean, DiscoverGoodsAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The parent is passed so the row's root layout params apply, and false leaves adding the
        // row to the RecyclerView itself.
        return new ViewHolder(inflater.inflate(R.layout.rvitem_discover_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final GoodsListBean bean, int position) {
        // Only the first of several comma-separated images is shown. A null path reaches
        // addImagePrefix as null.
        String url = bean.getGoodsImagePath();
        if (url != null) {
            // For example "a.jpg,b.jpg" becomes "a.jpg"; a path without a comma is kept whole, and
            // an empty one stays empty.
            url = url.split(",")[0];
        }
        url = ImageUrlUtils.addImagePrefix(url);
        // The grey placeholder is shown when the picture cannot be loaded, including for a missing
        // path.
        Glide.with(context).load(url).error(R.mipmap.ic_bottom_column_grey).into(holder.ivGoods);
        holder.tvName.setText(bean.getName());
        // The sale price is formatted by the shared ParseUtil.df and prefixed with the yuan sign.
        holder.tvPrice.setText("￥" + ParseUtil.df.format(bean.getSalePrice()));

        // A new listener is set on every bind, so a recycled row always reports the bean it shows
        // now, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the GrowingIO agent before the app's own handling.
                VdsAgent.onClick(this, v);
                // With no listener set, a click does nothing.
                if (dkclickListener != null) {
                    dkclickListener.clickDetail(bean);
                }
            }
        });
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        private ImageView ivGoods;
        private TextView tvName;
        private TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
