/*
 * Shows one after-sales request and the actions the user can take on it. init reads the work order
 * id, order id and order number from the "aftersale" bundle, then fetches the detail through
 * OrderApi. On the main thread, showView picks the header, title and visible buttons from the work
 * order status, and handlerResult fills in the result text and up to three voucher thumbnails.
 * showView stores the response and the appeal flags in fields that the click handlers read later,
 * so button actions depend on the detail having loaded. Cancelling goes through a tips dialog to
 * onTips and then the presenter, while agreeing to a changed refund amount restarts the screen.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.aftersale.AfterSaleRespon;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.ImageBrowseActivity;
import cn.tellazo.sf.ui.order.TipsOrderDialogFragment;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.TimeUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.HelperDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/*
 * 售后详情
 */
public class AfterSalesDetailActivity extends BaseWhiteActivity implements AfterSalesDetailContract.View, TipsOrderDialogFragment.OnTipsListener {

    /**
     * Container for the voucher thumbnails. handlerResult shows it only when the chosen voucher
     * array has at least one entry.
     */
    @BindView(R.id.atll_prove)
    AutoLinearLayout atll_prove;
    @BindView(R.id.iv_prove1)
    ImageView ivProve1;
    @BindView(R.id.iv_prove2)
    ImageView ivProve2;
    @BindView(R.id.iv_prove3)
    ImageView ivProve3;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @BindView(R.id.tv_apply_number)
    TextView tvApplyNumber;
    @BindView(R.id.tv_refund_time)
    TextView tvRefundTime;
    @BindView(R.id.tv_aftersales_reason)
    TextView tvAftersalesReason;
    @BindView(R.id.tv_receive_state)
    TextView tvReceiveState;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_aftersales_explain)
    TextView tvAftersalesExplain;
    @BindView(R.id.tv_apply_cancel)
    TextView tv_apply_cancel;
    @BindView(R.id.tv_apply_platform)
    TextView tv_apply_platform;
    @BindView(R.id.tv_apply_again)
    TextView tv_apply_again;
    @BindView(R.id.ll_contact_merchant)
    AutoLinearLayout llContactMerchant;
    @BindView(R.id.ll_platform_service)
    AutoLinearLayout llPlatformService;
    @BindView(R.id.tv_apply_top)
    TextView tvApplyTop;
    @BindView(R.id.tv_modifyAmout)
    TextView tv_modifyAmout;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    /**
     * Shown together with tv_agree only in the WAIT_USER_CONFIRM state.
     */
    @BindView(R.id.tv_noaggree)
    LinearLayout tv_noaggree;

    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_order)
    TextView tvRefundOrder;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    /**
     * Made visible when the appeal window has run out, next to whichever action button was
     * disabled because of it.
     */
    @BindView(R.id.tv_overdue)
    TextView tvOverdue;

    /**
     * Work order id and order id from the launching bundle. They are sent with the detail, agree
     * and cancel requests and passed on to the follow-up screens.
     */
    String workID = "";
    String oId = "";
    /**
     * Receives the cancel requests from onTips. It is attached in init before any button can be
     * used.
     */
    AfterSalesDetailPresenter afterSalesDetailPresenter;
    /**
     * Null until the detail request succeeds. The contact-merchant click reads the supplier phone
     * from it.
     */
    AfterSaleRespon afterSaleRespon;
    /**
     * Both set by showView. isAppealOutTime disables platform and re-apply actions, and isAppeal
     * chooses between appeal data and merchant data.
     */
    boolean isAppeal, isAppealOutTime;
    /**
     * orderStatus comes from the detail's order and decides the refund or after-sales wording. The
     * apply-again screen also receives it.
     */
    String orderSn = "", orderStatus = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersales_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("售后详情", 0, null);
    }

    @Override
    public void init() {
        // Calls getString directly on getBundleExtra, so the launching intent must carry a bundle
        // under "aftersale". Without one this step throws before anything loads.
        workID = getIntent().getBundleExtra("aftersale").getString("workOrderId");
        oId = getIntent().getBundleExtra("aftersale").getString("oId");
        orderSn = getIntent().getBundleExtra("aftersale").getString("orderSn");

        afterSalesDetailPresenter = new AfterSalesDetailPresenter();
        // The presenter gets this activity as its view, so the contract callbacks further down
        // land here.
        afterSalesDetailPresenter.attachView(this);
        // Cleared before loading because some status branches append to tvResult rather than
        // replace it. The append then starts from an empty field.
        tvResult.setText("");

        // Runs last, once the ids are read and the presenter is attached, because the response
        // handlers use both.
        obtainAfterSalesDetail();
    }

    /**
     * Holds only the detail request, so onDestroy can cancel it if the screen closes while the
     * request is still pending.
     */
    Subscription subscription;

    //请求售后详情
    private void obtainAfterSalesDetail() {
        try {
            showProgressDialog();
            // The map step turns the raw reply into an AfterSaleRespon, and observeOn moves both
            // callbacks to the main thread so they can update views.
            subscription = OrderApi.getInstance()
                    .afterSaleDetail(oId, workID)
                    .map(new HttpResultFunc2<AfterSaleRespon>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AfterSaleRespon>() {
                        @Override
                        public void call(AfterSaleRespon afterSaleRespon) {
                            hideProgressDialog();
                            showView(afterSaleRespon);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideProgressDialog();
                            ToastUtil.toToastLong("服务器错误，数据请求失败");
                        }
                    });
        } catch (Exception e) {
            hideProgressDialog();
            ToastUtil.toToastLong("加载页面错误");
            e.printStackTrace();
        }
    }

    //同意商家修改退款金额
    private void afterSaleDetailAgreeRefundAmount() {
        try {
            showProgressDialog();
            // Sends only the work order id. This subscription is not stored in a field.
            OrderApi.getInstance()
                    .afterSaleDetailAgreeRefundAmount(workID)
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            hideProgressDialog();
                            // Finishes this screen and starts a fresh instance, so init runs again
                            // and refetches the detail with the updated amount. workOrderId, oId
                            // and orderSn are put into the new bundle.
                            AfterSalesDetailActivity.this.finish();
                            Intent intent = new Intent(AfterSalesDetailActivity.this, AfterSalesDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("workOrderId", workID);
                            bundle.putString("oId", oId);
                            bundle.putString("orderSn", orderSn);
                            intent.putExtra("aftersale", bundle);
                            hideProgressDialog();
                            startActivity(intent);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the screen stays as it is and the user can tap agree
                            // again.
                            hideProgressDialog();
                            ToastUtil.toToast("服务器错误，获取商家协商金额失败");
                        }
                    });
        } catch (Exception e) {
            hideProgressDialog();
            ToastUtil.toToast("加载页面错误");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late detail response from calling showView on views that belong to
        // a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_contact_merchant, R.id.tv_apply_cancel, R.id.tv_apply_platform, R.id.tv_apply_again, R.id.tv_agree})
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the switch dispatches on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_contact_merchant://联系商家

                // Stays null until the detail request succeeds, so tapping before then, or with
                // no merchant mobile in the detail, does nothing.
                if (afterSaleRespon != null && afterSaleRespon.supplier != null && afterSaleRespon.supplier.mobile != null) {
                    String supplierMoblie = afterSaleRespon.supplier.mobile;
                    // Several numbers arrive joined by "|". Only the first one is offered. For
                    // example "a|b" uses "a". Splitting "|" alone gives an empty array, which
                    // takes the toast branch.
                    if (supplierMoblie.contains("|")) {//有多个电话
                        // The pipe is escaped because split takes a regular expression, where a
                        // bare "|" means alternation.
                        String[] moblieSet = supplierMoblie.split("\\|");
                        if (moblieSet.length > 0) {
                            if (Matcher.CheckPhone(moblieSet[0]).matches()) {
                                HelperDialog helperDialog = new HelperDialog(AfterSalesDetailActivity.this, R.style.Theme_Light_Dialog);
                                helperDialog.setTel(moblieSet[0]);
                                helperDialog.show();
                            } else {
                                // If the first number does not pass CheckPhone, the helper dialog
                                // is still shown, just without a phone number set.
                                HelperDialog helperDialog = new HelperDialog(AfterSalesDetailActivity.this, R.style.Theme_Light_Dialog);
                                helperDialog.show();
                            }
                        } else {
                            ToastUtil.toToast("无法获取商家联系方式");
                        }
                    } else {//只有一个电话
                        if (Matcher.CheckPhone(supplierMoblie).matches()) {
                            HelperDialog helperDialog = new HelperDialog(AfterSalesDetailActivity.this, R.style.Theme_Light_Dialog);
                            helperDialog.setTel(supplierMoblie);
                            helperDialog.show();
                        } else {
                            HelperDialog helperDialog = new HelperDialog(AfterSalesDetailActivity.this, R.style.Theme_Light_Dialog);
                            helperDialog.show();
                        }

                    }
                }

                break;
            case R.id.tv_apply_cancel://撤销申请
                // Opens a confirmation dialog of type "cancel_apply". This activity is registered
                // as its listener, so onTips below decides which cancel request to send.
                TipsOrderDialogFragment tipsOrderDialogFragment = new TipsOrderDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tips_dialog_type", "cancel_apply");
                tipsOrderDialogFragment.setArguments(bundle);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                VdsAgent.showDialogFragment(tipsOrderDialogFragment, supportFragmentManager, "");
                tipsOrderDialogFragment.setOnTipsListener(this);
                break;
            case R.id.tv_agree://同意

                afterSaleDetailAgreeRefundAmount();

                break;
            case R.id.tv_apply_platform://申请平台介入
                // Starts the platform appeal screen with the work order and order ids. Because
                // showView disables this button once the appeal window has passed, the click
                // cannot happen then.
                Intent intent = new Intent(AfterSalesDetailActivity.this, ApplyPlatformHandleActivity.class);
                intent.putExtra("workOrderId", workID);
                intent.putExtra("orderId", oId);
                startActivity(intent);
                break;
            case R.id.tv_apply_again://再次申请
                // Does nothing once the appeal window is over. The button is also disabled in that
                // case, but only in the appeal branch of USER_REVOKE.
                if (!isAppealOutTime) {
                    // A revoked appeal goes back to the platform appeal screen. A revoked ordinary
                    // request opens a new after-sales application with the order status, number
                    // and id.
                    if (isAppeal) {
                        Intent toApply = new Intent(AfterSalesDetailActivity.this, ApplyPlatformHandleActivity.class);
                        toApply.putExtra("workOrderId", workID);
                        toApply.putExtra("orderId", oId);
                        startActivity(toApply);
                    } else {//再次申请
                        Intent toApply = new Intent(AfterSalesDetailActivity.this, AfterSalesApplyActivity.class);
                        toApply.putExtra("orderState", orderStatus);
                        toApply.putExtra("orderSn", orderSn);
                        toApply.putExtra("orderId", oId);
                        startActivity(toApply);
                    }
                }
                break;
        }
    }

    //渲染页面
    public void showView(AfterSaleRespon afterSaleRespon) {
        // Reads order without a null check, so every response must include it. orderStatus is set
        // first because the status branches below compare it with "PAYFINISH".
        orderStatus = afterSaleRespon.order.orderStatus;
        // The parameter has the same name as the field, so the field is assigned explicitly here
        // for the click handlers to use later.
        this.afterSaleRespon = afterSaleRespon;

        if (afterSaleRespon.workOrder != null) {
            // Read whenever a work order is present, whatever its status. twoDecimals needs a
            // non-null value here.
            String string = afterSaleRespon.workOrder.refundAmount;
            // Cuts the amount to two decimals, so "12.5000" becomes "12.50". Shorter amounts are
            // padded with zeros, so "12.5" becomes "12.50" and "125" becomes "125.00".
            String s1 = twoDecimals(string);
            tv_modifyAmout.setText("商家修改退款金额为：" + s1 + "元，请确认");
        }

        // Also read directly from order. It greys out the platform and re-apply buttons in the
        // branches that check it.
        isAppealOutTime = afterSaleRespon.order.isAppealOutTime;

        if (afterSaleRespon.supplier != null) {
            String nickName = afterSaleRespon.supplier.nickName;//商家
            // A missing or invalid nickname leaves the layout's default text in place.
            if (StringUtil.isValid(nickName)) {
                tvMerchantName.setText(nickName);
            }
        }

        if (afterSaleRespon.workOrder != null) {
            isAppeal = afterSaleRespon.workOrder.isAppeal;

            String goodsStatus = afterSaleRespon.workOrder.goodsStatus;//宝贝状态
            String applyCause = afterSaleRespon.workOrder.applyCause;//申请原因
            String description = afterSaleRespon.workOrder.description;//申请说明
            String appealDesc = afterSaleRespon.workOrder.appealDesc;//申诉说明
            String woSn = afterSaleRespon.workOrder.woSn;//申请编号
            String createDate = afterSaleRespon.workOrder.createDate;//申请创建时间

            // Unlike the other fields, goodsStatus gets an explicit placeholder when it is
            // missing.
            if (StringUtil.isValid(goodsStatus)) {
                tvReceiveState.setText(goodsStatus);
            } else {
                tvReceiveState.setText("无");
            }

            if (StringUtil.isValid(applyCause)) {
                tvAftersalesReason.setText(applyCause);
            }
            if (StringUtil.isValid(woSn)) {
                tvApplyNumber.setText(woSn);
            }
            if (StringUtil.isValid(createDate)) {
                try {
                    // createDate is parsed as a long and formatted by TimeUtil. A non-numeric
                    // value hides the time row instead of showing raw text.
                    tvApplyTime.setText(TimeUtil.getDateYMDHMS(Long.parseLong(createDate)));
                } catch (Exception e) {
                    tvApplyTime.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }

            //申请处理信息
            String closeCause = afterSaleRespon.workOrder.closeCause;//申请关闭原因
            String closeOtherCause = afterSaleRespon.workOrder.closeOtherCause;//申请关闭备注
            String appealCloseExplain = afterSaleRespon.workOrder.appealCloseExplain;//平台客服处理说明
            String appealCloseCause = afterSaleRespon.workOrder.appealCloseCause;//平台客服处理

            // An unknown or missing status matches no case, so only the common fields above are
            // filled in.
            String woStatus = afterSaleRespon.workOrder.woStatus;
            if (StringUtil.isValid(woStatus)) {
                switch (woStatus) {
                    case "AFTER_SALES_AUDIT"://待商家处理

                        // Nothing has been decided yet, so no cause or note is passed. Only the
                        // user's own description and vouchers are shown.
                        handlerResult(null, null, afterSaleRespon.workOrder.voucherList, description);
                        iv_header.setImageResource(R.mipmap.ic_submit_processing);
                        tv_apply_cancel.setVisibility(View.VISIBLE);
                        // The tag records which cancel flow applies, and onTips reads it to choose
                        // between cancelApply and cancelAppeal.
                        tv_apply_cancel.setTag("AFTER_SALES_AUDIT");

                        // Appends to the text cleared in init. With a null cause, handlerResult
                        // did not set it.
                        tvResult.append("商家将在24小时内处理您的申请");
                        if ("PAYFINISH".equals(orderStatus)) {
                            tvApplyTop.setText("等待商家处理退款申请");
                        } else {
                            tvApplyTop.setText("等待商家处理售后申请");
                        }
                        break;
                    case "SELLER_HANDLED"://商家已处理
                        // The merchant's decision is shown, and the platform appeal button
                        // appears. While the appeal window is open it stays enabled. After the
                        // window closes it is greyed out and the overdue notice is shown.
                        handlerResult(closeCause, closeOtherCause, afterSaleRespon.workOrder.voucherList, description);
                        iv_header.setImageResource(R.mipmap.ic_already_processed);
                        tvApplyTop.setText("商家已处理售后申请");
                        tv_apply_platform.setVisibility(View.VISIBLE);

                        if (isAppealOutTime) {
                            tv_apply_platform.setEnabled(false);
                            tv_apply_platform.setTextColor(getResources().getColor(R.color.black999));
                            tvOverdue.setVisibility(View.VISIBLE);
                        } else {
                            tv_apply_platform.setEnabled(true);
                        }

                        break;
                    case "SELLER_AGREED_REFUND"://商家同意退款
                        handlerResult(closeCause, closeOtherCause, afterSaleRespon.workOrder.voucherList, description);
                        iv_header.setImageResource(R.mipmap.ic_already_processed);
                        if ("PAYFINISH".equals(orderStatus)) {
                            tvApplyTop.setText("商家已处理退款申请");
                        } else {
                            tvApplyTop.setText("商家已处理售后申请");
                        }
                        tvResult.setVisibility(View.VISIBLE);
                        break;
                    case "WAIT_USER_CONFIRM"://等待用户确认
                        // The merchant has proposed a new refund amount. Instead of a result line,
                        // the agree button and the other choices are shown, and handlerResult is
                        // not called.
                        iv_header.setImageResource(R.mipmap.ic_already_processed);
                        tv_noaggree.setVisibility(View.VISIBLE);
                        tv_agree.setVisibility(View.VISIBLE);
                        tv_apply_platform.setVisibility(View.VISIBLE);

                        if ("PAYFINISH".equals(orderStatus)) {
                            tvApplyTop.setText("商家已处理退款申请");
                        } else {
                            tvApplyTop.setText("商家已处理售后申请");
                        }

                        tvResult.setVisibility(View.GONE);
                        break;
                    case "APPEAL_AUDIT"://待平台处理
                        // A cause filled in by the platform means the appeal has been decided even
                        // though the status is still APPEAL_AUDIT. In that case the platform
                        // result is shown and cancelling is hidden.
                        if (StringUtil.isValid(appealCloseCause)) {//如果有客服的处置原因 就是平台处理了
                            handlerResult(appealCloseCause, appealCloseExplain, afterSaleRespon.workOrder.appealVoucherList, appealDesc);
                            iv_header.setImageResource(R.mipmap.ic_staff_service);
                            tvApplyTop.setText("平台已处理售后申诉");
                            tv_apply_cancel.setVisibility(View.GONE);
                        } else {
                            // The appeal is still pending. The appeal description and appeal
                            // vouchers are shown, and the cancel button is tagged so that onTips
                            // cancels the appeal.
                            handlerResult(null, null, afterSaleRespon.workOrder.appealVoucherList, appealDesc);
                            iv_header.setImageResource(R.mipmap.ic_submit_processing);
                            tvApplyTop.setText("等待平台处理售后申诉");
                            if (isAppeal) {
                                tv_apply_cancel.setText("撤销平台申请");
                            }
                            tv_apply_cancel.setVisibility(View.VISIBLE);
                            tv_apply_cancel.setTag("APPEAL_AUDIT");

                            tvResult.append("客服平台将在48小时内处理");
                        }
                        break;
                    case "PLATFORM_HANDLED"://平台已处理
                        // isAppeal chooses the source. Appeals show the platform cause with the
                        // appeal vouchers and text. Other requests show the merchant's close cause
                        // with the original vouchers.
                        if (isAppeal) {
                            handlerResult(appealCloseCause, appealCloseExplain, afterSaleRespon.workOrder.appealVoucherList, appealDesc);
                            iv_header.setImageResource(R.mipmap.ic_staff_service);
                            tvApplyTop.setText("平台客服已处理售后申诉");
                        } else {
                            handlerResult(closeCause, closeOtherCause, afterSaleRespon.workOrder.voucherList, description);
                            iv_header.setImageResource(R.mipmap.ic_already_processed);
                            tvApplyTop.setText("商家已处理退款申请");
                        }
                        break;
                    case "REFUND_SUCCESS"://退款成功

                        // Reads refund without a null check, so a REFUND_SUCCESS response must
                        // include it.
                        String refundAmount = afterSaleRespon.refund.refundAmount;
                        llPlatformService.setVisibility(View.VISIBLE);
                        // The refund time is parsed the same way as createDate, but a bad value
                        // shows the placeholder instead of hiding the row.
                        if (StringUtil.isValid(afterSaleRespon.order.refundDate)) {
                            try {
                                tvRefundTime.setText(TimeUtil.getDateYMDHMS(Long.parseLong(afterSaleRespon.order.refundDate)));
                            } catch (Exception e) {
                                tvRefundTime.setText("无");
                                e.printStackTrace();
                            }

                        }
                        if (StringUtil.isValid(refundAmount)) {
                            // Same two-decimal format as the modified amount. "30.000" shows as
                            // "30.00", and a value without a point gets ".00" appended.
                            String a2 = twoDecimals(refundAmount);
                            tvRefundMoney.setText(a2 + "元");
                        }
                        if (StringUtil.isValid(afterSaleRespon.refund.refundSn)) {
                            tvRefundOrder.setText(afterSaleRespon.refund.refundSn);
                        }

                        // Order of precedence: an appeal first, then a platform cause on an
                        // ordinary request, then the PLATFORM_HANDLE close cause, and finally the
                        // merchant's own cause.
                        if (isAppeal) {
                            handlerResult(appealCloseCause, appealCloseExplain, afterSaleRespon.workOrder.appealVoucherList, appealDesc);
                            iv_header.setImageResource(R.mipmap.ic_staff_service);
                            tvApplyTop.setText("平台客服已处理售后申诉");
                        } else {
                            if (StringUtil.isValid(appealCloseCause)) {
                                handlerResult(appealCloseCause, appealCloseExplain, afterSaleRespon.workOrder.voucherList, description);
                                iv_header.setImageResource(R.mipmap.ic_staff_service);
                                tvApplyTop.setText("平台客服已处理您的申请");
                            } else {
                                // handlerResult gets a null cause here, so its "platform
                                // intervening" case is skipped. The fixed full-refund text set
                                // just below is shown instead.
                                if ("PLATFORM_HANDLE".equals(closeCause)) {
                                    handlerResult(null, null, afterSaleRespon.workOrder.voucherList, description);
                                    iv_header.setImageResource(R.mipmap.ic_staff_service);
                                    tvApplyTop.setText("平台客服已处理您的申请");
                                    tvResult.setText("处理结果：全额退款\n退款将在3个工作日内按原支付路径退回");
                                } else {
                                    handlerResult(closeCause, closeOtherCause, afterSaleRespon.workOrder.voucherList, description);
                                    iv_header.setImageResource(R.mipmap.ic_already_processed);
                                    tvApplyTop.setText("商家已处理您的申请");
                                }


                            }

                        }

                        break;
                    case "USER_REVOKE"://用户撤销

                        // Re-applying is always offered after a revoke. Only the appeal branch
                        // disables it when the appeal window has closed.
                        tv_apply_again.setVisibility(View.VISIBLE);
                        if (isAppeal) {
                            handlerResult(closeCause, closeOtherCause, afterSaleRespon.workOrder.voucherList, description);

                            if (isAppealOutTime) {
                                tv_apply_again.setEnabled(false);
                                tv_apply_again.setTextColor(getResources().getColor(R.color.black999));
                                tvOverdue.setVisibility(View.VISIBLE);
                            } else {
                                tv_apply_again.setEnabled(true);
                            }

                            tvApplyTop.setText("商家已处理售后申请");
                            iv_header.setImageResource(R.mipmap.ic_already_processed);
                        } else {

                            handlerResult(null, null, afterSaleRespon.workOrder.voucherList, description);
                            iv_header.setImageResource(R.mipmap.ic_already_processed);

                            if ("PAYFINISH".equals(orderStatus)) {
                                tvApplyTop.setText("退款申请已撤销");
                            } else {
                                tvApplyTop.setText("售后申请已撤销");
                            }

                        }

                        break;
                    case "AFTER_SALES_CLOSURE"://关闭售后申请
                        if (isAppeal) {
                            handlerResult(appealCloseCause, appealCloseExplain, afterSaleRespon.workOrder.appealVoucherList, appealDesc);
                            tvApplyTop.setText("售后已关闭");
                            iv_header.setImageResource(R.mipmap.ic_staff_service);
                        } else {
                            // For a paid order that was never appealed, the closure is shown as a
                            // platform decision, using the platform cause with the user's own
                            // vouchers and description.
                            if ("PAYFINISH".equals(orderStatus)) {
                                handlerResult(appealCloseCause, appealCloseExplain, afterSaleRespon.workOrder.voucherList, description);
                                iv_header.setImageResource(R.mipmap.ic_staff_service);
                                tvApplyTop.setText("平台客服已处理退款申请");
                            } else {
                                handlerResult(closeCause, closeOtherCause, afterSaleRespon.workOrder.voucherList, description);
                                iv_header.setImageResource(R.mipmap.ic_already_processed);
                                tvApplyTop.setText("售后已关闭");
                            }
                        }

                        break;
                }
            }
        }
    }

    /**
     * Fills in the explanation, result line, note popup and voucher thumbnails for one decision.
     * cause is a status code mapped to fixed text, and an unknown or null code leaves tvResult
     * unchanged. otherCause is the free-text note, which is shortened in the result line and shown
     * in full on tap. voucherList is the image URL set, and reason is the user's explanation.
     */
    private void handlerResult(String cause, final String otherCause, String[] voucherList, String reason) {
        if (StringUtil.isValid(reason)) {
            tvAftersalesExplain.setText(reason);
        }
        if (StringUtil.isValid(cause)) {
            switch (cause) {
                case "FULL_REFUND"://商家全额退款
                    // The note preview sits between the result label and the refund notice. With
                    // the note "ab" the line reads label, then "(ab)", then the notice on a new
                    // line.
                    tvResult.setText("处理结果：全额退款" + otherCause(otherCause) + "\n退款将在3个工作日内按原支付路径退回");
                    break;
                case "PARTIAL_REFUND"://部分退款
                    tvResult.setText("处理结果：部分退款" + otherCause(otherCause) + "\n商家将通过您提供的账号进行退款");
                    break;
                case "NO_REFUND"://不退款
                    tvResult.setText("处理结果：不退款" + otherCause(otherCause));
                    break;
                case "RESEND"://再发一份
                    tvResult.setText("处理结果：再寄一份" + otherCause(otherCause));
                    break;
                case "SPECIAL_HANDLE"://特殊处理
                    tvResult.setText("处理结果：特殊处理" + otherCause(otherCause));
                    break;
                case "OTHER_HANDLE"://其他处理
                    tvResult.setText("处理结果：其他处理" + otherCause(otherCause));
                    break;
                case "PLATFORM_HANDLE"://平台客服介入中
                    tvResult.setText("处理结果：平台介入中");
                    break;
                case "SELLER_UNAGREED_REFUND_MONEY"://商家同意您的退款金额
                    tvResult.setText("处理结果：商家同意您的退款金额");
                    break;
            }
        }


        // Only a non-empty note makes the result line clickable. The dialog shows the full note,
        // not the shortened preview.
        if (StringUtil.isValid(otherCause)) {//如果有其他处理备注
            tvResult.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    new AlertDialog.Builder(AfterSalesDetailActivity.this)
                            .setTitle("商家备注")
                            .setMessage(otherCause)
                            .setPositiveButton("确定", null)
                            .show();
                }
            });
        }

        // A null or empty list hides the whole proof row, so no thumbnail can be tapped.
        if (null != voucherList && voucherList.length > 0) {
            atll_prove.setVisibility(View.VISIBLE);


            //从第一张开始依次加载，张数不足时隐藏其余的
            switch (1) {
                case 1:
                    ivProve1.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(voucherList[0])
                            .placeholder(R.mipmap.ic_bottom_column_grey).noFade().into(ivProve1);
                    if (1 == voucherList.length) {
                        ivProve2.setVisibility(View.GONE);
                        ivProve3.setVisibility(View.GONE);
                        break;
                    }
                case 2:
                    ivProve2.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(voucherList[1])
                            .placeholder(R.mipmap.ic_bottom_column_grey).noFade().into(ivProve2);
                    if (2 == voucherList.length) {
                        ivProve3.setVisibility(View.GONE);
                        break;
                    }
                case 3:
                    ivProve3.setVisibility(View.VISIBLE);
                    Picasso.with(this).load(voucherList[2])
                            .placeholder(R.mipmap.ic_bottom_column_grey).noFade().into(ivProve3);
                    break;
                default:
                    break;
            }

            //照片浏览
            final Intent intent = new Intent(this, ImageBrowseActivity.class);
            intent.putExtra("imgSet", voucherList);
            ivProve1.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    intent.putExtra("curIndex", 0);
                    startActivity(intent);
                }
            });
            ivProve2.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    intent.putExtra("curIndex", 1);
                    startActivity(intent);
                }
            });
            ivProve3.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    intent.putExtra("curIndex", 2);
                    startActivity(intent);
                }
            });


        } else {
            atll_prove.setVisibility(View.GONE);
        }


    }


    /**
     * Builds the note preview for the result line. Notes longer than five characters are cut and
     * marked: "abcdefg" becomes "(abcde..) >>", while "abc" stays whole as "(abc)". A missing or
     * invalid note gives an empty string, so nothing is added.
     */
    private String otherCause(String otherCause) {
        String other = "";
        if (StringUtil.isValid(otherCause)) {
            if (otherCause.length() > 5) {
                other = "(" + otherCause.substring(0, 5) + "..) >>";
            } else {
                other = "(" + otherCause + ")";
            }
        } else {
            other = "";
        }
        return other;
    }

    /**
     * Formats an amount as two decimals. amount must not be null. A string without a point gets
     * ".00" added. Otherwise "00" is appended so substring(0, point + 3) always has enough
     * characters; for example "7.5" becomes "7.500" and is cut to "7.50".
     */
    private String twoDecimals(String amount) {
        int point = amount.indexOf(".");
        if (point < 0) {
            return amount + ".00";
        }
        return (amount + "00").substring(0, point + 3);
    }

    /**
     * Contract callback for a successful request cancel. It closes the screen rather than
     * reloading it.
     */
    @Override
    public void cancelApplySuccess() {
        ToastUtil.toToast("取消成功");
        finish();
    }

    /**
     * Contract callback for a successful appeal cancel. It also closes the screen after the toast.
     */
    @Override
    public void cancelAppealSuccess() {
        ToastUtil.toToast("取消成功");
        finish();

    }

    @Override
    public void toast(String message) {
        ToastUtil.toToast(message);
    }

    /**
     * Runs from the confirmation dialog. The tag set by showView decides which cancel request to
     * send: AFTER_SALES_AUDIT cancels the request and APPEAL_AUDIT cancels the appeal. Other
     * values do nothing.
     */
    @Override
    public void onTips() {
        String tag = (String) tv_apply_cancel.getTag();
        switch (tag) {
            case "AFTER_SALES_AUDIT"://撤销申请
                if (afterSalesDetailPresenter != null) {
                    afterSalesDetailPresenter.cancelApply(workID);
                }

                break;
            case "APPEAL_AUDIT"://撤销平台申请
                if (afterSalesDetailPresenter != null) {
                    afterSalesDetailPresenter.cancelAppeal(workID);
                }
                break;
        }
    }


}
