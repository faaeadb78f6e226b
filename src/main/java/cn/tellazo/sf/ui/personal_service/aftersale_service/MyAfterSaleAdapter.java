/*
 * Renders each MyAfterSale as a row showing its goods image, order sn, status label, date, goods
 * and product names, price and quantity. Rows whose status is APPEAL_AUDIT or AFTER_SALES_AUDIT
 * also show a cancel button that passes the work order id to the ClickListetner given by the
 * screen. Both the detail link and the row's detail area open AfterSalesDetailActivity with the
 * order's ids, unless the work order id is 0. Row views are bound through the nested ViewHolder.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.order.aftersale.MyAfterSale;
import cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales.AfterSalesDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.TimeUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MyAfterSaleAdapter extends BaseRecyclerAdapter<MyAfterSale, MyAfterSaleAdapter
        .ViewHolder> {

    /**
     * Set once in the constructor; called with the work order id as a String.
     */
    private final ClickListetner onClickListener;

    public MyAfterSaleAdapter(ClickListetner onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater,
                                            ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.rvitem_myaftersales, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final MyAfterSale myAfterSale, int
            position) {
        // The stored goods image path gets a prefix from ImageUrlUtils before Glide loads it; the
        // placeholder shows until the image arrives.
        String url = ImageUrlUtils.addImagePrefix(myAfterSale.getAppOrderItemList().getGoodsImage());
        Glide.with(context).load(url).placeholder(R.mipmap.ic_bottom_column).into(holder.iv_Good);
        // tv_workOrderId displays the order sn; the work order id itself is used only for cancel
        // and detail navigation.
        holder.tv_workOrderId.setText(String.valueOf(myAfterSale.getOrderSn()));
        String status = myAfterSale.getWorkOrderStatus();
        holder.tv_workOrderStatus.setText(getStatus(status));
        holder.tv_createDate.setText(TimeUtil.getDateYMDHMS(myAfterSale.getCreateDate()));
        holder.tv_goodsName.setText(myAfterSale.getAppOrderItemList().getGoodsName());
        holder.tv_productName.setText(myAfterSale.getAppOrderItemList().getProductName());
        holder.tv_singleprice.setText(String.valueOf(myAfterSale.getAppOrderItemList().getProductPrice()));
        // For a quantity of 3 the text is "x3".
        holder.tv_count.setText(String.valueOf("x" + myAfterSale.getAppOrderItemList().getQuantity()));
        // Reset on every bind because holders are recycled; a holder that last showed an audit row
        // would otherwise keep a visible cancel button for, say, a REFUND_SUCCESS row.
        holder.tv_cancel.setVisibility(View.GONE);
        if (status.equals("APPEAL_AUDIT") || status.equals("AFTER_SALES_AUDIT")) {
            holder.tv_cancel.setVisibility(View.VISIBLE);
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The numeric id is sent as text, so an id of 1024 arrives as "1024".
                    onClickListener.cancelApply(String.valueOf(myAfterSale.getWorkOrderId()));
                }
            });
        }
        // The detail link and the detail area share the same handler, so both open the same screen
        // with the same data.
        holder.tv_check_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                junpToAfterSaleDetailActivity(myAfterSale);
            }
        });
        holder.ll_aftersaleDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                junpToAfterSaleDetailActivity(myAfterSale);
            }
        });

    }

    /**
     * A work order id of 0 is treated as invalid: it only shows a toast and opens nothing.
     */
    private void junpToAfterSaleDetailActivity(MyAfterSale myAfterSale) {
        if (myAfterSale.getWorkOrderId() == 0) {
            ToastUtil.toToast("无效售后订单");
        } else {
            Intent intent = new Intent(context, AfterSalesDetailActivity.class);
            Bundle afterSaleBundle = new Bundle();
            // All three values are stored as Strings, and the whole Bundle travels as the single
            // extra "aftersale", so the receiver must read that Bundle first and then these keys.
            afterSaleBundle.putString("workOrderId", String.valueOf(myAfterSale.getWorkOrderId()));
            afterSaleBundle.putString("oId", String.valueOf(myAfterSale.getOrderId()));
            afterSaleBundle.putString("orderSn", String.valueOf(myAfterSale.getOrderSn()));
            intent.putExtra("aftersale", afterSaleBundle);
            context.startActivity(intent);
        }

    }

    @NonNull
    private String getStatus(String status) {
        if (status.equals("AFTER_SALES_AUDIT")) {
            status = "售后审核中";
        } else if (status.equals("SELLER_HANDLED")) {
            status = "商家已经处理";
        } else if (status.equals("SELLER_AGREED_REFUND")) {
            status = "商家同意退款";
        } else if (status.equals("USER_REVOKE")) {
            status = "用户主动撤销";
        } else if (status.equals("APPEAL_AUDIT")) {
            status = "申诉审核中";
        } else if (status.equals("REFUND_SUCCESS")) {
            status = "退款成功";
        } else if (status.equals("AFTER_SALES_CLOSURE")) {
            status = "售后关闭";
        } else if (status.equals("PLATFORM_HANDLED")) {
            status = "平台介入";
        } else if (status.equals("WAIT_USER_CONFIRM")) {
            status = "等待用户确认";
        }
        return status;
    }

    /**
     * Holds the views of one row, bound once when the holder is created and reused on every later
     * bind.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_workOrderId)
        TextView tv_workOrderId;
        @BindView(R.id.tv_workOrderStatus)
        TextView tv_workOrderStatus;
        @BindView(R.id.tv_createDate)
        TextView tv_createDate;
        @BindView(R.id.tv_goodsName)
        TextView tv_goodsName;
        @BindView(R.id.tv_productName)
        TextView tv_productName;
        @BindView(R.id.tv_singleprice)
        TextView tv_singleprice;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.tv_cancel)
        TextView tv_cancel;
        @BindView(R.id.tv_check_detail)
        TextView tv_check_detail;
        @BindView(R.id.ll_aftersaleDetail)
        LinearLayout ll_aftersaleDetail;
        @BindView(R.id.iv_Good)
        ImageView iv_Good;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the fields through MyAfterSaleAdapter$ViewHolder_ViewBinding, which throws if
            // the row layout lacks any of them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 取消按钮回调接口
     */
    interface ClickListetner {
        /**
         * MyAfterSaleActivity implements this and passes the id on to its presenter's cancelApply.
         */
        void cancelApply(String workOrderId);
    }
}
