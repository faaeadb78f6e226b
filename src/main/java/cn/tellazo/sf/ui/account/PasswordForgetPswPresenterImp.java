/*
 * Validates the new password, submits it with key and phone through AccountApi.passwordRegister,
 * and reports the outcome to the attached view on the main thread. The subscription is kept so
 * detachView can cancel an in-flight request. Every callback checks the view for null, because it
 * may already have been detached.
 */
package cn.tellazo.sf.ui.account;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.Matcher;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PasswordForgetPswPresenterImp implements PasswordForgetPswContract.PasswordForgetPswPresenter {
    private PasswordForgetPswContract.PasswordForgetPswView mView;
    private Subscription mSubscription;
    private AccountApi mApi;

    @Override
    public void attachView(@NonNull PasswordForgetPswContract.PasswordForgetPswView view) {
        mView = view;
        // passwordForget relies on this having run first, since mApi is set only here.
        mApi = AccountApi.getInstance();
    }

    @Override
    public void detachView() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // After this, the null checks in the callbacks drop any result that still arrives.
        mView = null;
    }

    @Override
    public void passwordForget(String key,
                               String phone,
                               String password) {
        if (!checkNext(password))
            return;
        //提交新密码
        try {
            // Each call replaces mSubscription, so detachView cancels only the latest request.
            mSubscription = mApi.passwordRegister(key, phone, password)
                    .map(new HttpResultFunc2<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String token) {
                            // The emitted string is not used; any successful result counts as a
                            // completed reset.
                            if (mView != null)
                                mView.findPswSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The raw message is only logged; the user always sees the fixed
                            // failure text.
                            String errorMessage = throwable.getMessage();
                            if (mView != null) {
                                mView.errorToast("设置失败，稍后再试~");
                            }
                            LogUtil.d("errorMessage:", errorMessage);
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while the request is built or subscribed,
            // which the error callback does not receive.
            e.printStackTrace();
            if (mView != null)
                mView.errorToast("设置失败，稍后再试！");
        }
    }

    private boolean checkNext(String password) {
        //判断格式
        if (!Matcher.CheckPassword(password).matches()) {
            if (mView != null)
                mView.errorToast("密码只能是6-16位的大小写字母和数字");
            return false;
        }
        return true;
    }
}
