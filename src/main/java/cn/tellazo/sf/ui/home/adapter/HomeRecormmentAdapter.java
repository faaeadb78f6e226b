/*
 * Binds GoodInfoBean products into grid items that show the first image, name, title, formatted
 * price and a unit made of "/" plus the product name. Tapping an item opens GoodDetailActivity
 * with the product's goodsSn. Tapping the cart icon asks a logged-out user to log in; for a
 * logged-in user it posts an add-to-cart event on AppBus carrying the product id, the shown image
 * and the icon view.
 */
package cn.tellazo.sf.ui.home.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.local.HomeAddCart;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 商品列表信息适配器
 */

public class HomeRecormmentAdapter extends BaseRecyclerAdapter<GoodInfoBean, HomeRecormmentAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.rvitem_searchgrid, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final GoodInfoBean bean, int position) {
        // The image path may list several images separated by commas, and only the first is
        // loaded, so "a.jpg,b.jpg" becomes "a.jpg". A null path skips the split and reaches
        // addImagePrefix as null.
        String url = bean.getGoodsImagePath();
        if (url != null) {
            url = url.split(",")[0];
        }
        url = ImageUrlUtils.addImagePrefix(url);
        String name = bean.getName();
        String desc = bean.getTitle();
        double price = bean.getSalePrice();
        String productName = bean.getProductName();
        // Captured as final for the cart listener below, so the event carries this row's product
        // id.
        final String id = String.valueOf(bean.getProductId());//商品id
        holder.tvdesc.setText(desc);
        holder.tvTitle.setText(name);
        holder.tvprice.setText("￥" + ParseUtil.df.format(price));
        holder.tvDanwei.setText("/" + productName);
        Glide.with(context).load(url)
                .into(holder.imageView);
        // Both listeners are replaced on every bind, so a recycled holder always acts on the bean
        // it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("goodsSn", bean.getGoodsSn());
                context.startActivity(intent);
            }
        });
        // As RecommenAdapter: the main shell adds the product to the cart (bus "添加到购物车").
        holder.iv_shopcart_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (UserManager.unLogined()) {
                    ToastUtil.toToast("请先登陆");
                } else {
                    BusEventData busEventData = new BusEventData<>("添加到购物车");
                    // The drawable is read at click time, so it reflects whatever the image view
                    // holds at that moment.
                    busEventData.setBean(new HomeAddCart(id, "1", holder.imageView.getDrawable(), holder.iv_shopcart_icon));
                    AppBus.getInstance().post(busEventData);
                }
            }
        });

    }

    /**
     * Looks up each child view once, when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        private View rootView;
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvdesc;
        private TextView tvprice;
        private TextView tvDanwei;
        private ImageView iv_shopcart_icon;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.ll_root);
            imageView = (ImageView) itemView.findViewById(R.id.iv_search_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_search_title);
            tvdesc = (TextView) itemView.findViewById(R.id.tv_search_desc);
            tvprice = (TextView) itemView.findViewById(R.id.tv_search_price);
            tvDanwei = (TextView) itemView.findViewById(R.id.tv_danwei);
            iv_shopcart_icon = (ImageView) itemView.findViewById(R.id.iv_shopcart_icon);

        }
    }
}
