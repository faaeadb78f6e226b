/*
 * Screen where the user sets a new password during the reset flow, using the phone and key
 * received in the intent. init attaches a presenter. The finish button shows a progress dialog and
 * passes the typed password to the presenter, which answers through errorToast or findPswSuccess;
 * both of these hide the dialog. On success, the stored activity tag drives
 * AppBus.returnToTagActivity and is then passed on to a fresh PasswordLoginActivity. onDestroy
 * detaches the presenter and dismisses the dialog.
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Function: 忘记密码
 */

public class PasswordForgetPswActivity extends BaseWhiteActivity implements PasswordForgetPswContract.PasswordForgetPswView {
    @BindView(R.id.view2)
    View view2;

    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_isDisplayPW)
    ImageView ivIsDisplayPW;

    private String phone = "";
    private String key = "";
    private String activityTag = "";//上个页面的标签，密码设置成功用于回退上个页面
    private NormalGifDialog normalGifDialog;
    private PasswordForgetPswContract.PasswordForgetPswPresenter presenter;

    @Override
    public void addTitleType() {
        addCommonTitle("设置密码", 0, null);
    }

    @Override
    public void init() {
        presenter = new PasswordForgetPswPresenterImp();
        presenter.attachView(this);
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults above.
        phone = intent.getStringExtra("phone");
        key = intent.getStringExtra("key");
        activityTag = intent.getStringExtra("activity_tag");
        // The shared layout's button is relabelled for this screen.
        btnRegister.setText("完成");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_or_register_password;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detaching cancels a pending request and clears the view, so late results never reach
            // this destroyed activity.
            presenter.detachView();
        }
        if (normalGifDialog != null) {
            // Dismissed rather than hidden, so the dialog's window is removed together with the
            // activity.
            normalGifDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_register, R.id.iv_isDisplayPW})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_register:
                // Every outcome of passwordForget ends in errorToast or findPswSuccess, which hide
                // this dialog; that includes a failed format check and a thrown exception.
                showProgressDialog();
                String password = VdsAgent.trackEditTextSilent(etPassword).toString();
                presenter.passwordForget(key, phone, password);
                break;
            case R.id.iv_isDisplayPW:
                isDisplayPW();
                break;
        }


    }

    /**
     * 是否显示密码
     */
    private void isDisplayPW() {

        // The visible type is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, exactly
        // what the else branch sets. Any other type counts as hidden.
        if (etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            ivIsDisplayPW.setImageResource(R.mipmap.ic_close_eye);
            // Switches back to masked text, with the closed-eye icon.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = VdsAgent.trackEditTextSilent(etPassword);
            // After the input type changes, puts the caret after the last character, e.g. at 8 for
            // an 8-character password.
            Selection.setSelection(etable, etable.length());
        } else {
            ivIsDisplayPW.setImageResource(R.mipmap.ic_open_eye);
            // Any type other than the exact visible one lands here, so the first tap reveals the
            // password.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = VdsAgent.trackEditTextSilent(etPassword);
            Selection.setSelection(etable, etable.length());
        }
    }

    //密码框焦点改变时
    @OnFocusChange({R.id.et_password})
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_password:
                if (hasFocus) {
                    // The line under the password field uses the accent colour while focused and
                    // the divider colour otherwise.
                    view2.setBackgroundResource(R.color.colorAccent);
                } else {
                    view2.setBackgroundResource(R.color.divider);
                }
                break;

        }
    }

    @Override
    public void errorToast(String message) {
        ToastUtil.toToast(message);
        hideProgressDialog();
    }


    @Override
    public void findPswSuccess() {
        hideProgressDialog();
        ToastUtil.toToast("密码重置成功~");
        // Posts the user-info update and finishes activities for the tag. For activity_tag_others
        // this finishes the login screen and this screen too, before a new login screen is started
        // below with the same tag.
        AppBus.getInstance().returnToTagActivity(activityTag);
        PasswordLoginActivity.startActivity(this, activityTag);
        // Finishes this screen whatever the tag handling above did.
        this.finish();
    }

    @Override
    public void showProgressDialog() {
        // Created once and reused, so repeated clicks show the same dialog instead of stacking new
        // ones.
        if (normalGifDialog == null) {
            normalGifDialog = new NormalGifDialog(this);
            normalGifDialog.show();
        } else {
            normalGifDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (normalGifDialog != null) {
            // hide keeps the instance for the next show call; onDestroy dismisses it.
            normalGifDialog.hide();
        }
    }

}
