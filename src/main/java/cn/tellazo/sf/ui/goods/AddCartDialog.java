/*
 * Shows a full-width dialog at the bottom of the screen where the user picks one product variant
 * and a quantity, then passes the choice to a listener. Callers build it with a Mode and call
 * setData. setData hides listed variants in group-creation mode, checks the first variant that has
 * stock, and binds the variants to a wrapping flexbox list. Adapter selection callbacks update the
 * stock, name, image and price. The quantity field's watcher keeps the count within the purchase
 * limit, 99 and stock, then recomputes the total. The buttons, the watcher and the selection
 * handler all share the buyCount string.
 */
package cn.tellazo.sf.ui.goods;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.bean.remote.goods.GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsDetailRoot;
import cn.tellazo.sf.ui.goods.adapter.AllProductAdapter;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 加入购物车
 */

public class AddCartDialog extends Dialog implements View.OnClickListener,AllProductAdapter.OnCheckProductListener{

    /**
     * Decides whether the group price or the sale price is shown, whether hidden variants are
     * removed, and whether the purchase limit is enforced. Only the Mode constructor assigns it.
     */
    private Mode mode;
    /**
     * After onCheckProduct it holds at most one variant, the last checked one. commit and the
     * quantity watcher read index 0.
     */
    private List<AllProduct> mAllProducts=new ArrayList<>();
    /**
     * Assigned by the Mode constructor only after initView has run. It is used later for strings,
     * Glide and the adapter.
     */
    private Context mContext;
    private View mContentView;
    private ImageView iv_goodIcon;
    private ImageView iv_close;
    private TextView tv_price;
    private TextView tv_store_count;
    private TextView tv_haschoice;
    private EditText edt_buyCount;
    private RecyclerView rvAllProduct;

    /**
     * Mirrors the quantity field as text. increase and reduce accept an empty value, and the
     * watcher turns an empty value back into "1".
     */
    private String buyCount="1";
    /**
     * Stays zero until a variant with a parseable price is selected. getTotalPrice leaves the
     * price text alone while it is zero.
     */
    private double singlePrice;//单品价格
    /**
     * Per-order purchase limit taken from the detail result. The watcher treats zero or less as no
     * limit.
     */
    private int xgCount;
    /**
     * Image shown when the selected variant has no image path.
     */
    private String defaultImgUrl;

    public enum Mode {
        /**
         * 打开加入购物车模式
         */
        ADD_TO_CART ,

        /**
         * 立即购买
         */
        BUY_NOW,

        /**
         * 创建团购
         */
        CREATE_GROUP;
    }

    /**
     * Receives the mode, the selected variant, the displayed total without the yuan sign, and the
     * quantity text.
     */
    public interface CommitChoiceListener{
        void commitChoice(Mode mode,AllProduct product,String price,String buycount);
    }

    private CommitChoiceListener mListener;

