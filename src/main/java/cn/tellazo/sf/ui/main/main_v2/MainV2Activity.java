/*
 * Runs the app's main screen, where a bottom tab bar drives a fragment group and the cart and
 * personal tabs send logged-out users to the password login screen instead of switching. On init
 * it builds the tabs, registers on the Otto bus, requests the cart badge count and the
 * safe-keyboard flag, and acts on any deep-link bundle left by the static startActivity. It also
 * schedules a version check after three seconds, then loads coupons and chains into a pop-up
 * advertisement request. Bus events switch tabs, redraw the badge from the shared
 * Constants.BAGE_COUNT, or add goods to the cart with an animation. Requests are collected in one
 * CompositeSubscription that onDestroy unsubscribes, along with leaving the bus.
 */
package cn.tellazo.sf.ui.main.main_v2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import cn.tellazo.sf.base.BaseWhiteActivity;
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
import cn.tellazo.sf.ui.main.FindDetailActivity;
import cn.tellazo.sf.ui.main.FragmentGroupV2;
import cn.tellazo.sf.ui.route.RouteService;
import cn.tellazo.sf.util.AppUtil;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.Logger;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.TimeUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.util.VersionManager;
import cn.tellazo.sf.widget.BottomTabGroupV2;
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

/**
 * ARouter reaches this activity by "/activity/home", the same path string that the home-navigation
 * bus event hands to the tab bar.
 */
@Route(path = "/activity/home")
public class MainV2Activity extends BaseWhiteActivity {


