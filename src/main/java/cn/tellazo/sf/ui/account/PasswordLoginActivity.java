/*
 * Login screen for phone-and-password sign-in and for QQ, WeChat and Alipay sign-in. It collects
 * input and hands it to PasswordLoginPresenterImp, which runs the network calls and answers
 * through the PasswordLoginView callbacks here: loginSuccess, the bind-phone and set-password
 * redirects, and errorToast. An "activity_tag" extra received at start is passed into each
 * follow-up screen and, on success, handed to AppBus to return to the tagged screen. A progress
 * dialog is shown when a request starts and hidden again by the success, error and failure paths.
 */
package cn.tellazo.sf.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.local.ThirdLoginInfo;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.ui.account.binduser.UserBindActivity;
import cn.tellazo.sf.ui.pay.DKAliPay;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.MobLoginUtil;
import cn.tellazo.sf.util.SafeKeyBoardHelper;
import cn.tellazo.sf.util.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PasswordLoginActivity extends BaseWhiteActivity implements PasswordLoginContract.PasswordLoginView {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_forgetPassword)
    TextView tvForgetPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.iv_wechatlogin)
    ImageView ivWechatlogin;
    @BindView(R.id.iv_qqlogin)
    ImageView ivQqlogin;
    @BindView(R.id.iv_isDisplayPW)
    ImageView ivIsDisplayPW;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;

    /**
     * Created in init and detached in onDestroy; every login path, password or third-party, goes
     * through it.
     */
    private PasswordLoginContract.PasswordLoginPresenter presenter;


    /**
     * Wraps the QQ and WeChat authorization; its results arrive in MobLoginListener.
     */
    private MobLoginUtil mobLoginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ShareSDK is set up before super.onCreate runs, and it is stopped again in onDestroy.
        ShareSDK.initSDK(this);
        ShareSDK.closeDebug();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("登录", 0, null);
    }

    /**
     * Entry point: switchActivity is stored as "activity_tag", which the forgot-password,
     * register, bind and set-password paths pass on and loginSuccess uses to decide where to
     * return.
     */
    public static void startActivity(Context mContext, String switchActivity) {
        Intent intent = new Intent(mContext, PasswordLoginActivity.class);
        intent.putExtra("activity_tag", switchActivity);
        mContext.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        //登录授权回调监听
        mobLoginUtil = new MobLoginUtil();
        mobLoginUtil.setOnMobLoginListener(new MobLoginListener());
        //初始化p层
        presenter = new PasswordLoginPresenterImp();
        presenter.attachView(this);
        // The secure keyboard can be switched on here from the app-wide flag, or later by
        // getKeyBoardStatus when the server returns "true".
        if (MyApplication.isOpenSafeKeyBoard) {
            SafeKeyBoardHelper helper = new SafeKeyBoardHelper(this);
            helper.initHelper(etPassword);
        }
    }

    @Override
    @OnClick({R.id.btn_login, R.id.tv_forgetPassword, R.id.tv_register, R.id.iv_wechatlogin, R.id.iv_qqlogin, R.id.iv_isDisplayPW})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_login://登录
                // Both fields are trimmed, so a password made only of spaces arrives as "" and the
                // presenter rejects it as empty.
                String phone = VdsAgent.trackEditTextSilent(etPhone).toString().trim();
                String password = VdsAgent.trackEditTextSilent(etPassword).toString().trim();
                // The dialog is shown before validation; a validation failure reports through
                // errorToast, which hides it again.
                showProgressDialog();
                //执行登录过程
                presenter.login(phone, password);
                break;
            case R.id.tv_forgetPassword://忘记密码
                String forgetPassword = getIntent().getStringExtra("activity_tag");
                startActivity(new Intent(this, VertifyForgetPswActivity.class).putExtra("activity_tag", forgetPassword));
                break;
            case R.id.tv_register://注册
                String register = getIntent().getStringExtra("activity_tag");
                startActivity(new Intent(this, VertifyRegisterActivity.class).putExtra("activity_tag", register));
                break;
            case R.id.iv_qqlogin:
                showProgressDialog();
                // QQ completion leads to presenter.oauthQQ and then judgeBind; a failure or cancel
                // dismisses the dialog in MobLoginListener.
                mobLoginUtil.thirdLogin(QQ.NAME);
                break;
            case R.id.iv_wechatlogin:
                showProgressDialog();
                mobLoginUtil.thirdLogin(Wechat.NAME);
                // The WeChat path hides the dialog after a fixed 3 seconds, whether or not
                // authorization has finished by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                }, 3 * 1000);
                break;
            case R.id.iv_isDisplayPW://密码是否显示
                isDisplayPW();
                break;
        }

    }


    @Override
    public void loginSuccess() {
        ToastUtil.toToast("登录成功~");
        try {
            // A failure while reading the tag or returning through AppBus is only printed, so the
            // dialog is still hidden and the screen still finishes.
            String activityTag = getIntent().getStringExtra("activity_tag");
            AppBus.getInstance().returnToTagActivity(activityTag);
        }catch (Exception e){
            e.printStackTrace();
        }
        hideProgressDialog();
        // Reads back the user info the presenter saved just before calling this method.
        GioUtils.setUserConfig(UserManager.getUserInfo());
        finish();
    }

    @Override
    public void qq_wxBindPhone(String type, String openId, String base64Voucher, String userName) {
        // Packs the third-party identity into a ThirdLoginInfo sent as the "userBindBundle" extra,
        // with the tag as a separate extra.
        ThirdLoginInfo info = new ThirdLoginInfo();
        info.setType(type);
        info.setOpenId(openId);
        info.setUserName(userName);
        info.setBase64Voucher(base64Voucher);
        startActivity(new Intent(this, UserBindActivity.class)
                .putExtra("userBindBundle", info)
                .putExtra("activity_tag", getIntent().getStringExtra("activity_tag")));
    }

    @Override
    public void aliBindPhone(String type, String openId, String authCode) {
        // Uses the same "userBindBundle" key as qq_wxBindPhone but carries a Bundle, with the tag
        // inside it and the type fixed to "ali" whatever type is passed in.
        Bundle bundle = new Bundle();
        bundle.putString("type", "ali");
        bundle.putString("authCode", authCode);
        bundle.putString("openId", openId);
        bundle.putString("activity_tag", getIntent().getStringExtra("activity_tag"));
        startActivity(new Intent(this, UserBindActivity.class).putExtra("userBindBundle", bundle));
    }

    //跳转到支付宝授权页面
    @Override
    public void toAuth(String certificate) {
        // The dialog is hidden before the Alipay authorization opens; on success the auth code and
        // openId go back into judgeBind as type "ali" with no voucher or name, and on failure only
        // a toast is shown.
        hideProgressDialog();
        DKAliPay.authV2(certificate, this, new DKAliPay.AuthResultListener() {
            @Override
            public void onSuccess(String authCode, String openId) {
                presenter.judgeBind("ali", openId, null, null, authCode);
            }

            @Override
            public void onFailure() {
                ToastUtil.toToast("支付宝登录授权失败");
            }
        });
    }

    @Override
    public void toSetPasswd(String openId, String channelSource) {
        // Reached when judgeBind gets error code 1016; channelSource is the login type, and this
        // screen finishes so going back skips it.
        Intent intent = new Intent(this, PasswordRegisterActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("channelSource", channelSource);
        intent.putExtra("activity_tag", getIntent().getStringExtra("activity_tag"));
        startActivity(intent);
        finish();
    }

    @Override
    public void getKeyBoardStatus(String status) {
        // Only the exact string "true" turns the secure keyboard on; any other value, null
        // included, leaves the password field unchanged.
        if ("true".equals(status)){
            SafeKeyBoardHelper helper = new SafeKeyBoardHelper(this);
            helper.initHelper(etPassword);
        }
    }


    //密码显示与隐藏
    private void isDisplayPW() {
        // The visible branch sets TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so this
        // test matches exactly what that branch sets. Both branches then put the caret after the
        // last character.
        if (etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            // The closed-eye icon marks the hidden state and the open-eye icon the shown state.
            ivIsDisplayPW.setImageResource(R.mipmap.ic_close_eye);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = VdsAgent.trackEditTextSilent(etPassword);
            Selection.setSelection(etable, etable.length());
        } else {
            ivIsDisplayPW.setImageResource(R.mipmap.ic_open_eye);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = VdsAgent.trackEditTextSilent(etPassword);
            Selection.setSelection(etable, etable.length());
        }
    }

    @OnFocusChange({R.id.et_phone, R.id.et_password})
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field's underline view (view1 under the phone, view2 under the password) takes the
        // accent color while the field has focus and the divider color otherwise.
        switch (v.getId()) {
            case R.id.et_phone:
                if (hasFocus) {
                    view1.setBackgroundResource(R.color.colorAccent);
                } else {
                    view1.setBackgroundResource(R.color.divider);
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    view2.setBackgroundResource(R.color.colorAccent);
                } else {
                    view2.setBackgroundResource(R.color.divider);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The stop call is guarded so a ShareSDK exception cannot keep the presenter from
        // detaching or the base class from being destroyed.
        try {
            ShareSDK.stopSDK(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Detaching cancels pending requests and clears the presenter's view, so results that
        // arrive late are not delivered to this finished screen.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * --------------------------------- 这里是mob第三方登录用到的的监听回调 -----------------------------------------
     */
    class MobLoginListener implements MobLoginUtil.OnMobLoginListener {

        @Override
        public void onComplete(String oauth_type, String oauth_id, String base64Voucher, String userName, String token) {
            // WeChat goes straight to judgeBind with its own id; QQ first exchanges its token for
            // a unionid in oauthQQ, which then calls judgeBind. Any other type is ignored.
            if ("wx".equals(oauth_type)) {
                if (presenter != null) {
                    presenter.judgeBind(oauth_type, oauth_id, base64Voucher, userName, null);
                }
            } else if ("qq".equals(oauth_type)) {
                if (presenter != null) {
                    presenter.oauthQQ(oauth_type, oauth_id, base64Voucher, userName, token);
                }
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Dismisses the dialog held in normalGifDialog directly, if there is one.
            if (normalGifDialog != null) {
                normalGifDialog.dismiss();
            }
            ToastUtil.toToast("授权失败");
            if (t != null) {
                LogUtil.e(t.getMessage());
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (normalGifDialog != null) {
                normalGifDialog.dismiss();
            }
        }
    }


    /**
     * Also hides the progress dialog, so every presenter error shown through here ends the loading
     * state.
     */
    @Override
    public void errorToast(String message) {
        ToastUtil.toToast(message);
        hideProgressDialog();
    }
}
