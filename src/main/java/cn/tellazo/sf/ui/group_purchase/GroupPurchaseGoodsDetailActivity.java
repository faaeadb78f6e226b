/*
 * Shows one group-buy product, chosen by goodsSn, and lets the user buy it directly or open a new
 * group. Each onResume chains four requests: the detail, then barrage messages, then a "maybe
 * like" list keyed by the product id, then a new-user flag. A separate request fills the
 * pending-group badge. showDetail stores the response in detailRoot and bean, and the click
 * handlers, the share dialog and commitChoice read those fields, so most actions wait for a
 * successful load. The buy buttons open AddCartDialog, whose commitChoice callback applies the
 * limits and user rules before order confirmation opens.
 */
package cn.tellazo.sf.ui.group_purchase;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.WebActivity;
import cn.tellazo.sf.base.BaseActivity;
import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.bean.remote.group_purchase.BarragesResult;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsBean;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.group_purchase.GP_Joined;
import cn.tellazo.sf.bean.remote.group_purchase.GP_MayBe_Like;
import cn.tellazo.sf.bean.remote.group_purchase.Result;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.confirm_order.ConfirmOrderActivity;
import cn.tellazo.sf.ui.goods.AddCartDialog;
import cn.tellazo.sf.ui.goods.GoodEmptyDialog;
import cn.tellazo.sf.ui.goods.GoodPopMenu;
import cn.tellazo.sf.ui.goods.ShareDialog;
import cn.tellazo.sf.ui.goods.ShopDetailActivity;
import cn.tellazo.sf.ui.group_purchase.adapter.GP_JoinedAdapter;
import cn.tellazo.sf.ui.group_purchase.adapter.GP_MaybeLikeAdapter;
import cn.tellazo.sf.ui.group_purchase.my_gp.MyGroupPurchaseActivity;
import cn.tellazo.sf.ui.main.main_v2.MainV2Activity;
import cn.tellazo.sf.ui.message.MessageActivity;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.util.CustomerServiceHelper;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.Logger;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.BarrageView;
import cn.tellazo.sf.widget.DKGridManager;
import cn.tellazo.sf.widget.GoodsServiceDialog;
import cn.tellazo.sf.widget.HelperDialog;
import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements three callbacks: AddCartDialog reports the chosen product and quantity,
 * GP_JoinedAdapter reports a countdown reaching zero, and the "activity ended" dialog finishes
 * this screen when it is cancelled.
 */
@Route(path = "/activity/groupBuyGoodsDetail")
public class GroupPurchaseGoodsDetailActivity extends BaseActivity implements AddCartDialog.CommitChoiceListener, GP_JoinedAdapter.OnCountdownEndListener, DialogInterface.OnCancelListener {

