/*
 * Binds GoodInfoBean items into one of two row layouts: a staggered card when setIsFlower has been
 * called, otherwise a search-list row. Binding takes the first of the comma-separated image paths,
 * adds the image prefix, loads it with Glide and fills title, description, price and unit. In the
 * card mode each position gets a random height, kept for later binds, and the flower image, if
 * valid, is loaded over the icon. Tapping the row opens GoodDetailActivity with the goodsSn;
 * tapping the cart icon either asks the user to log in or posts a cart event with quantity "1" on
 * AppBus.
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
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.CarouselView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ClassifyGoodsAdapter extends BaseRecyclerAdapter<GoodInfoBean,ClassifyGoodsAdapter.ViewHolder> {
    /**
     * Created on the first card-mode bind, since it needs the adapter's context.
     */
    private CarouselView.ScaleUtil scaleUtil;
    /**
     * Height per position, in pixels after scaling; stays null until setIsFlower creates it, so
     * card-mode binds depend on that call.
     */
    private List<Integer> mHeights;
    private boolean isFlower;

    /**
     * Must run before the first holder is created: the layout is chosen in onCreateItemHolder, so
     * holders made earlier keep the list layout.
     */
    public void setIsFlower() {
        this.mHeights = new ArrayList<>();
        isFlower = true;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup viewGroup, int i) {
        ClassifyGoodsAdapter.ViewHolder holder;
        if(isFlower){
            holder=new ViewHolder(inflater.inflate(R.layout.rvitem_goodstragged,viewGroup,false));
        }else{
            holder=new ViewHolder(inflater.inflate(R.layout.rvitem_search_list,viewGroup,false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, GoodInfoBean bean, int i) {
        String iconUrl = bean.getGoodsImagePath();
        if(iconUrl!=null){
            // For example "a.jpg,b.jpg,c.jpg" becomes "a.jpg"; a null path skips the split.
            iconUrl=iconUrl.split(",")[0];
        }
        iconUrl = ImageUrlUtils.addImagePrefix(iconUrl);
        String goodTitle = bean.getName();
        String goodDesc = bean.getTitle();
        double price= bean.getSalePrice();
        String productName=bean.getProductName();
        String flwPic = bean.getFlowerImagePath();

        // The icon is loaded first; in card mode a valid flower image is then loaded into the same
        // view.
        Glide.with(context).load(iconUrl).into(holder.ivGoodIcon);

        if(isFlower){
            if (scaleUtil == null) {
                scaleUtil = new CarouselView.ScaleUtil(context);
            }
            // Pads the list up to index i so each position keeps one height across rebinds;
            // binding position 3 on an empty list adds four heights, at indexes 0 to 3.
            while (mHeights.size() <= i) {
                // Math.random() is in [0,1), so the raw height is an int from 540 to 739 before
                // toScaleSize scales it.
                mHeights.add(scaleUtil.toScaleSize((int) (540 + Math.random()*(740-540))));
            }

            ViewGroup.LayoutParams lp = holder.ivGoodIcon.getLayoutParams();
            // Applying the stored height varies the card heights in the staggered grid and keeps a
            // row's height the same when it scrolls back.
            lp.height = mHeights.get(i);
            holder.ivGoodIcon.setLayoutParams(lp);
            if (StringUtil.isValid(flwPic)) {
                String goodIcon = ImageUrlUtils.addImagePrefix(flwPic);
                Glide.with(context).load(goodIcon).into(holder.ivGoodIcon);
            }
        }

        holder.tvdesc.setText(goodDesc);
        holder.tvTitle.setText(goodTitle);
        // The price goes through the shared ParseUtil.df format with a ￥ prefix, unlike the plain
        // String.valueOf used in the other goods adapters.
        holder.tvprice.setText("￥"+ParseUtil.df.format(price));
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

        // The product id is turned into a String once per bind and captured by the cart listener
        // below.
        String productId= Integer.toString(bean.getProductId());
        // As RecommenAdapter: the main shell adds the product to the cart (bus "添加到购物车").
        holder.iv_shopcart_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The login check happens on each tap, not at bind time, so logging in takes
                // effect without rebinding.
                if (UserManager.unLogined()) {
                    ToastUtil.toToast("请先登陆");
                } else {
                    BusEventData busEventData = new BusEventData<>("添加到购物车");
                    // The event carries the icon's current drawable and the cart icon view along
                    // with the product id and quantity "1".
                    busEventData.setBean(new HomeAddCart(productId, "1", holder.ivGoodIcon.getDrawable(), holder.iv_shopcart_icon));
                    AppBus.getInstance().post(busEventData);
                }
            }
        });
    }

    /**
     * One holder class serves both layouts, so each of them must contain every id looked up here.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder{

        private  View rootView;
        private ImageView ivGoodIcon;
        private TextView tvTitle;
        private TextView tvprice;
        private TextView tvDanwei;
        private TextView tvdesc;
        private ImageView iv_shopcart_icon;


        public ViewHolder(View itemView) {
            super(itemView);
            rootView =itemView.findViewById(R.id.ll_root);
            ivGoodIcon=itemView.findViewById(R.id.iv_search_icon);
            tvTitle =itemView.findViewById(R.id.tv_search_title);
            tvdesc = itemView.findViewById(R.id.tv_search_desc);
            tvprice =itemView.findViewById(R.id.tv_search_price);
            tvDanwei=itemView.findViewById(R.id.tv_danwei);
            iv_shopcart_icon=itemView.findViewById(R.id.iv_shopcart_icon);
        }
    }
}
