/*
 * Hosts the app's main screen: a bottom tab bar drives a fragment container, and an event bus lets
 * other screens switch tabs, refresh the cart badge or trigger an add-to-cart. Startup runs in a
 * fixed order: tabs and bus registration first, then cart count, keyboard flag, pending deep-link
 * extras, a delayed version check and the push-message receiver. The coupon and advertisement
 * dialogs follow, after any point-out dialog is dismissed. The cart badge is drawn from the shared
 * Constants.BAGE_COUNT, which the count, add-cart and destroy paths all write. Every network call
 * made here is added to one composite subscription, which onDestroy cancels.
 */
package cn.tellazo.sf.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.Api.shop_cart.ShopCartApi;
import cn.tellazo.sf.Constants;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseFragmentActivity;
import cn.tellazo.sf.bean.local.HomeAddCart;
import cn.tellazo.sf.bean.remote.home.PopAdvertisement;
import cn.tellazo.sf.bean.remote.order.HomeCouponBean;
import cn.tellazo.sf.bean.remote.shopcart.AddCart;
import cn.tellazo.sf.bean.remote.shopcart.BageViewCount;
import cn.tellazo.sf.domain.rxjava.ApiException;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.route.RouteService;
import cn.tellazo.sf.util.AppUtil;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.TimeUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.util.VersionManager;
import cn.tellazo.sf.widget.BottomTabGroup;
import cn.tellazo.sf.widget.HomeCouponDialog;
import cn.tellazo.sf.widget.PointOutDialog;
import cn.tellazo.sf.widget.PopAdvertisementDialog;
import cn.tellazo.sf.widget.ShopCartAddAnim;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.otto.Subscribe;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

@Route(path = "/activity/home")
public class MainActivity extends BaseFragmentActivity {

    /**
     * Broadcast action that the receiver registered in registerMessageReceiver filters on; the
     * KEY_ constants below are the names of the extras it reads from that broadcast.
     */
    public final static String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static so other code can read it without a reference to this activity; onResume sets it to
     * true and onPause sets it to false.
     */
    public static boolean isForeground = false;
    /**
     * Deep-link extras handed over by the static startActivity; getBundleParams reads them once
     * and then sets this back to null.
     */
    private static Bundle bundle;

    private BottomTabGroup mBottomGroup;
    private FragmentGroup fragmentGroup;
    private MessageReceiver mMessageReceiver;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first back
     * press always counts as more than 2000 ms later.
     */
    private long exitTime;

    @BindView(R.id.activity_main)
    RelativeLayout activity_main;
    @BindView(R.id.iv_hometab_shopcart)
    ImageView ivHometabShopcart;
    @BindView(R.id.tv_bagerview)
    TextView tvBagerview;

