/*
 * Shows the shopping cart as a pull-to-refresh list of shops and their products, with a footer
 * holding the selected total and count, and two recommendation grids. Data arrives from
 * ShopCartPresenter through the View callbacks. Product edits made in the list adapter go back to
 * the presenter through ShopCartClickListener. Selection state lives in the showCheck flags of the
 * Product and Shop objects. The footer total, SHOP_NUM and cartIdArray are rebuilt from those
 * flags when select-all is tapped or a "count" event arrives on AppBus. An "updateshopcart"
 * broadcast reloads the cart, and the edit toggle switches the bottom button between checkout and
 * bulk deletion.
 */
package cn.tellazo.sf.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Constants;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.shopcart.Product;
import cn.tellazo.sf.bean.remote.shopcart.Shop;
import cn.tellazo.sf.bean.remote.shopcart.ShopCartRecommend;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.ui.confirm_order.CartConfirmOrderActivity;
import cn.tellazo.sf.ui.main.ShopCartClickListener;
import cn.tellazo.sf.ui.main.adapter.shopcart.ShopCartRecommendAdapter;
import cn.tellazo.sf.ui.main.adapter.shopcart.ShopListAdapter;
import cn.tellazo.sf.ui.main.presenter.ShopCartConstract;
import cn.tellazo.sf.ui.main.presenter.ShopCartPresenter;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.DKGridManager;
import cn.tellazo.sf.widget.DkRecyclerView;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.alibaba.fastjson.JSONArray;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.otto.Subscribe;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the XRecyclerView loading listener, so a pull-to-refresh on
 * the cart list reloads the cart.
 */
public class ShopCartFragment extends BaseFragment implements ShopCartConstract.View, XRecyclerView.LoadingListener {


    @BindView(R.id.rv_shopcart)
    XRecyclerView rvShopcart;
    @BindView(R.id.rv_shopcart_recommend)
    DkRecyclerView rvShopcartRecommend;
    @BindView(R.id.rv_nullshopcart_recommend)
    DkRecyclerView rv_nullshopcart_recommend;
    @BindView(R.id.iv_selectall)
    ImageView ivSelectall;
    @BindView(R.id.tv_allcount)
    TextView tvAllcount;
    @BindView(R.id.bt_go)
    Button btGo;
    @BindView(R.id.tv_all_edit)
    TextView tvAllEdit;
    @BindView(R.id.ll_shopcart_bottom)
    AutoRelativeLayout llShopcartBottom;
    @BindView(R.id.bt_buy)
    Button btBuy;
    @BindView(R.id.layout_nullshopcart)
    AutoLinearLayout layout_nullshopcart;
    @BindView(R.id.ll_recommend)
    AutoLinearLayout ll_recommend;
    ShopCartPresenter shopCartPresenter;
    ShopListAdapter shopListAdapter;
    /**
     * Cart item ids of the checked products, rebuilt on every recount and sent as a JSON array for
     * checkout or bulk delete.
     */
    List<Integer> cartIdArray;
    /**
     * Select-all state. onClick flips it, and onEventCount derives it again from the shop flags.
     */
    boolean allcheck = false;
    List<Shop> shops;
    /**
     * Number of checked products. It is static, so every instance shares it. It appears in the
     * bt_buy label and must be nonzero before bt_buy acts.
     */
    public static int SHOP_NUM;
    private NormalGifDialog dialog;
    ShopCartRecommendAdapter shopCartRecommendAdapter;
    ShopCartRecommendAdapter nullshopCartRecommendAdapter;
    /**
     * Both recommendation adapters are built on this one list.
     */
    List<ShopCartRecommend> shopCartRecommends;