    /**
     * Injected by the router, then overwritten in addTitleType from the "goodsSn" intent extra. It
     * keys both the detail request and the URL the WebView loads.
     */
    @Autowired
    String goodsSn;


    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_good_title)
    TextView tvGoodDesc;


    @BindView(R.id.barrageView)
    BarrageView barrageView;

    @BindView(R.id.tv_shop_desc)
    TextView tvShopDesc;
    @BindView(R.id.tv_sale_count)
    TextView tvSaleCount;
    @BindView(R.id.tv_price_range)
    TextView tvPriceRange;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;             // 规格
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.rv_maybe_like)
    RecyclerView rvRelative;               // 猜你喜欢
    @BindView(R.id.rv_joined)
    RecyclerView rvJoined;                 // 加入的拼团

    @BindView(R.id.carouselView)
    CarouselView mCarouselView;

    @BindView(R.id.tv_sale_price)
    TextView tvSalePrice;

    @BindView(R.id.tv_sale_price2)
    TextView tvSalePrice2;

    @BindView(R.id.tv_group_purchase_price)
    TextView tvGroupPurchasePrice;
    @BindView(R.id.tv_gp)
    TextView tvGp;
    @BindView(R.id.ll_joined)
    AutoLinearLayout llJoined;
    @BindView(R.id.ll_maybe_like)
    AutoLinearLayout llMaybeLike;
    @BindView(R.id.iv_service_more)
    ImageView ivServiceMore;
    @BindView(R.id.vb_my_gp)
    TextView vbMyGp;

    private GP_MaybeLikeAdapter mAdapter;
    private GP_JoinedAdapter joinedAdapter;
    /**
     * Stays null until a detail response arrives with code "0001". Contact, share and the cart
     * dialog check it before use.
     */
    private GP_GoodsDetailRoot detailRoot;
    /**
     * The Result inside detailRoot, assigned at the same moment. The shop link, the status checks
     * and commitChoice read it.
     */
    private Result bean;
    /**
     * True when bean's type is "1". The group price is then shown as 0, the button reads "团长免单",
     * and the flag is passed on to order confirmation.
     */
    private boolean isLeaderFree;
    private GoodPopMenu popMenu;
    /**
     * Filled by the last request in loadDetail and false until that request succeeds. commitChoice
     * compares it with bean's applyUser rule.
     */
    private boolean isNewUser;


    @Override
    public int getLayoutId() {
        return R.layout.activity_group_purchase_goods_detail;
    }

    /**
     * Reads goodsSn here because addTitleType runs before the data is loaded. The toolbar menu
     * creates the popup menu lazily on first click, reuses it afterwards, and anchors it under
     * menuAnchorView.
     */
    @Override
    public void addTitleType() {
        if (getIntent() != null) {
            goodsSn = getIntent().getStringExtra("goodsSn");
        }
        addCommonTitle("", R.menu.gp_goods_detail_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (popMenu == null) {
                    popMenu = new GoodPopMenu(GroupPurchaseGoodsDetailActivity.this);
                    popMenu.setMenuItemClickListener(menuItemClickListener);
                }
                View menuView = mToolBar.findViewById(R.id.menuAnchorView);
                popMenu.showAsDropDown(menuView);
                return false;
            }
        }, true);
    }

    /**
     * The "maybe like" adapter is attached here, with a three-column grid. The joined-groups
     * adapter is only created here; showDetail attaches it once there are groups to list.
     */
    @Override
    public void init() {
        rvRelative.setLayoutManager(new DKGridManager(GroupPurchaseGoodsDetailActivity.this, 3));
        mAdapter = new GP_MaybeLikeAdapter();
        rvJoined.setLayoutManager(new LinearLayoutManager(this));
        joinedAdapter = new GP_JoinedAdapter();
        joinedAdapter.setOnCountdownEndListener(this);
        rvRelative.setAdapter(mAdapter);
    }

    /**
     * Reloads on every resume, so returning from order confirmation or login refreshes the detail,
     * the barrage, the flags and the badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
        loadGroupPurchase("0");
    }

    /**
     * Four requests run in sequence through flatMap, and each step starts the next request only
     * after handling the previous result. HttpResultFunc2 turns each BaseResponse2 into its
     * payload for the next step. A single error handler at the end catches a failure from any
     * stage.
     */
    private void loadDetail() {
        showProgressDialog();
        subscription.add(GoodsApi.getInstance().getGP_Detail(goodsSn)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Response<GP_GoodsDetailRoot>, Observable<BaseResponse2<BarragesResult>>>() {
                    @Override
                    public Observable<BaseResponse2<BarragesResult>> call(Response<GP_GoodsDetailRoot> gp_detailResult) {
                        // The progress dialog is hidden as soon as the detail arrives. The barrage
                        // request is issued whatever the error code is, as long as the response
                        // itself is non-null.
                        if (gp_detailResult != null) {
                            hideProgressDialog();
                            GP_GoodsDetailRoot detailRoot = gp_detailResult.body();
                            if (detailRoot != null) {
                                // Code "3001" means the activity has ended. Cancelling that dialog
                                // reaches onCancel, which finishes the screen.
                                if ("3001".equals(detailRoot.getErrorCode())) {
                                    GoodEmptyDialog dialog = new GoodEmptyDialog(GroupPurchaseGoodsDetailActivity.this);
                                    dialog.setTitle("该团购活动已结束");
                                    dialog.setOnCancelListener(GroupPurchaseGoodsDetailActivity.this);
                                    dialog.show();
                                } else if ("0001".equals(detailRoot.getErrorCode())) {
                                    showDetail(detailRoot);
                                    setHomeFragmentGio(detailRoot);
                                } else {
                                    ToastUtil.toToast(detailRoot.getMessage());
                                }
                            }
                            return GoodsApi.getInstance().barrage();
                        } else {
                            Log.e("loadDetail", "call: response==null");
                            return null;
                        }
                    }
                })
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<BarragesResult, Observable<BaseResponse2<List<GP_MayBe_Like>>>>() {
                    @Override
                    public Observable<BaseResponse2<List<GP_MayBe_Like>>> call(BarragesResult barragesResult) {
                        if (null != barragesResult) {
                            if (null != barragesResult.getBarrages() && barragesResult.getBarrages().size() > 0) {

                                barrageView.start(barragesResult.getBarrages());
                            }
                        }
                        // Uses the field detailRoot, which showDetail fills only for code "0001".
                        // It does not use the local variable of the previous step.
                        return GoodsApi.getInstance().likeGoods(detailRoot.getResult().getId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<>())
                .flatMap(new Func1<List<GP_MayBe_Like>, Observable<BaseResponse2<String>>>() {
                    @Override
                    public Observable<BaseResponse2<String>> call(List<GP_MayBe_Like> list) {
                        // An empty or null list hides the whole "maybe like" section rather than
                        // showing an empty grid.
                        if (null != list && list.size() > 0) {
                            mAdapter.bind(list);
                        } else {
                            llMaybeLike.setVisibility(View.GONE);
                        }
                        return GoodsApi.getInstance().isNewUser();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<>())
                .subscribe(new Action1<String>() {

                               @Override
                               public void call(String json) {
                                   // The payload is a JSON string parsed with fastjson. Only its
                                   // "isNewUser" key is read into the field.
                                   JSONObject jsonObject = JSON.parseObject(json);
                                   isNewUser = jsonObject.getBoolean("isNewUser");
                               }
                           }
                        , new Action1<Throwable>() {
                            // Errors from any of the four requests end up here; the progress
                            // dialog is hidden and the error is logged.
                            @Override
                            public void call(Throwable throwable) {
                                hideProgressDialog();
                                if (null != throwable) {
                                    Log.e("loadDetail", "getGoodDetail: " + throwable.getMessage());
                                }
                            }
                        }));


    }


    /**
     * Sends analytics to GrowingIO for this page: page group "GoodDetailActivity_1" plus the
     * product name, then the name, the sales count and the shop intro as page variables PS1, PS4
     * and PS5.
     */
    public void setHomeFragmentGio(GP_GoodsDetailRoot gp_detailResult) {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setPageGroup(this, "GoodDetailActivity_1" + gp_detailResult.getResult().getName());
        growingIO.setPS1(this, gp_detailResult.getResult().getName());
        growingIO.setPS4(this, gp_detailResult.getResult().getSalesCount() + "");
        growingIO.setPS5(this, gp_detailResult.getResult().getShopIntr());
    }

    /**
     * Handles the two popup-menu entries: one opens the message list, the other opens the share
     * dialog.
     */
    private GoodPopMenu.MenuItemClickListener menuItemClickListener = new GoodPopMenu.MenuItemClickListener() {
        @Override
        public void onMessage() {
            startActivity(new Intent(GroupPurchaseGoodsDetailActivity.this, MessageActivity.class));
        }

        @Override
        public void onShare() {
            showShareDialog();
        }
    };

    @OnClick({
            R.id.ll_shop_detail,
            R.id.ll_direct_buy,
            R.id.ll_create_group,
            R.id.tv_rules,
            R.id.fl_my_gp, R.id.iv_service_more,
            R.id.ll_contact,
            R.id.ll_myorder
    })
    @Override
    public void onClick(View v) {
        // Direct buy, create group and "my group buy" only continue when checkIsLogin returns
        // true. Contact and the shop link do nothing until the detail has loaded.
        switch (v.getId()) {
            case R.id.ll_contact:
                // CustomerServiceHelper gets the web-call parameter and the service phone. It then
                // calls back either toActivity, which opens CustomerServiceActivity with the
                // parameter as its URL, or showServiceDialog, which shows the phone number in a
                // HelperDialog.
                if (detailRoot != null) {
                    String webCallParam = detailRoot.getResult().getWebCallParam();
                    String supplierMoblie = detailRoot.getResult().getServicePhone();
                    new CustomerServiceHelper(webCallParam, supplierMoblie, new CustomerServiceHelper.CustomerServiceCallBack() {
                        @Override
                        public void toActivity() {
                            startActivity(new Intent(GroupPurchaseGoodsDetailActivity.this, CustomerServiceActivity.class)
                                    .putExtra("finddetailurl", webCallParam).putExtra("title", "联系商家"));
                        }

                        @Override
                        public void showServiceDialog(String supplierMoblie) {
                            HelperDialog helperDialog = new HelperDialog(GroupPurchaseGoodsDetailActivity.this,
                                    R.style.Theme_Light_Dialog);
                            helperDialog.setTel(supplierMoblie);
                            helperDialog.show();
                        }
                    });

                }
                break;
            // "My order" opens MainV2Activity without any extras.
            case R.id.ll_myorder:
                Intent intent_order = new Intent(this, MainV2Activity.class);
                startActivity(intent_order);
                break;
            case R.id.tv_rules:
                startActivity(new Intent(this, GP_RulesActivity.class));
                break;
            case R.id.fl_my_gp:
                if (checkIsLogin()) {
                    startActivity(new Intent(GroupPurchaseGoodsDetailActivity.this, MyGroupPurchaseActivity.class));
                }
                break;
            case R.id.ll_direct_buy:
                if (checkIsLogin()) {
                    openShopCartDialog(AddCartDialog.Mode.BUY_NOW);
                }
                break;
            case R.id.ll_create_group:
                if (checkIsLogin()) {
                    openShopCartDialog(AddCartDialog.Mode.CREATE_GROUP);
                }
                break;
            case R.id.ll_shop_detail:
                if (bean != null) {
                    Intent intent = new Intent(this, ShopDetailActivity.class);
                    intent.putExtra("supplierId", bean.getSupplierId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_service_more:
                GoodsServiceDialog dialog = new GoodsServiceDialog();
                FragmentManager manager1 = getSupportFragmentManager();
                dialog.show(manager1, "GoodsServiceDialog");
                break;
        }
    }

    /**
     * Stops the barrage while the page is hidden. The next onResume starts it again through
     * loadDetail once new barrage data arrives.
     */
    @Override
    protected void onPause() {
        if (barrageView != null) {
            barrageView.release();
        }
        super.onPause();
    }

    /**
     * Does nothing until both detailRoot and bean are set. The dialog reports the user's choice
     * back through commitChoice.
     */
    private void openShopCartDialog(AddCartDialog.Mode mode) {
        AddCartDialog addCartDialog = new AddCartDialog(this, mode);
        addCartDialog.setCommitChoiceListener(this);
        if (detailRoot != null && bean != null) {
            // Direct buy is always allowed. Creating a group is refused when the status is
            // LOES_EFFCT or PINTUAN_END. For example, CREATE_GROUP with status PINTUAN_END shows
            // "拼团已结束" instead of the dialog.
            if (mode != AddCartDialog.Mode.CREATE_GROUP
                    || !("LOES_EFFCT".equals(bean.getStatus()) || "PINTUAN_END".equals(bean.getStatus()))) {
                addCartDialog.setData(detailRoot);
                addCartDialog.show();
            } else {
                ToastUtil.toToast(bean.getStatus().equals("LOES_EFFCT") ? "拼团已失效" : "拼团已结束");
            }
        }
    }

    /**
     * Binding runs inside one try block. If any getter or view call throws, the remaining views
     * keep their old values and the exception is only printed.
     */
    private void showDetail(GP_GoodsDetailRoot root) {
        if (root != null) {
            detailRoot = root;
            bean = root.getResult();
            try {
                if (bean != null) {
                    // Leader-free applies when type equals "1". Any other value, including null,
                    // shows the normal group price.
                    isLeaderFree = "1".equals(bean.getType());
                    List<GP_Joined> goodsList = root.getJoinedTuan();
                    String goodName = bean.getName();
                    String title = bean.getTitle();
                    String shopinfo = bean.getShopIntr();
                    String shopName = bean.getNickName();
                    String saleCount = bean.getSalesCount();
                    bean.getIntroduction();
                    double sale_prive = bean.getSalePrice();
                    double gp_price = bean.getTuangouPrices();

                    // 规格
                    String attrStr = bean.getProductName();
                    bean.getNotice();
                    ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(goodName);
                    //set top
                    tvGoodName.setText(goodName);
                    tvGoodDesc.setText(title);
                    tvShopName.setText(shopName);
                    tvShopDesc.setText(shopinfo);
                    // The range line shows the group price. tvSalePrice2 shows the regular price
                    // struck through. tvSalePrice shows the regular price again for the direct-buy
                    // button.
                    tvPriceRange.setText(ParseUtil.getFormatMoneyWithRMB(gp_price));
                    tvSaleCount.setText(new StringBuilder().append("已售:").append(saleCount).append("份").toString());
                    tvSpecifications.setText(new StringBuilder().append("/").append(attrStr).toString());
                    tvSalePrice2.setText(ParseUtil.getFormatMoneyWithRMB(sale_prive));
                    tvSalePrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    //团购购买
                    tvSalePrice.setText(ParseUtil.getFormatMoneyWithRMB(sale_prive));
                    // With leader-free on, the create-group button shows 0 whatever the group
                    // price is.
                    tvGroupPurchasePrice.setText(ParseUtil.getFormatMoneyWithRMB(isLeaderFree ? 0f : gp_price));

                    tvGp.setText(isLeaderFree ? "团长免单" : "立即开团");

                    setCarouselView(bean);

                    initWebView();

                    // The adapter gets the group-buy status so its rows can reflect it.
                    joinedAdapter.setGP_Status(bean.getStatus());

                    // Hidden first so a reload without joined groups clears a list shown earlier.
                    // It is shown again only when fastTuangou is false and at least one joined
                    // group exists.
                    llJoined.setVisibility(View.GONE);
                    // 非快速拼团且有已加入的拼团时显示
                    if (!bean.getFastTuangou()
                            && null != goodsList && goodsList.size() > 0) {
                        llJoined.setVisibility(View.VISIBLE);
                        joinedAdapter.bind(goodsList);
                        rvJoined.setAdapter(joinedAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on each successful detail load and reloads the page each time. JavaScript is enabled,
     * and on API 19 or later text autosizing is used.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= 19) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        Map<String, String> map = new HashMap<>();
        // Every link clicked inside the page opens in WebActivity, not in this WebView. Comment
        // links send logged-out users to password login first.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String newUrl;
                if (url != null && url.contains("shop/goodsComment/comment_all")) {
                    if (UserManager.unLogined()) {
                        PasswordLoginActivity.startActivity(GroupPurchaseGoodsDetailActivity.this, "activity_tag_others");
                    } else {
                        // Adds the isHideTabbar flag with the right separator. For example,
                        // "comment_all?id=5" becomes "comment_all?id=5&isHideTabbar=true", while a
                        // URL without "?" gets "?isHideTabbar=true".
                        newUrl = url + (url.contains("?") ? "&" : "?") + "isHideTabbar=true";
                        Intent intent = new Intent(GroupPurchaseGoodsDetailActivity.this, WebActivity.class);
                        intent.putExtra("url", newUrl);
                        startActivity(intent);
                    }
                } else {
                    newUrl = url + (url != null && url.contains("?") ? "&" : "?") + "isHideTabbar=true";
                    Intent intent = new Intent(GroupPurchaseGoodsDetailActivity.this, WebActivity.class);
                    intent.putExtra("url", newUrl);
                    startActivity(intent);
                }
                // Returning true stops the WebView from navigating itself, so the detail page
                // stays in place.
                return true;
            }
        });
        // Logged-in users get their login token sent as a "login_token" request header. Logged-out
        // users load the same URL without it.
        if (TextUtils.isEmpty(UserManager.getUserInfo().getLoginToken())) {
            //没有登录
            webview.loadUrl(BaseApi.BASE_URL + "app/v1/goods/goodsDetailFromLink?goodsSn=" + goodsSn);
        } else {
            map.put("login_token", UserManager.getUserInfo().getLoginToken());
            webview.loadUrl(BaseApi.BASE_URL + "app/v1/goods/goodsDetailFromLink?goodsSn=" + goodsSn, map);
        }
    }

    /**
     * Requests one page of up to 20 items from offset start, with the third argument "false". Only
     * the first item's waitTuanTotal is used, for the badge. A failure only logs and leaves the
     * badge as it was.
     */
    private void loadGroupPurchase(String start) {
        subscription.add(GoodsApi.getInstance().toOneCategory(start, String.valueOf(20), "false")
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GP_GoodsBean>>() {
                    @Override
                    public void call(List<GP_GoodsBean> gp_goodsBeen) {
                        showGoods(gp_goodsBeen);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("获取待成团数失败");
                    }
                }));
    }

    /**
     * Among the shown code, only the "activity ended" dialog in loadDetail registers this
     * listener, so cancelling it closes the product page.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * The badge starts hidden and becomes visible only when the first item's waitTuanTotal is
     * non-zero. For example, 3 shows "3", while 0 or an empty list keeps it hidden.
     */
    public void showGoods(List<GP_GoodsBean> bean) {
        vbMyGp.setVisibility(View.GONE);
        if (bean != null && bean.size() > 0) {
            GP_GoodsBean goods = bean.get(0);
            int waitTuanTotal = goods.waitTuanTotal;// 待成团数量不为0时显示
            vbMyGp.setVisibility(waitTuanTotal == 0 ? View.GONE : View.VISIBLE);
            vbMyGp.setText(String.valueOf(waitTuanTotal));
        }
    }

    /**
     * 设置轮播图
     *
     * @param bean
     */
    private void setCarouselView(Result bean) {
        // goodsImagePath holds comma-separated paths, and each one gets the image prefix. For
        // example, "a.jpg,b.jpg" gives two carousel pages. Pictures load as RGB_565 and fall back
        // to a grey icon on error.
        if (bean != null) {
            String imgPath = bean.getGoodsImagePath();
            if (StringUtil.isValid(imgPath)) {
                String[] urls = imgPath.split(",");
                final List<String> carouselImgList = new ArrayList<>();
                for (String url : urls) {
                    carouselImgList.add(ImageUrlUtils.addImagePrefix(url));
                }
                mCarouselView.setImageListener(new ImageListener() {
                    @Override
                    public void setImageForPosition(int position, ImageView imageView) {
                        Picasso.with(GroupPurchaseGoodsDetailActivity.this)
                                .load(carouselImgList.get(position))
                                .config(Bitmap.Config.RGB_565)
                                .error(R.mipmap.ic_bottom_column_grey)
                                .into(imageView);
                    }
                });
                mCarouselView.setPageCount(carouselImgList.size());
            }
        }
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // Shares only after the detail has loaded. The image is the first comma-separated path, or
        // the prefix applied to "" when there is no path. A fixed tagline follows the product
        // title.
        if (detailRoot != null) {
            final ShareDialog shareDialog = new ShareDialog(GroupPurchaseGoodsDetailActivity.this, R.style.Theme_Light_Dialog);
            final String imgPath;
            if (null != detailRoot.getResult().getGoodsImagePath()) {
                imgPath = ImageUrlUtils.addImagePrefix(detailRoot.getResult().getGoodsImagePath().split(",")[0]);
            } else {
                imgPath = ImageUrlUtils.addImagePrefix("");
            }
            final String title = detailRoot.getResult().getName();
            final String des = detailRoot.getResult().getTitle() + "  顺丰大当家，品质担当更爱家";
            final String url = detailRoot.getResult().getTuanGouGoodsLink();
            shareDialog.setShareContent(title, des, imgPath, url);
            shareDialog.show();
            Log.e("onMessage: ", "点击分享 imgPath=" + imgPath + "--url=" + detailRoot.getResult().getTuanGouGoodsLink());
        }
    }


    /**
     * Only CREATE_GROUP checks the limit and the user rules. BUY_NOW goes straight to order
     * confirmation.
     */
    @Override
    public void commitChoice(AddCartDialog.Mode mode, final AllProduct product, final String price, String buyCount) {
        if (mode == AddCartDialog.Mode.CREATE_GROUP) {
            // 判断下限购
            try {
                // If the quantity exceeds the remaining group-buy count, the limit is shown and
                // the order stops. For example, a remaining count of "2" and a quantity of "3" is
                // refused. If either value fails to parse, the check is skipped and the flow
                // continues.
                int surplusTuanGouCount = Integer.parseInt(bean.getSurplusTuanGouCount());
                int buycount = Integer.parseInt(buyCount);
                if (buycount > surplusTuanGouCount) {
                    ToastUtil.toToast("商品限购买" + (TextUtils.isEmpty(bean.getTuanXgCount()) ? 0 : bean.getTuanXgCount()) + "个");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 新用户 新人专区
            // applyUser  1新用户 2老用户
            if ("1".equals(bean.getApplyUser()) && !isNewUser) {
                ToastUtil.toToast("该商品仅限新用户购买");
                return;
            }
            if ("2".equals(bean.getApplyUser()) && isNewUser) {
                ToastUtil.toToast("该商品仅限老 用户购买");
                return;
            }

        }
        // isGroupBuy is true only for CREATE_GROUP. The group type is always "GroupBuyTypeOpen"
        // with an empty record id, and the activity id and the leader-free flag come from the
        // loaded detail.
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("productId", product.getId());
        intent.putExtra("quantity", buyCount);
        intent.putExtra("price", price);
        intent.putExtra("isGroupBuy", mode.equals(AddCartDialog.Mode.CREATE_GROUP));
        intent.putExtra("groupBuyType", "GroupBuyTypeOpen");
        intent.putExtra("groupBuyRecordId", "");
        intent.putExtra("groupBuyActivityId", detailRoot.getResult().getActivityId());
        intent.putExtra("isLeaderFree", isLeaderFree);
        intent.putExtra("productImg", product.getImgPath());
        startActivity(intent);
    }

    /**
     * A finished countdown in the joined list only shows a toast; the list is not reloaded until
     * the next resume.
     */
    @Override
    public void onEnd(CountdownView cv) {
        ToastUtil.toToast("参团已结束");
    }


}
