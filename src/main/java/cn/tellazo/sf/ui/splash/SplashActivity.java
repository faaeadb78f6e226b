/*
 * Decides where the app goes after launch and shows the launch screen meanwhile. A view intent
 * carrying an id query parameter skips everything else and opens main after 500 ms with that id.
 * Otherwise the menu configuration is fetched, and whether that succeeds or fails, checkVersion
 * runs next and sends the user either to the guide pages or to a 1500 ms fallback timer plus an ad
 * request. A loaded ad cancels the fallback, shows a skip countdown and makes the image tappable.
 * The paths that open main all go through navigationToMain, which acts only once, stops the timer,
 * drops the pending request and leaves this screen.
 */
package cn.tellazo.sf.ui.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseActivity;
import cn.tellazo.sf.bean.remote.home.Material;
import cn.tellazo.sf.bean.remote.home.MenuConfigList;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.main.main_v2.MainV2Activity;
import cn.tellazo.sf.util.AppUtil;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.Logger;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.TimeCountUtils;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity implements
        TimeCountUtils.CountDownTimerListener {
    /**
     * Holds whichever request is current: the menu request first, then the ad request, which
     * starts only after the menu result has arrived.
     */
    Subscription subscription;
    TimeCountUtils timeCountUtils;
    Timer timer;

    @BindView(R.id.iv_splash_ad)
    ImageView iv_splash_ad;
    @BindView(R.id.tv_splash_pass)
    TextView tv_splash_pass;
    @BindView(R.id.iv_logotext)
    ImageView ivLogotext;

    /**
     * 6000 ms in total at 1000 ms steps; onTick subtracts one step, so the label starts near 5 and
     * navigation happens when it reads 0.
     */
    final private long millisInFuture = 3000 * 2;//倒计时总时长3000*2
    final private long countDownInterval = 1000;//时间间隔

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("Scheme_order_Id", id);
                            navigationToMain(bundle);
                        }
                    }, 500);
                    // Returning here skips view binding and both network requests; the posted
                    // runnable is the only route onward, passing the id under Scheme_order_Id.
                    return;
                }
            }
        }
        ButterKnife.bind(this);
        try {
            Picasso.with(this).load(R.mipmap.temp_des).config(Bitmap.Config.RGB_565).into(ivLogotext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created here but started only once an ad arrives; the click handlers and onFinish test
        // it for null because they clear it after cancelling.
        timeCountUtils = new TimeCountUtils(millisInFuture, countDownInterval, this);
        obtainMainBottomBar();

    }

    private void obtainMainBottomBar() {
        subscription = HomeApi.getInstance().menuConfigList()
                .map(new HttpResultFunc2<MenuConfigList>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MenuConfigList>() {
                    @Override
                    public void call(MenuConfigList mainTabBar) {
                        // The configured tabs count only while the menu is on, in its dates and
                        // channel; otherwise main shows its default tabs.
                        if (isNavigation2MainV2(mainTabBar)) {
                            MyApplication.menuConfigList = mainTabBar;
                        }
                        Logger.e("SplashActivity" + mainTabBar.toString());
                        checkVersion();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("SplashActivity" + throwable.getMessage());
                        // A failed menu request still continues, leaving the stored menu config
                        // untouched.
                        checkVersion();
                    }
                });
    }

    private void checkVersion() {
        boolean flag = AppUtil.checkApkVersionTheSame(getApplicationContext());
        // True starts the fallback timer and the ad request; false waits 1500 ms, opens the guide
        // pages and leaves.
        if (flag) {
            startTimerAndRequestAdUrl();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuidedActivity.startActivity(SplashActivity.this);
                    onBack();
                }
            }, 1500);
        }
    }

    private void startTimerAndRequestAdUrl() {
        //启动定时器
        startTimer();
        //请求广告页数据
        requestAdUrl();
    }


    /**
     * Set by the first navigationToMain call so later callers (timer, countdown, skip, ad tap,
     * deep link) do nothing.
     */
    boolean isNavigation;


    private void requestAdUrl() {
        subscription = HomeApi.getInstance().homeMaterial()
                .map(new HttpResultFunc2<Material>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Material>() {
                    @Override
                    public void call(Material material) {
                        try {
                            Picasso.with(SplashActivity.this)
                                    .load(ImageUrlUtils.addImagePrefix(material.getImageUrl()))
                                    .noFade()
                                    .config(Bitmap.Config.RGB_565)
                                    .into(iv_splash_ad);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The ad is saved in Hawk under material even if the image load above
                        // throws.
                        Hawk.put("material", material);
                        iv_splash_ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Cancelling and clearing the countdown stops further ticks from
                                // redrawing the label or calling onFinish.
                                if (timeCountUtils != null) {
                                    timeCountUtils.cancel();
                                    timeCountUtils = null;
                                }

                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isClick",false);
                                String goodsSn = null;
                                String url = material.getUrl();

                                // goodsSn is the text after the last slash, e.g. a URL ending in
                                // /goods/123 gives 123; with no slash lastIndexOf is −1, so the
                                // whole URL is taken; an invalid URL leaves goodsSn null.
                                if (StringUtil.isValid(url)) {
                                    goodsSn = material.getUrl().substring(material.getUrl().lastIndexOf("/") + 1);
                                }
                                try {
                                    bundle.putString("finddetailurl", url);
                                    bundle.putString("goodsSn", goodsSn);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                navigationToMain(bundle);
                            }
                        });
                        // An ad arrived, so the 1500 ms fallback is cancelled and the skip
                        // countdown takes over from here.
                        stopTimer();
                        tv_splash_pass.setVisibility(View.VISIBLE);
                        tv_splash_pass.setOnClickListener(SplashActivity.this);
                        timeCountUtils.start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a toast is shown; the fallback timer keeps running and
                        // will still open main.
                        ToastUtil.toToast("网络错误，请检查您的网络配置");
                    }
                });
    }


    /**
     * 开启定时器
     */
    private void startTimer() {
        // The TimerTask runs on the Timer's own thread, not the main thread, and navigates with no
        // bundle after 1500 ms unless stopTimer cancels it first.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                navigationToMain(null);
            }
        }, 1500);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // timer is still null when the deep-link path reaches navigationToMain, hence the check.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: millisUntilFinished 5999 gives (5999 − 1000) / 1000 = 4, shown as 4s; values
        // stay below 10 here, so the red span over the first two characters covers the digit and
        // the s.
        int mullis = (int) ((millisUntilFinished - countDownInterval) / 1000);
        Spannable span = new SpannableString(mullis + "s 跳过");
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_splash_pass.setText(span);
        // Reaching 0 navigates one step before the countdown's own end.
        if (mullis == 0) {
            onFinish();
        }
    }

    @Override
    public void onFinish() {
        // The null check means whichever of onTick or the countdown's own callback comes first
        // navigates, and the other finds null and does nothing.
        if (timeCountUtils != null) {
            timeCountUtils.cancel();
            timeCountUtils = null;
            navigationToMain(null);
        }
    }

    /**
     * 启动Main
     */
    private void navigationToMain(Bundle bundle) {
        // The flag is set before anything else, then the fallback timer and any in-flight request
        // are stopped so neither can fire later, and only then is main started and this screen
        // left via onBack.
        if (!isNavigation) {
            isNavigation = true;
            stopTimer();
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            MainV2Activity.startActivity(SplashActivity.this, bundle);

            onBack();
        }
    }


    private boolean isNavigation2MainV2(MenuConfigList data) {
        // Needs a non-null, non-empty menu list and an on status; the date window is inclusive at
        // both ends, and showChannel must contain "0".
        if (data != null && data.getMenuList() != null && data.getMenuList().size() > 0 && data.getMenuStatus()) {
            return System.currentTimeMillis() >= data.getStartDate() &&
                    data.getEndDate() >= System.currentTimeMillis() &&
                    data.getShowChannel().contains("0");
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_splash_pass:
                // Clearing the countdown before navigating stops later ticks from touching the
                // label; other view ids are ignored.
                if (timeCountUtils != null) {
                    timeCountUtils.cancel();
                    timeCountUtils = null;
                }
                navigationToMain(null);
                break;
            default:
                break;
        }
    }
}
