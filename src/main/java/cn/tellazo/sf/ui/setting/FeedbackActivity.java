/*
 * Collects feedback text, shows a live count of remaining characters out of 200, and submits the
 * text with the user's mobile number through FeedbackPresenter. init attaches the presenter and
 * the text watcher. A submit tap shows the progress dialog before calling the presenter. The
 * presenter then calls submitSuccess, which shows a thank-you dialog that finishes the activity,
 * or errorToast, which shows a toast and hides the dialog. onDestroy detaches the presenter.
 */
package cn.tellazo.sf.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FeedbackActivity extends BaseWhiteActivity implements FeedbackContract.View {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_word_count)
    TextView tvWrodCount;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    /**
     * Remaining characters, written by onTextChanged and displayed by the other two watcher
     * callbacks. It stays 0 until the first edit.
     */
    int count;
    private FeedbackContract.Presenter presenter;
    private NormalGifDialog normalGifDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_feedback;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("意见反馈", 0, null);
    }

    @Override
    public void init() {
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
        // The initial label matches an empty field, even though count itself starts at 0.
        tvWrodCount.setText("200/200");
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Shows the value from before this edit. When the first character is typed, this
                // shows 0/200, onTextChanged sets count to 199, and afterTextChanged shows
                // 199/200.
                tvWrodCount.setText(FeedbackActivity.this.count + "/200");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the length of the whole field, not the size of this change, so 15
                // characters give 185. Text longer than 200 characters gives a negative number, so
                // 210 characters show -10/200.
                FeedbackActivity.this.count = 200 - VdsAgent.trackEditTextSilent(etFeedback).length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvWrodCount.setText(FeedbackActivity.this.count + "/200");
            }
        });
    }

    @OnClick(R.id.bt_submit)
    public void onClick() {
        // Length checks happen in the presenter. The dialog is shown first so that the presenter's
        // error path can hide it.
        String content = VdsAgent.trackEditTextSilent(etFeedback).toString();
        String mobile = UserManager.getUserInfo().getMobile();
        showProgressDialog();
        presenter.submitFeedback(content, mobile);
    }

    @Override
    public void submitSuccess() {
        hideProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("感谢您的宝贵意见!\n我们会努力改进!")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        finish();
                    }
                });
        VdsAgent.showAlertDialogBuilder(builder);

    }

    @Override
    public void errorToast(String str) {
        ToastUtil.toToast(str);
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // The dialog is created once and reused. dismiss() keeps the instance for the next submit.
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
            normalGifDialog.dismiss();
        }
    }
}
