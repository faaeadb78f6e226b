/*
 * Cancels an after-sales application or a platform appeal through OrderApi and reports the result
 * to an attached view. attachView must be called first, because it supplies both the view and the
 * API instance that the two cancel methods use. Each request is observed on the Android main
 * thread and tracked in one CompositeSubscription. detachView unsubscribes everything still
 * pending and drops the view.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.util.LogUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 售后详情Presenter
 *
 */

public class AfterSalesDetailPresenter implements AfterSalesDetailContract.Presenter {
    private AfterSalesDetailContract.View mView;
    private OrderApi mApi;

    /**
     * Collects every request started by this presenter so detachView can cancel them together.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull AfterSalesDetailContract.View view) {
        mView = view;
        mApi = OrderApi.getInstance();

    }

    @Override
    public void detachView() {
        // Unsubscribing the composite stops callbacks from in-flight requests; the success
        // handlers also null-check mView for results that arrive in between.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }


    //取消申请售后
    @Override
    public void cancelApply(String workOrderId) {
        // Only a response whose errorCode is exactly "8002" counts as success. Any other code is
        // ignored without telling the view, and a transport error ends in the second action.
        Subscription subscription = mApi.cancelApply(workOrderId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse2<String>>() {
            @Override
            public void call(BaseResponse2<String> stringBaseResponse2) {
                if (stringBaseResponse2.errorCode.equals("8002")) {
                    if (mView!=null) {
                        mView.cancelApplySuccess();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                mView.toast("取消失败");
            }
        });
        mSubscription.add(subscription);
    }

    //取消申述
    @Override
    public void cancelAppeal(String workOrderId) {
        // Same flow as cancelApply but with a different success code and callback; its error
        // handler also null-checks the view before showing the toast.
        Subscription subscription = mApi.cancelAppeal(workOrderId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse2<String>>() {
            @Override
            public void call(BaseResponse2<String> stringBaseResponse2) {
                // Here success is errorCode "0001", reported through cancelAppealSuccess().
                if (stringBaseResponse2.errorCode.equals("0001")) {
                    if (mView!=null) {
                        mView.cancelAppealSuccess();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(throwable.getMessage());
                if (mView!=null) {
                    mView.toast("取消失败");
                }
            }
        });
        mSubscription.add(subscription);
    }



}
