/*
 * Logout goes out through AccountApi, HttpResultFunc2 unwraps the server result, and the outcome
 * is delivered on the main thread to the attached view, with failures shown as a toast. attachView
 * must come before logout for logoutSuccess to reach anyone. detachView cancels a request still
 * running and drops the view, so a late answer updates no screen.
 */
package cn.tellazo.sf.ui.setting;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Logs the user out on the server; the view clears the local state in logoutSuccess.
 */
public class SettingPresenter implements SettingContract.Presenter {

    private SettingContract.View mView;
    /**
     * Holds the latest logout request so that detachView can cancel it.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(@NonNull SettingContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing stops the callbacks below from running after the view has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        this.mView = null;
    }

    @Override
    public void logout() {
        mSubscription = AccountApi.getInstance().logout()
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // mView is null once detachView has run.
                        if (mView != null) {
                            mView.logoutSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The user stays logged in; the toast says why and hides the dialog.
                        ToastUtil.throwableToast(throwable, mView);
                    }
                });
    }
}
