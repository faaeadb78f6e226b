/*
 * Binds GoodInfoBean items into a recommended-goods row with a fixed layout. It takes the first
 * comma-separated image path, adds the image prefix and loads it with Glide, and fills title,
 * description, price and unit. Tapping the row opens GoodDetailActivity with the goodsSn. Tapping
 * the cart icon shows a login toast when no user is logged in, otherwise it posts a "添加到购物车" event
 * on AppBus carrying a HomeAddCart built from the product id, quantity "1", the icon's drawable
 * and the cart icon view.
 */
package cn.tellazo.sf.ui.goods.adapter;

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
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RecommenAdapter extends BaseRecyclerAdapter<GoodInfoBean,RecommenAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup viewGroup, int i) {
        RecommenAdapter.ViewHolder holder;
        holder=new ViewHolder(inflater.inflate(R.layout.rvitem_shop_recommen,viewGroup,false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final GoodInfoBean bean, int i) {
        String goodTitle = bean.getName();
        String productName=bean.getProductName();
        String iconUrl = bean.getGoodsImagePath();
        String goodDesc= bean.getTitle();
        double price=bean.getSalePrice();
        // For example "x.png,y.png" keeps only "x.png"; a null path skips the split.
        if(iconUrl!=null){
            iconUrl=iconUrl.split(",")[0];
        }
        iconUrl = ImageUrlUtils.addImagePrefix(iconUrl);

        Glide.with(context).load(iconUrl).into(holder.iv_good_icon);
        holder.tvTitle.setText(goodTitle);
        holder.tvdesc.setText(goodDesc);
        // Shown with plain String.valueOf, so 12.0 reads "12.0" and 9.5 reads "9.5", with no
        // currency sign.
        holder.tvprice.setText(String.valueOf(price));
        // The product name serves as the unit, after a slash, so "斤" shows as "/斤".
        holder.tvDanwei.setText("/"+productName);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("goodsSn",bean.getGoodsSn());
                context.startActivity(intent);
            }
        });

         // Captured as final for the cart listener; it is the numeric product id as text.
         final String pId=String.valueOf(bean.getProductId());
        holder.iv_shopcart_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The login check happens on each tap, so a user who logs in later can add without
                // rebinding.
                if(UserManager.unLogined()){
                    ToastUtil.toToast("请先登陆");
                }else{
                    BusEventData busEventData=new BusEventData<>("添加到购物车");
                    // The drawable is read at tap time, so it is whatever Glide has loaded into
                    // the icon by then.
                    HomeAddCart homeAddCart=new HomeAddCart(pId,"1",holder.iv_good_icon.getDrawable(),holder.iv_shopcart_icon);
                    busEventData.setBean(homeAddCart);
                    AppBus.getInstance().post(busEventData);
                }

            }
        });

    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class ViewHolder extends BaseRecyclerAdapter.ViewHolder{

        private  View rootView;
        private ImageView iv_good_icon;
        private ImageView iv_goodflag;
        private TextView tvTitle;
        private TextView tvprice;
        private TextView tvDanwei;
        private TextView tvdesc;
        private ImageView iv_shopcart_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView =itemView.findViewById(R.id.ll_root);
            iv_good_icon=itemView.findViewById(R.id.iv_search_icon);
            iv_goodflag=itemView.findViewById(R.id.iv_good_flag);
            tvTitle =itemView.findViewById(R.id.tv_search_title);
            tvdesc =  itemView.findViewById(R.id.tv_search_desc);
            // The description is made visible once per holder, at creation, since onBindViewHolder
            // never changes its visibility.
            tvdesc.setVisibility(View.VISIBLE);
            tvprice =itemView.findViewById(R.id.tv_search_price);
            tvDanwei=itemView.findViewById(R.id.tv_danwei);
            iv_shopcart_icon=itemView.findViewById(R.id.iv_shopcart_icon);

        }
    }
}
