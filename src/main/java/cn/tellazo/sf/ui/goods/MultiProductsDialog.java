/*
 * Bottom sheet for picking one product variant and passing it on. setData feeds configProducts,
 * which checks the first product, groups products under the property whose id matches their
 * property id, fills the header and installs an AllProductMultiAdapter that reports selection
 * changes back through onCheckProduct. onCheckProduct keeps the checked product in mAllProducts
 * and shows its stock, formatted price and image. The add button runs commit, which needs a
 * selection and a non-empty price before it closes the dialog and calls CommitChoiceListener with
 * that product, the price text and buyCount.
 */
package cn.tellazo.sf.ui.goods;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.bean.remote.goods.GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.goods.ProductProperty;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsDetailRoot;
import cn.tellazo.sf.ui.goods.adapter.AllProductMultiAdapter;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class MultiProductsDialog extends Dialog implements View.OnClickListener, AllProductMultiAdapter.OnCheckProductListener {
    private Context mContext;
    private View mContentView;
    private ImageView iv_goodIcon;
    private TextView tv_price;
    private TextView tv_store_count;
    private RecyclerView rvAllProduct;
    private int xgCount;//限购的个数
    /**
     * Holds the current selection; onCheckProduct clears it before adding, so it has at most one
     * item.
     */
    private List<AllProduct> mAllProducts = new ArrayList<>();
    /**
     * Passed to the listener as the count; nothing in this class changes it from "1".
     */
    private String buyCount = "1";
    private String defaultImgUrl;
    private CommitChoiceListener mListener;


    /**
     * Builds the whole view tree here, so setData and configProducts can be called before show().
     */
    public MultiProductsDialog(Context context, int style) {
        super(context, style);
        mContext = context;
        mContentView = View.inflate(context, R.layout.dialog_addcart_multi, null);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(mContentView);
        initView();
    }

    public MultiProductsDialog(Context context) {
        this(context, R.style.Theme_Light_Dialog);
        mContext = context;
    }

    private void initView() {
        iv_goodIcon = (ImageView) mContentView.findViewById(R.id.iv_good_icon);
        tv_price = (TextView) mContentView.findViewById(R.id.tv_price);
        tv_store_count = (TextView) mContentView.findViewById(R.id.tv_store_count);
        rvAllProduct = (RecyclerView) mContentView.findViewById(R.id.rv_all_product);
        rvAllProduct.setLayoutManager(new LinearLayoutManager(mContext));
        mContentView.findViewById(R.id.btn_addtocart).setOnClickListener(this);

    }

    /**
     * When getResult() is null, xgCount and defaultImgUrl keep their earlier values and only the
     * product lists are applied.
     */
    public void setData(GoodsDetailRoot mRoot) {
        List<AllProduct> list = mRoot.getAllProduct();
        List<ProductProperty> productProperties = mRoot.getProductProperty();
        if (mRoot.getResult() != null) {
            xgCount = mRoot.getResult().getXgCount();
            defaultImgUrl = mRoot.getResult().getDefaultImage();
        }

        configProducts(list, productProperties);
    }

    /**
     * Unlike the other overload, this one expects getResult() to be non-null.
     */
    public void setData(GP_GoodsDetailRoot mRoot) {
        List<AllProduct> list = mRoot.getAllProduct();
        List<ProductProperty> productProperties = mRoot.getProductProperty();
        defaultImgUrl = mRoot.getResult().getDefaultImage();
        xgCount = mRoot.getResult().getXgCount();
        configProducts(list, productProperties);
    }

    /**
     * 配置数据
     */
    public void configProducts(List<AllProduct> list, List<ProductProperty> productProperties) {
        // With either list null or empty nothing changes, so any adapter set earlier stays in
        // place.
        if (null == list || list.size() == 0 || null == productProperties || productProperties.size() == 0) {
            return;
        }
        // 默认选中第一种属性
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).setCheck(true);
            } else {
                list.get(i).setCheck(false);
            }
        }
        // 分类属性
        for (int i = 0; i < productProperties.size(); i++) {
            // Example: products A(p1), B(p2), C(p1) with properties p1, p2 give p1 the list [A, C]
            // and p2 [B]; a product whose property id matches no property is in no group.
            List<AllProduct> innerProducts = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getProductPropertyId().equals(productProperties.get(i).getId())) {
                    innerProducts.add(list.get(j));
                }
            }
            productProperties.get(i).setLocalProducts(innerProducts);
        }
        //  重置下界面
        onCheckProduct(list);
        // A new adapter is built on every call, over the property list whose local product lists
        // were just filled.
        AllProductMultiAdapter allProductAdapter = new AllProductMultiAdapter(mContext, productProperties);
        allProductAdapter.setOnCheckProductListener(this);
        rvAllProduct.setAdapter(allProductAdapter);

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_addtocart: {
                commit();
                break;
            }
        }
    }

    @Override
    public void onCheckProduct(List<AllProduct> products) {
        for (int i = 0; i < products.size(); i++) {
            AllProduct allProduct = products.get(i);
            if (allProduct.isCheck()) {
                mAllProducts.clear();
                if (!mAllProducts.contains(allProduct)) {
                    mAllProducts.add(allProduct);
                }
                tv_store_count.setText(mContext.getString(R.string.left_store, allProduct.getStore()));
                // Cleared first so an empty or unparseable price leaves it blank, which makes
                // commit refuse to proceed.
                tv_price.setText("");
                String price = allProduct.getSalePrice();
                if (!TextUtils.isEmpty(price)) {
                    try {
                        // Example: "12.5" parses to 12.5 and ParseUtil.getFormatMoneyWithRMB turns
                        // it into the text shown; a non-numeric price throws, is caught, and
                        // leaves the price blank.
                        double salePrecentage = Double.parseDouble(price);
                        price = ParseUtil.getFormatMoneyWithRMB(salePrecentage);
                        tv_price.setText(price);
                        // A stock of 0 or less only shows a toast; the product stays selected. A
                        // non-numeric stock throws after the price is already shown, and the catch
                        // leaves that price in place.
                        if (Double.parseDouble(allProduct.getStore()) <= 0) {
                            ToastUtil.toToast("库存不足");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Uses the product's own image with the image prefix added, else the default image
                // from setData.
                if (!TextUtils.isEmpty(allProduct.getImgPath())) {
                    Glide.with(mContext).load(ImageUrlUtils.addImagePrefix(allProduct.getImgPath())).into(iv_goodIcon);
                } else {
                    Glide.with(mContext).load(defaultImgUrl).into(iv_goodIcon);
                }

            }
        }
    }

    public void commit() {
        // Nothing is selected when configProducts returned early or no product is checked.
        if (mAllProducts.size() <= 0) {
            ToastUtil.toToast("请选择规格！");
            return;
        }
        // The price is taken back from the displayed text with the ￥ sign stripped, so it is
        // whatever text ParseUtil.getFormatMoneyWithRMB produced minus that sign.
        String price = tv_price.getText().toString().replace("￥", "").trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.toToast("商品价格有误");
            return;
        }
        // The dialog closes before the listener is called; with no listener set, a commit only
        // closes it.
        dismiss();
        if (mListener != null) {
            mListener.commitChoice(mAllProducts.get(0), price, buyCount);
        }
    }

    public void setCommitChoiceListener(CommitChoiceListener listener) {
        mListener = listener;
    }

    public interface CommitChoiceListener {
        void commitChoice(AllProduct allProduct, String price, String count);
    }
}