    /**
     * Root layout, used as the container for the add-to-cart animation.
     */
    @BindView(R.id.activity_main)
    RelativeLayout activity_main;
    /**
     * Cart badge, redrawn on every "更新小标点" event.
     */
    @BindView(R.id.tv_bagerview)
    TextView tvBagerview;
    /**
     * Set only by the static startActivity below, so it outlives any single instance; the next
     * init() reads it and clears it.
     */
    private static Bundle bundle;
    private BottomTabGroupV2 mBottomGroup;
    /**
     * Time of the last back press that showed the exit toast, and 0 before any such press.
     */
    private long exitTime;
    /**
     * Null until the delayed version check in init() runs, which is why the permission callback
     * checks it.
     */
    private VersionManager mVerSionManager;
    private FragmentGroupV2 fragmentGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ARouter is initialised ahead of super.onCreate, so it is set up before the base class's
        // creation step runs.
        ARouter.init(getApplication());
        super.onCreate(savedInstanceState);
        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        ShareSDK.closeDebug();


    }

    @Override
    public void addTitleType() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_v2;
    }

    @Override
    public void init() {
        // The tab bar must exist before registering on the bus, because events handled by
        // onEventArrive call mBottomGroup.setSelect.
        initFragmentAndBottomBar();

        AppBus.getInstance().register(this);
        // The result is posted back as "更新小标点", which this activity receives because it registered
        // on the line above.
        getCount();//加入购物车获得小标记
        getKeyBoardStatus();//获得安全键盘状态
        getBundleParams();

        // Until this fires, mVerSionManager stays null.
        new Handler().postDelayed(new Runnable() {//版本检测
            public void run() {
                mVerSionManager = new VersionManager(MainV2Activity.this);
                mVerSionManager.check();

            }
        }, 3000); //3秒后执行Runnable中的run方法
        // When the point-out check fails, the coupon request waits for that dialog's dismissal, so
        // the coupon and advertisement dialogs open only after it closes.
        if (!AppUtil.checkPassPointOut(getApplicationContext())) {
            final PointOutDialog pointOutDialog = new PointOutDialog();
            pointOutDialog.show(getFragmentManager(), null);
            pointOutDialog.setOnDismissListener(new PointOutDialog.OnDismissListener() {
                @Override
                public void onDismiss() {

                    getCoupon();//获取优惠卷
                }
            });
        }else {
            getCoupon();//获取优惠卷
        }
        System.out.println(MyApplication.isDebug+"isDebug");

    }

    /**
     * A Scheme_order_Id opens that goods page. Otherwise a missing isClick reads as false, so a
     * bundle with neither a valid url nor a goodsSn shows the "无效地址" toast. When both are
     * present, url wins over goodsSn. The bundle is handled once.
     */
    private void getBundleParams() {

        if (bundle != null) {
            String Scheme_order_Id = bundle.getString("Scheme_order_Id");
            String url = bundle.getString("finddetailurl");
            String goodsSn = bundle.getString("goodsSn");
            boolean isClick = bundle.getBoolean("isClick");
            if (!TextUtils.isEmpty(Scheme_order_Id)) {
                Intent intent = new Intent(this, GoodDetailActivity.class);
                intent.putExtra("goodsSn", Scheme_order_Id);
                startActivity(intent);
            } else if (!isClick) {
                if (StringUtil.isValid(url)) {
                    Intent intent = new Intent(this, FindDetailActivity.class);
                    intent.putExtra("finddetailurl", url);
                    startActivity(intent);
                } else if (StringUtil.isValid(goodsSn)) {
                    Intent intent = new Intent(this, GoodDetailActivity.class);
                    intent.putExtra("goodsSn", goodsSn);
                    startActivity(intent);
                } else {
                    ToastUtil.toToast("无效地址");
                }
            }
            // Clearing it stops a later init(), for example on a recreated activity, from
            // replaying the same deep link.
            bundle = null;

        }

    }


    public void initFragmentAndBottomBar() {

        // Fragments for the tabs are placed in fl_main_container.
        fragmentGroup = new FragmentGroupV2(getSupportFragmentManager(), R.id.fl_main_container);
        AutoLinearLayout bottomLayout = (AutoLinearLayout) findViewById(R.id.ll_home_bottom);
        mBottomGroup = new BottomTabGroupV2(bottomLayout);
        mBottomGroup.setTabSelectListener(new TabSelect());
        mBottomGroup.setSelect(0);

    }

    /**
     * Receives the tab's path string. For a logged-out user picking the cart or personal tab, it
     * opens the login screen with a tag naming the wanted tab and returns false without telling
     * the fragment group. Every other path, and those two when logged in, goes to fragmentGroup
     * and returns true.
     */
    class TabSelect implements BottomTabGroupV2.TabSelectListener {
        @Override
        public boolean onSelect(String position) {
            switch (position) {
                case "/activity/shopcart":
                    if (UserManager.unLogined()) {
                        PasswordLoginActivity.startActivity(MainV2Activity.this, "activity_tag_mainactivity_shopcart");
                        return false;
                    }
                    break;
                case "/activity/personal":
                    if (UserManager.unLogined()) {
                        PasswordLoginActivity.startActivity(MainV2Activity.this, "activity_tag_mainactivity_personal");
                        return false;
                    }
                    break;
            }
            fragmentGroup.onItemSelect(position);
            return true;
        }

    }

    /**
     * Dispatches on the event's action string. The personal and cart navigation actions do nothing
     * while logged out, whereas "支付成功" selects the cart tab whatever the login state. Any
     * exception, such as a failed HomeAddCart cast, is printed and swallowed.
     */
    @Subscribe
    public void onEventArrive(BusEventData data) {
        LogUtil.e("---main--data=" + data.toString());
        try {
            switch (data.getAction()) {
                case "navigation_to_mainactivity_personal":

                    if (!UserManager.unLogined()) {
                        mBottomGroup.setSelect("/activity/personal");
                    }
                    break;

                case "navigation_to_mainactivity_shopcart":

                    if (!UserManager.unLogined()) {
                        mBottomGroup.setSelect("/activity/shopcart");
                    }
                    break;

                case "navigation_to_mainactivity_home":
                    mBottomGroup.setSelect("/activity/home");
                    break;
                case "navigation_to_mainactivity_find":
                    mBottomGroup.setSelect("/activity/find");
                    break;
                case "支付成功":
                    mBottomGroup.setSelect("/activity/shopcart");
                    break;
                case "更新小标点":
                    // Hidden at zero. For example, a count of 5 shows "5" and a count of 150 shows
                    // "99+".
                    tvBagerview.setVisibility(Constants.BAGE_COUNT == 0 ? View.GONE : View.VISIBLE);
                    tvBagerview.setText(Constants.BAGE_COUNT > 99 ? "99+" : String.valueOf(Constants.BAGE_COUNT));
                    break;
                case "添加到购物车":
                    HomeAddCart bean = (HomeAddCart) data.getBean();
                    // The animation runs from the root layout toward the iv_tab_3 view before the
                    // request is sent. addCart changes the shared count only if the request fails.
                    ShopCartAddAnim.showAddCartView(true, bean, this, activity_main, findViewById(R.id.iv_tab_3));
                    addCart(bean);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * A null bundle1 leaves the static bundle as it is, which is null once init() has handled it.
     */
    public static void startActivity(Context mContext, Bundle bundle1) {
        Intent intent = new Intent(mContext, MainV2Activity.class);
        if (bundle1 != null) {
            intent.putExtras(bundle1);
            // Kept in a static field as well as in the extras so init() can read it without the
            // intent.
            bundle = bundle1;
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Cancels any pending toast before the activity leaves the foreground.
        ToastUtil.cancle();
        super.onPause();
    }


    /**
     * 获取到安全键盘是否开放的状态
     */
    public void getKeyBoardStatus() {
        // MyApplication.isOpenSafeKeyBoard is only ever set to true here, and any other answer
        // leaves its previous value. Unlike the other requests, this one has no observeOn and is
        // not added to compositeSubscription. Its callbacks touch only a static flag and the log.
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
                        Log.e("getKeyBoardStatus", "getKeyBoardStatusError");
                    }
                });
    }




    /**
     * @param homeAddCart 加入购物车
     */
    public void addCart(final HomeAddCart homeAddCart) {
        Log.e("addCart: ", "添加到购物车");
        String pId = homeAddCart.getpId();
        // Final because the error callback needs it to roll back the badge.
        final String quantity = homeAddCart.getQuantity();
        Subscription subscription = ShopCartApi.getInstance()
                .addCart(pId, quantity)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<AddCart>())
                .subscribe(new Action1<AddCart>() {
                    @Override
                    public void call(AddCart addcart) {
                        ToastUtil.toToast("成功加入购物车");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwableToast(throwable);
                        // On failure the shared count drops by the requested quantity, so 7 with
                        // quantity "2" becomes 5, and the bus event redraws the badge. Quantity
                        // must be a decimal integer string for Integer.valueOf.
                        Constants.BAGE_COUNT -= Integer.valueOf(quantity);
                        AppBus.getInstance().post(new BusEventData<Integer>("更新小标点"));
                    }
                });
        // Collected so onDestroy can cancel a request that is still pending.
        compositeSubscription.add(subscription);

    }

    /**
     * 获取小标点数量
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
                        // Replaces the shared count with the server's absolute value rather than
                        // adjusting it.
                        Constants.BAGE_COUNT = bageViewCount.getCount();
                        AppBus.getInstance().post(new BusEventData<Integer>("更新小标点"));

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("获取购物车数量Error" + throwable.getMessage());
                    }
                });
        compositeSubscription.add(subscription);

    }

    /**
     * 获得领取的优惠卷
     */
    public void getCoupon() {
        // The coupon list is shown in a dialog inside flatMap, which runs on the main thread
        // because of the first observeOn. The advertisement request follows, and the second
        // observeOn brings its result back to the main thread. A failure in either request goes to
        // couponOrAdvErrorAction, so a coupon failure skips the advertisement entirely.
        Subscription subscription = GoodsApi.getInstance()
                .drawCoupon()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<List<HomeCouponBean>>())
                .flatMap(new Func1<List<HomeCouponBean>, Observable<BaseResponse2<PopAdvertisement>>>() {
                    @Override
                    public Observable<BaseResponse2<PopAdvertisement>> call(List<HomeCouponBean> homeCouponBeen) {
                        HomeCouponDialog couponDialog = new HomeCouponDialog();
                        couponDialog.setContent(homeCouponBeen);
                        // The list's size is not checked here, so the dialog is shown for whatever
                        // list arrives.
                        couponDialog.show(getSupportFragmentManager(), "HomeCouponDialog");

                        return GoodsApi.getInstance().popAdvertisement();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<PopAdvertisement>())
                .subscribe(popAdvertisementAction, couponOrAdvErrorAction);
        compositeSubscription.add(subscription);

    }

    /**
     * Field initialisers run when the activity is constructed, so this and the error action exist
     * before getCoupon subscribes to them. The dialog is shown first and then given the image path
     * and a click listener.
     */
    private Action1<PopAdvertisement> popAdvertisementAction = new Action1<PopAdvertisement>() {
        @Override
        public void call(final PopAdvertisement adv) {
            if (isShowAdvertisement(adv)) {
                PopAdvertisementDialog advertisementDialog = new PopAdvertisementDialog();
                advertisementDialog.show(getSupportFragmentManager(), "PopAdvertisementDialog");
                advertisementDialog.setAdvImg(adv.getPopAdvertisement().getPopImgPath(),
                        new OnAdvClickListener(adv, advertisementDialog));
            }

        }
    };
    /**
     * ApiException messages are read as "code,text". Code "1001" resets a logged-in user's info,
     * and any other code has throwableToast show the text part. Logged-out users and errors that
     * are not ApiException get no feedback. Any parsing exception, such as from a null message, is
     * swallowed.
     */
    private Action1<Throwable> couponOrAdvErrorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            boolean isApiException = throwable instanceof ApiException;
            try {
                if (isApiException) {
                    String errorCode = throwable.getMessage().split(",")[0];
                    if (!UserManager.unLogined()) {
                        if (errorCode.equals("1001")) {
                            UserManager.resetUserInfo();
                        } else {
                            throwableToast(throwable);
                        }
                    }

                }
            } catch (Exception e) {

            }

        }
    };
    /**
     * Holds the addCart, getCount and getCoupon requests for cancellation in onDestroy.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();


    /**
     * 这个广告是否满足显示条件
     */
    private boolean isShowAdvertisement(PopAdvertisement popAdvertisement) {
        // A null response, a false result, a missing body or a false advStatus each hide the
        // advertisement.
        if (popAdvertisement == null) {
            return false;
        } else if (!popAdvertisement.isResult()) {
            return false;
        } else if (popAdvertisement.getPopAdvertisement() == null) {
            return false;
        } else if (!popAdvertisement.getPopAdvertisement().getAdvStatus()) {
            return false;
        }

        long now = System.currentTimeMillis();
        // The current time must fall inside the inclusive window startDate ≤ now ≤ endDate, read
        // as epoch milliseconds. The channel must then be exactly "ALL" or "APP".
        if (!(System.currentTimeMillis() >= popAdvertisement.getPopAdvertisement().getStartDate()
                && popAdvertisement.getPopAdvertisement().getEndDate() >= System.currentTimeMillis())) {
            return false;
        } else if (!popAdvertisement.getPopAdvertisement().getShowChannel()
                .equals("ALL")
                && !popAdvertisement.getPopAdvertisement().getShowChannel()
                .equals("APP")) {
            return false;
        }

        // memorySet picks the repeat rule. Every branch that returns true first wipes both
        // preference files, so only the latest rule's record survives. An unrecognised value
        // behaves like EVERY_OPEN_ONCE_SHOW.
        String memorySet = popAdvertisement.getPopAdvertisement().getMemorySet();
        switch (memorySet) {
            // The advertisement shows when the stored name or login token differs from the current
            // one, such as for a new advertisement or after a new login. The pair is then
            // recorded, so the same advertisement under the same token falls through to return
            // false.
            case "SHOW_ONCE"://显示一次
                SharedPreferences preferences =
                        getSharedPreferences("PopAdvertisement", Context.MODE_PRIVATE);
                String advName = preferences.getString("advName", "");
                String token = preferences.getString("token", "");
                if (!advName.equals(popAdvertisement.getPopAdvertisement().getAdvName())
                        || !token.equals(UserManager.getUserInfo().getLoginToken())) {
                    // The reset must come before writing the new record. apply() updates the
                    // in-memory preferences in call order, so clearing afterwards would erase the
                    // record just stored.
                    resetMemorySetSharedPreferences();//重置广告存储
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("advName",
                            popAdvertisement.getPopAdvertisement().getAdvName());
                    edit.putString("token", UserManager.getUserInfo().getLoginToken());
                    edit.apply();
                    return true;
                }

                break;
            // With the same advertisement and token, it shows only if the stored showTime is not
            // today's date, and then the time is refreshed. For example, if it was shown yesterday
            // it shows once today. A different advertisement or token shows at once and is
            // recorded.
            case "ONCE_DAY_SHOW"://每日一次
                preferences = getSharedPreferences("PopAdvertisement2", Context.MODE_PRIVATE);
                advName = preferences.getString("advName", "");
                token = preferences.getString("token", "");
                long lastShowTime = preferences.getLong("showTime", 0);
                if (advName.equals(popAdvertisement.getPopAdvertisement().getAdvName())
                        && token.equals(UserManager.getUserInfo().getLoginToken())) {
                    if (!TimeUtil.isSameDate(new Date(lastShowTime), new Date())) {
                        resetMemorySetSharedPreferences();//重置广告存储
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString("advName",
                                popAdvertisement.getPopAdvertisement().getAdvName());
                        edit.putLong("showTime", System.currentTimeMillis());
                        edit.putString("token", UserManager.getUserInfo().getLoginToken());
                        edit.apply();
                        return true;
                    }
                } else {
                    resetMemorySetSharedPreferences();//重置广告存储
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("advName",
                            popAdvertisement.getPopAdvertisement().getAdvName());
                    edit.putLong("showTime", System.currentTimeMillis());
                    edit.putString("token", UserManager.getUserInfo().getLoginToken());
                    edit.apply();
                    return true;
                }

                break;
            // Nothing is stored, so it shows on every call.
            case "EVERY_OPEN_ONCE_SHOW"://每次打开，展示一次
                resetMemorySetSharedPreferences();//重置广告存储
                return true;
            default:
                resetMemorySetSharedPreferences();//重置广告存储
                return true;
        }

        // Reached only when SHOW_ONCE or ONCE_DAY_SHOW decide the advertisement was already shown.
        return false;

    }

    /**
     * Clears both the SHOW_ONCE and ONCE_DAY_SHOW files, each through its own editor.
     */
    private void resetMemorySetSharedPreferences() {
        SharedPreferences preferences =
                getSharedPreferences("PopAdvertisement", Context.MODE_PRIVATE);
        SharedPreferences preferences2 =
                getSharedPreferences("PopAdvertisement2", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        SharedPreferences.Editor edit2 = preferences2.edit();

        edit.clear();
        edit.apply();

        edit2.clear();
        edit2.apply();

    }

    /**
     * 广告图片点击进行页面跳转
     */
    private class OnAdvClickListener implements PopAdvertisementDialog.OnAdvClickListener {
        private PopAdvertisement adv;
        private PopAdvertisementDialog advertisementDialog;

        public OnAdvClickListener(PopAdvertisement adv, PopAdvertisementDialog advertisementDialog) {
            this.adv = adv;
            this.advertisementDialog = advertisementDialog;
        }

        @Override
        public void onClickAdv() {
            // RouteService picks the destination from the whole advertisement object, and the
            // dialog is dismissed after navigating.
            RouteService.INSTANCE.navigation(adv);
            advertisementDialog.dismiss();
        }
    }

    /**
     * Expects "code,text" messages and toasts only the second comma-separated piece, so "500,busy"
     * shows "busy" and "a,b,c" shows "b". A null message, or one with no comma so index 1 is out
     * of range, shows the network-error text. A null throwable shows nothing.
     */
    private static void throwableToast(Throwable throwable) {
        if (throwable != null) {
            String message = throwable.getMessage();
            if (null == message) {
                ToastUtil.toToast("网络异常，请检查您的网络配置");
            } else {
                try {
                    String s = message.split(",")[1];
                    ToastUtil.toToast(s);
                } catch (Exception e) {
                    ToastUtil.toToast("网络异常，请检查您的网络配置");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared badge count so the next launch starts from zero until getCount
        // answers.
        Constants.BAGE_COUNT = 0;
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
        AppBus.getInstance().unregister(this);
        ShareSDK.stopSDK();
        System.exit(0);
    }

    /**
     * Re-checks the write-storage permission directly rather than reading grantResults. The
     * download starts only if the delayed check in init() has already created the version manager.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (mVerSionManager != null) {
                    mVerSionManager.startDownLoad();
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Needs two back presses within 2000 ms. For presses at 10000 and 11500, the gap of 1500
        // finishes the activity and calls AppExit 500 ms later. A second press at 12500 instead
        // gives a gap of 2500, so the toast shows again and the timer restarts. Because exitTime
        // starts at 0, the first press always toasts. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.toToast(getString(R.string.backsure));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager.getAppManager().AppExit(MainV2Activity.this);
                    }
                }, 500);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);



    }


}
