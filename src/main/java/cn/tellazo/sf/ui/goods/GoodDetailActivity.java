/*
 * Shows one goods page and lets the user contact the shop, share the goods, add it to the cart or
 * buy it at once. init and initWebView use the goodsSn read in addTitleType, so addTitleType must
 * run first. init binds the views and asks GoodPresenter for the detail, and getGoodDetail then
 * chooses what to do by the body's errorCode. showDetail stores detailRoot and bean, which the
 * click handlers, share dialog and spec dialog read; each of them does nothing while its field is
 * still null. The purchase path runs checkIsLogin, then openShopCartDialog, then AddCartDialog,
 * which calls back commitChoice. That either asks the presenter to add the product to the cart or
 * opens ConfirmOrderActivity.
 */
package cn.tellazo.sf.ui.goods;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.WebActivity;
import cn.tellazo.sf.base.BaseActivity;
import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.bean.remote.goods.GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.goods.Result;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.confirm_order.ConfirmOrderActivity;
import cn.tellazo.sf.ui.goods.presenter.GoodContract;
import cn.tellazo.sf.ui.goods.presenter.GoodPresenter;
import cn.tellazo.sf.ui.message.MessageActivity;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.ui.shopcart.ShopCartActivity;
import cn.tellazo.sf.util.CustomerServiceHelper;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.GoodsServiceDialog;
import cn.tellazo.sf.widget.HelperDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情, keyed by goodsSn. The spec dialog either adds the chosen product to the cart or buys
 * it at once; a goods the server reports as gone ("3001") closes the page through
 * GoodEmptyDialog.
 */
@Route(path = "/activity/goodsDetail")
public class GoodDetailActivity extends BaseActivity implements GoodContract.GoodDetailView, AddCartDialog.CommitChoiceListener, DialogInterface.OnCancelListener {

    private String goodsSn;

    private CarouselView mCarouselView;
    private TextView tvPrice;
    private TextView tvSaleCount;
    private TextView tvGoodName;
    private TextView tvGoodDesc;
    private TextView tvShopName;
    private TextView tvShopDesc;
    private WebView webview;

