/*
 * Base for FragmentActivity screens. onCreate registers a weak reference with ActivityManager and,
 * when getLayoutId is nonzero, sets and binds the layout. It then runs addTitleType and init, and
 * finally sets the status bar colour. From addTitleType, subclasses can call addCommonTitle or
 * addSearchTitle to add a shared title bar. onDestroy removes the same weak reference it
 * registered.
 */
package cn.tellazo.sf.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.R;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.util.CustomTitleUtils;
import cn.tellazo.sf.util.ToastUtil;

import com.githang.statusbar.StatusBarCompat;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.ref.WeakReference;

public abstract class BaseFragmentActivity extends FragmentActivity {
    //如果要添加额外的自定义标题样式,继承之后复写这个方法
    public void addTitleType() {
    }

    /**
     * The reference is kept so that onDestroy removes the very object that onCreate added.
     */
    private WeakReference<Activity> softActivity;
    protected Toolbar mToolBar;
    protected View mTitleBar;
    private CommonClickListener mListener = new CommonClickListener();

    /**
     * Back runs onBack, which subclasses may override. Home calls ActivityManager's
     * finishAllWithoutTopActivity, then posts a bus event carrying the home navigation tag.
     */
    class CommonClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.iv_onback:
                    onBack();
                    break;
                case R.id.iv_home:
                    ActivityManager.getAppManager().finishAllWithoutTopActivity();
                    AppBus.getInstance().post(new BusEventData<>("navigation_to_mainactivity_home"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加通用标题
     * 右边放置不同的功能操作按钮(当传入菜单参数无效的时候,默认不生成右边的功能按钮)
     */
    public void addCommonTitle(@NonNull String titleName,
                               int menuResId,
                               Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        //布局初始化
        mToolBar = (Toolbar) ((AutoLinearLayout) CustomTitleUtils.init(this, R.layout.commom_title_normal)).findViewById(R.id.toolbar);
        //返回监听事件
        mToolBar.findViewById(R.id.iv_onback).setOnClickListener(mListener);
        // Both the back and home buttons share mListener, so their behaviour lives in
        // CommonClickListener.
        mToolBar.findViewById(R.id.iv_home).setOnClickListener(mListener);
        //标题
        ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(titleName);

        //系统默认的菜单侦听
        if (onMenuItemClickListener != null && menuResId != 0) {
            mToolBar.inflateMenu(menuResId);
            mToolBar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }

    /**
     * Used by the back button of both title styles; override it to change what back does from the
     * title bar.
     */
    public void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        softActivity = new WeakReference<Activity>(this);
        ActivityManager.getAppManager().addActivity(softActivity);

        // If getLayoutId() returns 0, neither setContentView nor ButterKnife.bind runs. @BindView
        // fields then stay null, and the content must be set up in addTitleType or init.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this); //绑定黄油刀
        }

        //添加自定义标题样式
        addTitleType();
        // addTitleType and init both run after binding, so either can use bound views.
        init();

        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black32));
    }


    /**
     * 加载头部Search布局
     */
    protected void addSearchTitle() {
        // Unlike addCommonTitle, only the back button is wired, through its own listener, and the
        // result is stored in mTitleBar rather than mToolBar.
        mTitleBar = CustomTitleUtils.init(this, R.layout.common_title_search);
        // 返回监听事件
        mTitleBar.findViewById(R.id.iv_onback).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBack();
            }
        });
    }


    protected abstract void init();

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deregisters after super.onDestroy, using the reference kept in softActivity.
        ActivityManager.getAppManager().removeActivity(softActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * These match the error methods BaseView declares, so a subclass that implements BaseView
     * already has them.
     */
    public void error(Throwable t) {
        ToastUtil.throwableToast(t);
    }

    public void error(String msg) {
        ToastUtil.toToast(msg);
    }

}
