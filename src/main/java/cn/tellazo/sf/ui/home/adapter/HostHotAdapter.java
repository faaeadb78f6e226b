/*
 * Binds GoodsTop hot products into rvitem_host_hot items that show the first image of the
 * comma-separated path, name, title, formatted price and a unit made of "/" plus the product name.
 * Tapping an item opens GoodDetailActivity with the product's goodsSn. The holder caches its views
 * and scales the item layout once, when it is created.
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
import cn.tellazo.sf.bean.remote.home.GoodsTop;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 热门商品适配器
 */

public class HostHotAdapter extends BaseRecyclerAdapter<GoodsTop,HostHotAdapter.ViewHolder>{

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder{
        private View rootView;
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvdesc;
        private TextView tvprice;
        private TextView tvDanwei;

        public ViewHolder(View itemView) {
            super(itemView);

            // Rescales the inflated item's sizes through the AutoLayout library. Doing this in the
            // constructor scales each view once, not on every bind.
            AutoUtils.auto(itemView);

            rootView = itemView.findViewById(R.id.ll_root);
            imageView = (ImageView) itemView.findViewById(R.id.iv_good_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvdesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvprice = (TextView) itemView.findViewById(R.id.tv_search_price);
            tvDanwei = (TextView) itemView.findViewById(R.id.tv_danwei);


        }
    }


    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rvitem_host_hot,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final GoodsTop goodsTop, int position) {
        // A null path skips the split and reaches addImagePrefix as null. An empty first part
        // stays empty: ",b.jpg" yields "".
        String url = goodsTop.getGoodsImagePath();
        if (url != null){
            url = url.split(",")[0]; // 多张图片取得第一张
        }
        url = ImageUrlUtils.addImagePrefix(url); // 补全图片地址前缀
        String name = goodsTop.getName();
        String desc = goodsTop.getTitle();
        double price = goodsTop.getSalePrice();
        String productName = goodsTop.getProductName();
        holder.tvdesc.setText(desc);
        holder.tvTitle.setText(name);
        holder.tvprice.setText("￥" + ParseUtil.df.format(price));
        holder.tvDanwei.setText("/"+productName);

        Glide.with(context).load(url)
                .into(holder.imageView);

        // The listener is replaced on every bind and captures goodsTop, so a recycled holder opens
        // the product it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("goodsSn",goodsTop.getGoodsSn());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 5, so all items share one holder pool, and
        // onCreateItemHolder ignores viewType.
        return 5;
    }
}