    /**
     * Builds the views once and sizes the window to full width with height fitting the content.
     * mode and mContext are assigned only by the other constructor, after this one returns.
     */
    public AddCartDialog(Context context, int themeResId) {
        super(context, themeResId);

        mContentView=View.inflate(context, R.layout.dialog_addcart_choice,null);
        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogStyle);  //添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        setContentView(mContentView);
        initView();
    }

    public AddCartDialog(Context context, Mode mode) {
    this(context, R.style.Theme_Light_Dialog);
        this.mode=mode;
        this.mContext=context;
    }

    private void initView() {
        iv_goodIcon = mContentView.findViewById(R.id.iv_good_icon);
        iv_close = mContentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_price = mContentView.findViewById(R.id.tv_price);
        tv_store_count = mContentView.findViewById(R.id.tv_store_count);
        tv_haschoice = mContentView.findViewById(R.id.tv_has_choice);
        edt_buyCount = mContentView.findViewById(R.id.edt_buy_count);
        rvAllProduct = mContentView.findViewById(R.id.rv_all_product);

        //配置规格TagLayout
        FlexboxLayoutManager manager=new FlexboxLayoutManager();
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        rvAllProduct.setLayoutManager(manager);

        mContentView.findViewById(R.id.btn_addtocart).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_reduce).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_add).setOnClickListener(this);
        edt_buyCount.addTextChangedListener(new CountTextWatcher());
        // setText fires the watcher that was just added. With no variant selected yet, it only
        // reaches getTotalPrice, which does nothing while singlePrice is zero.
        edt_buyCount.setText(buyCount);
        edt_buyCount.setSelection(buyCount.length());
    }

    /**
     * Takes the limit and default image when a result is present. No variants are hidden on this
     * path.
     */
    public void setData(GoodsDetailRoot mRoot ){
        List<AllProduct> list=mRoot.getAllProduct();
        if(mRoot.getResult()!=null){
            xgCount=mRoot.getResult().getXgCount();
            defaultImgUrl=mRoot.getResult().getDefaultImage();
        }
        configProducts(list,null);
    }

    public void setData(GP_GoodsDetailRoot mRoot) {
        List<AllProduct> list=mRoot.getAllProduct();
        if(mRoot.getResult()!=null){
            defaultImgUrl=mRoot.getResult().getDefaultImage();
            xgCount=mRoot.getResult().getXgCount();
        }
        // Hidden variant ids come from the result, and are null when there is no result.
        configProducts(list,mRoot.getResult()!=null?mRoot.getResult().getNotShowProducts():null);
    }

    /**
     * 配置规格信息
     * 正常购买显示所有商品
     * 创建团购需要去除不显示的商品
     */
    public void configProducts(List<AllProduct> allProducts,String notShowProducts) {
        // An empty or null list returns early and leaves the current adapter and selection
        // unchanged.
        if(allProducts==null||allProducts.size()==0) return;
        // Works on a copy, so removals never alter the caller's list.
        final List<AllProduct> list=new ArrayList<>();
        list.addAll(allProducts);

        //如果是创建团购,去掉不参与团购的商品
        if(mode== Mode.CREATE_GROUP){
            try {
                if (!TextUtils.isEmpty(notShowProducts)) {
                    // Ids are comma separated and compared exactly. For example, "12,15" removes
                    // the variants whose id is "12" or "15".
                    String[] unshowPro = notShowProducts.split(",");
                    for (int i = 0; i < unshowPro.length; i++) {
                        for (int j = 0; j < list.size(); j++) {
                            AllProduct product=list.get(j);
                            String id = product.getId();
                            if(id.equals(unshowPro[i])){
                                list.remove(j);
                            }
                        }
                    }
                }
            } catch (Exception e) {
               // Any exception ends the filtering and keeps the removals made so far.
               e.printStackTrace();
            }
        }

        //默认选中有库存的第一个规格
        boolean isCheck=false;
        // With stores "0", "5", "3", only the second variant is checked. If a store value cannot
        // be parsed, that variant's check flag is left as it was.
        for (int i = 0; i < list.size(); i++) {
            try {
                int tempStroe = Integer.parseInt(list.get(i).getStore());
                if (tempStroe > 0) {
                    if(!isCheck){
                        list.get(i).setCheck(true);
                        isCheck=true;
                    }else {
                        list.get(i).setCheck(false);
                    }
                } else {
                    list.get(i).setCheck(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Updates the header for the preselected variant before the adapter is bound. If no
        // variant has stock, nothing is checked and the header stays as it was.
        onCheckProduct(list);

        AllProductAdapter allProductAdapter =new AllProductAdapter(mContext,list);
        allProductAdapter.setOnCheckProductListener(this);
        rvAllProduct.setAdapter(allProductAdapter);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.btn_addtocart:
               commit();
           case R.id.iv_close:
               dismiss();
               break;
           case R.id.iv_reduce:
          reduce();
               break;
           case R.id.iv_add:
           increase();
               break;
       }
    }

    /**
     * An empty count is treated as 1, so the result is 2. The watcher applies the limits after
     * setText.
     */
    public void increase(){
        if("".equals(buyCount))
            buyCount="1";
        int count=Integer.parseInt(buyCount);
        count++;
        buyCount=String.valueOf(count);
        edt_buyCount.setText(buyCount);
        edt_buyCount.setSelection(buyCount.length());
    }

    /**
     * Stops at "1", so the button never takes the count below 1.
     */
    public void reduce(){
        if("1".equals(buyCount)||"".equals(buyCount)){
            return;
        }
        int count=Integer.parseInt(buyCount);
        if(count>0){
            count--;
        }
        buyCount=String.valueOf(count);
        edt_buyCount.setText(buyCount);
        edt_buyCount.setSelection(buyCount.length());
    }

    /**
     * For example, count 3 and singlePrice 12.5 give 37.5, formatted with the RMB sign by
     * ParseUtil.
     */
    private void getTotalPrice(double count) {
        //总价格：数量乘以单品价格
        if (singlePrice != 0) {
            double totalPriceDouble = count * singlePrice;
            String totalPriceStr = ParseUtil.getFormatMoneyWithRMB(totalPriceDouble);
            tv_price.setText(totalPriceStr);
        }
    }

    @Override
    public void onCheckProduct(List<AllProduct> products) {
        //检索到已经选择的
        for (int i = 0; i < products.size(); i++) {
            AllProduct allProduct = products.get(i);
            if (allProduct.isCheck()) {
                mAllProducts.clear();
                if(!mAllProducts.contains(allProduct)){
                    mAllProducts.add(allProduct);
                }
                tv_store_count.setText(mContext.getString(R.string.left_store, allProduct.getStore()));
                tv_haschoice.setText(mContext.getString(R.string.checked_product, allProduct.getName()));
                String price;
                if (mode.equals(Mode.CREATE_GROUP)) {
                    price=allProduct.getTuangouPrices();
                }else {
                    price=allProduct.getSalePrice();
                }
                if (!TextUtils.isEmpty(price)) {
                    try {
                        double buyCountDouble = Double.parseDouble(buyCount);
                        double storeCountDouble=Double.parseDouble(allProduct.getStore());
                        // A variant with no stock shows a toast and returns before the price and
                        // image are updated. It still stays in mAllProducts.
                        if(storeCountDouble<=0){
                            ToastUtil.toToast("该规格商品暂无库存");
                            return;
                        }
                        //库存限制
                        if(buyCountDouble>storeCountDouble){
                            ToastUtil.toToast("库存不足");
                            buyCountDouble=storeCountDouble;
                            buyCount=Integer.toString((int) buyCountDouble);
                            edt_buyCount.setText(buyCount);
                            if(!TextUtils.isEmpty(buyCount)){
                                edt_buyCount.setSelection(buyCount.length());
                            }
                        }
                        double priceDouble = Double.parseDouble(price);
                        singlePrice=priceDouble;

                        // For example, price 12.5 and count 3 show "￥" followed by the formatted
                        // 37.5. A count of 1 shows the unit price.
                        if (buyCountDouble == 1){
                            price=ParseUtil.getFormatMoney(priceDouble);
                        }else {
                            double allPrice= priceDouble * buyCountDouble;
                            price=ParseUtil.getFormatMoney(allPrice);
                        }
                        tv_price.setText("￥"+price);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // A variant's own image path gets the prefix from ImageUrlUtils. Otherwise the
                // default image is loaded.
                if (!TextUtils.isEmpty(allProduct.getImgPath())) {
                    Glide.with(mContext).load(ImageUrlUtils.addImagePrefix(allProduct.getImgPath())).into(iv_goodIcon);
                } else {
                    Glide.with(mContext).load(defaultImgUrl).into(iv_goodIcon);
                }
            }
        }
    }

    /**
     * 提交所选规格、价格和数量
     */

    public void commit() {
       // With nothing selected, a toast is shown and the dialog stays open.
       if(mAllProducts.size()<=0){
           ToastUtil.toToast("请选择规格！");
           return;
       }
        // The price is read from the displayed text, so it is the last total shown for the
        // quantity, not the unit price.
        String price=tv_price.getText().toString().replace("￥","").trim();
       // The dialog is dismissed before the listener runs.
       this.dismiss();
       if(mListener!=null){
           mListener.commitChoice(mode,mAllProducts.get(0),price,buyCount);
       }
    }

    public void setCommitChoiceListener(CommitChoiceListener listener){
        this.mListener=listener;
    }

    class CountTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit passes through here, including programmatic setText calls made inside
            // this method.
            buyCount = s.toString();

            // "0" or empty becomes "1". The setText call runs this watcher again with "1" before
            // the rest continues.
            if ("0".equals(buyCount)||TextUtils.isEmpty(buyCount)) {
                buyCount="1";
                edt_buyCount.setText(buyCount);
            }
            try {
                double count=Double.parseDouble(buyCount);
                // Checks run in order: purchase limit, then the 99 cap, then stock, and only the
                // first match applies. For example, xgCount 5, count 7 and ADD_TO_CART give 5. In
                // CREATE_GROUP a count above a positive limit is left as entered, because the
                // later branches are not reached.
                if(mAllProducts!=null&&mAllProducts.size()>0){
                    String storeStr=mAllProducts.get(0).getStore();
                    if(StringUtil.isValid(storeStr)){
                        int storeCount=Integer.parseInt(storeStr);
                        if(count>xgCount&&xgCount>0){
                            if(mode!=Mode.CREATE_GROUP){
                                ToastUtil.toToast("超出限购数量");
                                buyCount=String.valueOf(xgCount);
                                edt_buyCount.setText(String.valueOf(xgCount));
                            }
                        }else if(count>99){
                            ToastUtil.toToast("最多购买99件商品");
                            buyCount = "99";
                            edt_buyCount.setText(buyCount);
                        }else if(count>storeCount){
                            ToastUtil.toToast("库存不足");
                            buyCount=storeStr;
                            edt_buyCount.setText(storeStr);
                        }
                    }
                }
                // The total is computed from the value after clamping. Text that cannot be parsed
                // jumps to the catch, so no total is computed.
                getTotalPrice(Double.parseDouble(buyCount));
                // Keeps the cursor at the end after any rewrite of the field.
                edt_buyCount.setSelection(edt_buyCount.length());
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }
}
