/*
 * Lets a signed-in user bind a new mobile number by requesting an SMS code and then confirming the
 * number and code with the account API. Button taps in onClick read the typed number, show the
 * progress dialog and hand off to bindGetCode or userBind. Every failure path goes through
 * errorToast, which also hides that dialog. A successful code request starts a countdown whose
 * onTick and onFinish callbacks lock and relabel the resend button, and onDestroy cancels it. A
 * successful bind updates the stored user info, posts an update event and closes the screen.
 */
package cn.tellazo.sf.ui.vip;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.UserInfoUpdateEvent;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.TimeCountUtils;
import cn.tellazo.sf.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ModifyMobileActivity extends BaseWhiteActivity implements TimeCountUtils.CountDownTimerListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_mobile;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("绑定手机号");
    }
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_register_getcode)
    TextView tvRegisterGetcode;

    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;

    /**
     * Set by getCodeSuccess on each successful code request and cancelled in onDestroy; it stays
     * null until a request succeeds.
     */
    TimeCountUtils timeCountUtils;

    @Override
    public void init() {

    }

    @Override
    @OnClick({R.id.bt_confirm, R.id.tv_agreement2, R.id.tv_register_getcode})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The number is read for every button because both the confirm and get-code branches need
        // it.
        String mobile = VdsAgent.trackEditTextSilent(etPhone).toString().trim();
        switch (view.getId()) {
            case R.id.bt_confirm:
                String code = VdsAgent.trackEditTextSilent(etPhoneCode).toString().trim();
                // errorToast hides this dialog on every rejected or failed attempt, including the
                // local checks in userBind.
                showProgressDialog();
                userBind(mobile, code);
                break;
            case R.id.tv_agreement2:
                showUserContract();
                break;
            case R.id.tv_register_getcode:
                // Hidden again by getCodeSuccess or errorToast, whichever the request ends in.
                showProgressDialog();
                bindGetCode(mobile);
                break;
            default:
                break;
        }
    }

    private void showUserContract() {
        // Fetches the agreement page without the progress dialog; the result is a JSON string
        // whose staticHtmlPath is opened in CustomerServiceActivity under the agreement title.
        AccountApi.getInstance().userContract()
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {

                        try {
                            JSONObject jsonObject =
                                    JSON.parseObject(result);
                            String finddetailurl = jsonObject.getString("staticHtmlPath");
                            startActivity(new Intent(ModifyMobileActivity.this, CustomerServiceActivity.class).
                                    putExtra("title", "用户协议").putExtra("finddetailurl", finddetailurl));
                        } catch (Exception e) {
                            // Any parse problem, such as a malformed body or one that leaves
                            // jsonObject null, lands here as an exception.
                            ToastUtil.toToast("获取数据失败，请稍后再试");
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("获取数据失败，请稍后再试");
                        if (throwable != null) {
                            LogUtil.e(throwable.getMessage());
                        }
                    }
                });
    }


    public void userBind(final String mobile, String code) {
        // Local validation runs first; on failure checkNext has already shown a toast through
        // errorToast, so the progress dialog is hidden too.
        boolean makeSure = checkNext(mobile, code);
        if (!makeSure) {
            return;
        }
        try {
            AccountApi.getInstance().changeBing(mobile,code)
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            ToastUtil.toToast("更绑手机号成功");
                            // The cached object is taken before resetUserInfo, so it survives the
                            // reset and is saved back with the new mobile. MyAccountActivity reads
                            // this number in onResume, so it shows the new value on return.
                            UserInfo userInfo = UserManager.getUserInfo();
                            userInfo.setMobile(mobile);
                            UserManager.resetUserInfo();
                            UserManager.saveUserInfo(userInfo);
                            // Tells screens listening on the app bus that user info changed before
                            // this screen closes.
                            AppBus.getInstance().post(new UserInfoUpdateEvent("userinfo_update"));
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A message such as "1013,text" shows the part after the first comma;
                            // a null message or one without a comma gets the fixed text.
                            if (throwable.getMessage() != null && throwable.getMessage().contains(",")) {
                                errorToast(throwable.getMessage().split(",")[1]);
                            } else {
                                errorToast("绑定手机失败，稍后再试!");
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while building or subscribing the request, not failures
            // delivered to the error action.
            e.printStackTrace();
             errorToast("绑定手机失败，稍后再试!");
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button stays unclickable through the countdown, so no second code request can start
        // from it.
        tvRegisterGetcode.setClickable(false);
        // Integer division turns the remaining time into whole seconds: 59999 ms gives "59秒后可重发",
        // and the span colours its first two characters, here "59", red.
        Spannable span = new SpannableString(millisUntilFinished / 1000 + "秒后可重发");
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvRegisterGetcode.setText(span);
    }

    @Override
    public void onFinish() {
        // Runs when the countdown ends and re-enables the button for another request.
        tvRegisterGetcode.setText("重发验证码");
        tvRegisterGetcode.setClickable(true);
    }

    /**
     * Checks run in order and only the first problem is reported: an empty number, then a number
     * Matcher.CheckPhone rejects, then a code of three characters or fewer. For example, "12"
     * fails and "1234" passes.
     */
    private boolean checkNext(String phone, String code) {
        boolean makeSure = false;
        if (phone.equals("")) {
            errorToast("请输入手机号！");
        } else if (!Matcher.CheckPhone(phone)
                .matches()) {
            errorToast("手机号格式不正确！");
        } else if (code.length() <= 3 || code.equals("")) {
            errorToast("请输入正确的验证码！");
        } else {
            makeSure = true;
        }
        return makeSure;
    }

    /**
     * Uses the same number checks as checkNext, but sends the code request only when the number
     * passes them.
     */
    private void bindGetCode(String phone) {
        if (phone.equals("")) {
            errorToast("请输入手机号！");
        } else if (Matcher.CheckPhone(phone).matches()) {
            AccountApi.getInstance().sendCode(phone)
                    .map(new HttpResultFunc2<Object>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                            getCodeSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable != null) {
                                try {
                                    // the message starts with the server error code, followed by ",<text>"
                                    String s = throwable.getMessage().split(",")[0];
                                    // Codes 1002 and 1004 get fixed messages and 1013 shows the
                                    // server's own text after the comma. A null message, or a 1013
                                    // message without a comma, throws inside this block and falls
                                    // to the catch.
                                    switch (s) {
                                        case "1002":
                                            errorToast("发送短信失败");
                                            break;
                                        case "1004":
                                            errorToast("发送短信过于频繁");
                                            break;
                                        case "1013":
                                            errorToast(throwable.getMessage().split(",")[1]);
                                            break;
                                        default:
                                            errorToast("验证码获取失败，稍后再试~");
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    errorToast("验证码获取失败，稍后再试！");
                                }

                            }
                        }
                    });
        } else {
            errorToast("手机号格式不正确！");
        }
    }

    /**
     * Gives the underline view of the focused field the accent colour and returns it to the
     * divider colour on blur; view1 sits under the number field and view2 under the code field.
     */
    @OnFocusChange({R.id.et_phone, R.id.et_phone_code})
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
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
            default:
                break;
        }
    }


    public void getCodeSuccess() {
        ToastUtil.toToast("发送成功，注意查看短信！");
        hideProgressDialog();
        // Passing this screen as listener routes the countdown's ticks to onTick and its end to
        // onFinish.
        timeCountUtils = new TimeCountUtils(60000, 1000, this);
        timeCountUtils.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching the button of a destroyed screen; the null
        // check covers a screen closed before any code was sent.
        if (timeCountUtils != null) {
            timeCountUtils.cancel();
        }
        super.onDestroy();
    }

    /**
     * Every failure path uses this, so the toast and the hiding of the progress dialog always
     * happen together.
     */
    public void errorToast(String msg) {
        ToastUtil.toToast(msg);
        hideProgressDialog();
    }
}
