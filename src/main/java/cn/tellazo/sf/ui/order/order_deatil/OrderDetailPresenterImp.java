/*
 * Presenter for an order detail screen. Each public method starts one network call through
 * OrderApi or PayApi, maps the response with HttpResultFunc2, observes it on the Android main
 * thread and reports the outcome to the attached view. attachView sets the view and detachView
 * clears it, and several callbacks check it for null because a result can arrive after detach.
 * Pending subscriptions are gathered in one CompositeSubscription that detachView unsubscribes.
 * Successful receive, delete, pay and cancel calls also send a broadcast with the action
 * "refreshordercount" from the application context.
 */
package cn.tellazo.sf.ui.order.order_deatil;

import android.content.Intent;
import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.Api.pay.PayApi;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.domain.rxjava.ApiException;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderDetailPresenterImp implements OrderDetailContract.OrderDetailPresenter {

    /**
     * View that receives results; null before attachView and after detachView.
     */
    OrderDetailContract.OrderDetailView orderDetailView;
    /**
     * 订阅初始化
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    @Override
    public void attachView(@NonNull OrderDetailContract.OrderDetailView view) {
        orderDetailView = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing stops pending results from reaching the view. In RxJava 1 the composite
        // stays unsubscribed, so anything added to it later is unsubscribed at once and this
        // presenter delivers nothing after detach.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }

        // Cleared after unsubscribing so the callbacks that check for null skip the view.
        orderDetailView = null;
    }

    @Override
    public void getOrderDetail(String order_sn) {
        // Fetches the order by its order number. A null result is ignored, and a failure is handed
        // with the view to ToastUtil and logged.
        Subscription subscription = OrderApi.getInstance().order_view(order_sn)
                .map(new HttpResultFunc2<OrderDetailResult>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetailResult>() {
                    @Override
                    public void call(OrderDetailResult orderDetailResult) {
                        if (orderDetailResult != null && orderDetailView!=null) {
                            orderDetailView.showOrderDetail(orderDetailResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.throwableToast(throwable,orderDetailView);
                        LogUtil.e (throwable.getMessage ());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void receiveOrder(int orderId){
        try {
            // Confirms receipt of the order by id. The String payload is unused, since only
            // success matters. A failure and an exception thrown while building the call both show
            // a retry message on the view.
            Subscription subscription = OrderApi.getInstance().receiveOrder(orderId)
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            orderDetailView.receiveSuccess();
                            MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMessage = throwable.getMessage();
                            orderDetailView.errorToast("确认收货失败，稍后再试~");
                            LogUtil.d("errorMessage:",errorMessage);
                        }
                    });
            mCompositeSubscription.add(subscription);
        }catch (Exception e){
            e.printStackTrace();
            orderDetailView.errorToast("确认收货失败，稍后再试！");
        }
    }

    @Override
    public void deleteOrder(int orderId){
        try {
            // Same flow as receiveOrder, but this subscription is not added to
            // mCompositeSubscription, so detachView does not stop it and both callbacks check the
            // view for null. The broadcast is sent before that check, so it goes out even after
            // detach.
            OrderApi.getInstance().deleteOrder(orderId)
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));
                            if(orderDetailView !=null){
                                orderDetailView.deleteSuccess();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMessage = throwable.getMessage();
                            if (orderDetailView != null) {
                                orderDetailView.errorToast("订单删除失败，稍后再试！");
                            }
                            LogUtil.d("errorMessage:",errorMessage);
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
            // An exception while setting up the call is shown through ToastUtil rather than the
            // view.
            ToastUtil.toToast("订单删除失败，稍后再试！");
        }
    }

    @Override
    public void continuePay(String orderSn, final String payWay) {
        try {
            // Requests payment again for an existing order with the chosen payWay. payWay is final
            // so the success callback can hand it back to the view along with the PayBean.
            Subscription subscription = PayApi.getInstance().continuePay(orderSn,payWay)
                    .map(new HttpResultFunc2<PayBean>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PayBean>() {
                        @Override
                        public void call(PayBean payBean) {
                            if (orderDetailView!=null){
                                orderDetailView.continuePaySuccess(payBean,payWay);
                            }
                            MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMessage = throwable.getMessage();
                            // Only ApiException messages are shown, using the text after the first
                            // comma: for "401,Order closed" the view shows "Order closed". Other
                            // throwables are only logged.
                            if (throwable instanceof ApiException) {
                                try {
                                    // A message with no comma, or a null message, throws here and
                                    // is only printed, so no toast appears.
                                    String message = errorMessage.split(",")[1];
                                    if (orderDetailView!=null){
                                        orderDetailView.errorToast(message);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            LogUtil.d("errorMessage:",errorMessage);
                        }
                    });
            mCompositeSubscription.add(subscription);
        }catch (Exception e){
            e.printStackTrace();
            orderDetailView.errorToast("确认收货失败，稍后再试！");
        }
    }

    @Override
    public void cancelOrder(int orderId, String reason) {
        try {
            // Cancels the order with the given reason text. On success the view is notified first,
            // then the broadcast is sent.
            Subscription subscription = OrderApi.getInstance().cancelOrder(orderId,reason)
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (orderDetailView!=null){
                                orderDetailView.cancelSuccess();
                            }
                            MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMessage = throwable.getMessage();
                            if (orderDetailView!=null){
                                orderDetailView.errorToast("订单取消失败，稍后再试~");
                            }
                            LogUtil.d("errorMessage:",errorMessage);
                        }
                    });
            mCompositeSubscription.add(subscription);
        }catch (Exception e){
            e.printStackTrace();
            if (orderDetailView != null) {
                orderDetailView.errorToast("订单取消失败，稍后再试！");
            }
        }
    }
}
