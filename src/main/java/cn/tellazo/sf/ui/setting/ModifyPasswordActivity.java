/*
 * Lets the user change the password by entering the current password and a new one, with an eye
 * icon that shows or hides the new password. Submit checks that neither field is empty, shows a
 * progress dialog and passes both values to ModifyPwPresenter. That call ends in modifySuccess,
 * which shows a toast and closes the screen, or in errorToast, which shows a toast and hides the
 * dialog. The presenter is attached in init and detached in onDestroy.
 */
package cn.tellazo.sf.ui.setting;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ModifyPasswordActivity extends BaseWhiteActivity implements ModifyPwContract.View {

    @BindView(R.id.iv_isDisplayPW)
    ImageView ivIsDisplayPW;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    private ModifyPwContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_modify;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("修改密码", 0, null);
    }

    @Override
    public void init() {
        presenter = new ModifyPwPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @OnClick({R.id.bt_submit, R.id.iv_isDisplayPW})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Both clickable views share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.iv_isDisplayPW:
                isDisplayPW();
                break;
            case R.id.bt_submit:
                String newPs = VdsAgent.trackEditTextSilent(etNewPassword).toString();
                String oldPs = VdsAgent.trackEditTextSilent(etOldPassword).toString();
                // Empty fields are checked here, before any dialog appears; length rules are
                // checked later in the presenter. The current password is checked first, so when
                // both fields are empty only its toast shows.
                if (oldPs.equals("")) {
                    ToastUtil.toToast("请输入当前密码");
                    break;
                } else if (newPs.equals("")) {
                    ToastUtil.toToast("请输入新密码");
                    break;
                }
                // Each presenter outcome hides this dialog again, through modifySuccess,
                // errorToast or hideProgressDialog.
                showProgressDialog();
                presenter.modifyPassword(oldPs, newPs);
                break;
            default:
                break;
        }
    }

    @Override
    public void modifySuccess() {
        ToastUtil.toToast("密码修改成功！");
        hideProgressDialog();
        finish();
    }

    @Override
    public void errorToast(String str) {
        ToastUtil.toToast(str);
        hideProgressDialog();
    }

    /**
     * Switches between the password type and the visible-password text type. The check compares against
     * that same value, so any other current type counts as hidden and switches to the visible-password text type.
     */
    private void isDisplayPW() {
        if (etNewPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {//显示密码
            ivIsDisplayPW.setImageResource(R.mipmap.ic_close_eye);
            //此处为隐藏密码并且切换光标的位置
            etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = VdsAgent.trackEditTextSilent(etNewPassword);
            // Puts the cursor after the last character, so an 8-character password gets index 8.
            Selection.setSelection(etable, etable.length());
        } else {
            ivIsDisplayPW.setImageResource(R.mipmap.ic_open_eye);
            etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            //切换光标的位置
            Editable etable = VdsAgent.trackEditTextSilent(etNewPassword);
            Selection.setSelection(etable, etable.length());
        }
    }
}
