/*
 * Fills the rows of the growth-value record list. Each MemberValueRecords item shows its operation
 * as a readable channel name, its amount with a sign, its creation time and, when present, an
 * order number. Holders are inflated from item_rv_vip_record and bind their views with
 * ButterKnife.
 */
package cn.tellazo.sf.ui.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.personal.VipRecordResult;
import cn.tellazo.sf.util.TimeUtil;

import com.alibaba.android.arouter.utils.TextUtils;

public class VipRecordAdapter extends BaseRecyclerAdapter<VipRecordResult.MemberValueRecords, VipRecordAdapter.VipRecordHolder> {


    public static final String SHOPING = "购物";//SHOPING
    public static final String FIRSTSHOPING = "首次购物";//FIRSTSHOPING
    public static final String COMMENT = "评论";//COMMENT
    public static final String SYSTEMSENDING = "系统发放";//SYSTEMSENDING
    public static final String LOGIN = "每日登录";//LOGIN
    public static final String COMPLETEINFORMATION = "完善资料";//COMPLETEINFORMATION
    public static final String BINGMOBILE = "绑定手机号";//BINGMOBILE
    public static final String AFTERSALE = "全部退款";//AFTERSALE
    public static final String TIAOZENG = "手动调增";//TIAOZENG
    public static final String TIAOJIAN = "手动调减";//TIAOJIAN

    @Override
    public VipRecordHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new VipRecordHolder(inflater.inflate(R.layout.item_rv_vip_record, parent, false));
    }

    @Override
    public void onBindViewHolder(VipRecordHolder holder, VipRecordResult.MemberValueRecords memberValueRecords, int position) {
        holder.tvChannel.setText(getChannel(memberValueRecords.operation));
        // Only TIAOJIAN and AFTERSALE amounts are shown as deductions: detail 20 with AFTERSALE
        // shows "-20", and with LOGIN "+20". Any other code, even an unknown one, gets "+".
        holder.tvValue.setText(("TIAOJIAN".equals(memberValueRecords.operation)||"AFTERSALE".equals(memberValueRecords.operation)?"-":"+") + String.valueOf(memberValueRecords.detail));
        holder.tvCreateDate.setText(TimeUtil.getDateYMDHMS(memberValueRecords.createDate));
        // The order number is set or cleared on every bind, so a recycled holder never keeps the
        // number of an earlier row; an empty or null orderSn hides the view.
        if (!TextUtils.isEmpty(memberValueRecords.orderSn)){
            holder.tvRefundNumber.setText(memberValueRecords.orderSn);
            holder.tvRefundNumber.setVisibility(View.VISIBLE);
        } else {
            holder.tvRefundNumber.setText("");
            holder.tvRefundNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Maps an operation code to its label, with "积分" for any code not listed; for example
     * "BINGMOBILE" gives 绑定手机号. A switch on a String needs a non-null value, so a null operation
     * throws NullPointerException.
     */
    private String getChannel(String operation) {
        String channel = "积分";
        switch (operation) {
            case "SHOPING":
                channel = "购物";
                break;
            case "COMMENT":
                channel = "评论";
                break;
            case "FIRSTSHOPING":
                channel = "首次购物";
                break;
            case "SYSTEMSENDING":
                channel = "系统发放";
                break;
            case "LOGIN":
                channel = "每日登录";
                break;
            case "COMPLETEINFORMATION":
                channel = "完善资料";
                break;
            case "BINGMOBILE":
                channel = "绑定手机号";
                break;
            case "AFTERSALE":
                channel = "全部退款";
                break;
            case "TIAOZENG":
                channel = "手动调增";
                break;
            case "TIAOJIAN":
                channel = "手动调减";
                break;
        }
        return channel;
    }

    class VipRecordHolder extends BaseRecyclerAdapter.ViewHolder {

        @BindView(R.id.tv_create_date)
        TextView tvCreateDate;
        @BindView(R.id.tv_refund_number)
        TextView tvRefundNumber;
        @BindView(R.id.tv_channel)
        TextView tvChannel;
        @BindView(R.id.tv_value)
        TextView tvValue;

        public VipRecordHolder(View itemView) {
            super(itemView);
            // Binding here fills the four view fields once per holder, so onBindViewHolder only
            // sets their contents.
            ButterKnife.bind(this, itemView);
        }
    }
}
