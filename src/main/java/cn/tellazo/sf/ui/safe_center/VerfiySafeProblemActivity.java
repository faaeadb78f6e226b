/*
 * Checks that the user knows the stored security question before allowing a change. It reads the
 * bean that SafeCenterActivity placed in SafeProblemKeeper. The user picks a question in
 * ProblemDialog and types a reply, and a local comparison decides whether to open
 * ModifiySafeProblemActivity. No request is made here.
 */
package cn.tellazo.sf.ui.safe_center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.safe_center.SafeProblemBean;
import cn.tellazo.sf.util.ToastUtil;

/**
 * 验证安全问题类
 */
public class VerfiySafeProblemActivity extends BaseWhiteActivity implements ProblemDialog.OnConfirmListener {

    @BindView(R.id.tv_problem)
    TextView tvProblem;
    @BindView(R.id.edt_ask)
    EditText edtAsk;

    private SafeProblemBean list;

    /**
     * Question picked in the dialog; it is null until onConfirm runs, which blocks the confirm
     * button.
     */
    private String answer;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_safe_problem;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("验证安全问题",0,null);
    }

    @Override
    public void init() {
        list = SafeProblemKeeper.getInstants().getList();
        // Without the kept bean there is nothing to compare against, so the screen closes at once.
        if (list==null){
            ToastUtil.toToast("发现异常");
            finish();
        }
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
                if (TextUtils.isEmpty(answer)) {
                    ToastUtil.toToast("请选择问题");
                    break;
                }

                if (TextUtils.isEmpty(ask)) {
                    ToastUtil.toToast("请输入您的答案");
                    break;
                }

                boolean isPass=false;
                int pos=0;
                SafeProblemBean bean = list;
                // Passes only when the trimmed typed text equals the bean's ask field exactly, and
                // the bean's answer field and the picked question both contain the same one of
                // three keywords. For example, a stored answer and a picked question that both
                // contain the first keyword pass with a matching reply, while a matching reply
                // with differing keywords fails.
                if (!TextUtils.isEmpty(bean.answer)&&
                        !TextUtils.isEmpty(bean.ask)){
                    if (bean.ask.equals(ask)){
                        if (bean.answer.contains("水果")&&answer.contains("水果")){
                            isPass=true;
                        }else if (bean.answer.contains("家乡")&&answer.contains("家乡")){
                            isPass=true;
                        }else if (bean.answer.contains("同桌")&&answer.contains("同桌")){
                            isPass=true;
                        }
                    }
                }

                if (isPass){
                    // The verify screen finishes after launching the modify screen, so pressing
                    // back from the modify screen skips verification.
                    startActivity(new Intent(this, ModifiySafeProblemActivity.class).putExtra("position",pos));
                    finish();
                }else{
                    ToastUtil.toToast("验证失败");
                }


                break;


        }
    }

    @Override
    public void onConfirm(String answer) {
        tvProblem.setText(answer);
        this.answer=answer;
    }
}
