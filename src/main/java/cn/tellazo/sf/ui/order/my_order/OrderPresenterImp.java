/*
 * Drives the order screen's network actions: each public method builds an RxJava 1 request from
 * OrderApi or PayApi, moves its result onto the Android main thread, and hands it to the attached
 * OrderView or shows a failure toast. Every request's Subscription goes into one shared
 * CompositeSubscription, so detachView cancels all in-flight work at once and then drops the view.
 * attachView must come first for results to be shown, and callbacks check view for null because
 * detach clears it. Successful cancel, delete, receive and continue-pay also send a
 * refreshordercount broadcast through the application context.
 */
package cn.tellazo.sf.ui.order.my_order;

import android.content.Intent;
import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.Api.pay.PayApi;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.bean.remote.order.OrderBean;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.domain.rxjava.ApiException;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderPresenterImp implements OrderContract.OrderPresenter {

    /**
     * Set by attachView and nulled by detachView; every callback and catch block reads it at
     * delivery time, so a result with no attached view updates nothing.
     */
    OrderContract.OrderView view;
    /**
     * Holds every request this presenter starts. After detachView unsubscribes it, RxJava 1
     * unsubscribes anything later added to it, so requests made through this same instance after
     * detaching are cancelled at once.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull OrderContract.OrderView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
        // Cleared only after unsubscribing, so pending requests are cut off before the view
        // reference goes away.
        this.view = null;
    }

    @Override
    public void getOrderList(String state, String page, String pageSize) {
        // The try covers assembling and subscribing the chain; an exception thrown synchronously
        // there never reaches the error action, so the catch shows the same toast itself.
        try {
            // state, page and pageSize are passed to OrderApi.list unchanged as strings; no
            // validation or paging arithmetic happens here.
            Subscription subscription = OrderApi.getInstance()
                    .list(state, page, pageSize)
                    .map(new HttpResultFunc2<List<OrderBean>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<OrderBean>>() {
                        @Override
                        public void call(List<OrderBean> orderBean) {
                            if (view != null) {
                                view.showOrderList(orderBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view != null) {
                                view.errorToast("订单列表获取失败，稍后再试！");
                            }
                            // Logged whether or not a view is attached.
                            LogUtil.e(throwable.getMessage());
                        }
                    });

            // Registering the subscription here is what lets detachView cancel this request.
            compositeSubscription.add(subscription);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null) {
                view.errorToast("订单列表获取失败，稍后再试！");
            }

        }
    }

    @Override
    public void cancelOrder(int orderId, String cancel_reason) {

        try {
            Subscription subscription = OrderApi.getInstance().cancelOrder(orderId, cancel_reason).map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The broadcast is sent before and independently of the view check, so
                            // order-count listeners refresh even when no view is attached.
                            MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));
                            if (view != null) {
                                view.cancelSuccess();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only the throwable's message is logged; the user sees a fixed
                            // string, not the server's text.
                            String errorMessage = throwable.getMessage();

                            if (view != null) {
                                view.errorToast("订单取消失败，稍后再试~");
                            }
                            LogUtil.d("errorMessage:", errorMessage);
                        }
                    });

            compositeSubscription.add(subscription);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null) {
                view.errorToast("订单取消失败，稍后再试！");
            }
        }

    }

    @Override
    public void deleteOrder(int orderId) {
        try {
            Subscription subscription = OrderApi.getInstance().deleteOrder(orderId).map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));

                            if (view != null) {
                                view.deleteSuccess();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMessage = throwable.getMessage();

                            if (view != null) {
                                view.errorToast("订单删除失败，稍后再试~");
                            }
                            LogUtil.d("errorMessage:", errorMessage);
                        }
                    });

            compositeSubscription.add(subscription);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null) {
                view.errorToast("订单删除失败，稍后再试！");
            }
        }

    }

    @Override
    public void receiveOrder(int orderId) {
        try {
            Subscription mSubscription = OrderApi.getInstance().
                    receiveOrder(orderId)
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // Same refresh broadcast as cancel and delete, sent before the view is
                            // told.
                            MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));
                            if (view != null) {
                                view.receiveSuccess();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMessage = throwable.getMessage();

                            if (view != null) {
                                view.errorToast("确认收货失败，稍后再试~");
                            }
                            LogUtil.d("errorMessage:", errorMessage);
                        }
                    });

            compositeSubscription.add(mSubscription);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null) {
                view.errorToast("确认收货失败，稍后再试！");
            }
        }
    }

    @Override
    public void continuePay(final OrderBean orderBean, final String payWay) {
        try {
            // orderBean must be non-null: its orderSn is read while the chain is built, so a null
            // argument throws inside the try and shows the pay-failure toast.
            Subscription mSubscription = PayApi
                    .getInstance()
                    .continuePay(orderBean.orderSn, payWay)
                    .map(new HttpResultFunc2<PayBean>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PayBean>() {
                        @Override
                        public void call(PayBean payBean) {
                            MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));
                            if (view != null) {
                                // payWay and orderBean are captured, hence final, and passed back
                                // unchanged with the PayBean so the view knows which order and pay
                                // method this result belongs to.
                                view.continuePaySuccess(payBean, payWay, orderBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMessage = throwable.getMessage();
                            // Only ApiException failures reach the user as a toast; any other
                            // throwable is just logged.
                            if (throwable instanceof ApiException) {
                                try {
                                    // the user-facing text follows the first comma
                                    String message = errorMessage.split(",")[1];
                                    if (view != null) {
                                        view.errorToast(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            LogUtil.d("errorMessage:", errorMessage);
                        }
                    });

            compositeSubscription.add(mSubscription);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null) {
                view.errorToast("支付失败，稍后再试！");
            }
        }
    }

    @Override
    public void getOrderDetail(String ordersn, PayBean payBean, OrderBean orderBean) {
        try {
         Subscription mSubscription =   OrderApi.getInstance()
            .order_view(ordersn)
            .map(new HttpResultFunc2<OrderDetailResult>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<OrderDetailResult>() {
                @Override
                public void call(OrderDetailResult result) {
                    // A null detail result produces neither the view call nor a toast.
                    if (result != null) {
                        if (view != null) {
                            view.toWXPay(result,payBean,orderBean);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (view != null) {
                        view.errorToast("获取订单失败");
                    }

                    LogUtil.e(throwable.getMessage());
                }
            });

            compositeSubscription.add(mSubscription);
        } catch (Exception e) {
            if (view != null) {
                view.errorToast("获取订单失败");
            }
            e.printStackTrace();
        }
    }

}
