/*
 * Shows one row per ProductProperty group: the group name, then a nested RecyclerView that wraps
 * that group's specs in rows via a flex layout and hands them to its own AllProductAdapter. Each
 * bind builds a new layout manager and child adapter and registers this adapter as the child's
 * listener, so every group keeps its own single checked spec. With three groups, one spec can be
 * checked in each group at the same time, since a child adapter clears only its own group's list.
 */
package cn.tellazo.sf.ui.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.bean.remote.goods.ProductProperty;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class AllProductMultiAdapter extends RecyclerView.Adapter<AllProductMultiAdapter.AllProductViewHolder> implements AllProductAdapter.OnCheckProductListener {

    private List<ProductProperty> mProductProperties;
    private Context mContext;

    private OnCheckProductListener onCheckProductListener;

    public AllProductMultiAdapter(Context context, List<ProductProperty> productProperties) {

        mProductProperties = productProperties;
        mContext = context;
    }


    @Override
    public AllProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_multi_product, parent, false);

        return new AllProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllProductViewHolder holder, int position) {

        // The nested list is built from getLocalProducts, not from the group's other fields.
        ProductProperty productProperty = mProductProperties.get(position);
        holder.groupName.setText(productProperty.getGroupProperty());
        List<AllProduct> products = productProperty.getLocalProducts();
        // For a null or empty spec list no layout manager or adapter is set on the nested view in
        // this bind.
        if (products != null && products.size() > 0) {
            // Row direction with wrapping lets spec buttons flow onto new lines when they run past
            // the row width.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//设置项目内容的对齐方式
            holder.rvGroupProducts.setLayoutManager(flexboxLayoutManager);
            AllProductAdapter allProductAdapter = new AllProductAdapter(mContext, products);
            // Child selections arrive at onCheckProduct below with the child's whole spec list.
            allProductAdapter.setOnCheckProductListener(this);
            holder.rvGroupProducts.setAdapter(allProductAdapter);
        }

    }
    @Override
    public void onCheckProduct(List<AllProduct> product) {

    }

    public void setOnCheckProductListener(OnCheckProductListener onCheckProductListener) {
        this.onCheckProductListener = onCheckProductListener;
    }

    /**
     * Clears isCheck across every group; it calls size() on each group's getLocalProducts, so
     * every group must have a non-null list here.
     */
    private void setAllProductUnCheck() {

        if (mProductProperties != null && mProductProperties.size() > 0) {
            for (int i = 0; i < mProductProperties.size(); i++) {
                for (int j = 0; j < mProductProperties.get(i).getLocalProducts().size(); j++) {
                    mProductProperties.get(i).getLocalProducts().get(j).setCheck(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mProductProperties != null ? mProductProperties.size() : 0;
    }


    class AllProductViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        RecyclerView rvGroupProducts;
        /**
         * Both views are looked up once per holder and reused on every bind of that holder.
         */
        public AllProductViewHolder(View itemView) {
            super(itemView);
            groupName=itemView.findViewById(R.id.group_name);
            rvGroupProducts=itemView.findViewById(R.id.rv_group_products);
        }
    }

    public interface OnCheckProductListener {
        void onCheckProduct(List<AllProduct> product);
    }
}
