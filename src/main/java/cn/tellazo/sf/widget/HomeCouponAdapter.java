/*
 * Adapter for coupon rows that fills in the price, minimum spend, name, description and validity
 * dates of each HomeCouponBean. Holder views are bound through Butter Knife, and item creation and
 * binding plug into the base adapter's item hooks.
 */
package cn.tellazo.sf.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.order.HomeCouponBean;
import cn.tellazo.sf.util.TimeUtil;

public class HomeCouponAdapter extends BaseRecyclerAdapter<HomeCouponBean, HomeCouponAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.rvitem_home_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, HomeCouponBean homeCouponBean, int position) {
        try {
            // Any exception, such as a date that is not a number or formatted text under ten
            // characters, stops the bind early and clears the date label. Date parsing comes last,
            // so the text fields above are set first.
            holder.tvCostPrice.setText(homeCouponBean.costPrice);
            // The minimum spend is wrapped in fixed text; for example, 100 becomes 满100可用.
            holder.tvNeedPrice.setText("满" + homeCouponBean.needPrice + "可用");
            holder.tvCouponName.setText(homeCouponBean.couponName);
            // A null description shows the fixed fallback text instead.
            holder.tvCouponDescribe.setText(homeCouponBean.couponDescribe != null ? homeCouponBean.couponDescribe : "可用");
            // Dates arrive as strings holding a long time value; only the first ten characters of
            // the formatted text are kept.
            String biginData = TimeUtil.getDateYMDHMS(Long.parseLong(homeCouponBean.beginDate)).substring(0, 10);
            String endDate = TimeUtil.getDateYMDHMS(Long.parseLong(homeCouponBean.endDate)).substring(0, 10);
            holder.tvLimitDate.setText(biginData + " - " + endDate);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvLimitDate.setText("");
        }

    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. Fields are
     * package-private so the generated binder can set them.
     */
    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_cost_price)
        TextView tvCostPrice;
        @BindView(R.id.tv_need_price)
        TextView tvNeedPrice;
        @BindView(R.id.tv_coupon_name)
        TextView tvCouponName;
        @BindView(R.id.tv_limit_date)
        TextView tvLimitDate;
        @BindView(R.id.tv_coupon_describe)
        TextView tvCouponDescribe;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
