/*
 * Drives the confirm-order screen by calling the order and pay APIs and reporting the results to
 * an attached view. getOrderDetail loads the item summary. getOrderInfo submits the order and,
 * depending on payType, hands the payment string to DKAliPay or passes the bean to the view.
 * payCheck then confirms a finished payment by its trade number. Responses are mapped through
 * HttpResultFunc2 and delivered on the Android main thread, and the success callbacks check mView,
 * so results arriving after detachView do not reach the screen.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.Api.pay.PayApi;
import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.bean.remote.order.orderdetail.OrderDetail;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.pay.PayCheck;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.pay.DKAliPay;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ConfirmOrderPresenter implements ConfirmOrderContract.Presenter {
    private OrderApi orderApi;
    private PayApi payApi;
    private ConfirmOrderContract.ConfirmOrderView mView;
    /**
     * Collects the in-flight requests from getOrderInfo and getOrderDetail. It is null between
     * detachView and the next attachView, and both methods add to it without a check, so they may
     * only be called while it is set.
     */
    private CompositeSubscription mSets;

    public ConfirmOrderPresenter() {
        this.orderApi = OrderApi.getInstance();
        this.payApi = PayApi.getInstance();
        this.mSets = new CompositeSubscription();
    }

    @Override
    public void attachView(@NonNull ConfirmOrderContract.ConfirmOrderView view) {
        mView = view;
        // Recreated here because detachView discards the old one. In RxJava an unsubscribed
        // CompositeSubscription would immediately unsubscribe anything added to it later.
        if (mSets == null) {
            mSets = new CompositeSubscription();
        }
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView = null;
        }
        // Unsubscribing cancels every request added to the set in one step.
        if (mSets != null && !mSets.isUnsubscribed()) {
            mSets.unsubscribe();
            mSets = null;
        }
    }

    /**
     * @param token         用户标识
     * @param shipName      收货人姓名
     * @param shipMobile    收获人手机号码
     * @param province      收获人所在省
     * @param city          收获人所在市
     * @param area          收获人所在区
     * @param addr          收获详细地址
     * @param memos         订单备注
     * @param productId     商品Id
     * @param quantity      订单商品数量
     * @param payType       支付类型
     * @param isSongLi      是否是赠礼
     * @param buyerName         购买人姓名
     * @param buyerPhoneNumber  购买人手机号码
     * @param couponId       优惠券id
     */
    public void getOrderInfo(final Activity activity, String token, String shipName, String shipMobile, String province,
                             String city, String area, String addr, String memos, String productId, String quantity,
                             final String payType, String isSongLi,String buyerName,String buyerPhoneNumber,
                             String couponId, boolean isGroupBuy, String groupBuyType, String groupBuyRecordId, String groupBuyActivityId) {
        Subscription subscription = payApi.intantPay(token, shipName, shipMobile, province, city,
                area, addr, memos, productId, quantity, payType, isSongLi,buyerName,buyerPhoneNumber,couponId, isGroupBuy, groupBuyType, groupBuyRecordId, groupBuyActivityId)
                .map(new HttpResultFunc2<PayBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayBean>() {
                    @Override
                    public void call(final PayBean payBean) {
                        // A null payType means no payment step follows. For example, with payType
                        // null and a non-null payBean: leaderFree gets the bean, the analytics
                        // call runs with 否, and neither equals check below matches, so nothing
                        // more happens.
                        if (null == payType){
                            if (mView != null) {
                                mView.leaderFree(payBean);
                            }
                        }
                        if (payBean != null) {
                            // Records the submitted order with the flag 否 before any payment
                            // result; the Alipay success path records it again with 是.
                            GioUtils.setActivityGio(activity,"commitorderactivity_12", ConfirmOrderActivity.orderamount,payBean.getOrderSn(),"否");
                        }
                        if (payBean != null && activity != null) {
                            // The literal is on the left of equals, so a null payType simply
                            // matches neither type instead of throwing.
                            if ("APP_ALIPAY".equals(payType)) {
                                DKAliPay.pay(activity, payBean.getOrderStr(), new DKAliPay.PayResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        // A successful Alipay return is only a trigger here. The
                                        // outcome the view sees comes from payCheck, called with
                                        // the trade number.
                                        payCheck(payBean.getSysTradeNo());
                                        GioUtils.setActivityGio(activity,"commitorderactivity_12", ConfirmOrderActivity.orderamount,payBean.getOrderSn(),"是");
                                    }

                                    @Override
                                    public void onFailure() {

                                    }

                                    @Override
                                    public void onQuit() {
                                        if (mView != null) {
                                            mView.quitPay();
                                        }
                                    }
                                });
                            } else if ("APP_WEIXIN".equals(payType)) {
                                LogUtil.e("weixinPAY_TYPE_WECHAT");
                                if (mView != null) {
                                    mView.getOrderInfoSuccess(payBean);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only this error path calls hideProgressDialog from the presenter; the
                        // success paths never do.
                        LogUtil.e("weixinPAY_TYPE_WECHAT" + throwable.getMessage());
                        if (mView != null) {
                            ToastUtil.throwableToast(throwable,mView);
                            mView.hideProgressDialog();
                        }
                    }
                });
        mSets.add(subscription);
    }

    /**
     * @param sysTradeNo   支付的系统交易号
     */
    public void payCheck(String sysTradeNo) {
        // This request is not added to mSets, so detachView leaves it running; the mView checks in
        // its success handler keep results off a detached screen.
        payApi.checkPay(sysTradeNo).map(new HttpResultFunc2<PayCheck>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayCheck>() {
                    @Override
                    public void call(PayCheck payCheck) {
                        if (payCheck != null) {
                            // Any code other than PayCheck.TRADE_SUCCESS, including a null code,
                            // is reported as payFaliure with the order number. A null payCheck
                            // triggers neither callback and is only logged.
                            if (PayCheck.TRADE_SUCCESS.equals(payCheck.getCode())) {
                                if (mView != null) {
                                    mView.paySuccess(payCheck.getOrderSn());
                                }
                            } else {
                                if (mView != null) {
                                    mView.payFaliure(payCheck.getOrderSn());
                                }
                            }
                        }
                        Log.e("call: ", "payCheck " + payCheck);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.throwableToast(throwable,mView);
                        Log.e("call: ", " " + throwable.getMessage());
                    }
                });
    }


    /**
     * productId 商品id
     * quantity  购买商品的数量
     * 立即购买信息
     */
    public void getOrderDetail(String productId, String quantity, boolean isGroupBuy) {

        // Loads the summary for one product and quantity. Success passes the OrderDetail to the
        // view; any error reports getOrderDetailFailure and only logs the throwable.
        Subscription subscription = orderApi.getOrderDetail(productId, quantity, isGroupBuy)
                .map(new HttpResultFunc2<OrderDetail>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetail>() {
                    @Override
                    public void call(OrderDetail orderDetail) {
                        if (mView != null) {
                            mView.getOrderDetail(orderDetail);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.getOrderDetailFailure();
                        }
                        Log.e("call: ", "throwable " + throwable);
                    }
                });

        mSets.add(subscription);
    }
}
