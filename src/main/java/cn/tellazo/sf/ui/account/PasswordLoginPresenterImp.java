/*
 * Runs the login screen's network steps with RxJava 1 and reports results to the attached view.
 * Password login validates input, logs in, saves the returned user and its token, then loads the
 * full user info. QQ first swaps its token for a unionid; WeChat, QQ and Alipay identities then
 * all end in judgeBind, whose error codes send the view to phone binding, password setup or a
 * message. Every request's Subscription goes into one CompositeSubscription so detachView can
 * cancel them all, and callbacks check for a null view because detach clears it.
 */
package cn.tellazo.sf.ui.account;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.bean.remote.personal.OauthQQ;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PasswordLoginPresenterImp implements PasswordLoginContract.PasswordLoginPresenter {
    private PasswordLoginContract.PasswordLoginView mView;
    private AccountApi mApi;
    /**
     * Collects every request so detachView can cancel them together; once unsubscribed it also
     * cancels anything added later, so a detached presenter cannot run new requests.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull PasswordLoginContract.PasswordLoginView view) {
        mView = view;
        // The API instance is fetched here, so attachView must run before any request method.
        mApi = AccountApi.getInstance();
    }

    @Override
    public void detachView() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed())
            mCompositeSubscription.unsubscribe();
        // Clearing the view makes the null checks in the callbacks skip results that arrive after
        // detach.
        mView = null;
    }

    @Override
    public void login(String phone, String password) {
        // Checks run in order: both filled, then phone format, then password format, and only the
        // first failure is reported. For example, both empty reports only "please enter phone
        // number", and a filled phone with an empty password reports "please enter password". Both
        // inputs must be non-null.
        if (!phone.equals("") && !password.equals("")) {
            if (Matcher.CheckPhone(phone).matches()) {//判断手机号格式是否正确
                if (Matcher.CheckPassword(password).matches()) {
                    loginRequest(phone, password);
                } else {
                    mView.errorToast("密码只能是6-20位的大小写字母和数字");
                }
            } else {
                mView.errorToast("手机号格式不正确！请重新输入");
            }
        } else {
            if (phone.equals("")) {
                mView.errorToast("请输入手机号！");
            } else if (password.equals("")) {
                mView.errorToast("请输入密码！");
            }

        }
    }

    public void loginRequest(String phone, String password) {
        try {
            // Two chained requests: appLogin returns the user with its login token, which is saved
            // before checkUserInfo is called with that token.
            Subscription mSubscription = mApi.appLogin(phone, password)
                    .map(new HttpResultFunc2<UserInfo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<UserInfo, rx.Observable<BaseResponse2<UserInfo>>>() {
                        @Override
                        public Observable<BaseResponse2<UserInfo>> call(UserInfo userInfo) {
                            String token = userInfo.getLoginToken();
                            // Saving here lets the token be read back from UserManager once the
                            // second response arrives.
                            UserManager.resetUserInfo();
                            UserManager.saveUserInfo(userInfo);
                            return mApi.checkUserInfo(token);
                        }
                    })
                    .map(new HttpResultFunc2<UserInfo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInfo>() {
                        @Override
                        public void call(UserInfo userInfo) {
                            if (userInfo != null) {
                                // The token from the first response is copied onto the fresh user
                                // info before it replaces the stored record, so the stored token
                                // is kept.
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
                                mView.hideProgressDialog();
                            }
                            ToastUtil.throwableToast(throwable, mView);
                        }
                    });
            mCompositeSubscription.add(mSubscription);
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) {
                mView.errorToast("登录失败，稍后再试!");
            }
        }

    }

    @Override
    public void judgeBind(final String type, final String openId, final String base64Voucher, final String name, final String authCode) {
        // On success the returned user is stored and the view is told login succeeded; a null user
        // shows an error instead.
        Subscription mSubscription = mApi.judgeBind(type, openId, base64Voucher, name)
                .map(new HttpResultFunc2<UserInfo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        ToastUtil.toToast("-----judgeBind 成功");
                        if (mView != null) {
                            if (userInfo != null) {
                                UserManager.resetUserInfo();
                                UserManager.saveUserInfo(userInfo);
                                mView.loginSuccess();
                            } else {
                                mView.errorToast("异常");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("-----judgeBind 失败=" + throwable.getMessage());
                        PasswordLoginContract.PasswordLoginView view = mView;
                        try {
                            if (view != null) {
                                if (throwable != null) {
                                    // The error message is expected as "code,message"; for example
                                    // "1016,msg" gives code "1016" and message "msg". A message
                                    // without a comma, or a null message, throws here and ends in
                                    // the catch below with the network-error text.
                                    String errorCode = throwable.getMessage().split(",")[0];
                                    String errorMessage = throwable.getMessage().split(",")[1];
                                    switch (errorCode) {
                                        // 1012 means no phone is bound yet: Alipay goes to
                                        // aliBindPhone with its auth code, QQ and WeChat to
                                        // qq_wxBindPhone with voucher and name.
                                        case "1012":
                                            view.errorToast("请绑定手机号码");
                                            //是否为支付宝授权
                                            if ("ali".equals(type)) {
                                                view.aliBindPhone(type, openId, authCode);
                                            } else {
                                                view.qq_wxBindPhone(type, openId, base64Voucher, name);
                                            }
                                            break;
                                        // 1016 sends the user to set a password, passing the login
                                        // type as the channel source.
                                        case "1016":
                                            view.errorToast(errorMessage);
                                            view.toSetPasswd(openId, type);
                                            break;
                                        default:
                                            view.errorToast(errorMessage);
                                            view.hideProgressDialog();
                                            break;
                                    }
                                } else {
                                    view.errorToast("网络异常，请检查您的网络配置");
                                    view.hideProgressDialog();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.errorToast("网络异常，请检查您的网络配置");
                            mView.hideProgressDialog();
                        }
                    }
                });
        mCompositeSubscription.add(mSubscription);
    }

    @Override
    public void preAliLogin() {
        try {
            // Fetches the certificate string that toAuth hands to the Alipay authorization; its
            // outcome comes back through judgeBind as type "ali".
            Subscription mSubscription = mApi.preAliLogin()
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            mView.toAuth(s);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.hideProgressDialog();
                            ToastUtil.throwableToast(throwable, mView);
                        }
                    });
            mCompositeSubscription.add(mSubscription);
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) {
                mView.errorToast("网络异常，请检查您的网络配置");
            }
        }

    }

    @Override
    public void oauthQQ(final String type, String oauthId, final String base64Voucher, final String userName, String token) {
        // Only the token is sent; the unionid in the reply replaces the platform id as openId for
        // judgeBind, and an empty unionid ends with a "QQ authorization failed" message.
        Subscription mSubscription = mApi.oauthQQ(token)
                .map(new HttpResultFunc2<OauthQQ>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OauthQQ>() {
                    @Override
                    public void call(OauthQQ oauthQQ) {
                        if (StringUtil.isValid(oauthQQ.unionid)) {
                            judgeBind(type, oauthQQ.unionid, base64Voucher, userName, null);
                        } else {
                            if (mView != null) {
                                mView.errorToast("QQ授权失败");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.hideProgressDialog();
                        }
                        ToastUtil.throwableToast(throwable, mView);
                    }
                });
        mCompositeSubscription.add(mSubscription);
    }

    @Override
    public void getKeyBoardStatus() {
        // Passes the server's keyboard status string on to the view, which acts only on "true".
        Subscription mSubscription = mApi.getKeyBoardStatus()
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mView != null) {
                            mView.getKeyBoardStatus(s);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            ToastUtil.throwableToast(throwable, mView);
                        }
                    }
                });
        mCompositeSubscription.add(mSubscription);
    }
}
