/*
 * Checks the phone number and code, calls AccountApi and turns each reply into a view callback.
 * Both requests pass through HttpResultFunc2, arrive on the main thread and are added to one
 * CompositeSubscription, which detachView unsubscribes. Callbacks test mView because it is null
 * after detach. Errors are told apart by the text before the first comma in the throwable's
 * message.
 */
package cn.tellazo.sf.ui.account;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.bean.remote.VerifyCodeResult;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 注册实现类
 */

public class VertifyRegisterPrestenerImp implements VertifyRegisterContract.VertifyRegisterPresenter {
    private VertifyRegisterContract.VertifyRegisterView mView;
    private AccountApi mApi;
    /**
     * In RxJava 1, a subscription added to this composite after it has been unsubscribed is itself
     * unsubscribed at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull VertifyRegisterContract.VertifyRegisterView view) {
        mView = view;
        // attachView must run before registerGetcode or vertifyCode, because both methods use
        // mView and mApi.
        mApi = AccountApi.getInstance();
    }

    @Override
    public void detachView() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
        mView = null;
    }

    @Override
    public void registerGetcode(String phone, String between) {
        // phone must not be null. The activity always passes trimmed text, so whitespace alone
        // counts as empty. Unlike checkNext, this method does not test mView.
        if (phone.equals("")) {
            mView.errorToast("请输入手机号！");
        } else {
            // For example, "13812345678" passes: a 1, then a digit from 3 to 8, then nine digits,
            // 11 in total. "12812345678" fails.
            if (CheckPhone(phone).matches()) {
                registerSendCode(phone, between);
            } else {
                mView.errorToast("手机号格式不正确！");
            }
        }
    }

    /**
     * 获取验证码
     **/
    public void registerSendCode(final String phone, String type) {
        try {
            Subscription mSubscription = mApi.getVerificationCode(phone, type, null).map(new HttpResultFunc2<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object s) {
                            if (mView != null) {
                                // getCodeSuccess hides the dialog, and countDown then starts the
                                // resend timer.
                                mView.getCodeSuccess();
                                mView.countDown();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // String.valueOf turns a null message into "null". That keeps split
                            // safe and sends the case to the default branch.
                            String errorMessage = String.valueOf(throwable.getMessage());
                            if (mView != null) {
                                // Example: "20002,..." splits to "20002", which shows the
                                // too-frequent toast. Code 1009 goes to alreadyRegister, which
                                // hides the dialog itself, instead of showing a toast.
                                switch (errorMessage.split(",")[0]) {
                                    case "20001":
                                        mView.errorToast("发送短信失败");
                                        break;
                                    case "20002":
                                        mView.errorToast("发送短信过于频繁");
                                        break;
                                    case "20007":
                                        mView.errorToast("验证码未发送");
                                        break;
                                    case "1009":
                                        mView.alreadyRegister();
                                        break;
                                    default:
                                        mView.errorToast("验证码获取失败，稍后再试~");
                                        break;
                                }
                            }

                            LogUtil.d("errorMessage:", errorMessage);
                        }
                    });
            // Tracking the subscription lets detachView cancel a request that is still pending.
            mCompositeSubscription.add(mSubscription);
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) {
                mView.errorToast("验证码获取失败，稍后再试！");
            }
        }
    }

    @Override
    public void vertifyCode(final String phone, String between, String code) {
        // When checkNext returns false it has already shown a toast, and no request is sent.
        if (checkNext(phone, code)) {
            try {
                Subscription mSubscription = mApi.vertifyCode(phone, between, code).map(new HttpResultFunc2<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<VerifyCodeResult>() {
                            @Override
                            public void call(VerifyCodeResult verifyCodeResult) {
                                LogUtil.e("vertifyCode:", "success");
                                if (mView != null) {
                                    // The key from the server reply is passed to the view together
                                    // with the phone number that was checked.
                                    mView.vertifyCodeSuccess(phone, verifyCodeResult.getKey());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                String errorMessage = String.valueOf(throwable.getMessage());
                                if (mView != null) {
                                    // The same mapping as registerSendCode, plus 1005 for a wrong
                                    // code and 30002 for an existing account. Code 1009 is not
                                    // listed here, so it falls to the default message.
                                    switch (errorMessage.split(",")[0]) {
                                        case "20001":
                                            mView.errorToast("发送短信失败");
                                            break;
                                        case "20002":
                                            mView.errorToast("发送短信过于频繁");
                                            break;
                                        case "20007":
                                            mView.errorToast("验证码未发送");
                                            break;
                                        case "1005":
                                            mView.errorToast("验证码错误");
                                            break;
                                        case "30002":
                                            mView.errorToast("该账号已注册");
                                            break;
                                        default:
                                            mView.errorToast("验证码获取失败，稍后再试~");
                                            break;
                                    }
                                }
                                LogUtil.e("errorMessage:", errorMessage);
                            }
                        });
                mCompositeSubscription.add(mSubscription);
            } catch (Exception e) {
                e.printStackTrace();
                if (mView != null)
                    mView.errorToast("验证码验证失败，稍后再试！");
            }
        }
    }

    /**
     * Returns true only when the phone is non-empty, matches CheckPhone and the code has more than
     * three characters. With no view attached, it skips every check and returns true.
     */
    private boolean checkNext(String phone, String code) {
        if (mView != null) {
            if (phone.equals("")) {
                mView.errorToast("请输入手机号！");
                return false;
            } else if (!CheckPhone(phone).matches()) {
                mView.errorToast("手机号格式不正确！");
                return false;
            } else if (code.length() <= 3 || code.equals("")) {
                mView.errorToast("请输入正确的验证码！");
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    //使用正则判断
    public Matcher CheckPhone(String phone) {
        // The pattern is compiled on each call. Callers use matches(), so the whole string must
        // fit the 11-digit form.
        Pattern phonenumber = Pattern.compile("^[1][3-8][0-9]{9}$");
        Matcher phone_num = phonenumber.matcher(phone);
        return phone_num;
    }
}
