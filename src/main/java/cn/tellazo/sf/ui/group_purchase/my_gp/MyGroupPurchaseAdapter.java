/*
 * Binds one row for each group buy of the user: goods picture, goods and product names, group
 * size, price, status and an action label. The status text and the action label both come from
 * recordStatus. The row click goes, with its bean, to the listener the base adapter holds, and
 * that listener decides what the action does.
 */
package cn.tellazo.sf.ui.group_purchase.my_gp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.group_purchase.MyGroupPurchase;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 我的拼团列表。点击整行交给 setClickListener 设置的监听（进行中的团去分享，其他去看订单）。
 */
public class MyGroupPurchaseAdapter extends BaseRecyclerAdapter<MyGroupPurchase, MyGroupPurchaseAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.rvitem_my_group_purchase, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final MyGroupPurchase bean, int position) {
        // Only the first of several comma-separated images is shown.
        String url = bean.getGoodsImagePath();
        // A null path is passed on unchanged. "a.jpg,b.jpg" becomes "a.jpg", and a path with no
        // comma stays whole.
        if (url != null) {
            url = url.split(",")[0];
        }
        Glide.with(context)
                .load(ImageUrlUtils.addImagePrefix(url))
                .error(R.mipmap.ic_bottom_column_grey)
                .into(holder.ivGoods);
        holder.tvGoodsName.setText(bean.getGoodsName());
        // The product name follows the goods name after a slash, so a product name of 500g shows
        // "/500g".
        holder.tvProductName.setText("/" + bean.getProductName());
        // A tuangouCount of 3, for example, shows "3人团".
        holder.tvTuangouCount.setText(bean.getTuangouCount() + "人团");
        // ParseUtil formats the price with the RMB sign.
        holder.tvPrice.setText(ParseUtil.getFormatMoneyWithRMB(bean.getTuangouPrices()));

        // recordStatus: "0" running, "1" and "3" succeeded, "2" failed. The action names what a
        // tap does: a running group is shared, any other opens its order.
        String status = bean.getRecordStatus();
        // The comparison calls equals on the literal, so a null status falls through to the else
        // branch.
        if ("0".equals(status)) {
            holder.tvStatus.setText("拼团中");
            holder.tvAction.setText("邀请好友");
        } else {
            if ("1".equals(status) || "3".equals(status)) {
                holder.tvStatus.setText("拼团成功");
            } else if ("2".equals(status)) {
                holder.tvStatus.setText("拼团失败");
            } else {
                // An unknown status clears any text a recycled row still shows, and its action
                // still reads 查看订单.
                holder.tvStatus.setText("");
            }
            holder.tvAction.setText("查看订单");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no listener set, a tap does nothing.
                if (dkclickListener != null) {
                    dkclickListener.clickDetail(bean);
                }
            }
        });
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        private ImageView ivGoods;
        private TextView tvGoodsName;
        private TextView tvProductName;
        private TextView tvTuangouCount;
        private TextView tvPrice;
        private TextView tvStatus;
        private TextView tvAction;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvTuangouCount = (TextView) itemView.findViewById(R.id.tv_tuangou_count);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvAction = (TextView) itemView.findViewById(R.id.tv_action);
        }
    }
}
