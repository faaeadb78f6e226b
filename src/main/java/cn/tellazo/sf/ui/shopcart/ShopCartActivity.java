/*
 * Shopping cart screen that lists shops with their products and lets the user check items, see the
 * total price, and then check out or delete the checked items. A presenter loads and changes the
 * cart and calls back updateView, removeCart, updateCart and the placeholder methods. The screen
 * then posts a "count" event on the app bus, and onEventCount recounts the checked items, rebuilds
 * the selected cart id list and restores the select-all icon. The buy button's label also acts as
 * the mode, and the edit toggle switches it. Both a broadcast and pull-to-refresh reload the cart.
 */
package cn.tellazo.sf.ui.shopcart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.Constants;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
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
 * 购物车
 */
public class ShopCartActivity extends BaseWhiteActivity
        implements ShopCartConstract.View, XRecyclerView.LoadingListener {
    @BindView(R.id.rv_shopcart)
    XRecyclerView rvShopcart;
    @BindView(R.id.rv_shopcart_recommend)
    DkRecyclerView rvShopcartRecommend;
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
    @BindView(R.id.iv_onback)
    ImageView ivOnback;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.layout_nullshopcart)
    AutoLinearLayout layout_nullshopcart;
    @BindView(R.id.rv_nullshopcart_recommend)
    RecyclerView rv_nullshopcart_recommend;
    @BindView(R.id.ll_recommend)
    AutoLinearLayout llRecommend;

    private NormalGifDialog dialog;
    /**
     * Number of checked products. It is static, so one value is shared by every instance.
     * updateView, showPlaceHolder, select-all and each recount reset it.
     */
    public static int SHOP_NUM = 0;// 选中商品数目
    /**
     * Both recommendation adapters are built over the same list: one is shown under a filled cart,
     * the other under the empty-cart placeholder.
     */
    ShopCartRecommendAdapter shopCartRecommendAdapter, nullshopCartRecommendAdapter;
    List<ShopCartRecommend> shopCartRecommends;
    ShopCartPresenter shopCartPresenter;
    ShopListAdapter shopListAdapter;
    List<Shop> shops;
    /**
     * Cart item ids of the checked products, rebuilt on select-all and on each count event. They
     * are sent as a JSON array string to checkout or to bulk delete.
     */
    List<Integer> cartIdArray;

    /**
     * Whether the select-all icon is in its selected state. The select-all tap flips it, and every
     * bus event recomputes it.
     */
    boolean allcheck = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopcart;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        // The receiver and bus registrations made here are undone in onDestroy, so keep both sides
        // in step.
        IntentFilter intentFilter = new IntentFilter("updateshopcart");
        this.registerReceiver(mBroadcastReceiver, intentFilter);
        dialog = new NormalGifDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        ivOnback.setVisibility(View.VISIBLE);
        ivHome.setVisibility(View.VISIBLE);
        ivOnback.setOnClickListener(mListener);
        ivHome.setOnClickListener(mListener);
        shopCartPresenter = new ShopCartPresenter();
        shopCartPresenter.attachView(this);
        AppBus.getInstance().register(this);
        shops = new ArrayList<>();
        cartIdArray = new ArrayList<>();
        // The adapter callbacks forward removals and quantity changes to the presenter, and hide
        // the edit button when the reported size is zero or less.
        shopListAdapter = new ShopListAdapter(shops, this, new ShopCartClickListener() {
            @Override
            public void remove(List<Product> list, Product product) {
                shopCartPresenter.removeCart(list, product);
            }

            @Override
            public void update(Product product, int count) {
                shopCartPresenter.updateCart(product, count);
            }

            @Override
            public void update(int size) {
                if (size <= 0) {
                    tvAllEdit.setVisibility(View.GONE);
                } else {
                    tvAllEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        rvShopcart.setLayoutManager(new LinearLayoutManager(ShopCartActivity.this));
        rvShopcart.setAdapter(shopListAdapter);
        rvShopcart.setPullRefreshEnabled(true);
        rvShopcart.setLoadingMoreEnabled(false);
        rvShopcart.setLoadingListener(this);
        // Only pull-to-refresh is enabled. onRefresh reloads the cart and hideProgressDialog ends
        // the refresh animation.
        rvShopcart.setRefreshHeader(new ArrowRefreshHeader(ShopCartActivity.this,"shopcart"));
        rvShopcart.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of scroll state hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rvShopcart.getWindowToken(), 0);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Starts the cart load. The total reads 0.0 until a count event arrives.
        showCart();
        tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, "0.0")));
        shopCartRecommends = new ArrayList<>();
        shopCartRecommendAdapter = new ShopCartRecommendAdapter(shopCartRecommends, this);
        rvShopcartRecommend.setLayoutManager(new DKGridManager(this, 2));
        rvShopcartRecommend.setAdapter(shopCartRecommendAdapter);
        nullshopCartRecommendAdapter = new ShopCartRecommendAdapter(shopCartRecommends, this);
        rv_nullshopcart_recommend.setLayoutManager(new DKGridManager(this, 2));
        // Stays hidden until showRecommend receives a non-empty list.
        rv_nullshopcart_recommend.setVisibility(View.GONE);
        rv_nullshopcart_recommend.setAdapter(nullshopCartRecommendAdapter);
        shopCartPresenter.getRecommend();
    }

    // 更新界面的方法
    @Override
    public void updateView(List<Shop> shops) {
        // Replaces the list reference with the presenter's list, so later select-all and recount
        // walks read the new data. Every load resets the selection display: the count, edit label,
        // select-all icon and total return to their starting values. Recommendations show only
        // when at least one shop exists.
        this.shops = shops;
        SHOP_NUM = 0;
        btBuy.setText("去结算" + "(" + SHOP_NUM + ")");
        tvAllEdit.setText("编辑");
        btBuy.setVisibility(View.VISIBLE);
        shopListAdapter.update(shops);
        allcheck = false;
        ivSelectall.setImageResource(R.drawable.shoppingcar_icon_empty);
        tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, "0.0")));
        if (shops.size() > 0) {
            llRecommend.setVisibility(View.VISIBLE);
        } else {
            llRecommend.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlaceHolder() {
        // Empty cart: zeroes the badge count and hides the bottom bar and buy button in favour of
        // the empty-cart layout.
        SHOP_NUM = 0;
        Constants.BAGE_COUNT = 0;
        btBuy.setText("去结算" + "(" + SHOP_NUM + ")");
        tvAllEdit.setText("编辑");
        btBuy.setVisibility(View.GONE);
        llShopcartBottom.setVisibility(View.GONE);
        layout_nullshopcart.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlaceHolder() {
        // Shows the bottom bar and hides the empty-cart layout. The buy button itself is made
        // visible again by updateView.
        llShopcartBottom.setVisibility(View.VISIBLE);
        layout_nullshopcart.setVisibility(View.GONE);
    }

    // 删除购物车
    @Override
    public void removeCart() {
        // 倒序遍历，删除时不会跳过相邻的空店铺
        for (int i = shops.size() - 1; i >= 0; i--) {
            Shop shop = shops.get(i);
            if (shop.getProductList().size() == 0) {
                shops.remove(shop);
            }
        }
        // After shops left with no products are dropped, the placeholder is chosen by whether any
        // shop remains. A count event then refreshes the totals.
        shopListAdapter.update(shops);
        if (shops.size() == 0) {
            showPlaceHolder();
        } else {
            hidePlaceHolder();
        }
        AppBus.getInstance().post(new BusEventData<String>("count"));
    }

    // 更新购物车
    @Override
    public void updateCart() {
        // Products are changed in place in the shared list, so only a redraw and a recount are
        // needed here.
        shopListAdapter.update(shops);
        AppBus.getInstance().post(new BusEventData<String>("count"));
    }

    @Override
    public void showProgressDialog() {
        // Builds a non-cancelable dialog only when none exists and the screen is not finishing.
        // Since init already creates one, this normally just shows it.
        if (dialog == null && !isFinishing()) {
            dialog = new NormalGifDialog(this);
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
        // Also ends the pull-to-refresh header, so the same callback finishes both a dialog-backed
        // request and a refresh.
        rvShopcart.refreshComplete();
    }

    @Override
    @OnClick({R.id.iv_selectall, R.id.bt_go, R.id.bt_buy, R.id.tv_all_edit})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_onback:
                finish();
                break;
            case R.id.tv_all_edit:
                ToastUtil.toToast("");
                // The broadcast carries the label as it was before the toggle, so receivers get
                // "编辑" when edit mode is entered and "完成" when it is left.
                Intent intent = new Intent("guigeable");
                intent.putExtra("strFlag", tvAllEdit.getText() + "");
                sendBroadcast(intent);
                tvAllEdit.setText(tvAllEdit.getText().equals("编辑") ? "完成" : "编辑");
                // The buy label follows the new edit label: checkout with the count outside edit
                // mode, delete-selected with the count inside it.
                btBuy.setText(tvAllEdit.getText().equals("编辑") ? "去结算" + "(" + SHOP_NUM + ")" : "删除选中" + "(" + SHOP_NUM + ")");
                break;
            case R.id.iv_selectall:
                // Prices are multiplied by 1000 before summing and divided back for display. For
                // example, a sale price of 12.5 with quantity 2 adds 25000, which is shown as
                // 25.0.
                double d = 0;
                SHOP_NUM = 0;
                cartIdArray.clear();
                //判断是否是全选状态，如果是 变成非选状态
                if (allcheck) {
                    ivSelectall.setImageResource(R.drawable.shoppingcar_icon_empty);
                    tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, "0.0")));
                    for (int i = 0; i < shops.size(); i++) {
                        for (int j = 0; j < shops.get(i).getProductList().size(); j++) {
                            shops.get(i).getProductList().get(j).setShowCheck(false);
                        }
                    }
                } else {//如果不是全选状态，全选所有商品
                    ivSelectall.setImageResource(R.mipmap.ic_selected);
                    for (int i = 0; i < shops.size(); i++) {
                        for (int j = 0; j < shops.get(i).getProductList().size(); j++) {
                            Product product = shops.get(i).getProductList().get(j);
                            product.setShowCheck(true);
                            d += product.getSalePrice() * 1000 * product.getQuantity();
                            SHOP_NUM++;
                            cartIdArray.add(product.getCartItemId());
                        }
                    }
                    tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, (d / 1000) + "")));
                }
                btBuy.setText(tvAllEdit.getText().equals("编辑") ? "去结算" + "(" + SHOP_NUM + ")" : "删除选中" + "(" + SHOP_NUM + ")");
                // Flipped after the branch and then copied to every shop so the shop rows match.
                allcheck = !allcheck;
                for (Shop shop : shops) {
                    shop.setShowCheck(allcheck);
                }
                shopListAdapter.update(shops);
                break;
            case R.id.bt_buy:
                // The network and empty-selection checks run first, so neither checkout nor delete
                // happens while offline or with nothing checked.
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtil.toToast("网络异常，请检查您的网络配置");
                    break;
                }
                if (SHOP_NUM == 0) {
                    ToastUtil.toToast("请选择商品");
                    break;
                }
                // 如果当前是“去结算”状态
                if (btBuy.getText().toString().contains("结算")) {
                    // The checked cart ids go to checkout as a JSON array string.
                    startActivity(new Intent(this, CartConfirmOrderActivity.class)
                            .putExtra("cartIdArray", JSONArray.toJSONString(cartIdArray)));
                } else if (btBuy.getText().toString().contains("删除选中")) {
                    shopCartPresenter.removeCarts(JSONArray.toJSONString(cartIdArray));
                }
                break;
            case R.id.bt_go:
                // Closes every activity except the top one, then asks the main screen to switch to
                // its home tab.
                ActivityManager.getAppManager().finishAllWithoutTopActivity();
                AppBus.getInstance().post(new BusEventData<String>("navigation_to_mainactivity_home"));
                break;
        }
    }

    // 重新统计选中商品及全选状态
    @Subscribe
    public void onEventCount(BusEventData eventData) {
        // Whatever the action, every bus event that reaches this method ends with the select-all
        // state recomputed.
        LogUtil.e("----cart--size=" + shops.size() + "-action=" + eventData.toString());
        if (eventData.getAction().equals("count")) {
            double d = 0;
            cartIdArray.clear();
            SHOP_NUM = 0;
            for (int i = 0; i < shops.size(); i++) {
                for (int j = 0; j < shops.get(i).getProductList().size(); j++) {
                    Product product = shops.get(i).getProductList().get(j);
                    if (product.isShowCheck()) {
                        // Uses the same thousandfold scaling as select-all, so both totals are
                        // formatted alike.
                        d = d + product.getSalePrice() * 1000 * product.getQuantity();
                        SHOP_NUM++;
                        cartIdArray.add(product.getCartItemId());
                    }
                }
            }
            tvAllcount.setText(Html.fromHtml(getString(R.string.counttall, (d / 1000) + "")));
            btBuy.setText(tvAllEdit.getText().equals("编辑") ? "去结算" + "(" + SHOP_NUM + ")" : "删除选中" + "(" + SHOP_NUM + ")");
        } else if (eventData.getAction().equals("check")) {
            // Redraws only when the list is idle and not laying out, because RecyclerView rejects
            // adapter notifications while it computes layout.
            if (!rvShopcart.isComputingLayout() && rvShopcart.getScrollState() == 0) {
                shopListAdapter.notifyDataSetChanged();
            }
        }
        // Select-all counts as on only when at least one shop exists and every shop reports itself
        // checked. An empty cart leaves it off.
        boolean b = shops.size() != 0;
        for (Shop shop : shops) {
            if (!shop.isShowCheck()) {
                b = false;
                break;
            }
        }
        if (b) {
            ivSelectall.setImageResource(R.mipmap.ic_selected);
            allcheck = true;
        } else {
            ivSelectall.setImageResource(R.drawable.shoppingcar_icon_empty);
            allcheck = false;
        }
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void onStop() {
        super.onStop();
        // Dismissed on stop so the dialog is not left showing while the screen is hidden.
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter, the "updateshopcart" receiver and the bus subscription set up in
        // init.
        shopCartPresenter.detachView();
        this.unregisterReceiver(mBroadcastReceiver);
        AppBus.getInstance().unregister(this);
        dialog.dismiss();
    }

    /**
     * 收到广播后重新获取购物车，更新本页面视图
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "updateshopcart" broadcast reloads the whole cart from the presenter.
            showCart();
        }
    };

    /**
     * Left empty because loading more is disabled in init.
     */
    @Override
    public void onLoadMore() {

    }

    // 加载购物车
    @Override
    public void showCart() {
        // Shared by init, the broadcast receiver and pull-to-refresh, so all three reload the cart
        // the same way.
        shopCartPresenter.showCart();
    }

    @Override
    public void getCount() {
        shopCartPresenter.getCount();
    }

    @Override
    public void showRecommend(List<ShopCartRecommend> shopCartRecommends) {
        // A null or empty result leaves both adapters and the empty-cart grid as they were.
        if (shopCartRecommends != null && shopCartRecommends.size() > 0) {
            shopCartRecommendAdapter.update(shopCartRecommends);
            nullshopCartRecommendAdapter.update(shopCartRecommends);
            rv_nullshopcart_recommend.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRefresh() {
        showCart();
    }
}
