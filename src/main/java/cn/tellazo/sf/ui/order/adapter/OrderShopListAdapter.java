/*
 * Builds the order confirmation list with one row per supplier. Each row shows the supplier name,
 * the total quantity and price summed over its goods, a nested list of those goods, and a message
 * box. Text typed into the message box is stored as the memo of the supplier's first goods item.
 * After each edit, a layout listener watches the root view and clears the box's focus once the
 * soft keyboard is no longer visible. The adapter shares one layout-listener slot across all rows,
 * and each new edit replaces the one already registered.
 */
package cn.tellazo.sf.ui.order.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.order.ordercommit.OrderGoodsListBean;
import cn.tellazo.sf.bean.remote.order.ordercommit.OrderSupplierBean;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.widget.DKLinearLayoutManager;
import cn.tellazo.sf.widget.DkRecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

public class OrderShopListAdapter extends RecyclerView.Adapter<OrderShopListAdapter.CarShopListHolder> {
    private List<OrderSupplierBean> supplierLists;
    /**
     * Set and cleared again inside the same bind, so every call to onBindViewHolder enters the
     * guarded block.
     */
    boolean flag;
    private Activity activity;

    /**
     * Only one keyboard listener is kept for the whole adapter, whichever row was edited last.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    LayoutInflater layoutInflater;

    public OrderShopListAdapter(List<OrderSupplierBean> supplierLists, Activity activity) {
        this.supplierLists = supplierLists;
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public CarShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.rvitem_order_confirm, parent, false);

        CarShopListHolder carShopListHolder = new CarShopListHolder(view);
        return carShopListHolder;
    }

    @Override
    public void onBindViewHolder(CarShopListHolder holder, int position) {

        OrderSupplierBean supplierList = supplierLists.get(position);
        holder.tvMerchant.setText(supplierList.getSupplierName());
        // Example: quantities "2" and "3" with prices "10.5" and "4" give a count of 5 and a total
        // of 2*10.5 + 3*4 = 33.0.
        int totalcount = 0;
        double tvTotalPrice = 0;
        for (int i = 0; i < supplierList.getOrderGoodsList().size(); i++) {
            // Quantity and price arrive as strings, so a non-numeric value throws
            // NumberFormatException and the row fails to bind.
            totalcount += Integer.parseInt(supplierList.getOrderGoodsList().get(i).getQuantity());
            int dancount = Integer.parseInt(supplierList.getOrderGoodsList().get(i).getQuantity());
            double danjia = Double.parseDouble(supplierList.getOrderGoodsList().get(i).getSalePrice());
            double itemtotal = dancount * danjia;
            tvTotalPrice += itemtotal;

        }
        holder.tvTotalGoodsCounts.setText(totalcount + "");
        holder.tvTotalPrice.setText("¥" + NumberUtil.formaNumDouble(tvTotalPrice));

        if (!flag){
            flag = true;
            // Holders are recycled, so the watcher left from an earlier supplier is removed first,
            // or its edits would go to that supplier's goods.
            if (holder.messageWatcher != null) {
                holder.etMessage.removeTextChangedListener(holder.messageWatcher);
            }
            holder.messageWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The memo goes on the first goods item only, and a supplier with an empty
                    // goods list would throw here on the first edit.
                    supplierList.getOrderGoodsList().get(0).setMemo(VdsAgent.trackEditTextSilent(holder.etMessage).toString());

                    // Removing the previous listener keeps at most one registered, however many
                    // edits are made.
                    if (onGlobalLayoutListener != null) {
                        holder.etMessage.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                    }

                    // Drop the message focus once the soft keyboard has been hidden
                    onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself once the keyboard is gone, so the check
                            // stops after the focus has been cleared.
                            if (!isKeyboardShown(holder.etMessage.getRootView())) {
                                holder.etMessage.clearFocus();
                                holder.etMessage.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    };

                    holder.etMessage.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                }
            };
            holder.etMessage.addTextChangedListener(holder.messageWatcher);
            // A fresh nested adapter is created on every bind, so the goods list always matches
            // the supplier now shown.
            OrderProductAdapter productAdapter = new OrderProductAdapter(supplierList.getOrderGoodsList(), activity);
            holder.rvOrderConfirmGoodlist.setAdapter(productAdapter);
            flag = false;
            }
        }

    /**
     * Replaces the whole list and redraws every row, with no per-item diff.
     */
    public void update(List<OrderSupplierBean> supplierLists){
        this.supplierLists = supplierLists;
        notifyDataSetChanged();
    }

    /**
     * Treats the keyboard as shown when the root view extends more than 100 dp below the visible
     * window frame.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_MIN_HEIGHT = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        // Example: at density 2.0 the threshold is 200 px, and a root bottom of 1920 with a frame
        // bottom of 1200 gives 720 > 200, so the keyboard counts as shown.
        return heightDiff > SOFT_KEYBOARD_MIN_HEIGHT * dm.density;
    }


    @Override
    public int getItemCount() {
        return supplierLists.size();
    }


    /**
     * Inner, not static, so the constructor can use the adapter's activity for the layout manager.
     */
    public class CarShopListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_merchant)
        TextView tvMerchant;
        @BindView(R.id.tv_total_goods_counts)
        TextView tvTotalGoodsCounts;
        @BindView(R.id.tv_total)
        TextView tvTotalPrice;
        @BindView(R.id.rv_order_confirm_goodlist)
        DkRecyclerView rvOrderConfirmGoodlist;
        @BindView(R.id.et_message)
        EditText etMessage;
        @BindView(R.id.tv_word_count)
        TextView tvWordCount;
        TextWatcher messageWatcher;

        public CarShopListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The nested list gets its layout manager once per holder, and rebinds only swap its
            // adapter.
            rvOrderConfirmGoodlist.setLayoutManager(new DKLinearLayoutManager(activity));
        }
    }
}
