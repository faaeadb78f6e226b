/*
 * Shows one row per supplier of an order: the shop name, total quantity and price across its
 * goods, an editable memo, and a nested goods list run by a CartProductAdapter. Each memo edit is
 * written back into its SupplierList at once. Each edit also puts a layout listener on the root
 * view, which clears the memo's focus once the soft keyboard is gone.
 */
package cn.tellazo.sf.ui.main.adapter.shopcart;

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
import cn.tellazo.sf.bean.remote.shopcart.carpay.OrderGoodsList;
import cn.tellazo.sf.bean.remote.shopcart.carpay.SupplierList;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.widget.DKLinearLayoutManager;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

public class CartShopListAdapter extends RecyclerView.Adapter<CartShopListAdapter.CarShopListHolder> {

    private List<SupplierList> supplierLists;
    LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * True only while onBindViewHolder runs its memo and goods setup; it is set false again at the
     * end of that block.
     */
    boolean flag;

    public CartShopListAdapter(List<SupplierList> supplierLists, Activity activity) {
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
    public void onBindViewHolder(final CarShopListHolder holder, int position) {
        final SupplierList supplierList = supplierLists.get(position);

        holder.tvMerchant.setText(supplierList.getSupplierName());
        // Totals run over all of the supplier's goods. Quantities 2 and 1 at prices 10.5 and 3.0
        // give a count of 3 and a total of 2*10.5 + 1*3.0 = 24.0. An empty goods list gives 0 and
        // 0.
        int totalcount = 0;

        double tvTotalPrice = 0;
        for (int i = 0; i < supplierList.getOrderGoodsList().size(); i++) {
            totalcount += supplierList.getOrderGoodsList().get(i).getQuantity();

            int dancount = supplierList.getOrderGoodsList().get(i).getQuantity();
            double danjia = supplierList.getOrderGoodsList().get(i).getSalePrice();
            double itemtotal = dancount * danjia;
            tvTotalPrice += itemtotal;//每个商店的合计价格
        }
        holder.tvTotalGoodsCounts.setText(totalcount + "");
        holder.tvTotalPrice.setText("¥" + NumberUtil.formaNumDouble(tvTotalPrice));

        if (!flag) {
            flag = true;
            // A recycled row drops the watcher of the shop it showed before, and shows this shop's memo.
            holder.etMessage.removeTextChangedListener(holder.memoWatcher);
            // The memo is set before the new watcher is added, so this setText does not write back
            // into the supplier.
            holder.etMessage.setText(supplierList.getMemo());
            holder.memoWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // On each change, the current text is read through
                    // VdsAgent.trackEditTextSilent and stored as this supplier's memo.
                    supplierList.setMemo(VdsAgent.trackEditTextSilent(holder.etMessage).toString());
                    // One listener field is shared by all rows, so any listener left from an
                    // earlier edit is removed before a new one is added.
                    if (onGlobalLayoutListener != null) {
                        holder.etMessage.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                    }
                    //利用软键盘   来判断    光标清除

                    onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Runs on each layout of the window. Once the keyboard is judged
                            // hidden, the memo loses focus and the listener removes itself.
                            if (!isKeyboardShown(holder.etMessage.getRootView())) {
                                holder.etMessage.clearFocus();
                                holder.etMessage.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    };
                    holder.etMessage.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                }
            };
            holder.etMessage.addTextChangedListener(holder.memoWatcher);



            // A new goods adapter is made on every bind, so the nested list shows the goods of the
            // supplier now in this row.
            CartProductAdapter productAdapter = new CartProductAdapter(supplierList.getOrderGoodsList(),
                    activity);
            holder.rvOrderConfirmGoodlist.setAdapter(productAdapter);

            flag = false;
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;


    /**
     * Replaces the list reference and redraws all rows; memos show only as far as the new
     * SupplierList objects carry them.
     */
    public void update(List<SupplierList> supplierLists) {
        this.supplierLists = supplierLists;
        notifyDataSetChanged();
    }
    /**
     * 检查键盘是否可见
     */
    private boolean isKeyboardShown(View rootView) {
        /* 软键盘的最小高度 单位dp*/
        final int SOFT_KEY_BOARD_MIN_HEIGHT = 100;
        Rect r = new Rect();
        /* rootView 是是遍布Activity 根布局 View*/
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /* heightDiff 软键盘 的高度 单位 px */
        int heightDiff = rootView.getBottom() - r.bottom;

        // Shown means the part of the root below the visible frame exceeds 100 dp. At density 2.0
        // the limit is 200 px. A root bottom of 1920 with a visible bottom of 1200 gives 720 and
        // true; a visible bottom of 1900 gives 20 and false.
        boolean isKeyboardShown = heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT * dm.density;

        return isKeyboardShown;
    }

    @Override
    public int getItemCount() {
        return supplierLists.size();
    }

    public class CarShopListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.et_message)
        EditText etMessage;
        @BindView(R.id.rv_order_confirm_goodlist)
        RecyclerView rvOrderConfirmGoodlist;
        @BindView(R.id.tv_merchant)
        TextView tvMerchant;
        @BindView(R.id.tv_total_goods_counts)
        TextView tvTotalGoodsCounts;
        @BindView(R.id.tv_total)
        TextView tvTotalPrice;
        @BindView(R.id.tv_word_count)
        TextView tvWordCount;
        TextWatcher memoWatcher;

        public CarShopListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each holder gets its own DKLinearLayoutManager once, built from the adapter's
            // activity, before any goods adapter is attached.
            rvOrderConfirmGoodlist.setLayoutManager(new DKLinearLayoutManager(activity));
        }
    }
}
