/*
 * Binds GoodsMiddle products into rvitem_hotacti rows that show the first image, name, title,
 * formatted price and a unit made of "/" plus the product name, with a divider under every row
 * except the last. Tapping a row opens GoodDetailActivity with the product's goodsSn. Each holder
 * caches its views and scales its layout once, when it is created.
 */
package cn.tellazo.sf.ui.home.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.home.GoodsMiddle;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.utils.AutoUtils;

public class HotActiAdapter extends BaseRecyclerAdapter<GoodsMiddle, HotActiAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rvitem_hotacti, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final GoodsMiddle goodsMiddle, int position) {
        // Only the first comma-separated image is loaded, so "a.jpg,b.jpg,c.jpg" gives "a.jpg". A
        // null path skips the split and reaches addImagePrefix as null.
        String url = goodsMiddle.getGoodsImagePath();
        if (url != null) {
            url = url.split(",")[0]; // 多张图片取得第一张
        }
        url = ImageUrlUtils.addImagePrefix(url); // 补全图片地址前缀
        String title = goodsMiddle.getName();
        String desc = goodsMiddle.getTitle();
        double price = goodsMiddle.getSalePrice();
        String productName = goodsMiddle.getProductName();

        holder.tv_saleprice.setText("￥" + ParseUtil.df.format(price));
        holder.tvDanwei.setText("/"+productName);
        holder.tv_desc.setText(desc);
        holder.tv_title.setText(title);
        Glide.with(context).load(url).into(holder.icon);

        // Set on each bind, so a recycled holder opens the goodsSn of the row it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("goodsSn", goodsMiddle.getGoodsSn());
                context.startActivity(intent);
            }
        });

        // 最后一项不显示分割线
        if (position == getItemCount() -1){
            // With 5 items only position 4 hides the divider.
            holder.divider.setVisibility(View.GONE);
        } else {
            // This branch is needed because holders are recycled: a holder last bound as the final
            // row has its divider GONE and would keep it hidden in a middle row.
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Plain delegation; the last-row check in onBindViewHolder relies on this count matching
        // the bound list.
        return super.getItemCount();
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        View rootView;
        ImageView icon;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_saleprice;
        TextView tvDanwei;
        View divider;
        public ViewHolder(View itemView) {
            super(itemView);

            // Scales the row's sizes through AutoLayout once for each created holder, not on every
            // bind.
            AutoUtils.auto(itemView);

            rootView = itemView.findViewById(R.id.ll_root);
            icon = (ImageView) itemView.findViewById(R.id.iv_good_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_goodtitle);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_saleprice = (TextView) itemView.findViewById(R.id.tv_search_price);
            tvDanwei = (TextView) itemView.findViewById(R.id.tv_danwei);
            divider = itemView.findViewById(R.id.divider);
        }
    }

}
