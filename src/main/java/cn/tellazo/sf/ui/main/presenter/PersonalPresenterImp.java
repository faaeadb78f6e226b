/*
 * Keeps the personal-center order counts and user info current. checkUserInfo and getOrderCount
 * both first show the OrderNumBean cached in Hawk under "OrderNumBean", then fetch a new count,
 * show it and write it back to that key, so the two share one cache. checkUserInfo fetches the
 * user record first and requests counts only after it succeeds, posting UserInfoUpdateEvent on
 * AppBus before and after the fetch. attachView must run before checkUserInfo, because attachView
 * sets accountApi.
 */
package cn.tellazo.sf.ui.main.presenter;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.bean.remote.order.OrderNumBean;
import cn.tellazo.sf.domain.rxjava.ApiException;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.UserInfoUpdateEvent;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.orhanobut.hawk.Hawk;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PersonalPresenterImp implements PersonalContract.PersonalPresenter {

    PersonalContract.PersonalFragmentView view;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private AccountApi accountApi;

    public PersonalPresenterImp() {

    }

    @Override
    public void attachView(@NonNull PersonalContract.PersonalFragmentView view) {
        this.view = view;
        accountApi = AccountApi.getInstance();
    }

    @Override
    public void detachView() {
        // Requests are cancelled before the view is dropped. Since the composite is never
        // replaced, requests made later on this instance are cancelled as soon as they are added.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }

        this.view = null;
    }

    /**
     * 刷新orderNumBean 同时刷新个人中心默认头像和用户名
     */
    @Override
    public void checkUserInfo() {
        /**
         * 立刻刷新订单的数量
         */
        OrderNumBean orderNumBean = (OrderNumBean) Hawk.get("OrderNumBean");
        if (orderNumBean != null) {
            if (view != null) {
                view.showOrderCount(orderNumBean);
            }
        }
        // 立刻刷新头像 和用户名
        AppBus.getInstance().post(new UserInfoUpdateEvent("userinfo_update"));

        /**
         * 刷新userinfo 刷新orderCount
         */
        String token = UserManager.getUserInfo().getLoginToken();
        // observeOn comes before flatMap, so the toast, the user save and the bus post inside it
        // run on the main thread. The count request it returns then goes through HttpResultFunc2
        // into the subscriber.
        Subscription subscription = accountApi.checkUserInfo(token)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<BaseResponse2<UserInfo>, Observable<BaseResponse2<OrderNumBean>>>() {
                    @Override
                    public Observable<BaseResponse2<OrderNumBean>> call(BaseResponse2<UserInfo> userInfoBaseResponse2) {
                        LogUtil.e("--checkUserInfo---errorCode=" + userInfoBaseResponse2.errorCode);
                        // Only error code "0001" counts as a usable user record here; any other
                        // code shows a toast and requests no counts.
                        if (userInfoBaseResponse2.errorCode.equals("0001")) {
                            GioUtils.setUserConfig(userInfoBaseResponse2.result);
                            // The current login token is copied onto the fetched record before
                            // resetUserInfo runs, so the record saved next still carries the
                            // session's token.
                            userInfoBaseResponse2.result.setLoginToken(UserManager.getUserInfo().getLoginToken());
                            UserManager.resetUserInfo();
                            UserManager.saveUserInfo(userInfoBaseResponse2.result);
                            AppBus.getInstance().post(new UserInfoUpdateEvent("userinfo_update"));
                            // The order-count request is chained only on this path, so counts
                            // refresh only after the user info has been saved.
                            return OrderApi.getInstance().listCount();
                        } else {
                            ToastUtil.toToast("网络异常，请检查您的网络配置");
                        }
                        return null;
                    }
                })
                .map(new HttpResultFunc2<OrderNumBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderNumBean>() {
                    @Override
                    public void call(OrderNumBean orderNumBean) {
                        if (view != null) {
                            view.showOrderCount(orderNumBean);
                        }
                        // The cache is written even when the view is gone, so the next
                        // checkUserInfo or getOrderCount can show this count at once.
                        Hawk.put("OrderNumBean", orderNumBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            LogUtil.e(throwable.getMessage());
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void getOrderCount() {

        // Showing the cached count first gives the view a value before the network answers; when
        // nothing is cached yet, Hawk returns null and this step is skipped.
        OrderNumBean orderNumBean = (OrderNumBean) Hawk.get("OrderNumBean");
        if (orderNumBean != null) {
            if (view != null) {
                view.showOrderCount(orderNumBean);
            }
        }
        Subscription subscription = OrderApi.getInstance().listCount()
                .map(new HttpResultFunc2<OrderNumBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderNumBean>() {
                    @Override
                    public void call(OrderNumBean orderNumBean) {
                        if (view != null) {
                            view.showOrderCount(orderNumBean);
                        }
                        Hawk.put("OrderNumBean", orderNumBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only ApiException is examined; other failures are dropped without a
                        // message.
                        if (throwable instanceof ApiException) {
                            try {
                                // The error code is the text before the first comma of the
                                // message, so "1001,..." gives "1001". A message with no comma
                                // yields the whole message, and a null message throws into the
                                // empty catch, so no toast appears. A toast also needs a logged-in
                                // user and a code other than "1001".
                                String errorCode = throwable.getMessage().split(",")[0];
                                if (!UserManager.unLogined() && !errorCode.equals("1001")) {
                                    ToastUtil.throwableToast(throwable);
                                }
                            } catch (Exception e) {
                            }
                            return;
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }


}
