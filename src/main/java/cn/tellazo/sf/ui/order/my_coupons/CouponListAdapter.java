/*
 * Binds AvailableCoupon items into rvitem_my_coupon rows for the coupon picker. Each bind writes
 * amount, threshold, name, description and a date range, shows the check icon when isCheck is set,
 * and installs a click handler. That handler passes the coupon and its position to the registered
 * OnClickListener. Item storage and clear/bind come from BaseRecyclerAdapter.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.order.orderdetail.AvailableCoupon;
import cn.tellazo.sf.util.TimeUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CouponListAdapter extends BaseRecyclerAdapter<AvailableCoupon, CouponListAdapter.ViewHolder> {

    /**
     * May stay null, in which case taps are ignored; it is read at click time, so it can be set
     * after rows are bound.
     */
    private OnClickListener listener;

    @Override
    public CouponListAdapter.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CouponListAdapter.ViewHolder(inflater.inflate(R.layout.rvitem_my_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponListAdapter.ViewHolder holder, final AvailableCoupon myCouponBean, final int position) {
        // An exception in any step below is printed, and the rest of this row's binding is
        // skipped. Views set later then keep whatever a recycled holder last showed.
        try {
            holder.tvCostPrice.setText(myCouponBean.costPrice);
            // For a needPrice of "100" the text reads "满100可用", meaning usable from a total of
            // 100.
            holder.tvNeedPrice.setText("满" + myCouponBean.needPrice + "可用");
            holder.tvCouponName.setText(myCouponBean.couponName);
            holder.tvCouponDescribe.setText(myCouponBean.limitDescribe);
            // beginDate holds a number as text, and a non-numeric value throws
            // NumberFormatException, which is caught below. Only the first ten characters of the
            // formatted time are kept; formatted text shorter than ten characters also throws and
            // is caught.
            String biginData = TimeUtil.getDateYMDHMS(Long.parseLong(myCouponBean.beginDate)).substring(0, 10);
            String endDate = TimeUtil.getDateYMDHMS(Long.parseLong(myCouponBean.endDate)).substring(0, 10);
            holder.tvLimitDate.setText(biginData + " - " + endDate);
            // A new listener on each bind captures this row's coupon and position, so a recycled
            // view reports the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) listener.onClick(myCouponBean, position);
                }
            });

            // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
            // line up.
            holder.ivCouponCheck.setVisibility(myCouponBean.isCheck?View.VISIBLE: View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    public interface OnClickListener {
        void onClick(AvailableCoupon myCouponBean, int position);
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

        @BindView(R.id.iv_coupon_check)
        ImageView ivCouponCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
