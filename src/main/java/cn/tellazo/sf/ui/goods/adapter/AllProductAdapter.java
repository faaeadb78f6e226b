/*
 * Shows one group's product specs as RadioButtons and keeps at most one checked through the
 * isCheck flag on each AllProduct. A tap first parses the spec's store count: zero or below shows
 * a toast, unchecks the button and stops. A parse failure is printed and the tap goes on. If the
 * spec was not already checked, every spec in this list is cleared, the tapped one is set, the
 * list is redrawn and the listener gets the whole list.
 */
package cn.tellazo.sf.ui.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class AllProductAdapter extends RecyclerView.Adapter<AllProductAdapter.AllProductViewHolder> {

    private List<AllProduct> mProducts;

    private Context mContext;
    private OnCheckProductListener onCheckProductListener;

    public AllProductAdapter(Context context, List<AllProduct> products) {

        mProducts = products;
        mContext = context;
    }


    @Override
    public AllProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_product, parent, false);

        return new AllProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllProductViewHolder holder, int position) {

        // The inflated row root must be a RadioButton; otherwise nothing is bound and the row has
        // no click handling.
        if (holder.itemView instanceof RadioButton) {
            final RadioButton radioButton = (RadioButton) holder.itemView;
            final AllProduct allProduct = mProducts.get(position);
            radioButton.setText(allProduct.getName());
            // Checked state comes from the model, so the redraw after a selection puts every
            // button back in step with isCheck.
            radioButton.setChecked(allProduct.isCheck());

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    try {
                        // For example "0" or "-2" blocks the choice, while a null or non-numeric
                        // store throws, lands in the catch, and lets the selection go ahead.
                        int store=Integer.parseInt(allProduct.getStore());
                        if(store<=0){
                            ToastUtil.toToast("该规格商品暂无库存");
                            // The click has already toggled the button on, so it is turned back
                            // off to match the unchanged model.
                            radioButton.setChecked(false);
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Tapping the already selected spec changes nothing and does not call the
                    // listener.
                    if (!(allProduct.isCheck())) {
                        setAllProductUnCheck();
                        allProduct.setCheck(true);
                        // Redraws all rows so the spec that was checked before is shown unchecked.
                        notifyDataSetChanged();
                        if (onCheckProductListener != null) {
                            onCheckProductListener.onCheckProduct(mProducts);
                        }
                    }

                }
            });
        }
    }

    public void setOnCheckProductListener(OnCheckProductListener onCheckProductListener) {
        this.onCheckProductListener = onCheckProductListener;
    }

    /**
     * Clears isCheck on every spec in this adapter's own list; null or empty lists are left alone.
     */
    private void setAllProductUnCheck() {

        if (mProducts != null && mProducts.size() > 0) {
            for (int i = 0; i < mProducts.size(); i++) {
                mProducts.get(i).setCheck(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mProducts != null ? mProducts.size() : 0;
    }


    class AllProductViewHolder extends RecyclerView.ViewHolder {

        public AllProductViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCheckProductListener {
        void onCheckProduct(List<AllProduct> product);
    }
}
