/*
 * Runs the first step of registration. The user enters a phone number, requests an SMS code, keeps
 * the agreement ticked and submits the code. Clicks go to the presenter, which validates the input
 * and answers through the view methods below. Every request first shows the progress dialog, and
 * each answering callback hides it again. A successful send starts a 60-second countdown on the
 * resend label. A verified code opens PasswordRegisterActivity, and a number that is already
 * registered offers login or password reset instead. onDestroy detaches the presenter and stops
 * the dialog and the timer.
 */
package cn.tellazo.sf.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import cn.tellazo.sf.util.TimeCountUtils;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.alibaba.fastjson.JSON;
import com.zhy.autolayout.AutoLinearLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 注册
 */

public class VertifyRegisterActivity extends BaseWhiteActivity implements VertifyRegisterContract.VertifyRegisterView, TimeCountUtils.CountDownTimerListener {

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
    @BindView(R.id.iv_isAgree)
    ImageView ivIsAgree;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.ll_agreement)
    AutoLinearLayout llAgreement;

    /**
     * Created on first use in showProgressDialog and then reused. It is only hidden between
     * requests and is dismissed in onDestroy.
     */
    private NormalGifDialog normalGifDialog;

    /**
     * Created and attached in init, so it exists before any click handler can run. It is detached
     * in onDestroy.
     */
    private VertifyRegisterContract.VertifyRegisterPresenter presenter;

    /**
     * Stays null until the presenter calls countDown after a successful send. Each later send
     * replaces it with a new timer.
     */
    private TimeCountUtils timeCountUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_or_binding;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("用户注册", 0, null);
    }

    @Override
    public void init() {
        presenter = new VertifyRegisterPrestenerImp();
        presenter.attachView(this);
        llAgreement.setVisibility(View.VISIBLE);
        ivIsAgree.setBackgroundResource(R.mipmap.ic_selected);
        // The tag string "yes" or "no" holds the agreement state that the click handler reads. The
        // screen starts in the agreed state.
        ivIsAgree.setTag("yes");
        btNext.setText("立即注册");
    }


    /**
     * 点击事件：勾选协议、查看协议、验证、发送验证码
     **/
    @Override
    @OnClick({R.id.tv_register_getcode, R.id.bt_next, R.id.iv_isAgree, R.id.tv_agreement2})
    public void onClick(View view) {
        String phone;
        // The number is read and trimmed on every click, including clicks that do not use it.
        phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_isAgree:
                // The tag is set in init, so getTag is never null here. Each tap flips both the
                // icon and the tag together.
                if (ivIsAgree.getTag().equals("no")) {
                    ivIsAgree.setBackgroundResource(R.mipmap.ic_selected);
                    ivIsAgree.setTag("yes");
                } else {
                    ivIsAgree.setBackgroundResource(R.mipmap.ic_unselected);
                    ivIsAgree.setTag("no");
                }
                break;
            case R.id.tv_agreement2://用户协议
                showUserContract();
                break;
            case R.id.bt_next:
                // Submitting is allowed only while the tag is "yes"; otherwise a toast asks the
                // user to tick the agreement.
                if ("yes".equals(ivIsAgree.getTag())) {
                    String verifyCode = etPhoneCode.getText().toString().trim();
                    // The dialog is shown before validation. This works because a rejected phone
                    // or code reaches errorToast, which hides the dialog again.
                    showProgressDialog();
                    presenter.vertifyCode(phone, "reg", verifyCode);
                } else {
                    ToastUtil.toToast("请勾选用户注册协议");
                }
                break;
            case R.id.tv_register_getcode:
                showProgressDialog();
                // The same "reg" type string is sent here and in vertifyCode.
                presenter.registerGetcode(phone, "reg");
                break;
        }
    }

    /***********
     * 底部分割线
     *****************/
    @OnFocusChange({R.id.et_phone, R.id.et_phone_code})
    public void onFocusChange(View v, boolean hasFocus) {
        // The underline of the field that has focus takes the accent colour, and the underline of
        // the field that loses focus goes back to the divider colour.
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
        }
    }

    private void showUserContract() {
        // Fetches the agreement, reads staticHtmlPath from the JSON reply and opens
        // CustomerServiceActivity with that path as finddetailurl. A parse failure and a network
        // error both end in the same toast.
        AccountApi.getInstance().userContract()
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   try {
                                       // fastjson throws on a malformed body, and the catch below
                                       // handles that.
                                       String html = JSON.parseObject(s).getString("staticHtmlPath");
                                       VertifyRegisterActivity.this.startActivity(new Intent(VertifyRegisterActivity.this, CustomerServiceActivity.class)
                                               .putExtra("title", "用户协议")
                                               .putExtra("finddetailurl", html));
                                   } catch (Exception e) {
                                       ToastUtil.toToast("获取数据失败，请稍后再试");
                                       e.printStackTrace();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.toToast("获取数据失败，请稍后再试");
                                if (throwable != null) LogUtil.e(throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * 验证码发送成功
     **/
    @Override
    public void getCodeSuccess() {
        ToastUtil.toToast("发送成功，注意查看短信！");
        hideProgressDialog();
    }

    /**
     * 验证码验证成功
     **/
    @Override
    public void vertifyCodeSuccess(String phone, String key) {
        // The dialog is hidden before navigation. This screen stays on the back stack under the
        // password screen.
        ToastUtil.toToast("验证成功，请进行密码设置！");
        hideProgressDialog();
        Intent intent = new Intent(this, PasswordRegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("key", key);
        // activity_tag is passed on unchanged from this screen's own intent and may be null.
        intent.putExtra("activity_tag", getIntent().getStringExtra("activity_tag"));
        startActivity(intent);
    }

    @Override
    public void alreadyRegister() {
        hideProgressDialog();
        // Captured once so both button listeners use the same value.
        String activityTag = getIntent().getStringExtra("activity_tag");
        // The positive and negative buttons each post to AppBus, open the next screen with
        // activityTag and finish this activity. The neutral button has no listener, so it only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该手机号码已注册")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppBus.getInstance().returnToTagActivity("activity_tag_others");
                        PasswordLoginActivity.startActivity(VertifyRegisterActivity.this, activityTag);
                        VertifyRegisterActivity.this.finish();
                    }
                })
                .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppBus.getInstance().returnToTagActivity("activity_tag_others");
                        startActivity(new Intent(VertifyRegisterActivity.this, VertifyForgetPswActivity.class)
                                .putExtra("activity_tag", activityTag));
                        VertifyRegisterActivity.this.finish();
                    }
                })
                .setNeutralButton("取消", null)
                .show();
    }

    @Override
    public void countDown() {
        // Runs for 60000 ms in 1000 ms steps. It calls onTick about once a second and onFinish at
        // the end.
        timeCountUtils = new TimeCountUtils(60000, 1000, this);
        timeCountUtils.start();
    }

    /**
     * 错误提示
     **/
    @Override
    public void errorToast(String message) {
        ToastUtil.toToast(message);
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unsubscribes pending requests and clears the presenter's view. Late replies
        // then find no view and do nothing.
        presenter.detachView();
        if (normalGifDialog != null)
            normalGifDialog.dismiss();
        if (timeCountUtils != null)
            timeCountUtils.cancel();
    }

    @Override
    public void showProgressDialog() {
        if (normalGifDialog == null) {
            normalGifDialog = new NormalGifDialog(this);
            normalGifDialog.show();
        } else {
            normalGifDialog.show();
        }

    }

    @Override
    public void hideProgressDialog() {
        if (normalGifDialog != null)
            normalGifDialog.hide();
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Repeated on every tick, so the label stays unclickable for the whole countdown.
        tvRegisterGetcode.setClickable(false);
        // Integer division floors the value. For example, 59500 ms gives 59, so the label reads
        // "59秒后可重发".
        Spannable span = new SpannableString(millisUntilFinished / 1000 + "秒后可重发");
        // Colours the first two characters, which are the seconds while the count has two digits.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvRegisterGetcode.setText(span);
    }

    @Override
    public void onFinish() {
        // Restores the label and clickability so another code can be requested.
        tvRegisterGetcode.setText("重发验证码");
        tvRegisterGetcode.setClickable(true);
    }
}