    private GoodPresenter mPresenter;
    /**
     * Set on the first "0001" response and never cleared. It stays null until then, and while it
     * is null the cart and buy buttons do nothing.
     */
    private GoodsDetailRoot detailRoot;
    /**
     * The result part of detailRoot. It is null until loaded, or when the response has no result.
     * While it is null, the shop, contact and share taps do nothing.
     */
    private Result bean;
    /**
     * Created on the first menu tap and reused for every later one.
     */
    private GoodPopMenu popMenu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    @Override
    public void addTitleType() {
        if (getIntent() != null) {
            goodsSn = getIntent().getStringExtra("goodsSn");
        }
        addCommonTitle("", R.menu.gp_goods_detail_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (popMenu == null) {
                    popMenu = new GoodPopMenu(GoodDetailActivity.this);
                    popMenu.setMenuItemClickListener(menuItemClickListener);
                }
                // The drop-down opens below this anchor view in the toolbar.
                View menuView = mToolBar.findViewById(R.id.menuAnchorView);
                popMenu.showAsDropDown(menuView);
                return false;
            }
        }, true);
    }

    @Override
    public void init() {
        mCarouselView = (CarouselView) findViewById(R.id.carouselView);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvSaleCount = (TextView) findViewById(R.id.tv_sale_count);
        tvGoodName = (TextView) findViewById(R.id.tv_good_name);
        tvGoodDesc = (TextView) findViewById(R.id.tv_good_title);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvShopDesc = (TextView) findViewById(R.id.tv_shop_desc);
        webview = (WebView) findViewById(R.id.webview);
        findViewById(R.id.ll_service_more).setOnClickListener(this);
        findViewById(R.id.ll_shop_detail).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        findViewById(R.id.ll_shopcart).setOnClickListener(this);
        findViewById(R.id.ll_add_cart).setOnClickListener(this);
        findViewById(R.id.ll_buy_now).setOnClickListener(this);

        mPresenter = new GoodPresenter();
        // Attached before the request is sent, so the response has a view to go to. The matching
        // detach is in onDestroy.
        mPresenter.attachGoodDetailView(this);
        mPresenter.getGoodDetail(goodsSn);
    }

    /**
     * The body comes without the usual envelope: null for a failed HTTP status, otherwise its own
     * errorCode says whether the goods was found.
     */
    @Override
    public void getGoodDetail(GoodsDetailRoot goodsDetailRoot) {
        if (goodsDetailRoot == null) {
            ToastUtil.toToast("获取商品详情失败");
            return;
        }
        // The constant comes first in each comparison, so a null errorCode falls through to the
        // message toast instead of throwing.
        if ("3001".equals(goodsDetailRoot.getErrorCode())) {
            // Cancelling the dialog closes the page.
            GoodEmptyDialog dialog = new GoodEmptyDialog(this);
            dialog.setTitle("该商品已下架");
            dialog.setOnCancelListener(this);
            dialog.show();
        } else if ("0001".equals(goodsDetailRoot.getErrorCode())) {
            showDetail(goodsDetailRoot);
            setGoodDetailGio(goodsDetailRoot);
        } else {
            ToastUtil.toToast(goodsDetailRoot.getMessage());
        }
    }

    private void showDetail(GoodsDetailRoot root) {
        detailRoot = root;
        bean = root.getResult();
        // detailRoot is stored before this check. A response without a result therefore still
        // enables the spec dialog, while the taps that need bean stay inactive.
        if (bean == null) {
            return;
        }
        String goodName = bean.getName();
        ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(goodName);
        tvGoodName.setText(goodName);
        tvGoodDesc.setText(bean.getTitle());
        tvPrice.setText(ParseUtil.getFormatMoneyWithRMB(bean.getSalePrice()));
        // For example, a salesCount of 12 shows "已售:12份".
        tvSaleCount.setText(new StringBuilder().append("已售:").append(bean.getSalesCount()).append("份").toString());
        tvShopName.setText(bean.getNickName());
        tvShopDesc.setText(bean.getShopIntr());
        setCarouselView(bean);
        initWebView();
    }

    public void setGoodDetailGio(GoodsDetailRoot root) {
        if (root.getResult() == null) {
            return;
        }
        GrowingIO growingIO = GrowingIO.getInstance();
        // The group is the fixed prefix followed by the goods name, so every goods gets its own
        // page group.
        growingIO.setPageGroup(this, "GoodDetailActivity_1" + root.getResult().getName());
        growingIO.setPS1(this, root.getResult().getName());
        // Appending "" turns the count into the String that setPS4 takes.
        growingIO.setPS4(this, root.getResult().getSalesCount() + "");
        growingIO.setPS5(this, root.getResult().getShopIntr());
    }

    private GoodPopMenu.MenuItemClickListener menuItemClickListener = new GoodPopMenu.MenuItemClickListener() {
        @Override
        public void onMessage() {
            startActivity(new Intent(GoodDetailActivity.this, MessageActivity.class));
        }

        @Override
        public void onShare() {
            showShareDialog();
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_service_more:
                new GoodsServiceDialog().show(getSupportFragmentManager(), "GoodsServiceDialog");
                break;
            case R.id.ll_shop_detail:
                if (bean != null) {
                    Intent intent = new Intent(this, ShopDetailActivity.class);
                    intent.putExtra("supplierId", bean.getSupplierId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_contact:
                if (bean != null) {
                    // Final so the anonymous callback can read it.
                    final String webCallParam = bean.getWebCallParam();
                    // The helper gets both the web-chat parameter and the service phone. Its
                    // callbacks either open CustomerServiceActivity with webCallParam as the page
                    // to load, or show a dialog with the number the helper passes in.
                    new CustomerServiceHelper(webCallParam, bean.getServicePhone(), new CustomerServiceHelper.CustomerServiceCallBack() {
                        @Override
                        public void toActivity() {
                            startActivity(new Intent(GoodDetailActivity.this, CustomerServiceActivity.class)
                                    .putExtra("finddetailurl", webCallParam).putExtra("title", "联系商家"));
                        }

                        @Override
                        public void showServiceDialog(String supplierMoblie) {
                            HelperDialog helperDialog = new HelperDialog(GoodDetailActivity.this,
                                    R.style.Theme_Light_Dialog);
                            helperDialog.setTel(supplierMoblie);
                            helperDialog.show();
                        }
                    });
                }
                break;
            case R.id.ll_shopcart:
                // Each of the three cart actions runs only when checkIsLogin returns true.
                if (checkIsLogin()) {
                    startActivity(new Intent(this, ShopCartActivity.class));
                }
                break;
            case R.id.ll_add_cart:
                if (checkIsLogin()) {
                    openShopCartDialog(AddCartDialog.Mode.ADD_TO_CART);
                }
                break;
            case R.id.ll_buy_now:
                if (checkIsLogin()) {
                    openShopCartDialog(AddCartDialog.Mode.BUY_NOW);
                }
                break;
        }
    }

    /**
     * Does nothing until the detail has loaded.
     */
    private void openShopCartDialog(AddCartDialog.Mode mode) {
        if (detailRoot != null) {
            AddCartDialog addCartDialog = new AddCartDialog(this, mode);
            addCartDialog.setCommitChoiceListener(this);
            addCartDialog.setData(detailRoot);
            addCartDialog.show();
        }
    }

    /**
     * Called by AddCartDialog with the chosen product, its total price and the count.
     */
    @Override
    public void commitChoice(AddCartDialog.Mode mode, AllProduct product, String price, String buyCount) {
        if (mode == AddCartDialog.Mode.ADD_TO_CART) {
            // The cart takes the product id, not the goodsSn.
            mPresenter.addCart(product.getId(), buyCount);
        } else {
            // Buy-now passes the quantity and price as the Strings the dialog gave, and isGroupBuy
            // is false for a purchase from this page.
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            intent.putExtra("productId", product.getId());
            intent.putExtra("quantity", buyCount);
            intent.putExtra("price", price);
            intent.putExtra("isGroupBuy", false);
            intent.putExtra("productImg", product.getImgPath());
            startActivity(intent);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING exists only from API 19 onwards, so older versions use NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Links open in WebActivity; the comments page needs a login first.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.contains("shop/goodsComment/comment_all") && UserManager.unLogined()) {
                    PasswordLoginActivity.startActivity(GoodDetailActivity.this, "activity_tag_others");
                } else {
                    Intent intent = new Intent(GoodDetailActivity.this, WebActivity.class);
                    // Adds the flag with the right separator. "a.html" becomes
                    // "a.html?isHideTabbar=true", and "a.html?x=1" becomes
                    // "a.html?x=1&isHideTabbar=true".
                    intent.putExtra("url", url + (url != null && url.contains("?") ? "&" : "?") + "isHideTabbar=true");
                    startActivity(intent);
                }
                // Returning true stops the WebView from following any link itself, so the
                // description page stays in place.
                return true;
            }
        });
        String detailUrl = BaseApi.BASE_URL + "app/v1/goods/goodsDetailFromLink?goodsSn=" + goodsSn;
        // A logged-in user sends the token as a login_token request header, on this first load
        // only. Links they tap open in WebActivity instead.
        if (TextUtils.isEmpty(UserManager.getUserInfo().getLoginToken())) {
            webview.loadUrl(detailUrl);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("login_token", UserManager.getUserInfo().getLoginToken());
            webview.loadUrl(detailUrl, map);
        }
    }

    /**
     * 设置轮播图: goodsImagePath is a comma-separated list of image paths.
     */
    private void setCarouselView(Result bean) {
        String imgPath = bean.getGoodsImagePath();
        if (StringUtil.isValid(imgPath)) {
            // For example, "a.jpg,b.jpg" gives two carousel pages, each URL with the image prefix
            // added. An invalid path string leaves the carousel without pages.
            String[] urls = imgPath.split(",");
            final List<String> carouselImgList = new ArrayList<>();
            for (String url : urls) {
                carouselImgList.add(ImageUrlUtils.addImagePrefix(url));
            }
            mCarouselView.setImageListener(new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {
                    // RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops the alpha
                    // channel.
                    Picasso.with(GoodDetailActivity.this)
                            .load(carouselImgList.get(position))
                            .config(Bitmap.Config.RGB_565)
                            .error(R.mipmap.ic_bottom_column_grey)
                            .into(imageView);
                }
            });
            // The count comes from the same list the listener reads, so every position the
            // carousel asks for has a URL.
            mCarouselView.setPageCount(carouselImgList.size());
        }
    }

    /**
     * 分享: the goods' first image and its link.
     */
    private void showShareDialog() {
        if (bean != null) {
            ShareDialog shareDialog = new ShareDialog(this, R.style.Theme_Light_Dialog);
            // Only the first path in the comma-separated list is shared. When there is no image
            // path, the empty string goes through addImagePrefix.
            String imgPath = bean.getGoodsImagePath() != null ? bean.getGoodsImagePath().split(",")[0] : "";
            shareDialog.setShareContent(bean.getName(), bean.getTitle(), ImageUrlUtils.addImagePrefix(imgPath), bean.getGoodsLink());
            shareDialog.show();
        }
    }

    /**
     * The "goods gone" dialog was cancelled: the page has nothing to show.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Also runs on a back press while the dialog is showing, since that cancels the dialog.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachGoodDetailView in init and runs before the base class's own teardown.
        mPresenter.detachView();
        super.onDestroy();
    }
}
