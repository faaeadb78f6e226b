/*
 * Collects a new password and submits it through a presenter in one of two modes, chosen by the
 * launching intent. With an openId extra it calls setPassword with the openId and channel;
 * otherwise it calls passwordRegister with the phone and key from an earlier step. The presenter
 * reports back through the view callbacks at the bottom, which show toasts, close the progress
 * dialog and leave the screen. The activity_tag extra is carried along and decides which screen
 * AppBus returns to.
 */
package cn.tellazo.sf.ui.account;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 设置或忘记密码
 */

public class PasswordRegisterActivity extends BaseWhiteActivity implements PasswordRegisterContract.PasswordRegisterView
{

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_isDisplayPW)
    ImageView ivIsDisplayPW;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.iv_isAgree)
    ImageView ivIsAgree;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.ll_agreement)
    AutoLinearLayout llAgreement;

    /**
     * Created and attached in init and detached in onDestroy, so its callbacks stop reaching this
     * activity once it is destroyed.
     */
    private PasswordRegisterContract.PasswordRegisterPresenter presenter;

    /**
     * Filled from intent extras in init; the empty-string defaults are overwritten by whatever
     * getStringExtra returns, which is null for a missing extra.
     */
    private String phone = "";
    private String key = "";
    private String openId = "";
    private String channel = "";
    /**
     * Tag of the screen to return to, passed to AppBus on success and forwarded to
     * PasswordLoginActivity on a login failure.
     */
    private String activityTag;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_forget_or_register_password;
    }

    @Override
    public void addTitleType()
    {
        addCommonTitle("设置密码", 0, null);
    }

    @Override
    public void init()
    {
        presenter = new PasswordRegisterPresenterImp();
        presenter.attachView(this);

        Intent intent = getIntent();

        try
        {
            openId = intent.getStringExtra("openId");
            channel = intent.getStringExtra("channelSource");
            phone = intent.getStringExtra("phone");
            key = intent.getStringExtra("key");
            activityTag = intent.getStringExtra("activity_tag");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // A non-empty openId selects the set-password mode, so the button reads as finishing
        // rather than registering.
        if (StringUtil.isValid(openId)) btnRegister.setText("完成");

        // The agreement image's tag, "yes" or "no", is the agreement flag sent to the presenter;
        // the agreement row is hidden just below.
        ivIsAgree.setTag("yes");

        llAgreement.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy()
    {
        if (presenter != null)
        {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_register, R.id.iv_isAgree, R.id.tv_agreement, R.id.iv_isDisplayPW})
    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            case R.id.btn_register:
                // The tag is reset to "yes" before every submit, so the presenter's agreement
                // check always receives "yes" from this button, whatever the image was toggled to.
                ivIsAgree.setTag("yes");
                String password = etPassword.getText().toString();
                if (StringUtil.isValid(openId))
                {
                    // Shown before the request; errorToast, setPasswordSuccess or loginSuccess
                    // hides it, and it stays up after registerSuccess because login follows.
                    showProgressDialog();
                    presenter.setPassword(openId, password, channel, (String) ivIsAgree.getTag());
                } else
                {
                    showProgressDialog();
                    presenter.passwordRegister(key, phone, password, (String) ivIsAgree.getTag());
                }

                break;

            case R.id.iv_isAgree:
                // Toggles between "no" and "yes" and swaps the checkbox image so the picture
                // matches the tag.
                if (ivIsAgree.getTag().equals("no"))
                {
                    ivIsAgree.setBackgroundResource(R.mipmap.ic_selected);
                    ivIsAgree.setTag("yes");
                } else
                {
                    ivIsAgree.setBackgroundResource(R.mipmap.ic_unselected);
                    ivIsAgree.setTag("no");
                }
                break;

            case R.id.tv_agreement:
                showUserContract();
                break;

            case R.id.iv_isDisplayPW:
                isDisplayPW();
                break;

        }
    }

    /**
     * Fetches the contract response, reads its staticHtmlPath field on the main thread and opens
     * CustomerServiceActivity with that URL and a fixed title; a parse error and a failed request
     * both end in the same retry toast.
     */
    private void showUserContract()
    {
        AccountApi.getInstance().userContract()
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>()
                {
                    @Override
                    public void call(String s)
                    {
                        try
                        {
                            String url = JSON.parseObject(s).getString("staticHtmlPath");
                            PasswordRegisterActivity.this.startActivity(new Intent(PasswordRegisterActivity.this, CustomerServiceActivity.class)
                                    .putExtra("title", "用户协议")
                                    .putExtra("finddetailurl", url)
                            );
                        } catch (Exception e)
                        {
                            ToastUtil.toToast("获取数据失败，请稍后再试");
                            e.printStackTrace();
                        }

                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        ToastUtil.toToast("获取数据失败，请稍后再试");
                        if (throwable != null)
                            LogUtil.e(throwable.getMessage());
                    }
                });
    }

    /**
     * Only two input types are toggled here. Any type other than the visible-password text type is
     * treated as hidden and switched to it.
     */
    private void isDisplayPW()
    {
        if ((etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)))
        {
            ivIsDisplayPW.setImageResource(R.mipmap.ic_close_eye);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Moves the cursor back to the end of the text after the input type changes, so typing
            // continues after the last character.
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
        } else
        {
            ivIsDisplayPW.setImageResource(R.mipmap.ic_open_eye);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    /**
     * Colors the divider under the password field with the accent color while it has focus and
     * with the normal divider color otherwise.
     */
    @OnFocusChange(R.id.et_password)
    public void onFocusChange(View v, boolean hasFocus)
    {
        switch (v.getId())
        {
            case R.id.et_password:
                if (hasFocus)
                {
                    view2.setBackgroundResource(R.color.colorAccent);
                } else
                {
                    view2.setBackgroundResource(R.color.divider);
                }
                break;
        }
    }

    @Override
    public void errorToast(String str)
    {
        ToastUtil.toToast(str);
        hideProgressDialog();
    }

    @Override
    public void registerSuccess()
    {
        // Only a toast: the presenter goes on to log in and reports loginSuccess or loginError
        // next.
        ToastUtil.toToast("注册成功!自动登陆中...");
    }

    @Override
    public void setPasswordSuccess()
    {
        // Both successes leave the same way: AppBus returns to the tagged screen, then the dialog
        // closes and this activity finishes.
        AppBus.getInstance().returnToTagActivity(activityTag);
        hideProgressDialog();
        finish();
    }

    @Override
    public void loginSuccess()
    {
        AppBus.getInstance().returnToTagActivity(activityTag);
        hideProgressDialog();
        finish();
    }

    @Override
    public void loginError()
    {
        // Reached after the presenter's errorToast has already hidden the dialog; returns to the
        // generic tag and opens password login with the original tag so that screen can still
        // return to it.
        AppBus.getInstance().returnToTagActivity("activity_tag_others");
        PasswordLoginActivity.startActivity(this, activityTag);
        finish();
    }
}
