/*
 * Drives cart checkout: getOrderDetail loads the order preview for the given cart ids, pay submits
 * a new order, and continuePayOrder asks again for payment data on an existing payment id. For
 * Alipay, pay and continuePayOrder both hand the returned order string to DKAliPay and, on
 * success, call payCheck with the trade number, which reports success or failure to the view. For
 * WeChat, pay passes the PayBean to the view. All results arrive on the Android main thread, and
 * callbacks check the view for null because detachView can clear it mid-request. Request
 * subscriptions share one CompositeSubscription that detachView cancels.
 */
package cn.tellazo.sf.ui.main.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.tellazo.sf.Api.pay.PayApi;
import cn.tellazo.sf.Api.shop_cart.ShopCartApi;
import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.bean.remote.pay.ContinuePayBean;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.pay.PayCheck;
import cn.tellazo.sf.bean.remote.shopcart.carpay.CarPay;
import cn.tellazo.sf.bean.remote.shopcart.carpay.SupplierList;
import cn.tellazo.sf.bean.remote.shopcart.tocarpay.MemoBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.confirm_order.CartConfirmOrderActivity;
import cn.tellazo.sf.ui.pay.DKAliPay;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CartConfirmOrderPresenter implements CartConfirmOrderContract.Presenter {

    /**
     * Holds the subscriptions of getOrderDetail, pay and continuePayOrder so detachView can cancel
     * them together. Once it is unsubscribed, RxJava cancels anything added later at once, so
     * requests started on this instance after detachView are dropped.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();
    private CartConfirmOrderContract.View view;
    private PayApi payApi;

    public CartConfirmOrderPresenter() {
        payApi = PayApi.getInstance();
    }

    @Override
    public void attachView(@NonNull CartConfirmOrderContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void pay(List<SupplierList> supplierLists, String addrid, String shipName, String mobile, String province,
                    String city, String area, String address, final String payType, String couponId, final Activity activity) {

        // Builds one MemoBean per supplier, pairing its memo with the cart id of its first goods
        // entry; two suppliers give a two-element list. Each supplier needs at least one goods
        // entry, or get(0) throws before any request is made.
        List<MemoBean> list = new ArrayList<>();
        for (int i = 0; i < supplierLists.size(); i++) {
            MemoBean memoBean = new MemoBean();
            memoBean.setMemo(supplierLists.get(i).getMemo());
            memoBean.setCartId(supplierLists.get(i).getOrderGoodsList().get(0).getCartId());
            list.add(memoBean);
        }

        // HttpResultFunc2 unwraps the response into a PayBean, and observeOn moves the callbacks
        // to the main thread so they can touch the view and show toasts.
        Subscription subscription = ShopCartApi.getInstance().cartPay(list, payType, addrid, shipName, mobile, province, city, area, address, couponId)
                .map(new HttpResultFunc2<PayBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayBean>() {
                    @Override
                    public void call(final PayBean payBean) {
                        if (payBean != null) {
                            // Records an analytics event for the placed order with the current
                            // order amount before payment starts; the Alipay success branch
                            // records a second event with the other flag value.
                            GioUtils.setActivityGio(activity, "commitorderactivity_12", CartConfirmOrderActivity.orderamount, payBean.getOrderSn(), "否");

                            if ("APP_ALIPAY".equals(payType)) {

                                // The cast requires the attached view to be a
                                // CartConfirmOrderActivity, which is passed to DKAliPay along with
                                // the order string returned by the server.
                                DKAliPay.pay(((CartConfirmOrderActivity) view), payBean.getOrderStr(), new DKAliPay.PayResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        if (view != null) {
                                            view.hideProgressDialog();
                                        }
                                        // A client-side success is not final: payCheck asks the
                                        // server about this trade number and picks between
                                        // paySuccess and payFailure.
                                        payCheck(payBean.getSysTradeNo());
                                        GioUtils.setActivityGio(activity, "commitorderactivity_1", CartConfirmOrderActivity.orderamount, payBean.getOrderSn(), "是");
                                    }

                                    @Override
                                    public void onFailure() {
                                        if (view != null) {
                                            view.hideProgressDialog();
                                        }
                                        ToastUtil.toToast("获取支付凭证失败");
                                    }

                                    @Override
                                    public void onQuit() {
                                        // Quitting makes no progress-dialog call, unlike the other
                                        // two outcomes, and leaves the handling to the view's
                                        // quitPay.
                                        if (view != null) {
                                            view.quitPay();
                                        }
                                    }
                                });
                            } else if ("APP_WEIXIN".equals(payType)) {
                                if (view != null) {
                                    // For WeChat the presenter does not launch payment itself; the
                                    // view receives the whole PayBean and handles the next step.
                                    view.getOrderInfoSuccess(payBean);
                                }
                            }
                        }
                        Log.e("call: ", "payBean " + payBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        Log.e("call: ", "throwable " + throwable.getMessage());
                        // API and network errors end here: the progress dialog is closed and
                        // ToastUtil turns the throwable into a message for the view.
                        if (view != null) {
                            view.hideProgressDialog();
                            ToastUtil.throwableToast(throwable, view);
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Resumes payment of an order already placed. The server returns fresh payment data for
     * paymentId, and the Alipay branch mirrors pay but without the analytics events.
     */
    @Override
    public void continuePayOrder(Long paymentId, final String payType) {

        Subscription subscription = ShopCartApi.getInstance().continuePayOrder(paymentId)
                .map(new HttpResultFunc2<ContinuePayBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContinuePayBean>() {
                    @Override
                    public void call(final ContinuePayBean payBean) {
                        if (payBean != null) {
                            if ("APP_ALIPAY".equals(payType)) {

                                DKAliPay.pay(((CartConfirmOrderActivity) view), payBean.getOrderStr(), new DKAliPay.PayResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        if (view != null) {
                                            view.hideProgressDialog();
                                        }
                                        payCheck(payBean.getSysTradeNo());
                                    }

                                    @Override
                                    public void onFailure() {
                                        if (view != null) {
                                            view.hideProgressDialog();
                                        }
                                        ToastUtil.toToast("获取支付凭证失败");
                                    }

                                    @Override
                                    public void onQuit() {
                                        if (view != null) {
                                            view.quitPay();
                                        }
                                    }
                                });
                            } else if ("APP_WEIXIN".equals(payType)) {
                                if (view != null) {

                                }
                            }
                        }
                        Log.e("call: ", "payBean " + payBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        LogUtil.e("call: ", "throwable " + throwable.getMessage());
                        if (view != null) {
                            view.hideProgressDialog();
                            ToastUtil.throwableToast(throwable, view);
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Shows the progress dialog before the request, so a view must already be attached. The dialog
     * is hidden on both success and error, and a non-null CarPay is passed to update.
     */
    @Override
    public void getOrderDetail(String cartIdArray) {
        view.showProgressDialog();
        Subscription subscription = ShopCartApi.getInstance().toCartPay(cartIdArray)
                .map(new HttpResultFunc2<CarPay>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CarPay>() {
                    @Override
                    public void call(CarPay carPay) {
                        view.hideProgressDialog();
                        if (carPay != null) {
                            if (view != null) {
                                view.update(carPay);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.hideProgressDialog();
                            ToastUtil.throwableToast(throwable, view);
                        }
                        Log.e("call: ", "throwable " + throwable);
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Asks the server for the payment result of a trade number. A code equal to
     * PayCheck.TRADE_SUCCESS calls paySuccess, any other non-null result calls payFailure, both
     * with the order number from the check, and a null result is only logged. The subscription is
     * not kept in compositeSubscription, so detachView does not cancel it; the null checks on view
     * cover a late result.
     */
    public void payCheck(String sysTradeNo) {

        payApi.checkPay(sysTradeNo)
                .map(new HttpResultFunc2<PayCheck>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayCheck>() {
                    @Override
                    public void call(PayCheck payCheck) {
                        if (payCheck != null) {
                            if (PayCheck.TRADE_SUCCESS.equals(payCheck.getCode())) {
                                if (view != null) {
                                    view.paySuccess(payCheck.getOrderSn());
                                }
                            } else {
                                if (view != null) {
                                    view.payFailure(payCheck.getOrderSn());
                                }
                            }
                        }
                        Log.e("call: ", "payCheck " + payCheck);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This handler does not hide the progress dialog, because the Alipay
                        // success callback has already hidden it before calling payCheck.
                        if (view != null) {
                            ToastUtil.throwableToast(throwable, view);
                        }
                        Log.e("call: ", " " + throwable.getMessage());
                    }
                });
    }

}
