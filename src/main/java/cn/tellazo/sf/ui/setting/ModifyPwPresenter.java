/*
 * Checks password lengths, then sends the change request with the stored user's mobile number
 * through AccountApi, reporting to the attached view on the main thread. attachView only stores
 * the view; requestModify fetches the API instance each time. detachView unsubscribes the latest
 * request and drops the view.
 */
package cn.tellazo.sf.ui.setting;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ModifyPwPresenter implements ModifyPwContract.Presenter {

    private ModifyPwContract.View mView;
    private AccountApi mApi;

    private Subscription mSubscription;


    @Override
    public void attachView(@NonNull ModifyPwContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        this.mView = null;
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        // Both passwords need at least six characters, so a 5-character new password gets the
        // length toast and sends no request.
        if (oldPassword.length() > 5 && newPassword.length() > 5) {
            requestModify(oldPassword, newPassword);
        } else {
            mView.errorToast("密码不能低于六位数！");
        }
    }

    private void requestModify(String oldPassword, String newPassword) {

        try {
            mApi = AccountApi.getInstance();
            // When the stored mobile is null, no request is made and the view gets an error toast.
            if (UserManager.getUserInfo().getMobile() != null) {
                mSubscription = mApi.modifyPassword(UserManager.getUserInfo().getMobile(), oldPassword, newPassword)
                        .map(new HttpResultFunc2<String>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                mView.modifySuccess();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure with code "1007" ("1007,<text>") gets the old-password
                                // text. That path relies on errorToast to hide the dialog, so only
                                // the other branch hides it explicitly.
                                if ("1007".equals(String.valueOf(throwable.getMessage()).split(",")[0])) {
                                    mView.errorToast("原密码错误~");
                                } else {
                                    mView.hideProgressDialog();
                                    ToastUtil.throwableToast(throwable, mView);
                                }

                            }
                        });

            } else {
                mView.errorToast("密码修改失败，稍后再试！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) {
                mView.errorToast("密码修改失败，稍后再试！");
            }

        }
    }
}
