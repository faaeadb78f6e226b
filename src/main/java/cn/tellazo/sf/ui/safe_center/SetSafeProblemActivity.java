/*
 * Lets the user set a security question and answer for the first time. The question comes from
 * ProblemDialog through onConfirm. The confirm button requires both a question and a non-blank
 * trimmed answer, and setSafeProblem submits them. Success shows a toast and closes the screen, so
 * SafeCenterActivity's next resume queries again and switches to the modify row; failure leaves
 * the input in place.
 */
package cn.tellazo.sf.ui.safe_center;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 第一次设置安全问题
 */
public class SetSafeProblemActivity extends BaseWhiteActivity implements ProblemDialog.OnConfirmListener{
    @BindView(R.id.tv_problem)
    TextView tvProblem;
    @BindView(R.id.edt_ask)
    EditText edtAsk;

    private String problem;

    private Subscription mSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_safe_problem;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("设置安全问题",0,null);
    }

    @Override
    public void init() {
        // Reattaches this activity to a dialog restored by the fragment manager under the tag used
        // in show(), since the recreated dialog does not keep its listener.
        ProblemDialog restored = (ProblemDialog) getSupportFragmentManager().findFragmentByTag("ProblemDialog");
        if (restored != null) {
            restored.setOnConfirmListener(this);
        }
    }

    @Override
    @OnClick({R.id.ll_choice_problem, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_choice_problem:
                ProblemDialog dialog = new ProblemDialog();
                dialog.setOnConfirmListener(this);
                dialog.show(getSupportFragmentManager(),"ProblemDialog");
                break;
            case R.id.btn_confirm:
                String ask = edtAsk.getText().toString().trim();
                // The question is checked first, so when both fields are empty only the question
                // prompt is shown.
                if (TextUtils.isEmpty(problem)) {
                    ToastUtil.toToast("请选择您的问题");
                    break;
                }

                if (TextUtils.isEmpty(ask)) {
                    ToastUtil.toToast("请输入您的答案");
                    break;
                }

                setSafeProblem(problem,ask);
                break;


        }
    }

    private void setSafeProblem(String problem, String ask) {
        // Unlike the modify flow, no record id is sent; results are delivered on the main thread,
        // so the toast and finish() act on the UI there.
        mSubscription = AccountApi.getInstance().setSafeProblem(problem, ask).map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   ToastUtil.toToast("设置成功");
                                   finish();
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   ToastUtil.toToast("设置失败");
                               }
                           });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onConfirm(String answer) {
        // Stores the selection for validation and mirrors it into the question label.
        problem = answer;
        tvProblem.setText(answer);
    }
}
