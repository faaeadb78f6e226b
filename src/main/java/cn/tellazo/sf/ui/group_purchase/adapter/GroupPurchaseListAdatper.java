/*
 * Binds group-purchase goods to list rows and opens the goods detail screen when a row is tapped.
 * Each row shows the image, name, group size, group price, the struck-through sale price, the
 * saving between the two and a tag chosen by applyUser. The list type given to the constructor
 * decides the pricing: for "leader_free" the group price shows as 0 and the saving is the whole
 * sale price. A failure while binding a row leaves that row with blank prices, no tag and no tap
 * action.
 */
package cn.tellazo.sf.ui.group_purchase.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsBean;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseGoodsDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

public class GroupPurchaseListAdatper extends BaseRecyclerAdapter<GP_GoodsBean, GroupPurchaseListAdatper.GoodsHolder> {


    /**
     * Compared with "leader_free" on every bind by calling equals on it, so a null value throws in
     * onBindViewHolder and ends in its catch branch.
     */
    private String gpType;

    public GroupPurchaseListAdatper(String gpType) {
        this.gpType = gpType;
    }

    @Override
    public GoodsHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new GoodsHolder(inflater.inflate(R.layout.rvitem_group_purchase_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, final GP_GoodsBean bean, int position) {

        try {
            // A row without an image cancels any pending load into the recycled view and clears
            // it, so an earlier item's picture neither stays nor arrives late.
            if (!TextUtils.isEmpty(bean.showImage)) {
                Picasso.with(context)
                        .load(ImageUrlUtils.addImagePrefix(bean.showImage))
                        .error(R.mipmap.ic_bottom_column_grey)
                        .into(holder.ivGoodsIcon);
            } else {
                Picasso.with(context).cancelRequest(holder.ivGoodsIcon);
                holder.ivGoodsIcon.setImageDrawable(null);
            }
            holder.tvGoodTitle.setText(bean.name);
            holder.tvTuangouCount.setText(bean.tuangouCount + "人团");
            // The group price arrives as a string, and null counts as 0. A non-numeric value
            // throws, which the catch below turns into a toast, the row's prices and tap cleared.
            String tgPrices = bean.tuangouPrices;
            double tuangouPrices = 0;
            if (tgPrices != null) {
                tuangouPrices = Double.parseDouble(tgPrices);
            }
            // For "leader_free" the parsed price still feeds the saving calculation below, but the
            // text shown is "0".
            if (gpType.equals("leader_free")) {
                tgPrices = "0";
            } else {
                tgPrices = ParseUtil.df.format(tuangouPrices);
            }
            holder.tvTuangouPrices.setText(tgPrices);
            String salePrice = ParseUtil.df.format(bean.salePrice);
            holder.tvSalePrice.setText("￥" + salePrice);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing rather
            // than adding to the flags already set.
            holder.tvSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // With a sale price of 30 and a group price of "25.5" the saving is 4.5 before df
            // formatting; for "leader_free" it is the full 30. A group price above the sale price
            // gives a negative saving.
            double d = bean.salePrice - tuangouPrices;
            String savePrices = ParseUtil.df.format(gpType.equals("leader_free") ? bean.salePrice : d);
            holder.tvSave.setText("拼团立省" + savePrices + "元");

            holder.tv_product.setText("/" + bean.productName);

            // Opens the detail screen with the goodsSn and productName of the item bound here;
            // this tap makes no login check.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    context.startActivity(
                            new Intent(context, GroupPurchaseGoodsDetailActivity.class)
                                    .putExtra("goodsSn", bean.goodsSn)
                                    .putExtra("productName", bean.productName)
                    );
                }
            });
            // applyUser 1 shows the new-user tag and 2 the member tag, while 0 hides the view; any
            // other value sets resource 0, which clears the image but leaves the view visible.
            holder.ivTag.setImageResource(bean.applyUser == 1 ? R.mipmap.tag_new : bean.applyUser == 2 ? R.mipmap.tag_member : 0);
            holder.ivTag.setVisibility(bean.applyUser == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // Removing the listener keeps a recycled row from opening the item it showed before;
            // the image, title and group size stay as they were set before the failure.
            holder.itemView.setOnClickListener(null);
            holder.ivTag.setVisibility(View.GONE);
            holder.tvTuangouPrices.setText("");
            holder.tvSalePrice.setText("");
            holder.tvSave.setText("");
            holder.tv_product.setText("");
            ToastUtil.toToast("商品异常");
            e.printStackTrace();
        }

    }

    class GoodsHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.iv_goods_icon)
        ImageView ivGoodsIcon;
        @BindView(R.id.tv_goodtitle)
        TextView tvGoodTitle;
        @BindView(R.id.tv_tuangou_count)
        TextView tvTuangouCount;
        @BindView(R.id.tv_save)
        TextView tvSave;
        @BindView(R.id.tv_sale_price)
        TextView tvSalePrice;
        @BindView(R.id.tv_tuangou_prices)
        TextView tvTuangouPrices;
        @BindView(R.id.tv_buy_now)
        TextView tvBuyNow;
        @BindView(R.id.iv_tag)
        ImageView ivTag;
        @BindView(R.id.tv_product)
        TextView tv_product;

        public GoodsHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching view binding class, and a missing or
            // wrongly typed view throws here.
            ButterKnife.bind(this, itemView);
        }
    }

}
