/*
 * Security settings entry screen that asks the server on every resume whether a security answer
 * exists. It shows either the set row or the modify row to match. When an answer exists, the
 * returned bean is stored in SafeProblemKeeper for the verify and modify screens. Taps open
 * SetSafeProblemActivity or VerfiySafeProblemActivity.
 */
package cn.tellazo.sf.ui.safe_center;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.safe_center.SafeProblemBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.zhy.autolayout.AutoLinearLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SafeCenterActivity extends BaseWhiteActivity {
    @BindView(R.id.ll_set_problem)
    AutoLinearLayout llSetProblem;
    @BindView(R.id.ll_modifiy_problem)
    AutoLinearLayout llModifiyProblem;

    private Subscription mSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.activiy_safe_center;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("安全设置", 0,null);
    }

    @Override
    public void init() {

    }

    @Override
    protected void onResume() {
        // Querying in onResume rather than init means returning from the set or modify flow
        // refreshes which row is visible.
        hasSafeProblem();
        super.onResume();
    }

    private void hasSafeProblem() {
        mSubscription = AccountApi.getInstance().getSafeProblem().map(new HttpResultFunc2<>())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<SafeProblemBean>() {
            @Override
            public void call(SafeProblemBean list) {
                // Only a bean with a non-null answer counts as an existing question; a null bean
                // or a null answer shows the set row and leaves the keeper unchanged.
                if (list != null&&list.answer!=null) {
                    SafeProblemKeeper.getInstants().setList(list);
                    llModifiyProblem.setVisibility(View.VISIBLE);
                    llSetProblem.setVisibility(View.GONE);
                } else {
                    llModifiyProblem.setVisibility(View.GONE);
                    llSetProblem.setVisibility(View.VISIBLE);
                }
        }
    },  new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("throwable");
                System.out.println("throwable"+throwable.getMessage());
                // A failed request leaves both rows as they were and only reports the error.
                ToastUtil.throwableToast(throwable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription!=null&&!mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.ll_set_problem, R.id.ll_modifiy_problem})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_set_problem:
                startActivity(new Intent(this,SetSafeProblemActivity.class));
                break;

            case R.id.ll_modifiy_problem:
                // Changing an existing question starts with verifying the current one.
                startActivity(new Intent(this,VerfiySafeProblemActivity.class));
                break;

        }
    }
}
