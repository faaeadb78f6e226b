/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and
 * submits it, and both requests carry the purpose "modify". The presenter answers through the view
 * callbacks, and on success the phone, the returned key and the incoming activity_tag are
 * forwarded to PasswordForgetPswActivity. A 60-second countdown started by countDown keeps the
 * get-code label unclickable until it ends. The gif progress dialog, the timer and the presenter
 * are released in onDestroy.
 */
package cn.tellazo.sf.ui.account;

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

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.util.TimeCountUtils;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class VertifyForgetPswActivity extends BaseWhiteActivity implements VertifyRegisterContract.VertifyRegisterView, TimeCountUtils.CountDownTimerListener {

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

    private NormalGifDialog normalGifDialog;

    private VertifyRegisterContract.VertifyRegisterPresenter presenter;

    private TimeCountUtils timeCountUtils;


    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_or_binding;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("忘记密码", 0, null);
    }

    @Override
    public void init() {
        // Uses the same presenter as registration verification; the "modify" argument passed in
        // onClick tells the requests apart.
        presenter = new VertifyRegisterPrestenerImp();
        presenter.attachView(this);

        btNext.setText("下一步");
    }

    @Override
    public void countDown() {
        // 60 000 ms in total with a tick every 1 000 ms; this activity receives onTick and
        // onFinish.
        timeCountUtils = new TimeCountUtils(60000, 1000, this);
        timeCountUtils.start();
    }

    @Override
    public void errorToast(String str) {
        ToastUtil.toToast(str);
        hideProgressDialog();
    }

    @Override
    public void getCodeSuccess() {

        ToastUtil.toToast("发送成功，注意查看短信！");
        hideProgressDialog();
    }

    @Override
    public void vertifyCodeSuccess(String phone, String key) {
        ToastUtil.toToast("验证成功，请进行密码设置！");

        hideProgressDialog();
        Intent intent = new Intent(VertifyForgetPswActivity.this, PasswordForgetPswActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("key", key);
        // Passes on the tag this screen was started with, so the later screen can return to the
        // right place.
        intent.putExtra("activity_tag",getIntent().getStringExtra("activity_tag"));
        startActivity(intent);
    }

    @Override
    public void alreadyRegister() {
        ToastUtil.toToast("异常");
        hideProgressDialog();
    }



    @OnClick({R.id.bt_next, R.id.tv_register_getcode})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_register_getcode:

                // Trimmed so surrounding spaces don't reach the request; getCodeSuccess or
                // errorToast closes the dialog shown here.
                String phone2 = etPhone.getText().toString().trim();
                showProgressDialog();
                presenter.registerGetcode(phone2, "modify");
                break;
            case R.id.bt_next:

                String phone = etPhone.getText().toString().trim();
                String code = etPhoneCode.getText().toString().trim();
                showProgressDialog();
                presenter.vertifyCode(phone, "modify",code);
                break;
        }
    }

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
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        if (timeCountUtils != null)
            timeCountUtils.cancel();
        if(normalGifDialog!=null)
            normalGifDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Created on first use and reused for later requests.
        if (normalGifDialog == null)
            normalGifDialog = new NormalGifDialog(this);
        normalGifDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (normalGifDialog != null) {
            normalGifDialog.dismiss();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled again on every tick, so the label can't be tapped until onFinish.
        tvRegisterGetcode.setClickable(false);
        // Integer division truncates: 59 990 ms left shows "59秒后可重发" with "59" in red; below ten
        // seconds, such as 9 000 ms, the red span covers "9秒".
        Spannable span = new SpannableString(millisUntilFinished / 1000 + "秒后可重发");
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvRegisterGetcode.setText(span);

    }

    @Override
    public void onFinish() {
        // Restores the label and makes it tappable again for a new request.
        tvRegisterGetcode.setText("重发验证码");
        tvRegisterGetcode.setClickable(true);
    }
}
