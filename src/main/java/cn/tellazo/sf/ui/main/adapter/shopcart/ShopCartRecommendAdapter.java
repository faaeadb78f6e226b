/*
 * Lists recommended products on the cart screen: each row shows name, product name, price and
 * image. Tapping a row with a valid goodsSn opens its detail screen, and the add icon puts one
 * unit in the cart. update swaps in a new list and redraws every row.
 */
package cn.tellazo.sf.ui.main.adapter.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.shopcart.ShopCartRecommend;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.goods.presenter.GoodPresenter;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ShopCartRecommendAdapter extends RecyclerView.Adapter<ShopCartRecommendAdapter.ProductViewHolder> {


    /**
     * Used for inflating, starting the detail screen and Glide loads.
     */
    private Activity activity;
    LayoutInflater layoutInflater;
    /**
     * Replaced as a whole by update; the adapter only reads it by position and size.
     */
    private List<ShopCartRecommend> shopCartRecommends;

    public ShopCartRecommendAdapter(List<ShopCartRecommend> shopCartRecommends, Activity activity) {
        this.activity = activity;

        this.shopCartRecommends = shopCartRecommends;
        layoutInflater = activity.getLayoutInflater();
    }

    /**
     * Inflated without attaching; RecyclerView adds the row itself.
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //类似于ListView的createView()方法
        View view = layoutInflater.inflate(R.layout.rvitem_shopcart_recommend, parent, false);
        ProductViewHolder viewHolder = new ProductViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final ShopCartRecommend shopCartRecommend = shopCartRecommends.get(position);

        holder.tv_goodsName.setText(shopCartRecommend.getName());
        // Multiplying by 1000 and dividing back applies no rounding, unlike the cart rows'
        // Math.round, so the text shows the double as it is.
        holder.tv_salePrice.setText("¥" + (shopCartRecommend.getSalePrice() * 1000.0) / 1000.0);
        holder.tv_productName.setText(shopCartRecommend.getProductName());

        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Rows without a valid goodsSn show a toast instead of opening the detail screen.
                if (StringUtil.isValid(shopCartRecommend.getGoodsSn())) {
                    Intent intent = new Intent(activity, GoodDetailActivity.class);
                    intent.putExtra("goodsSn", shopCartRecommend.getGoodsSn());
                    activity.startActivity(intent);
                } else {
                    ToastUtil.toToast("商品不存在");
                }
            }
        });
        holder.iv_addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Adds one unit by productId, passed as a string; a new GoodPresenter is made for
                // each tap.
                GoodPresenter mGoodsPresenter = new GoodPresenter();
                mGoodsPresenter.addCart(shopCartRecommend.getProductId() + "", "1");
            }
        });

        // No load once the activity is finishing; until the image arrives, the grey placeholder
        // shows.
        if (!activity.isFinishing()) {
            Glide.with(activity)
                    .load(ImageUrlUtils.addImagePrefix(shopCartRecommend.getShowImage()))
                    .placeholder(R.mipmap.ic_bottom_column_grey)
                    .into(holder.iv_goodsImage);
        }
    }

    @Override
    public int getItemCount() {
        return shopCartRecommends.size();
    }

    /**
     * Maps this layout's ids onto fields; iv_good_icon and tv_good_name feed iv_goodsImage and
     * tv_goodsName.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goodsImage;
        TextView tv_goodsName;
        TextView tv_salePrice;
        ImageView iv_addtocart;

        LinearLayout ll_root;
        TextView tv_productName;

        public ProductViewHolder(View itemView) {
            super(itemView);
            iv_goodsImage = (ImageView) itemView.findViewById(R.id.iv_good_icon);
            tv_goodsName = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_productName = (TextView) itemView.findViewById(R.id.tv_productName);
            tv_salePrice = (TextView) itemView.findViewById(R.id.tv_salePrice);
            iv_addtocart = (ImageView) itemView.findViewById(R.id.iv_addtocart);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

    }

    /**
     * Takes the new list by reference and redraws all rows, since no per-item change is computed.
     */
    public void update(List<ShopCartRecommend> shopCartRecommends) {
        this.shopCartRecommends = shopCartRecommends;
        notifyDataSetChanged();
    }

}
