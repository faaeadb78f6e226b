/*
 * Binds a third-party login to a phone number. The user enters a phone and an SMS code, and the
 * presenter created in init does the requests and answers through the BindUserView callbacks. A
 * code request goes to bindGetCode, and its success starts a 60-second countdown that locks the
 * resend link. Next sends the stored third-party details with phone and code to userBind.
 * Depending on the reply, the screen either reports a login and returns to the activity named by
 * the forwarded tag, or opens password registration with the openId.
 */
package cn.tellazo.sf.ui.account.binduser;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.local.ThirdLoginInfo;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.ui.account.PasswordRegisterActivity;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.TimeCountUtils;
import cn.tellazo.sf.util.ToastUtil;

public class UserBindActivity extends BaseWhiteActivity
        implements UserBindContract.BindUserView, TimeCountUtils.CountDownTimerListener {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_register_getcode)
    TextView tvRegisterGetcode;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    /**
     * Third-party login details from the launching intent; its type picks the channel, and its
     * openId, voucher and user name go to userBind.
     */
    private ThirdLoginInfo bundle;
    private UserBindContract.BindUserPresenter presenter;
    /**
     * tag is read from the intent and only passed on, to password registration or to AppBus after
     * login.
     */
    private String type, tag;
    private TimeCountUtils timeCountUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_or_binding;
    }

    @Override
    public void addTitleType() { addCommonTitle("用户绑定", 0, null); }

    @Override
    public void init() {

        presenter = new UserBindPrestenerImp();
        presenter.attachView(this);

        // The intent must carry a ThirdLoginInfo under this key, since type is read from it
        // straight away.
        bundle = (ThirdLoginInfo) getIntent().getSerializableExtra("userBindBundle");
        type = bundle.getType();
        btNext.setText("下一步");
        tag = getIntent().getStringExtra("activity_tag");
    }

    @OnClick({R.id.tv_register_getcode, R.id.bt_next})
    @Override
    public void onClick(View v) {
        // Trimming means a field of only spaces counts as empty and fails the presenter's phone
        // check.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_register_getcode:
                showProgressDialog();
                // The presenter validates first; a bad phone comes back through errorToast, which
                // also hides the dialog just shown.
                presenter.bindGetCode(phone, "bing", type);
                break;
            case R.id.bt_next:
                if (StringUtil.isValid(type)) {
                    String code = etPhoneCode.getText().toString().trim();
                    // Only a non-ali type sends the bind request; with ali this click does
                    // nothing.
                    if (!type.equals("ali")) {
                        String openId, base64Voucher, userName;
                        openId = bundle.getOpenId();
                        base64Voucher = bundle.getBase64Voucher();
                        userName = bundle.getUserName();
                        showProgressDialog();
                        presenter.userBind(type, openId, base64Voucher, userName, phone, code);
                    }
                }
                break;
        }
    }


    /**
     * Tints the focused field's underline view with the accent colour and returns it to the
     * divider colour when focus leaves.
     */
    @OnFocusChange({R.id.et_phone, R.id.et_phone_code})
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_phone:
                if (hasFocus) {
                    view1.setBackgroundResource(R.color.colorAccent);
                } else {
                    view1.setBackgroundResource(R.color.divider);
                }
                break;
            case R.id.et_phone_code:
                if (hasFocus) {
                    view2.setBackgroundResource(R.color.colorAccent);
                } else {
                    view2.setBackgroundResource(R.color.divider);
                }
                break;
        }
    }

    @Override
    public void getCodeSuccess() {
        ToastUtil.toToast("发送成功，注意查看短信！");
        hideProgressDialog();
    }

    @Override
    public void userBindSuccess(String openId) {

        // No login token came back, so sign-up continues with a password; openId, channel and tag
        // go along and this screen closes.
        Intent intent = new Intent(UserBindActivity.this, PasswordRegisterActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("channelSource", type);
        intent.putExtra("activity_tag", tag);
        startActivity(intent);
        hideProgressDialog();
        finish();
    }


    @Override
    public void loginSuccess() {
        ToastUtil.toToast("登录成功~");
        // The presenter has already saved the user info, so analytics reads the stored user and
        // AppBus returns to the tagged activity.
        AppBus.getInstance().returnToTagActivity(tag);
        GioUtils.setUserConfig(UserManager.getUserInfo());
        finish();
    }

    @Override
    public void countDown() {

        // Cancelling the old timer keeps a repeated code request from running two countdowns that
        // both write the label.
        if (timeCountUtils != null) {
            timeCountUtils.cancel();
        }
        timeCountUtils = new TimeCountUtils(60000, 1000, this);
        timeCountUtils.start();
    }

    @Override
    protected void onDestroy() {
        // Detaching drops the presenter's subscriptions and its view, so replies arriving after
        // the screen closes do not reach it.
        if (timeCountUtils != null) {
            timeCountUtils.cancel();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void errorToast(String msg) {
        ToastUtil.toToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvRegisterGetcode.setClickable(false);
        // Shows whole seconds left, e.g. 59000 ms gives 59; the span reds the first two
        // characters, both digits at 10 or more, but below 10 the digit and the first label
        // character.
        SpannableString span = new SpannableString(millisUntilFinished / 1000 + "秒后可重发");
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvRegisterGetcode.setText(span);
    }

    @Override
    public void onFinish() {
        tvRegisterGetcode.setText("重发验证码");
        // Re-enables the link that onTick made unclickable.
        tvRegisterGetcode.setClickable(true);
    }
}
