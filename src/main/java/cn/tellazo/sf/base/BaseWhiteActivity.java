/*
 * Base AppCompat screen. onCreate sets the orientation from isPortpait before super.onCreate,
 * registers a weak reference with ActivityManager, and sets and binds getLayoutId. It then calls
 * addTitleType and init, and finally sets the status bar colour. addCommonTitle builds a title
 * whose back and home clicks go through CommonClickListener. A reusable loading dialog, an Rx
 * subscription bag, login gating, toast helpers and a web view teardown round it out. onDestroy
 * releases subscriptions and the dialog before deregistering.
 */
package cn.tellazo.sf.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.search.SearchActivity;
import cn.tellazo.sf.util.CustomTitleUtils;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.githang.statusbar.StatusBarCompat;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.smtt.sdk.WebView;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

/**
 * 白色标题栏的baseactivity（标题见它的addCommonTitle）
 */
public abstract class BaseWhiteActivity extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar mToolBar;
    protected View mTitleBar;
    WeakReference<Activity> softActivity;
    protected CommonClickListener mListener = new CommonClickListener();
    protected CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Read once, in onCreate. To take effect, setLandscape must be called before that point, e.g.
     * in a subclass's onCreate before it calls super.onCreate.
     */
    protected boolean isPortpait = true;

    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and orientation are requested before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        requestWindowFeature(1);
        if (this.isPortpait()) {
            this.setRequestedOrientation(1);
        } else {
            this.setRequestedOrientation(0);
        }

        super.onCreate(savedInstanceState);
        softActivity = new WeakReference<>(this);
        ActivityManager.getAppManager().addActivity(softActivity);

        // Unlike BaseFragmentActivity there is no zero-id check, so getLayoutId must return a real
        // layout; setContentView(0) fails.
        setContentView(getLayoutId()); // 设置布局
        ButterKnife.bind(this); // 绑定黄油刀

        addTitleType(); // 自定义的标题栏

        init(); // 其他一些初始化
        StatusBarCompat.setStatusBarColor(BaseWhiteActivity.this, getResources().getColor(R.color.lightblack)); // 设置状态栏颜色
    }

    public boolean isPortpait() {
        return this.isPortpait;
    }

    public void setLandscape() {
        this.isPortpait = false;
    }

    /**
     * The activity's own onClick only reports to VdsAgent; subclasses override it for the views
     * they register with this.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    public void onBack() {
        this.finish();
    }

    // 初始化，子类中实现
    public abstract void init();

    // 子类中实现
    @LayoutRes
    public abstract int getLayoutId();


    /**
     * 添加通用标题
     * 右边放置不同的功能操作按钮(当传入菜单参数无效的时候,默认不生成右边的功能按钮)
     */
    public void addCommonTitle(@NonNull String title, int menuID, Toolbar.OnMenuItemClickListener listener) {
        // 布局初始化
        AutoLinearLayout rl = (AutoLinearLayout) CustomTitleUtils.init(this, R.layout.commom_title_normalblack);
        mToolBar = (Toolbar) rl.findViewById(R.id.toolbar);

        //返回
        mToolBar.findViewById(R.id.iv_onback).setOnClickListener(mListener);
        //主界面
        mToolBar.findViewById(R.id.iv_home).setOnClickListener(mListener);

        //标题
        ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(title);

        //右边功能按钮的添加
        if (listener != null && menuID != 0) {
            mToolBar.inflateMenu(menuID); // 设定一个Menu资源到Toolbar中
            mToolBar.setOnMenuItemClickListener(listener); //设置监听
        }
    }

    /**
     * Title only: passes menu id 0 and no listener, so no menu is inflated.
     */
    public void addCommonTitle(@NonNull String title) {
        addCommonTitle(title, 0, null);
    }

    /**
     * 子类重写这个，进行自定义的标题添加
     */
    public abstract void addTitleType();

    protected NormalGifDialog normalGifDialog;

    protected void onPause() {
        super.onPause();
        ToastUtil.cancle(); // 离开页面时取消toast
    }

    /**
     * Unsubscribing first stops further Rx emissions from reaching views while the activity tears
     * down.
     */
    protected void onDestroy() {
        if (!this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }

        if (this.normalGifDialog != null) {
            this.normalGifDialog.dismiss();
        }
        super.onDestroy();
        ActivityManager.getAppManager().removeActivity(softActivity);
    }

    /**
     * Detaches webView from its parent before destroying it; a null argument does nothing.
     */
    protected void destoryWebview(WebView webView) {
        if (webView != null) {
            ViewGroup vg = ((ViewGroup) webView.getParent());
            if (vg != null) {
                vg.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * The dialog is created on first use and reused afterwards. Any exception from creating or
     * showing it is printed, not thrown.
     */
    public void showProgressDialog() {
        try {
            if (normalGifDialog == null) {
                normalGifDialog = new NormalGifDialog(this);
                normalGifDialog.show();
            } else {
                normalGifDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hide keeps the instance for reuse; the final dismiss happens in onDestroy.
     */
    public void hideProgressDialog() {
        if (normalGifDialog != null) {
            normalGifDialog.hide();
        }
    }

    /**
     * When nobody is logged in, opens the password login screen and returns false; callers stop
     * when it returns false.
     */
    public boolean checkIsLogin() {
        if (UserManager.unLogined()) {
            PasswordLoginActivity.startActivity(this, "activity_tag_others");
            return false;
        }
        return true;
    }

    static {
        // Runs at class load, so AppCompat vector support from resources is on before any subclass
        // inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void error(Throwable t) {
        ToastUtil.throwableToast(t);
    }

    public void error(String msg) {
        ToastUtil.toToast(msg);
    }

    // 内部类，（点击监听事件的重写）
    private class CommonClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.iv_onback:
                    onBack();
                    break;
                case R.id.iv_home:
                    // Same home handling as BaseFragmentActivity: finishAllWithoutTopActivity,
                    // then a bus event with the home navigation tag.
                    ActivityManager.getAppManager().finishAllWithoutTopActivity();
                    AppBus.getInstance().post(new BusEventData("navigation_to_mainactivity_home"));
                    break;
                // Reached when a subclass attaches mListener to a view with id ll_tosearch; it
                // opens SearchActivity from that view's context.
                case R.id.ll_tosearch:
                    // 跳转到搜索界面
                    Intent intent = new Intent(v.getContext(), SearchActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
