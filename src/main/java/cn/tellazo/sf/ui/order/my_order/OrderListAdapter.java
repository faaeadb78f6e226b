/*
 * Binds a list of OrderBean rows into a RecyclerView. Each row shows store, goods, price, quantity
 * and total, and a status label chosen from orderStatus decides which action-button group is
 * visible. Callers fill the list through update, loadMore or clear. Tapping a row opens the
 * payment or order-detail screen directly, while button taps go to an OperationClickListener. One
 * shared mLinearLayouts list is refilled with the bound holder's groups just before setVisiablity
 * runs, so the two work together within a single bind.
 */
package cn.tellazo.sf.ui.order.my_order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.order.OrderBean;
import cn.tellazo.sf.ui.confirm_order.CommitOrderActivity;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.StringUtil;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    OperationClickListener operationClickListener;
    /**
     * Points at the holder most recently bound; each call to onBindViewHolder overwrites it.
     */
    ViewHolder vh;
    /**
     * The order is fixed: indices 0 to 3 are the waitpay, waitfahuo, shouhuo and finish button
     * groups, and index 4 is the ll_zongji summary. setVisiablity addresses them by these
     * positions.
     */
    List<LinearLayout> mLinearLayouts = new ArrayList<>();
    List<OrderBean> orderBeanList = new ArrayList<>();
    String ordertype;

    public OrderListAdapter(Context context, String odertype) {
        mContext = context;
        ordertype = odertype;
    }

    /**
     * Appends and refreshes; a null or empty list leaves the data untouched.
     */
    public void loadMore(List<OrderBean> moreList) {
        try {
            if (null != moreList && moreList.size() > 0) {
                orderBeanList.addAll(moreList);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole list, but only when the new list is non-empty; an empty list keeps the
     * old rows, so emptying the list takes clear().
     */
    public void update(List<OrderBean> updateList) {
        try {
            if (null != updateList && updateList.size() > 0) {
                orderBeanList.clear();
                orderBeanList.addAll(updateList);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            orderBeanList.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same item_order1 layout; viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        vh = (ViewHolder) holder;
        // A final copy, so the click listener below reads the status label of this holder.
        final ViewHolder itemHolder = vh;
        final OrderBean orderBean = orderBeanList.get(position);
        // Each text field is set only when its value passes StringUtil.isValid; otherwise the view
        // keeps the text it already had.
        if (StringUtil.isValid(orderBean.supplierName)) {
            vh.tv_store.setText(orderBean.supplierName);
        }
        if (StringUtil.isValid(orderBean.goodsName)) {
            vh.tv_goodsName.setText(orderBean.goodsName);
        }
        if (StringUtil.isValid(orderBean.productName)) {
            vh.tv_productName.setText(orderBean.productName);
        }
        if (StringUtil.isValid(orderBean.productPrice)) {
            // productPrice must parse as a double. For example, "12.5" is formatted to "12.50" and
            // shown as ￥12.50.
            double dPrice = Double.parseDouble(orderBean.productPrice);
            String price = String.format("%.2f", dPrice);
            vh.tv_productPrice.setText("￥" + price);

            try {
                // The formatted price string, not the raw value, goes into the total along with
                // quantity; if this step throws, both total views keep their previous text.
                float total = NumberUtil.calculateTotal(price, orderBean.quantity);
                // When both isFirst and isTuangouOrder are set, both total fields show 0.00.
                // Otherwise the total shows with two decimals, e.g. 25.00.
                boolean isFree = orderBean.isFirst && orderBean.isTuangouOrder;
                vh.tv_total_price.setText("￥" + (isFree ? "0.00" : String.format("%.2f", total)));
                vh.tv_goodsprice.setText("￥" + (isFree ? "0.00" : String.format("%.2f", total)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StringUtil.isValid(orderBean.quantity)) {
            vh.tv_quantity.setText("x" + orderBean.quantity);
        }
        // Written even when quantity fails the check above, unlike the "x" quantity label.
        vh.tv_goodscount.setText("共计" + orderBean.quantity + "件商品");
        if (StringUtil.isValid(orderBean.goodsImg)) {
            String imageUrl = ImageUrlUtils.addImagePrefix(orderBean.goodsImg);
            Glide.with(mContext).load(imageUrl).into(vh.iv_shop_img);
        }

        // setVisiablity works on the button groups of the holder being bound
        mLinearLayouts.clear();
        mLinearLayouts.add(vh.ll_waitpay);
        mLinearLayouts.add(vh.ll_waitfahuo);
        mLinearLayouts.add(vh.ll_shouhuo);
        mLinearLayouts.add(vh.ll_finish);
        mLinearLayouts.add(vh.ll_zongji);

        // Maps each status code to a label and a group index. Codes 0 to 3 each show their own
        // button group, and codes 4 to 8 all use index 5, which hides every button group but keeps
        // the summary. A code outside "0" to "8" leaves the label and groups as they were.
        switch (orderBean.orderStatus) {
            case "0":
                //未支付
                vh.tv_order_state.setText("待付款");
                setVisiablity(0);
                break;
            case "1":
                //已支付 待发货
                vh.tv_order_state.setText("待发货");
                setVisiablity(1);
                break;
            case "2":
                //已发货
                vh.tv_order_state.setText("待收货");
                setVisiablity(2);
                break;
            case "3":
                //交易成功
                vh.tv_order_state.setText("交易成功");
                setVisiablity(3);
                break;
            case "4":
                //订单关闭
                vh.tv_order_state.setText("订单关闭");
                setVisiablity(5);
                break;
            case "5":
                //超时未支付
                vh.tv_order_state.setText("超时未付款");
                setVisiablity(5);
                break;
            case "6":
                //交易失败
                vh.tv_order_state.setText("交易关闭");
                setVisiablity(5);
                break;
            case "7":
                //交易关闭
                vh.tv_order_state.setText("交易关闭");
                setVisiablity(5);
                break;
            case "8":
                //订单删除
                vh.tv_order_state.setText("订单删除");
                setVisiablity(5);
                break;
        }
        vh.atfl_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes by the label shown, not by orderStatus: only rows labelled as status "0"
                // open CommitOrderActivity with their paymentId. Every other row opens
                // OrderDetailActivity with orderSn, orderId and the two group-buy flags.
                String status = itemHolder.tv_order_state.getText() + "";
                if (status.equals("待付款")) {
                    Intent intent = new Intent(mContext, CommitOrderActivity.class);
                    intent.putExtra("paymentId", orderBean.paymentId);
                    mContext.startActivity(intent);
                } else {
                    mContext.startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("orderSn", orderBean.orderSn)
                            .putExtra("order_id", orderBean.orderId)
                            .putExtra("isTuangouOrder", orderBean.isTuangouOrder)
                            .putExtra("isFirst", orderBean.isFirst));
                }
            }
        });

        // Button listeners are attached only if a listener was set before this bind; rows bound
        // earlier get none until they are bound again.
        if (operationClickListener != null) {
            vh.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operationClickListener.cancel(orderBean);
                }
            });
            vh.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // paymentId is passed as its own argument, next to the OrderBean that carries
                    // it.
                    operationClickListener.pay(orderBean,orderBean.paymentId);
                }
            });
            vh.tv_notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operationClickListener.reminderDelivery(orderBean);
                }
            });
            vh.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operationClickListener.cancel(orderBean);
                }
            });
            vh.tv_receipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operationClickListener.receipt(orderBean);
                }
            });
            vh.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operationClickListener.delete(orderBean);
                }
            });
            vh.tv_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operationClickListener.checkLogistics(orderBean);
                }
            });
            vh.tv_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operationClickListener.goToSupplier(orderBean);
                }
            });

        }


    }


    @Override
    public int getItemCount() {
        return orderBeanList.size();
    }

    public void setOperationClickListener(OperationClickListener operationClickListener) {
        this.operationClickListener = operationClickListener;
    }

    /**
     * The indexes rely on mLinearLayouts having just been filled with this holder's groups. For
     * example, position 0 shows ll_waitpay and hides the other groups and the summary. Position 3
     * shows ll_finish and the summary. Position 5 matches none of 0 to 3, so all four groups are
     * hidden and only the summary shows.
     */
    public void setVisiablity(int position) {
        for (int i = 0; i < 4; i++) {
            if (position == i) {
                mLinearLayouts.get(i).setVisibility(View.VISIBLE);
            } else {
                mLinearLayouts.get(i).setVisibility(View.GONE);
            }
        }
        // The summary row is hidden only for unpaid orders, whose waitpay group is showing.
        if (position == 0) {
            mLinearLayouts.get(4).setVisibility(View.GONE);
        } else {
            mLinearLayouts.get(4).setVisibility(View.VISIBLE);
        }
        if (position == 5) {
            for (int i = 0; i < 4; i++) {
                mLinearLayouts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every child view once per inflated row, so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_store, tv_order_state, tv_goodsName, tv_productName, tv_productPrice, tv_total_price, tv_quantity,
                tv_cancel, tv_pay, tv_logistics, tv_receipt, tv_delete, tv_evaluate, tv_goodsprice, tv_goodscount, tv_notify;
        ImageView iv_shop_img;
        LinearLayout ll_zongji;
        AutoRelativeLayout atfl_store;
        LinearLayout ll_waitpay, ll_waitfahuo, ll_shouhuo, ll_finish;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_store = (TextView) itemView.findViewById(R.id.tv_store);
            tv_order_state = (TextView) itemView.findViewById(R.id.tv_order_state);

            iv_shop_img = (ImageView) itemView.findViewById(R.id.iv_shop_img);
            tv_goodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
            tv_productName = (TextView) itemView.findViewById(R.id.tv_productName);
            tv_productPrice = (TextView) itemView.findViewById(R.id.tv_productPrice);
            tv_total_price = (TextView) itemView.findViewById(R.id.tv_total_price);
            tv_quantity = (TextView) itemView.findViewById(R.id.tv_quantity);

            tv_cancel = (TextView) itemView.findViewById(R.id.tv_cancel);
            tv_pay = (TextView) itemView.findViewById(R.id.tv_pay);
            tv_logistics = (TextView) itemView.findViewById(R.id.tv_logistics);
            tv_receipt = (TextView) itemView.findViewById(R.id.tv_receipt);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_evaluate = (TextView) itemView.findViewById(R.id.tv_evaluate);

            tv_goodsprice = (TextView) itemView.findViewById(R.id.tv_goodsprice);
            tv_goodscount = (TextView) itemView.findViewById(R.id.tv_goodscount);
            tv_notify = (TextView) itemView.findViewById(R.id.tv_notify);
            atfl_store = (AutoRelativeLayout) itemView.findViewById(R.id.atfl_store);
            ll_zongji = (LinearLayout) itemView.findViewById(R.id.ll_zongji);

            ll_waitpay = (LinearLayout) itemView.findViewById(R.id.ll_waitpay);
            ll_waitfahuo = (LinearLayout) itemView.findViewById(R.id.ll_waitfahuo);
            ll_shouhuo = (LinearLayout) itemView.findViewById(R.id.ll_shouhuo);
            ll_finish = (LinearLayout) itemView.findViewById(R.id.ll_finish);
            // Also fills the shared mLinearLayouts with this holder's groups; onBindViewHolder
            // refills it before each use in any case.
            mLinearLayouts.clear();
            mLinearLayouts.add(ll_waitpay);
            mLinearLayouts.add(ll_waitfahuo);
            mLinearLayouts.add(ll_shouhuo);
            mLinearLayouts.add(ll_finish);
            mLinearLayouts.add(ll_zongji);

        }
    }

    /**
     * Callbacks for a row's action buttons, each handed the bound OrderBean; the adapter calls
     * them only once one is set through setOperationClickListener.
     */
    public interface OperationClickListener {
        void pay(OrderBean orderBean,long paymentId);

        void cancel(OrderBean orderBean);

        void receipt(OrderBean orderBean);

        void delete(OrderBean orderBean);

        void checkLogistics(OrderBean orderBean);

        void reminderDelivery(OrderBean orderBean);

        void callService(OrderBean orderBean);

        void goToSupplier(OrderBean orderBean);
    }
}
