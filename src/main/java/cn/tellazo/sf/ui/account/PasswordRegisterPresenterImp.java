/*
 * Checks the password and agreement flag, then runs the network chains for both modes and reports
 * results through the attached view. Registration is one Rx chain: register, log in with the same
 * phone and password, then fetch the user's details with the login token, saving user info through
 * UserManager along the way. Setting a password is a single request whose UserInfo is saved
 * directly. attachView must come first because it sets the API instance; detachView cancels the
 * running chain and clears the view, and the callbacks check the view for null.
 */
package cn.tellazo.sf.ui.account;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.ToastUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class PasswordRegisterPresenterImp implements PasswordRegisterContract.PasswordRegisterPresenter {

    private PasswordRegisterContract.PasswordRegisterView mView;

    AccountApi accountApi;
    /**
     * Holds only the most recently started chain; that is the one detachView cancels.
     */
    private Subscription mSubscription;


    @Override
    public void attachView(@NonNull PasswordRegisterContract.PasswordRegisterView view) {
        this.mView = view;
        accountApi = AccountApi.getInstance();
    }

    @Override
    public void detachView() {
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        this.mView = null;
    }


    @Override
    public void passwordRegister(String key, final String phone, final String password,String isReadContract) {
        // When checkNext fails no request is made, and the reason has already been shown through
        // errorToast.
        if (checkNext(password,isReadContract)) {
            mSubscription = accountApi.passwordRegister(key, phone, password)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<BaseResponse2<String>, Observable<BaseResponse2<UserInfo>>>() {
                        @Override
                        public Observable<BaseResponse2<UserInfo>> call(BaseResponse2<String> stringBaseResponse2) {
                            if (mView != null) {
                                // "0001" counts as success and chains the login. Other codes
                                // return Observable.empty(), which completes without emitting, so
                                // neither subscriber action runs and errorToast closes the dialog.
                                // With the view gone, empty is returned and no login happens.
                                if (stringBaseResponse2.errorCode.equals("0001")) {
                                    mView.registerSuccess();
                                    return accountApi.appLogin(phone, password);
                                } else if (stringBaseResponse2.errorCode.equals("1005")) {
                                    mView.errorToast("邀请码错误");
                                } else if (stringBaseResponse2.errorCode.equals("1009")) {
                                    mView.errorToast("该账号已注册");
                                } else {
                                    mView.errorToast("注册失败，稍后再试~");

                                }
                                // Logged only for failing codes, since the success branch has
                                // already returned.
                                LogUtil.d("errorMessage:", stringBaseResponse2.errorCode + stringBaseResponse2.message);
                            }
                            return Observable.empty();
                        }
                    })
                    .map(new HttpResultFunc2<UserInfo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<UserInfo, Observable<BaseResponse2<UserInfo>>>() {
                        @Override
                        public Observable<BaseResponse2<UserInfo>> call(UserInfo userInfo) {
                            // The token is read before the stored info is replaced, then used to
                            // request the full user record.
                            String token = userInfo.getLoginToken();
                            UserManager.resetUserInfo();
                            UserManager.saveUserInfo(userInfo);
                            return accountApi.checkUserInfo(token);
                        }
                    })
                    .map(new HttpResultFunc2<UserInfo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInfo>() {
                        @Override
                        public void call(UserInfo userInfo) {
                            if (userInfo != null) {
                                // Copies the token saved in the previous step onto the fetched
                                // record before it replaces the stored info.
                                userInfo.setLoginToken(UserManager.getUserInfo().getLoginToken());
                                UserManager.resetUserInfo();
                                UserManager.saveUserInfo(userInfo);
                                if (mView != null) {
                                    mView.loginSuccess();
                                }

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mView != null) {
                                mView.errorToast("登陆失败");
                                mView.loginError();
                            }
                        }
                    });
        }
    }

    @Override
    public void setPassword(String openId, String password, String channelSource,String isReadContract) {
        if (checkNext(password,isReadContract)) {
            mSubscription = accountApi.setPassword(openId, password, channelSource)
                    .map(new HttpResultFunc2<UserInfo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInfo>() {
                        @Override
                        public void call(UserInfo userInfo) {
                            UserManager.resetUserInfo();
                            UserManager.saveUserInfo(userInfo);
                            if (mView != null) {
                                mView.setPasswordSuccess();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mView != null) {
                                // Failures here keep the user on this screen: a toast built from
                                // the error, then the dialog closed.
                                ToastUtil.throwableToast(throwable, mView);
                                mView.hideProgressDialog();
                            }
                        }
                    });
        }
    }


    /** 校验是否同意用户协议以及密码格式 */
    private boolean checkNext(String password,String isReadContract) {
        // Returns false without a toast when the view is detached; isReadContract must not be
        // null. "no" fails with the agreement toast even if the password is valid, and any other
        // value such as "yes" goes on to the password pattern check.
        boolean next = false;
        if (mView != null) {
            if(isReadContract.equals("no")){
                mView.errorToast("请阅读用户协议，并勾选同意！");
            } else if (Matcher.CheckPassword(password).matches()) {
                next = true;
            } else {
                if(mView!=null)
                mView.errorToast("密码只能是6-16位的大小写字母和数字");
            }
        }
        return next;
    }
}