    /**
     * Collects the cart, count and coupon subscriptions so onDestroy can cancel them all at once.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Stays null until the delayed runnable in init runs, which is why onRequestPermissionsResult
     * checks it before use.
     */
    private VersionManager mVerSionManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Initialises the router before super.onCreate, so routing is ready before any base-class
     * setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 初始化ARouter
         */
        ARouter.init(getApplication());
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        /**
         * 关闭 ShareSDK debug 模式
         */
        ShareSDK.closeDebug();
    }

    @Override
    protected void init() {
        // The fragment group and tab bar must exist before the bus registration below, because a
        // bus event may switch tabs as soon as this activity is registered.
        initFragmentAndBottomBar();
        AppBus.getInstance().register(this);

        getCount();
        getKeyBoardStatus();
        getBundleParams();
        // The version check is delayed by 3000 ms, so a permission result that arrives before then
        // finds no manager to act on.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mVerSionManager = new VersionManager(MainActivity.this);
                mVerSionManager.check();
            }
        }, 3000);
        registerMessageReceiver();

        // When the point-out check fails, the point-out dialog is shown first and getCoupon waits
        // for its dismissal, so the coupon and ad dialogs never open on top of it.
        if (!AppUtil.checkPassPointOut(getApplicationContext())) {
            PointOutDialog dialog = new PointOutDialog();
            dialog.show(getFragmentManager(), null);
            dialog.setOnDismissListener(new PointOutDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    getCoupon();
                }
            });

        } else {
            getCoupon();
        }

    }

    /**
     * Deep-link extras are consumed once: the static field is cleared before any navigation, so a
     * later call does nothing.
     */
    private void getBundleParams() {
        if (bundle != null) {
            /**
             * 获取商品scheme参数
             */
            String Scheme_order_Id = bundle.getString("Scheme_order_Id");
            String url = bundle.getString("finddetailurl");
            String goodsSn = bundle.getString("goodsSn");
            // A missing "isClick" key reads as false, so the find-detail URL or goodsSn below is
            // still used.
            boolean isClick = bundle.getBoolean("isClick");
            bundle = null;
            // This check is independent of the isClick branch. For example, a non-empty
            // Scheme_order_Id together with a valid url and isClick false starts both
            // GoodDetailActivity and FindDetailActivity.
            if (!TextUtils.isEmpty(Scheme_order_Id)) {
                //跳转到商品详情页
                Intent intent = new Intent(this, GoodDetailActivity.class);
                intent.putExtra("goodsSn", Scheme_order_Id);
                startActivity(intent);
            }

            if (!isClick){
                // The URL takes precedence: goodsSn is only used when the URL is not valid.
                if (StringUtil.isValid(url)) {
                    //跳转到发现详情页
                    Intent intent = new Intent(this, FindDetailActivity.class);
                    intent.putExtra("finddetailurl", url);
                    startActivity(intent);
                } else if (StringUtil.isValid(goodsSn)) {
                    //跳转到商品详情页
                    Intent intent = new Intent(this, GoodDetailActivity.class);
                    intent.putExtra("goodsSn", goodsSn);
                    startActivity(intent);
                }
            }

        }
    }


    public void initFragmentAndBottomBar() {
        fragmentGroup = new FragmentGroup(getSupportFragmentManager(), R.id.fl_main_container);
        AutoLinearLayout bottomLayout = (AutoLinearLayout) findViewById(R.id.ll_home_bottom);
        mBottomGroup = new BottomTabGroup(bottomLayout);
        mBottomGroup.setTabSelectListener(new TabSelect());
        // Both calls use index 0, so the fragment group and the tab bar start on the same first
        // tab.
        fragmentGroup.onItemSelect(0);
        mBottomGroup.showItemTab(0);
    }

    /**
     * Decides whether a tapped tab may be shown. It returns false when login is opened instead,
     * and true only after the fragment group has switched.
     */
    class TabSelect implements BottomTabGroup.TabSelectListener {

        @Override
        public boolean onSelect(int index) {
            boolean result = false;

            switch (index) {
                // Case 2 deliberately falls through. A logged-in user fails both login checks and
                // reaches default, so index 2 is shown; a logged-out user breaks here after login
                // is opened.
                case 2:
                    if (UserManager.unLogined()) {
                        PasswordLoginActivity.startActivity(MainActivity.this, "activity_tag_mainactivity_shopcart");
                        break;
                    }
                case 3:
                    if (UserManager.unLogined()) {
                        PasswordLoginActivity.startActivity(MainActivity.this, "activity_tag_mainactivity_personal");
                        break;
                    }
                default:
                    fragmentGroup.onItemSelect(index);
                    result = true;
                    break;
            }
            return result;
        }
    }

    /**
     * Handles bus events by their action string. A null action makes the string switch throw, and
     * the catch below only prints that exception.
     */
    @Subscribe
    public void onEventArrive(BusEventData data) {
        LogUtil.e("---main--data=" + data.toString());
        try {
            String action = data.getAction();
            switch (action) {
                case "navigation_to_mainactivity_personal":
                    // The personal and cart tabs are only switched to when the user is logged in;
                    // otherwise the event is ignored and no login screen is opened.
                    if (!UserManager.unLogined()) {
                        fragmentGroup.onItemSelect(3);
                        mBottomGroup.showItemTab(3);
                    }
                    break;
                case "navigation_to_mainactivity_shopcart":
                    if (!UserManager.unLogined()) {
                        fragmentGroup.onItemSelect(2);
                        mBottomGroup.showItemTab(2);
                    }
                    break;
                case "navigation_to_mainactivity_home":
                    fragmentGroup.onItemSelect(0);
                    mBottomGroup.showItemTab(0);
                    break;
                case "navigation_to_mainactivity_find":
                    fragmentGroup.onItemSelect(1);
                    mBottomGroup.showItemTab(1);
                    break;
                // Redraws the cart badge from the shared count: 0 hides it, 150 shows "99+", and 5
                // shows "5".
                case "更新小标点":
                    if (Constants.BAGE_COUNT == 0) {
                        tvBagerview.setVisibility(View.GONE);
                    } else {
                        tvBagerview.setVisibility(View.VISIBLE);
                        if (Constants.BAGE_COUNT > 99) {
                            tvBagerview.setText("99+");
                        } else {
                            tvBagerview.setText(String.valueOf(Constants.BAGE_COUNT));
                        }
                    }
                    break;
                // The add animation starts at once, before the server answers; addCart lowers the
                // count again if the request fails.
                case "添加到购物车":
                    HomeAddCart bean = (HomeAddCart) data.getBean();
                    ShopCartAddAnim.showAddCartView(true, bean, this, activity_main, ivHometabShopcart);
                    addCart(bean);
                    break;
                // Opens the cart tab without the login check used by the navigation event above.
                case "支付成功":
                    fragmentGroup.onItemSelect(2);
                    mBottomGroup.showItemTab(2);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is unwrapped by HttpResultFunc2. Only the exact string "true" sets the global
     * flag, and nothing here sets it back to false.
     */
    public void getKeyBoardStatus() {
        AccountApi.getInstance()
                .getKeyBoardStatus()
                .map(new HttpResultFunc2<String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if ("true".equals(s)) {
                            MyApplication.isOpenSafeKeyBoard = true;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            Log.e("call", String.valueOf(throwable.getMessage()));
                        }
                    }
                });
    }

    /**
     * Sends an add-to-cart request. On success it only shows a toast; on failure it adjusts the
     * shared badge count.
     */
    public void addCart(HomeAddCart bean) {
        Log.e("addCart: ", "添加到购物车");
        String pId = bean.getpId();
        final String quantity = bean.getQuantity();
        try {
            Subscription subscription = ShopCartApi.getInstance()
                    .addCart(pId, quantity)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc2<AddCart>())
                    .subscribe(new Action1<AddCart>() {
                        @Override
                        public void call(AddCart addCart) {
                            ToastUtil.toToast("成功加入购物车");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwableToast(throwable);
                            // Subtracts the requested quantity from the shared badge count, so 7
                            // with quantity "2" becomes 5, then reposts the badge event so the
                            // label redraws.
                            Constants.BAGE_COUNT = Constants.BAGE_COUNT - Integer.valueOf(quantity);
                            AppBus.getInstance().post(new BusEventData("更新小标点"));
                        }
                    });
            compositeSubscription.add(subscription);
        } catch (Exception e) {
            ToastUtil.toToast("修改数量失败");
            Constants.BAGE_COUNT = Constants.BAGE_COUNT - Integer.valueOf(quantity);
            AppBus.getInstance().post(new BusEventData("更新小标点"));
        }


    }

    /**
     * Loads the cart item count into Constants.BAGE_COUNT and posts the badge event so
     * onEventArrive updates the label on the main thread.
     */
    public void getCount() {
        LogUtil.e("----main--getCount()");
        Subscription subscription = ShopCartApi.getInstance()
                .getCount()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<BageViewCount>())
                .subscribe(new Action1<BageViewCount>() {
                    @Override
                    public void call(BageViewCount bageViewCount) {
                        Constants.BAGE_COUNT = bageViewCount.getCount();
                        AppBus.getInstance().post(new BusEventData("更新小标点"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only ApiException failures are acted on, and only for a logged-in user.
                        // The message is "code,text": code 1001 resets the user info, and any
                        // other code shows the text as a toast. Any exception while parsing is
                        // swallowed.
                        if (throwable instanceof ApiException) {
                            try {
                                String errorCode = throwable.getMessage().split(",")[0];
                                if (!UserManager.unLogined()) {
                                    if (errorCode.equals("1001")) {
                                        UserManager.resetUserInfo();
                                    } else {
                                        MainActivity.throwableToast(throwable);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Chains two requests. The coupon list is shown in a dialog, and only then is the pop-up
     * advertisement fetched, so a failed coupon request goes straight to the error callback and no
     * ad is requested.
     */
    public void getCoupon() {
        Subscription subscription = GoodsApi.getInstance().drawCoupon()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<List<HomeCouponBean>>())
                .flatMap(new Func1<List<HomeCouponBean>, Observable<BaseResponse2<PopAdvertisement>>>() {
                    @Override
                    public Observable<BaseResponse2<PopAdvertisement>> call(List<HomeCouponBean> homeCouponBeen) {
                        HomeCouponDialog homeCouponDialog = new HomeCouponDialog();
                        homeCouponDialog.setContent(homeCouponBeen);
                        homeCouponDialog.show(getSupportFragmentManager(), "HomeCouponDialog");
                        // The main-thread observeOn above means this runs on the main thread,
                        // which showing the dialog requires.
                        return GoodsApi.getInstance().popAdvertisement();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<PopAdvertisement>())
                .subscribe(new Action1<PopAdvertisement>() {
                    @Override
                    public void call(final PopAdvertisement popAdvertisement) {
                        if (isShowAdvertisement(popAdvertisement)){
                            final PopAdvertisementDialog advertisementDialog = new PopAdvertisementDialog();
                            advertisementDialog.show(getSupportFragmentManager(),"PopAdvertisementDialog");
                            advertisementDialog.setAdvImg(popAdvertisement.getPopAdvertisement().getPopImgPath(),new PopAdvertisementDialog.OnAdvClickListener(){

                                @Override
                                public void onClickAdv() {
                                    RouteService.INSTANCE.navigation(popAdvertisement);
                                    advertisementDialog.dismiss();
                                }
                            });
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Same "code,text" error handling as in getCount: 1001 resets the user
                        // info, and other codes are shown as a toast for logged-in users only.
                        if (throwable instanceof ApiException) {
                            try {
                                String errorCode = throwable.getMessage().split(",")[0];
                                if (!UserManager.unLogined()){
                                    if (errorCode.equals("1001")) {
                                        UserManager.resetUserInfo();
                                    }else {
                                        MainActivity.throwableToast(throwable);
                                    }
                                }
                            }catch (Exception e){
                            }
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Checks, in order, that the ad is present, the result flag is set, the ad data exists and its
     * status is on. The checks stop at the first that fails and leave the result false.
     */
    private boolean isShowAdvertisement(PopAdvertisement popAdvertisement){
        boolean isShow = false;

        if (popAdvertisement == null){

        }else if (!popAdvertisement.isResult()){

        }else if (popAdvertisement.getPopAdvertisement() == null) {

        }else if(!popAdvertisement.getPopAdvertisement().getAdvStatus()){

        }else {
            long startTime = popAdvertisement.getPopAdvertisement().getStartDate();
            long endTime = popAdvertisement.getPopAdvertisement().getEndDate();
            long nowTime = System.currentTimeMillis();
            // Both ends of the window are inclusive: an ad whose end time equals the current
            // millisecond is still shown.
            if (nowTime >= startTime && endTime >= nowTime){

                // Only the channels "ALL" and "APP" qualify; any other channel leaves the result
                // false.
                if (popAdvertisement.getPopAdvertisement().getShowChannel().equals("ALL") || popAdvertisement.getPopAdvertisement().getShowChannel().equals("APP")){
                    String memorySet = popAdvertisement.getPopAdvertisement().getMemorySet();
                    switch (memorySet){
                        // Unknown modes and EVERY_OPEN_ONCE_SHOW behave the same way: both stored
                        // records are wiped and the ad is shown each time this runs.
                        default:
                            resetMemorySetSharedPreferences();
                            isShow = true;
                            break;
                        // The ad is skipped only when both the stored name and the stored login
                        // token match. For example, the same ad after a fresh login has a new
                        // token, so it is shown once more.
                        case "SHOW_ONCE":
                            SharedPreferences preferences = getSharedPreferences("PopAdvertisement", Activity.MODE_PRIVATE);
                            String advName = preferences.getString("advName", "");
                            String token = preferences.getString("token","");
                            if(advName.equals(popAdvertisement.getPopAdvertisement().getAdvName()) && token.equals(UserManager.getUserInfo().getLoginToken())){

                            }else {
                                // resetMemorySetSharedPreferences clears both stores before the
                                // new record is written, so only the most recently shown ad is
                                // remembered.
                                resetMemorySetSharedPreferences();
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("advName",popAdvertisement.getPopAdvertisement().getAdvName());
                                editor.putString("token",UserManager.getUserInfo().getLoginToken());
                                editor.apply();
                                isShow = true;
                            }
                            break;
                        case "EVERY_OPEN_ONCE_SHOW":
                            resetMemorySetSharedPreferences();
                            isShow = true;
                            break;
                        // Kept in a separate store with a show time, so the ad appears at most
                        // once per calendar day for the same name and token.
                        case "ONCE_DAY_SHOW":
                            SharedPreferences preferences2 = getSharedPreferences("PopAdvertisement2", Activity.MODE_PRIVATE);
                            String advName2 = preferences2.getString("advName", "");
                            String token2 = preferences2.getString("token","");
                            // A missing time defaults to 0, the epoch, which is never the same
                            // date as now, so a record without a time counts as not shown today.
                            long showTime = preferences2.getLong("showTime",0);
                            if(advName2.equals(popAdvertisement.getPopAdvertisement().getAdvName()) && token2.equals(UserManager.getUserInfo().getLoginToken())){
                                if (TimeUtil.isSameDate(new Date(showTime), new Date())) {

                                }else {
                                    resetMemorySetSharedPreferences();
                                    SharedPreferences.Editor editor2 = preferences2.edit();
                                    editor2.putString("advName",popAdvertisement.getPopAdvertisement().getAdvName());
                                    editor2.putLong("showTime",System.currentTimeMillis());
                                    editor2.putString("token",UserManager.getUserInfo().getLoginToken());
                                    editor2.apply();
                                    isShow = true;
                                }
                            }else {
                                resetMemorySetSharedPreferences();
                                SharedPreferences.Editor editor2 = preferences2.edit();
                                editor2.putString("advName",popAdvertisement.getPopAdvertisement().getAdvName());
                                editor2.putLong("showTime",System.currentTimeMillis());
                                editor2.putString("token",UserManager.getUserInfo().getLoginToken());
                                editor2.apply();
                                isShow = true;
                            }

                            break;
                    }
                }else {

                }
            }else {
                
            }
        }
        return isShow;
    }

    /**
     * Clears both advertisement stores. Switching display mode therefore drops the other mode's
     * record, and the next check starts fresh.
     */
    private void resetMemorySetSharedPreferences(){
        SharedPreferences preferences = getSharedPreferences("PopAdvertisement", Activity.MODE_PRIVATE);
        SharedPreferences preferences2 = getSharedPreferences("PopAdvertisement2", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        SharedPreferences.Editor editor2 = preferences2.edit();
        editor.clear();
        editor.apply();
        editor2.clear();
        editor2.apply();
    }

    /**
     * Does not call super, so no instance state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Puts the extras on the intent and also keeps them in the static field, which is where
     * getBundleParams reads them. A null bundle leaves any earlier pending extras in place.
     */
    public static void startActivity(Context mContext, Bundle mBundle) {

        Intent intent = new Intent(mContext, MainActivity.class);
        if (mBundle != null) {
           intent.putExtras(mBundle);
           bundle = mBundle;
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        // Toasts still showing are cancelled when this screen pauses.
        ToastUtil.cancle();
        super.onPause();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared badge count to 0, then cancels pending requests so no callback runs on
        // a destroyed activity.
        Constants.BAGE_COUNT = 0;
        if (compositeSubscription != null) {
            if (!compositeSubscription.isUnsubscribed()) {
                compositeSubscription.unsubscribe();
            }
        }
        AppBus.getInstance().unregister(this);
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered; the empty catch absorbs it.
            unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }
        //退出ShareSDK
        ShareSDK.stopSDK();
        // Terminates the whole process after cleanup, not just this activity.
        System.exit(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request code 1 starts the download only once write-storage permission is
                // granted, and only if the delayed version check has already created the manager.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    /**
                     * 申请权限成功之后立即更新
                     */
                    if (mVerSionManager != null) {
                        mVerSionManager.startDownLoad();
                    }
                }
                break;
        }
    }

    /**
     * Shows the text after the first comma of a "code,text" message. A null message, or one
     * without a comma, which throws ArrayIndexOutOfBounds, falls back to the generic network-error
     * text.
     */
    private static void throwableToast(Throwable throwable) {
        String errorMessage = throwable.getMessage();
        if (errorMessage == null) {
            ToastUtil.toToast("网络异常，请检查您的网络配置");
        } else {
            try {
                ToastUtil.toToast(errorMessage.split(",")[1]);
            } catch (Exception e) {
                ToastUtil.toToast("网络异常，请检查您的网络配置");
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only matters for ordered broadcasts, where it puts this receiver ahead of
        // lower-priority ones.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }


    /**
     * 实现物理键盘监听器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back needs two presses within 2000 ms. The first shows a hint and records the time; the
        // second finishes this activity and, 500 ms later, calls AppExit.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.toToast(getString(R.string.backsure));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager.getAppManager().AppExit(MainActivity.this);
                    }
                }, 500);
            }
        } else {
            // Every key other than back gets the default handling.
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Reads the message and extras from a MESSAGE_RECEIVED_ACTION broadcast and builds a display
     * string from them.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (StringUtil.isValid(extras)){

                }else {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }

}
