/*
 * Runs the phone-binding requests for the view. Each request checks phone and code, calls
 * AccountApi, unwraps the reply with HttpResultFunc2 and reports on the main thread. Every
 * subscription joins one CompositeSubscription, which detachView unsubscribes before clearing the
 * view. Server errors arrive as throwable messages of the form id, comma, text, and the handlers
 * split on the comma to pick a toast. attachView must run before any request, since it sets both
 * the view and the API.
 */
package cn.tellazo.sf.ui.account.binduser;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.StringUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UserBindPrestenerImp implements UserBindContract.BindUserPresenter {

    private UserBindContract.BindUserView mView;
    private AccountApi mApi;
    /**
     * Holds each request started here so detachView can cancel them together; once unsubscribed,
     * RxJava also unsubscribes anything added later.
     */
    private CompositeSubscription mCompositeSubscription=new CompositeSubscription();

    @Override
    public void attachView(@NonNull UserBindContract.BindUserView view) {
        mView=view;
        // The API is only set here, so no request can run before attachView.
        mApi=AccountApi.getInstance();
    }


    @Override
    public void detachView() {
        if (mCompositeSubscription!=null&&!mCompositeSubscription.isUnsubscribed()){
            mCompositeSubscription.unsubscribe();
        }
        // Nulling the view after unsubscribing is what the handlers' null checks rely on to drop
        // late replies.
        mView=null;
    }


    @Override
    public void bindGetCode(String phone, String sendType, String sendChannel) {
        // equals is called on phone, so it must not be null; the activity passes the trimmed field
        // text.
        if (phone.equals("")) {
            mView.errorToast("请输入手机号！");
        } else if (!Matcher.CheckPhone(phone).matches()) {
            mView.errorToast("手机号格式不正确！");
        } else {
            bindSendCode(phone, sendType, sendChannel);
        }
    }

    public void bindSendCode(String phone, String sendType, String sendChannel) {
        // sendType and sendChannel go through unchanged; the activity sends bing and the
        // third-party type.
        Subscription subscription = mApi.getVerificationCode(phone, sendType, sendChannel)
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (mView != null) {
                            // Success toasts and then starts the view's 60-second resend
                            // countdown.
                            mView.getCodeSuccess();
                            mView.countDown();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            try {

                                if (mView != null) {
                                    // The error id is the text before the first comma; a null
                                    // message throws here and the catch below shows the generic
                                    // failure toast.
                                    String errorId = throwable.getMessage().split(",")[0];
                                    int type;
                                    // Maps known ids to an index that the second switch turns into
                                    // a toast: e.g. 1004 gives 1 and the too-frequent message,
                                    // while an unknown id gives -1 and the generic retry message.
                                    switch (errorId) {
                                        case "1002":
                                            type = 0;
                                            break;
                                        case "1004":
                                            type = 1;
                                            break;
                                        case "1009":
                                            type = 2;
                                            break;
                                        case "1013":
                                            type = 3;
                                            break;
                                        default:
                                            type = -1;
                                            break;
                                    }

                                    switch (type) {
                                        case 0:
                                            mView.errorToast("发送短信失败");
                                            break;
                                        case 1:
                                            mView.errorToast("发送短信过于频繁");
                                            break;
                                        case 2:
                                            mView.errorToast("用户已注册");
                                            break;
                                        case 3:
                                            // For 1013 the server's own text after the comma is
                                            // shown; a message with no comma has no second part,
                                            // so the index throws and the catch shows the fallback
                                            // toast.
                                            mView.errorToast(throwable.getMessage().split(",")[1]);
                                            break;
                                        default:
                                            mView.errorToast("验证码获取失败，稍后再试~");
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mView != null) {
                                    mView.errorToast("验证码获取失败，稍后再试！");
                                }
                            }

                        }

                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void userBind(String type, String openId, String base64Voucher, String userName, String phone, String code) {

        // When phone or code is invalid, checkNext has already toasted the reason and no request
        // is made.
        if (checkNext(phone, code)) {
            try {

                Subscription mSubscription = mApi.userBind(type, openId, base64Voucher, userName, phone, code)
                        .map(new HttpResultFunc2<UserInfo>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UserInfo>() {
                            @Override
                            public void call(UserInfo userInfo) {
                                if (mView != null) {

                                    // 说明已经注册，可以直接登录
                                    if (StringUtil.isValid(userInfo.getLoginToken())) {
                                        // The old stored user is cleared before the new one is
                                        // saved, so loginSuccess reads the fresh user.
                                        UserManager.resetUserInfo();
                                        UserManager.saveUserInfo(userInfo);
                                        if (mView != null)
                                            mView.loginSuccess();
                                    } else {
                                        // No token in the reply sends the view on to password
                                        // registration with the openId passed in.
                                        mView.userBindSuccess(openId);
                                    }

                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Uses the text after the first comma if there is one; a limit of
                                // -1 keeps a trailing empty part, so a message like 1013, gives an
                                // empty toast instead of an exception.
                                if (throwable.getMessage() != null && throwable.getMessage().contains(",")) {
                                    mView.errorToast(throwable.getMessage().split(",", -1)[1]);
                                } else {
                                    mView.errorToast("绑定手机失败，稍后再试!");
                                }
                            }
                        });
                mCompositeSubscription.add(mSubscription);
            } catch (Exception e) {
                e.printStackTrace();
                if (mView != null) {
                    mView.errorToast("绑定手机失败，稍后再试!");
                }
            }
        }
    }

    @Override
    public void aliLogin(String authCode, String openId, String mobile, String code) {

        // Same checks as userBind; success always leads to userBindSuccess with the openId, and
        // the reply string is not read.
        if (checkNext(mobile, code)) {

            Subscription mSubscription = mApi.aliLogin(authCode, openId, mobile, code)
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (mView != null) {
                                mView.userBindSuccess(openId);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mView != null) {
                                try {
                                    // Shows the server text after the comma; a null or comma-free
                                    // message throws and falls back to the login-failed toast.
                                    String smg = throwable.getMessage().split(",")[1];

                                    mView.errorToast(smg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mView != null) {
                                        mView.errorToast("登陆失败，稍后再试!");
                                    }
                                }
                            }
                        }
                    });
            mCompositeSubscription.add(mSubscription);
        }
    }

    /**
     * Returns true only when the phone is non-empty and matches Matcher.CheckPhone and the code
     * has more than three characters, e.g. 1234 passes and 123 fails; with no view attached the
     * checks are skipped and true is returned.
     */
    private boolean checkNext(String mobile, String code) {

        if (mView != null) {

            if (mobile.equals("")) {
                mView.errorToast("请输入手机号！");
                return false;
            } else if (!Matcher.CheckPhone(mobile).matches()) {
                mView.errorToast("手机号格式不正确！");
                return false;
            } else if (code.length() <= 3 || code.equals("")) {
                mView.errorToast("请输入正确的验证码！");
                return false;
            }

        }

        return true;
    }
}
