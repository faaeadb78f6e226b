/*
 * Binds group-purchase items to list rows showing the image, name, price per unit, how many people
 * are still missing and the group size. Tapping a row sends a user who is not logged in to the
 * password login screen, and otherwise opens the group-purchase detail screen for that item's
 * recordId. The base adapter supplies context and calls onCreateItemHolder and onBindViewHolder
 * for each row.
 */
package cn.tellazo.sf.ui.group_purchase.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.group_purchase.GP_MayBe_Like;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GP_MaybeLikeAdapter extends BaseRecyclerAdapter<GP_MayBe_Like, GP_MaybeLikeAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.rvitem_gp_maybe_like, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final GP_MayBe_Like otherGoods,
                                 int position) {
        String name = otherGoods.goodsName;
        String productName = otherGoods.productName;
        String url = otherGoods.goodsImagePath;
        double price = otherGoods.tuangouPrices;
        // The image path may hold several comma-separated paths and only the first is used, so
        // "a.jpg,b.jpg" gives "a.jpg"; a null path goes on unchanged to addImagePrefix.
        if (url != null) {
            url = url.split(",")[0];
        }
        url = ImageUrlUtils.addImagePrefix(url);

        // An exception while binding stops the row's setup at that point with a toast and a stack
        // trace; fields set before the failure keep their new values, and later ones keep whatever
        // the recycled row last showed.
        try {
            Glide.with(context).load(url).error(R.mipmap.ic_bottom_column_grey).into(holder.imageView);
            holder.tvTitle.setText(name);
            // The price uses the shared df pattern, and productName follows a slash as the unit.
            holder.tvprice.setText(ParseUtil.df.format(price));
            holder.tvDanwei.setText("/" + productName);
            holder.tvLeft.setText("还差" + otherGoods.devCount + "人成团");
            holder.tvMemberCount.setText(otherGoods.tuangouCount + "人团");

            // The listener captures this row's item, so it is set again on every bind and a
            // recycled row opens the item it now shows.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Login is checked at tap time rather than at bind time, so a login made after
                    // the list was drawn takes effect.
                    if (UserManager.unLogined()) {
                        PasswordLoginActivity.startActivity(context, "activity_tag_others");
                    } else {
                        Intent intent = new Intent(context, GroupPurchaseDetailActivity.class);
                        intent.putExtra("recordId", otherGoods.recordId);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            ToastUtil.toToast("商品异常");
            e.printStackTrace();
        }
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        private View rootView;
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvprice;
        private TextView tvDanwei;
        private TextView tvLeft;
        private TextView tvMemberCount;

        public ViewHolder(View itemView) {
            super(itemView);
            // The click target is the ll_item view inside the row, which need not be the whole
            // itemView.
            rootView = itemView.findViewById(R.id.ll_item);
            imageView = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvprice = (TextView) itemView.findViewById(R.id.tv_money);
            tvDanwei = (TextView) itemView.findViewById(R.id.tv_danwei);
            tvLeft = (TextView) itemView.findViewById(R.id.tv_left);
            tvMemberCount = (TextView) itemView.findViewById(R.id.tv_member_count);
        }
    }
}
