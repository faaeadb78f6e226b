/*
 * Settings screen that sends taps to the password change, feedback and about pages, and runs
 * logout through a presenter. A logout tap shows a progress dialog and asks the presenter to log
 * out. The presenter then calls back logoutSuccess, which clears local user state, notifies other
 * screens over the event bus and closes this screen.
 */
package cn.tellazo.sf.ui.setting;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Constants;
import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.hawk.Hawk;
import com.zhy.autolayout.AutoFrameLayout;

public class SettingActivity extends BaseWhiteActivity implements SettingContract.View {
    @BindView(R.id.atfl_logout)
    AutoFrameLayout atflLogout;
    @BindView(R.id.layout_aboutus)
    AutoFrameLayout layoutAboutus;
    @BindView(R.id.fl_modifypassword)
    AutoFrameLayout flModifypassword;
    private SettingContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("设置", 0, null);
    }

    @Override
    public void init() {
        // The presenter is attached to this view so it can later call logoutSuccess on it.
        presenter = new SettingPresenter();
        presenter.attachView(this);
    }

    @Override
    @OnClick({R.id.atfl_logout, R.id.fl_modifypassword, R.id.layout_feedback,R.id.layout_aboutus})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before acting on it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.atfl_logout:
                // The dialog stays up until logoutSuccess hides it.
                showProgressDialog();
                presenter.logout();
                break;
            case R.id.fl_modifypassword:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(this,FeedbackActivity.class));
                break;
            case R.id.layout_aboutus:
                startActivity(new Intent(this,AboutUsActivity.class));
                break;
        }
    }

    @Override
    public void logoutSuccess() {
        ToastUtil.toToast("退出成功~");
        // Session cleanup: this clears the analytics user settings, the badge count, the cached
        // user info and all Hawk storage. The two bus events ask listeners to go back to the home
        // tab and to refresh their badge marker.
        GioUtils.clearUserConfig();
        Constants.BAGE_COUNT=0;
        AppBus.getInstance().post(new BusEventData<String>("navigation_to_mainactivity_home"));
        AppBus.getInstance().post(new BusEventData<String>("更新小标点"));
        UserManager.resetUserInfo();
        Hawk.deleteAll();
        // The dialog is hidden before finish so it does not outlive the screen.
        this.hideProgressDialog();
        this.finish();
    }
}
