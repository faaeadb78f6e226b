/*
 * Binds MyCouponBean items into the same rvitem_my_coupon rows that CouponListAdapter uses,
 * filling amount, threshold, name, description and a date range. Each bound row gets a click
 * handler that hands its coupon to the registered OnClickListener. The position is not passed on,
 * and no check icon is shown. Item storage plus clear and bind are inherited from
 * BaseRecyclerAdapter.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.order.MyCouponBean;
import cn.tellazo.sf.util.TimeUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MyCouponAdapter extends BaseRecyclerAdapter<MyCouponBean, MyCouponAdapter.ViewHolder> {

    /**
     * Null unless setOnClickListener is called; InvalidCouponsActivity never sets it, so taps on
     * its rows do nothing.
     */
    private OnClickListener listener;

    @Override
    public MyCouponAdapter.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MyCouponAdapter.ViewHolder(inflater.inflate(R.layout.rvitem_my_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(MyCouponAdapter.ViewHolder holder, final MyCouponBean myCouponBean, int position) {
        // A failure in any step below, such as a non-numeric date, is printed and skips the rest
        // of this row, including the click handler.
        try {
            holder.tvCostPrice.setText(myCouponBean.costPrice);
            holder.tvNeedPrice.setText("满" + myCouponBean.needPrice + "可用");
            holder.tvCouponName.setText(myCouponBean.couponName);
            holder.tvCouponDescribe.setText(myCouponBean.limitDescribe);
            // The numeric date text is parsed, formatted by TimeUtil and cut to its first ten
            // characters; formatted text shorter than that throws and lands in the catch.
            String biginData = TimeUtil.getDateYMDHMS(Long.parseLong(myCouponBean.beginDate)).substring(0, 10);
            String endDate = TimeUtil.getDateYMDHMS(Long.parseLong(myCouponBean.endDate)).substring(0, 10);
            holder.tvLimitDate.setText(biginData + " - " + endDate);
            // Replaced on every bind so a recycled row hands over the coupon it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) listener.onClick(myCouponBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    public interface OnClickListener {
        /**
         * Receives the tapped coupon alone, with no position.
         */
        void onClick(MyCouponBean myCouponBean);
    }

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
