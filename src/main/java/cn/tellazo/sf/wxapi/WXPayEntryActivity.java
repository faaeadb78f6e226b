/*
 * Receives the WeChat payment result, confirms it with the server, and routes the user on. init
 * and onNewIntent hand the intent to the WeChat API, which calls back onResp. For a pay response,
 * onResp reads the pending DKPayReq from MyApplication.payReq. A reported success calls payCheck,
 * which asks the server for the trade status and opens the success page, the group-buy detail
 * (through getRecordId) or the order detail. Failure or cancel calls exitFailPay, and errors call
 * exitErrorPay. Both exits close the confirm-order pages. onDestroy clears the shared request.
 */
package cn.tellazo.sf.wxapi;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.Api.pay.PayApi;
import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseActivity;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.pay.PayCheck;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.confirm_order.CartConfirmOrderActivity;
import cn.tellazo.sf.ui.confirm_order.CommitOrderActivity;
import cn.tellazo.sf.ui.confirm_order.ConfirmOrderActivity;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.ui.order.ResultSuccessActivity1;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;
import cn.tellazo.sf.ui.pay.DKPayReq;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Set from MyApplication.payReq at each onResp. It carries the trade number, order number,
     * address, price and group-buy flag that payCheck and its callbacks read.
     */
    DKPayReq dkPayReq;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_pay_result;
    }

    @Override
    public void addTitleType() {
        addCommonTitle(" ", 0, null);
    }

    @Override
    public void init() {
        // handleIntent parses the launching intent and dispatches it to onReq or onResp on this
        // activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

        // The progress dialog stays up until a payCheck callback, or a successful getRecordId,
        // hides it.
        showProgressDialog();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent, and the following
        // handleIntent dispatches its result to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
        // The request is read fresh on each response, so it reflects whatever order was stored
        // most recently in the shared field.
        dkPayReq = MyApplication.payReq;

        // 5: 微信支付结果
        if (baseResp.getType() == 5) {
            // Per the inline comment, type 5 is the WeChat pay result. Other types, and error
            // codes other than 0, -1 and -2, lead to no action here.
            if (baseResp.errCode == 0) {// 用户同意
                // errCode 0 is only the client-side report, so payCheck still confirms it with the
                // server. Without a stored request there is nothing to check, so the error exit
                // runs.
                if (dkPayReq != null) {
                    payCheck(dkPayReq);
                } else {
                    exitErrorPay("支付错误");
                }
            } else if (baseResp.errCode == -1) { // 签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等
                // Failure and cancel take the same exit and differ only in the toast text.
                exitFailPay("支付失败");
            } else if (baseResp.errCode == -2) { // 用户取消支付
                exitFailPay("取消支付");
            }
        }
    }

    /**
     * Closes both confirm-order pages and opens the order list on the "待付款" (awaiting payment)
     * tab, so the user can pay again from there.
     */
    private void exitFailPay(String toastMessage) {
        ToastUtil.toToast(toastMessage);

        ActivityManager.getAppManager().finishActivity(ConfirmOrderActivity.class);
        ActivityManager.getAppManager().finishActivity(CartConfirmOrderActivity.class);
        startActivity(
                new Intent(WXPayEntryActivity.this, MyOrderActivity.class)
                        .putExtra("order_type", "待付款"));
        finish();
    }

    /**
     * Unlike exitFailPay, this opens no other page; it only closes the confirm pages and this
     * activity. An empty message skips the toast, and any exception is printed rather than thrown.
     */
    private void exitErrorPay(String toastMessage) {
        try {
            if (!TextUtils.isEmpty(toastMessage)) {
                ToastUtil.toToast(toastMessage);
            }
            ActivityManager.getAppManager().finishActivity(ConfirmOrderActivity.class);
            ActivityManager.getAppManager().finishActivity(CartConfirmOrderActivity.class);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the server trade status by sysTradeNo. HttpResultFunc2 turns the response into a
     * PayCheck, and both callbacks run on the main thread. A stream error goes to the second
     * Action1, which takes the error exit.
     */
    public void payCheck(DKPayReq dkPayReq) {
        PayApi.getInstance()
                .checkPay(dkPayReq.getSysTradeNo())
                .map(new HttpResultFunc2<PayCheck>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<PayCheck>() {
                            @Override
                            public void call(PayCheck payCheck) {
                                // A null result skips all navigation and the finish call, but the
                                // cleanup after this block still hides the dialog and closes the
                                // confirm pages.
                                if (payCheck != null) {
                                    if (PayCheck.TRADE_SUCCESS.equals(payCheck.getCode())) {
                                        ToastUtil.toToast("支付成功！");
                                        ActivityManager.getAppManager()
                                                .finishActivity(OrderDetailActivity.class);
                                        // The amount for the analytics event comes from the first
                                        // non-null static orderamount, checked in order: cart,
                                        // then single-item, then commit confirm page. If all three
                                        // are null, no event is sent.
                                        if (CartConfirmOrderActivity.orderamount != null) {
                                            GioUtils.setActivityGio(
                                                    WXPayEntryActivity.this,
                                                    "commitorderactivity_1",
                                                    CartConfirmOrderActivity.orderamount,
                                                    dkPayReq.getOrderSn(),
                                                    "是");
                                        } else if (ConfirmOrderActivity.orderamount != null) {
                                            GioUtils.setActivityGio(
                                                    WXPayEntryActivity.this,
                                                    "commitorderactivity_1",
                                                    ConfirmOrderActivity.orderamount,
                                                    dkPayReq.getOrderSn(),
                                                    "是");
                                        } else if (CommitOrderActivity.orderamount != null) {
                                            GioUtils.setActivityGio(
                                                    WXPayEntryActivity.this,
                                                    "commitorderactivity_1",
                                                    CommitOrderActivity.orderamount,
                                                    dkPayReq.getOrderSn(),
                                                    "是");
                                        }

                                        // Group-buy orders continue asynchronously in getRecordId,
                                        // and the return skips finish and the cleanup below
                                        // because getRecordId does its own. If getRecordId throws
                                        // synchronously, the code falls through to finish.
                                        if (dkPayReq.isTuanGou()) {
                                            try {
                                                getRecordId(dkPayReq.getOrderSn());
                                                return;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A regular order opens the success page with the
                                            // address, the total price and a shortened order
                                            // number.
                                            startActivity(
                                                    new Intent(
                                                                    WXPayEntryActivity.this,
                                                                    ResultSuccessActivity1.class)
                                                            .putExtra(
                                                                    "AddressBean",
                                                                    dkPayReq.getAddressBean())
                                                            .putExtra(
                                                                    "total", dkPayReq.getmPrice())
                                                            .putExtra(
                                                                    "orderSn",
                                                                    payCheck.getOrderSn()
                                                                            .substring(
                                                                                    2,
                                                                                    payCheck.getOrderSn()
                                                                                                    .length()
                                                                                            - 2)));
                                        }

                                    } else {
                                        // If the status code is not TRADE_SUCCESS, the order
                                        // detail page opens with the untrimmed order number and
                                        // the group-buy flag.
                                        startActivity(
                                                new Intent(
                                                                WXPayEntryActivity.this,
                                                                OrderDetailActivity.class)
                                                        .putExtra(
                                                                "orderSn",
                                                                payCheck.getOrderSn())
                                                        .putExtra(
                                                                "isTuangouOrder",
                                                                dkPayReq.isTuanGou()));
                                    }
                                    finish();
                                }
                                hideProgressDialog();
                                ActivityManager.getAppManager()
                                        .finishActivity(ConfirmOrderActivity.class);
                                ActivityManager.getAppManager()
                                        .finishActivity(CartConfirmOrderActivity.class);
                                Log.e("call: ", "payCheck " + payCheck);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // This runs for network or mapping errors; the dialog is hidden
                                // before the error exit so the exit is not left behind it.
                                hideProgressDialog();
                                exitErrorPay("支付错误");
                            }
                        });
    }

    /**
     * Fetches the order detail for a paid group-buy order to get the recordId that
     * GroupPurchaseDetailActivity needs. The subscription is added to the activity's subscription
     * field.
     */
    private void getRecordId(String orderSn) {
        subscription.add(
                OrderApi.getInstance()
                        .order_view(orderSn)
                        .map(new HttpResultFunc2<OrderDetailResult>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<OrderDetailResult>() {
                                    @Override
                                    public void call(OrderDetailResult orderDetailResult) {

                                        // A null detail takes no action at all, so no navigation
                                        // or cleanup happens for it.
                                        if (orderDetailResult != null) {
                                            try {
                                                Intent intent =
                                                        new Intent(
                                                                WXPayEntryActivity.this,
                                                                GroupPurchaseDetailActivity.class);
                                                intent.putExtra(
                                                        "recordId", orderDetailResult.order.recordId);
                                                startActivity(intent);
                                                // finish runs before the cleanup; any exception in
                                                // this block is printed, and the remaining steps
                                                // after it are skipped.
                                                finish();
                                                hideProgressDialog();
                                                ActivityManager.getAppManager()
                                                        .finishActivity(ConfirmOrderActivity.class);
                                                ActivityManager.getAppManager()
                                                        .finishActivity(
                                                                CartConfirmOrderActivity.class);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // On error this only shows a toast and logs the message;
                                        // it opens no page and does not finish the activity.
                                        ToastUtil.throwableToast(throwable);
                                        LogUtil.e(throwable.getMessage());
                                    }
                                }));
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared request means a later onResp without a newly stored request takes
        // the "支付错误" error exit instead of checking an old trade.
        MyApplication.payReq = null;
        dkPayReq = null;
        super.onDestroy();
    }
}