    /**
     * Reloads the cart on each "updateshopcart" broadcast. It is registered in init and
     * unregistered in onDestroyView.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCart();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopcart;
    }

    @Override
    protected void init() {

        IntentFilter intentFilter = new IntentFilter("updateshopcart");
        // This registration pairs with the unregister in onDestroyView, so init and onDestroyView
        // must stay matched one to one.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        dialog = new NormalGifDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        shopCartPresenter = new ShopCartPresenter();
        shopCartPresenter.attachView(this);
        // Registering on the bus lets onEventCount receive events, including the "count" events
        // this fragment posts itself.
        AppBus.getInstance().register(this);
        shops = new ArrayList<>();
        cartIdArray = new ArrayList<>();
        // Remove and quantity changes go to the presenter, which later calls back removeCart or
        // updateCart.
        shopListAdapter = new ShopListAdapter(shops, getActivity(), new ShopCartClickListener() {
            @Override
            public void remove(List<Product> products, Product product) {
                shopCartPresenter.removeCart(products, product);
            }

            @Override
            public void update(Product oldProduct, int quantity) {
                shopCartPresenter.updateCart(oldProduct, quantity);
            }

            // Hides the edit toggle once the adapter reports no items.
            @Override
            public void update(int size) {

                if (size <= 0) {

                    tvAllEdit.setVisibility(View.GONE);
                } else {

                    tvAllEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        rvShopcart.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvShopcart.setAdapter(shopListAdapter);
        // Any scroll state change dismisses an open soft keyboard.
        rvShopcart.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rvShopcart.getWindowToken(), 0);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        rvShopcart.setPullRefreshEnabled(true);
        // Load-more is turned off, so only a pull-to-refresh reaches this listener, through
        // onRefresh.
        rvShopcart.setLoadingMoreEnabled(false);
        rvShopcart.setLoadingListener(this);
        rvShopcart.setRefreshHeader(new ArrowRefreshHeader(getActivity(), "shopcart"));
        // The cart load is asynchronous; its results come back through updateView and the
        // placeholder callbacks.
        showCart();


        tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, "0.0")));


        shopCartRecommends = new ArrayList<>();
        shopCartRecommendAdapter = new ShopCartRecommendAdapter(shopCartRecommends, getActivity());
        rvShopcartRecommend.setLayoutManager(new DKGridManager(getActivity(), 2));
        rvShopcartRecommend.setAdapter(shopCartRecommendAdapter);

        // The empty-cart grid uses the same list but stays hidden until showRecommend receives
        // data.
        nullshopCartRecommendAdapter = new ShopCartRecommendAdapter(shopCartRecommends, getActivity());
        rv_nullshopcart_recommend.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_nullshopcart_recommend.setAdapter(nullshopCartRecommendAdapter);

        shopCartPresenter.getRecommend();
        rv_nullshopcart_recommend.setVisibility(View.GONE);


    }

    @Override
    public void updateView(List<Shop> shops) {

        // Replaces the list reference. removeCart, onClick and onEventCount all read this field,
        // so they work on the new list.
        this.shops = shops;
        // A fresh load resets the footer: count 0, select-all off, total 0.0, and the button label
        // back to "编辑" mode.
        SHOP_NUM = 0;
        btBuy.setText("去结算(" + "" + SHOP_NUM + ")");
        tvAllEdit.setText("编辑");
        btBuy.setVisibility(View.VISIBLE);
        shopListAdapter.update(shops);
        allcheck = false;
        ivSelectall.setImageResource(R.drawable.shoppingcar_icon_empty);
        tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, "0.0")));

        // The recommendation section is shown only when at least one shop is present.
        if (shops.size() > 0) {
            ll_recommend.setVisibility(View.VISIBLE);
        } else {
            ll_recommend.setVisibility(View.GONE);
        }


    }


    /**
     * Empty-cart state. It also zeroes Constants.BAGE_COUNT and hides the bottom bar along with
     * the buy button.
     */
    @Override
    public void showPlaceHolder() {

        SHOP_NUM = 0;
        Constants.BAGE_COUNT = 0;
        btBuy.setText("去结算(" + "" + SHOP_NUM + ")");
        tvAllEdit.setText("编辑");
        btBuy.setVisibility(View.GONE);

        llShopcartBottom.setVisibility(View.GONE);
        layout_nullshopcart.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlaceHolder() {
        llShopcartBottom.setVisibility(View.VISIBLE);
        layout_nullshopcart.setVisibility(View.GONE);

    }


    /**
     * Runs after a product removal and drops shops whose product lists are now empty.
     */
    @Override
    public void removeCart() {

        // iterate backwards so removals don't skip the following shop
        for (int i = shops.size() - 1; i >= 0; i--) {

            Shop shop = shops.get(i);
            if (shop.getProductList().size() == 0) {
                shops.remove(shop);
            }
        }

        shopListAdapter.update(shops);
        if (shops.size() == 0) {
            showPlaceHolder();
        } else {
            hidePlaceHolder();
        }
        // Posting "count" makes onEventCount recompute the total and count from the products that
        // are still checked.
        AppBus.getInstance().post(new BusEventData("count"));

    }

    @Override
    public void updateCart() {
        // Redraws the current shops, then the "count" event recalculates the total using the
        // changed quantities.
        shopListAdapter.update(shops);
        AppBus.getInstance().post(new BusEventData("count"));
    }

    @Override
    public void showProgressDialog() {

        // A new dialog is built only when none exists and the activity is not finishing; otherwise
        // the existing dialog is shown.
        if (dialog == null && !getActivity().isFinishing()) {
            dialog = new NormalGifDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            dialog.show();
        }


    }

    @Override
    public void hideProgressDialog() {

        dialog.hide();


        // Also stops the pull-to-refresh header, so this call marks the end of a load.
        rvShopcart.refreshComplete();

    }

    /**
     * Handles clicks from four views, which ShopCartFragment_ViewBinding wires up. VdsAgent is
     * notified before the switch runs.
     */
    @OnClick({R.id.tv_all_edit, R.id.iv_selectall, R.id.bt_buy, R.id.bt_go})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_all_edit:
                ToastUtil.toToast("");
                // Broadcasts "guigeable" and passes in "strFlag" the label text as it was before
                // this click toggles it.
                Intent intent = new Intent("guigeable");
                intent.putExtra("strFlag", "" + tvAllEdit.getText());
                getActivity().sendBroadcast(intent);
                // Toggles between "编辑" and "完成". The next line labels the button from the new
                // mode: "去结算(n)" in "编辑" mode, "删除选中(n)" otherwise.
                tvAllEdit.setText(tvAllEdit.getText().equals("编辑") ? "完成" : "编辑");

                btBuy.setText(tvAllEdit.getText().equals("编辑") ? "去结算(" + "" + SHOP_NUM + ")" : "删除选中(" + "" + SHOP_NUM + ")");
                break;
            case R.id.iv_selectall:
                // Select-all rebuilds everything from zero: it clears every product's flag, or
                // sets every flag while summing price and count and collecting ids.
                double count = 0.0;

                SHOP_NUM = 0;
                cartIdArray.clear();
                if (allcheck) {
                    ivSelectall.setImageResource(R.drawable.shoppingcar_icon_empty);
                    tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, "0.0")));
                    for (int i = 0; i < shops.size(); i++) {

                        for (int j = 0; j < shops.get(i).getProductList().size(); j++) {

                            Product product = shops.get(i).getProductList().get(j);
                            product.setShowCheck(false);
                        }
                    }
                } else {
                    ivSelectall.setImageResource(R.mipmap.ic_selected);

                    for (int i = 0; i < shops.size(); i++) {

                        for (int j = 0; j < shops.get(i).getProductList().size(); j++) {

                            Product product = shops.get(i).getProductList().get(j);
                            product.setShowCheck(true);
                            // Prices are scaled by 1000 and divided back before display. For
                            // example, salePrice 12.5 and quantity 2 add 25000, which shows as
                            // "25.0".
                            count += product.getSalePrice() * 1000 * product.getQuantity();
                            SHOP_NUM++;
                            cartIdArray.add(product.getCartItemId());
                        }
                    }

                    tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, String.valueOf(count / 1000))));

                }

                btBuy.setText(tvAllEdit.getText().equals("编辑") ? "去结算(" + SHOP_NUM + ")" : "删除选中(" + "" + SHOP_NUM + ")");

                // The flag is flipped after the branch, so the branch above ran on the old value.
                // The shop flags then take the new value.
                allcheck = !allcheck;

                for (Shop shop :
                        shops) {

                    shop.setShowCheck(allcheck);
                }
                shopListAdapter.update(shops);
                break;
            case R.id.bt_buy:

                // The network check comes first, and then at least one product must be selected.
                if (!NetworkUtils.isConnected(getActivity())) {

                    ToastUtil.toToast("网络异常，请检查您的网络配置");
                    return;
                }

                if (SHOP_NUM == 0) {
                    ToastUtil.toToast("请选择商品");
                    return;
                }

                // The action depends on the button label. A label containing "结算" opens
                // CartConfirmOrderActivity with the ids as a JSON string such as "[3,7]". A label
                // containing "删除选中" asks the presenter to delete those ids.
                if (btBuy.getText().toString().contains("结算")) {


                    startActivity(new Intent(getActivity(), CartConfirmOrderActivity.class).putExtra("cartIdArray", JSONArray.toJSONString(cartIdArray)));
                } else if (btBuy.getText().toString().contains("删除选中")) {
                    shopCartPresenter.removeCarts(JSONArray.toJSONString(cartIdArray));
                }
                break;
            case R.id.bt_go:
                // Posts a navigation event for a bus subscriber to handle.
                AppBus.getInstance().post(new BusEventData("navigation_to_mainactivity_home"));
                break;
        }
    }

    /**
     * Receives every BusEventData posted on AppBus. Whatever the action, the method ends by
     * deriving the select-all state again.
     */
    @Subscribe
    public void onEventCount(BusEventData eventData) {

        LogUtil.e("----cart--size=" + shops.size() + "-action=" + eventData.toString());
        if (eventData.getAction().equals("count")) {
            double count = 0.0;
            SHOP_NUM = 0;
            cartIdArray.clear();
            for (int i = 0; i < shops.size(); i++) {

                for (int j = 0; j < shops.get(i).getProductList().size(); j++) {
                    Product product = shops.get(i).getProductList().get(j);
                    if (product.isShowCheck()) {

                        count += product.getSalePrice() * 1000 * product.getQuantity();
                        SHOP_NUM++;
                        cartIdArray.add(product.getCartItemId());
                    }
                }
            }

            // Views and getString are touched only while the fragment is attached, because bus
            // events can arrive after it has detached.
            if (isAdded()) {
                tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, String.valueOf(count / 1000))));
                btBuy.setText(tvAllEdit.getText().equals("编辑") ? "去结算(" + "" + SHOP_NUM + ")" : "删除选中(" + "" + SHOP_NUM + ")");

            }
        } else if (eventData.getAction().equals("check")) {

            // RecyclerView rejects change notifications during a layout pass, so a "check" event
            // that arrives mid-layout or mid-scroll is dropped without a redraw.
            if (!rvShopcart.isComputingLayout() && rvShopcart.getScrollState() == rvShopcart.SCROLL_STATE_IDLE) {
                shopListAdapter.notifyDataSetChanged();
            }

        }

        // This local shadows the field. It is true only when at least one shop exists and every
        // shop's isShowCheck is true.
        boolean allcheck = true;
        if (shops.size() != 0) {
            for (Shop shop :
                    shops) {
                if (!shop.isShowCheck()) {
                    allcheck = false;
                    break;
                }

            }
        } else {
            allcheck = false;
        }


        // The derived value reaches the field and icon only while the fragment is attached.
        if (isAdded()) {
            if (allcheck) {
                ivSelectall.setImageResource(R.mipmap.ic_selected);
                this.allcheck = true;
            } else {
                ivSelectall.setImageResource(R.drawable.shoppingcar_icon_empty);
                this.allcheck = false;
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the fragment stops, so it is not left over the screen
        // while the fragment is in the background.
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is detached here, while the bus and receiver are released earlier, in
        // onDestroyView.
        shopCartPresenter.detachView();
        dialog.dismiss();
    }


    @Override
    public void showCart() {
        shopCartPresenter.showCart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This call pairs with the registrations made in init.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        AppBus.getInstance().unregister(this);

    }

    @Override
    public void getCount() {

        // Hands the count request to the presenter.
        shopCartPresenter.getCount();
    }

    @Override
    public void showRecommend(List<ShopCartRecommend> shopCartRecommends) {

        // For null or empty data, a toast appears and both grids keep their previous contents.
        if (shopCartRecommends != null && shopCartRecommends.size() > 0) {
            shopCartRecommendAdapter.update(shopCartRecommends);
            nullshopCartRecommendAdapter.update(shopCartRecommends);
            rv_nullshopcart_recommend.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.toToast("没有推荐数据");
        }


    }


    @Override
    public void onRefresh() {

        // Does the same reload as the broadcast. The refresh header stops in hideProgressDialog.
        showCart();


    }

    @Override
    public void onLoadMore() {

    }


}
