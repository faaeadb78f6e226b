/*
 * Base for the app's screens. onCreate fixes the orientation, inflates the subclass layout and
 * binds views with ButterKnife. It then calls the subclass hooks addTitleType and init in that
 * order, and tints the status bar last. Each instance registers a weak reference with
 * ActivityManager on create and removes it on destroy. On destroy it also cancels its
 * CompositeSubscription and dismisses its progress dialog. It offers a shared toolbar title with
 * back and home buttons, a lazily built progress dialog, a login check and toast-based error
 * reporting.
 */
package cn.tellazo.sf.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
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

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One listener shared by the title bar icons. CommonClickListener lists the view ids it
     * handles.
     */
    protected CommonClickListener mListener = new CommonClickListener();
    protected Toolbar mToolBar;
    protected View mTitleBar;

    /**
     * Subclasses add their Rx subscriptions here so that onDestroy can cancel them all at once.
     */
    protected CompositeSubscription subscription = new CompositeSubscription();
    /**
     * The reference holds the activity weakly. The same object must be passed to removeActivity on
     * destroy.
     */
    WeakReference<Activity> softActivity;

    /**
     * Read only in onCreate, so changing it after creation does not rotate a screen that is
     * already showing.
     */
    protected boolean isPortpait = true;//true 竖屏
    protected NormalGifDialog normalGifDialog;

    static {
        // Enables AppCompat's loading of vector drawables from resources, once, when the class is
        // loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // setContentView and even before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes through isPortpait() rather than the field, so subclasses can override it.
        // setLandscape only has an effect if it is called before this point.
        if (isPortpait()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        softActivity = new WeakReference<Activity>(this);
        ActivityManager.getAppManager().addActivity(softActivity);
        // The layout is set before ButterKnife.bind so the bound views exist. It also comes before
        // addTitleType and init, which run against the inflated views.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        addTitleType();
        init();
        // Runs after init, so this color replaces any status bar color that init set.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.lightblack));
    }

    public boolean isPortpait() {
        return isPortpait;
    }

    /**
     * 手动设置成横屏
     */
    public void setLandscape() {
        isPortpait = false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to GrowingIO's VdsAgent. Subclasses override this method to act
        // on their own clicks.
        VdsAgent.onClick(this, v);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void init();

    public void onBack() {
        this.finish();
    }

    public abstract void addTitleType();

    public void addCommonTitle(@NonNull String title, int menuResInt, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        addCommonTitle(title, menuResInt, onMenuItemClickListener, false);
    }

    public void addCommonTitle(@NonNull String title) {
        addCommonTitle(title, 0, null);
    }

    public void addCommonTitle(@NonNull String title, boolean isWhiteTitle) {
        addCommonTitle(title, 0, null, isWhiteTitle);
    }

    /**
     * The menu is inflated only when both a listener and a non-zero menu resource are given. The
     * shorter overloads pass 0 and null, so they never add a menu.
     */
    public void addCommonTitle(@NonNull String title, int menuResInt, Toolbar.OnMenuItemClickListener onMenuItemClickListener, boolean isWhiteTitleBg) {
        // The root of the title view from CustomTitleUtils.init is cast to AutoLinearLayout, so
        // that layout's root must be one.
        View view = CustomTitleUtils.init(this, R.layout.commom_title_normal);
        mToolBar = (Toolbar) ((AutoLinearLayout) view).findViewById(R.id.toolbar);
        mToolBar.findViewById(R.id.iv_onback).setOnClickListener(mListener);
        mToolBar.findViewById(R.id.iv_home).setOnClickListener(mListener);
        ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(title);
        if (onMenuItemClickListener != null && menuResInt != 0) {
            mToolBar.inflateMenu(menuResInt);
            mToolBar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
        // White mode uses dark icons and black text. Otherwise the bar gets the primary color with
        // white icons and text.
        if (isWhiteTitleBg) {
            mToolBar.setBackgroundColor(Color.WHITE);
            ((ImageView) mToolBar.findViewById(R.id.iv_onback)).setImageResource(R.mipmap.ic_return);
            ((ImageView) mToolBar.findViewById(R.id.iv_home)).setImageResource(R.mipmap.ic_top_home);
            ((TextView) mToolBar.findViewById(R.id.tv_title)).setTextColor(Color.BLACK);
        } else {
            mToolBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ((ImageView) mToolBar.findViewById(R.id.iv_onback)).setImageResource(R.mipmap.mav_ic_return_white);
            ((ImageView) mToolBar.findViewById(R.id.iv_home)).setImageResource(R.mipmap.nav_ic_backhome);
            ((TextView) mToolBar.findViewById(R.id.tv_title)).setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastUtil.cancle();

    }

    @Override
    protected void onDestroy() {
        // A CompositeSubscription that has been unsubscribed also unsubscribes anything added to
        // it later, so subscriptions added after this point end at once.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (normalGifDialog != null) {
            normalGifDialog.dismiss();
        }
        super.onDestroy();
        // Removal comes after super.onDestroy and passes the same reference that was registered in
        // onCreate.
        ActivityManager.getAppManager().removeActivity(softActivity);
    }


    /**
     * An inner class, so it can call onBack and startActivity on the enclosing activity.
     */
    private class CommonClickListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                // Delegates to onBack so that subclasses can replace the default finish.
                case R.id.iv_onback:
                    onBack();
                    break;
                case R.id.iv_home:
                    // Closes every activity except the top one, then posts the
                    // "navigation_to_mainactivity_home" event on AppBus for whichever subscriber
                    // handles it.
                    ActivityManager.getAppManager().finishAllWithoutTopActivity();
                    AppBus.getInstance().post(new BusEventData<String>("navigation_to_mainactivity_home"));
                    break;
                // addCommonTitle attaches this listener only to the back and home icons. A view
                // with this id reaches this branch only if subclass code gives it mListener.
                case R.id.ll_tosearch:
                    Intent intent = new Intent(v.getContext(), SearchActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    protected void destoryWebview(WebView webView) {
        if (webView != null) {
            // The view is detached from its parent first, so it is out of the hierarchy before
            // removeAllViews and destroy run.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void showProgressDialog() {

        try {

            // The dialog is created on first use and reused afterwards. Both branches call show.
            if (normalGifDialog == null) {
                normalGifDialog = new NormalGifDialog(this);
                normalGifDialog.show();
            } else {
                normalGifDialog.show();
            }
        } catch (Exception e) {
            // Any exception thrown while creating or showing the dialog is printed and swallowed,
            // so the caller carries on.
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        if (normalGifDialog != null) {
            normalGifDialog.dismiss();
        }
    }

    public boolean checkIsLogin() {
        // When the user is not logged in, this opens the password login screen tagged
        // "activity_tag_others" and returns false so the caller can stop its action.
        if (UserManager.unLogined()) {
            PasswordLoginActivity.startActivity(this, "activity_tag_others");
            return false;
        }
        return true;
    }

    public void error(Throwable throwable) {
        ToastUtil.throwableToast(throwable);
    }

    public void error(String toast) {
        ToastUtil.toToast(toast);
    }
}
