/*
 * Shows the detail screen for one order. init reads the order serial number from the intent and
 * asks the presenter to load it. The presenter answers through showOrderDetail, which fills in the
 * price breakdown, address, payment method and status header, then picks which action buttons to
 * show from the filtered order state. onClick routes those buttons either to other screens or to
 * confirm dialogs, whose callbacks call presenter actions (cancel, receive, delete, continue pay)
 * that close the screen on success. continuePaySuccess starts an Alipay or WeChat payment; the
 * Alipay path then verifies the result through payCheck and, for group-buy orders, getRecordId.
 * onDestroy releases the presenter, the payment-check subscription and the WeChat API.
 */
package cn.tellazo.sf.ui.order.order_deatil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.Api.pay.PayApi;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.local.OrderFilterBean;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.pay.PayCheck;
import cn.tellazo.sf.dialog.ConfimAftersaleDialogFragment;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.goods.AdvanceCompensation;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseGoodsDetailActivity;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.ui.order.CancelOrderDialogFragment;
import cn.tellazo.sf.ui.order.CheckLogisticsActivity;
import cn.tellazo.sf.ui.order.TipsOrderDialogFragment;
import cn.tellazo.sf.ui.pay.DKAliPay;
import cn.tellazo.sf.ui.pay.DKPayReq;
import cn.tellazo.sf.ui.pay.PayRequest;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales.AfterSalesApplyActivity;
import cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales.AfterSalesDetailActivity;
import cn.tellazo.sf.ui.personal_service.commom_problem.CommonProblemActivity;
import cn.tellazo.sf.ui.refund.RefundDetailActivity;
import cn.tellazo.sf.util.CustomerServiceHelper;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.OrderDetailFilter;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.TimeUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.HelperDialog;
import cn.tellazo.sf.widget.PayTypeDialogFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderDetailActivity extends BaseWhiteActivity implements OrderDetailContract.OrderDetailView
        , CancelOrderDialogFragment.OnCancelListener,
ConfimAftersaleDialogFragment.OnTipsListener
{

    /**
     * Server id of the order, set only by showOrderDetail. onClick ignores every click while it is
     * not valid. Receive, delete and cancel pass it through Integer.parseInt, so it must hold
     * numeric text.
     */
    String orderId;
    /**
     * Order serial number read from the intent. It is used to load the detail and to continue
     * payment, and it is forwarded to the after-sales, refund and group-buy screens.
     */
    String orderSn;
    /**
     * Goods serial number, set only when the loaded result carries goods. The goods tile click
     * does nothing while it is null.
     */
    String goodSn;

    /**
     * Created in init and detached in onDestroy. Every server action on this screen goes through
     * it, and its results come back through the OrderDetailView callbacks below.
     */
    OrderDetailContract.OrderDetailPresenter presenter;
    @BindView(R.id.tv_customer_service)
    TextView tv_customer_service;
    @BindView(R.id.atfl_goods)
    AutoFrameLayout atfl_goods;
    @BindView(R.id.iv_shop_img)
    ImageView iv_shop_img;
    @BindView(R.id.tv_goodsName)
    TextView tv_goodsName;
    @BindView(R.id.tv_productName)
    TextView tv_productName;
    @BindView(R.id.tv_quantity)
    TextView tv_quantity;
    @BindView(R.id.tv_productPrice)
    TextView tv_productPrice;

    @BindView(R.id.tv_store)
    TextView tv_store;
    @BindView(R.id.tv_shipName)
    TextView tv_shipName;
    @BindView(R.id.tv_shipMobile)
    TextView tv_shipMobile;
    @BindView(R.id.tv_address)
    TextView tv_address;

    /**
     * The field names do not follow the view ids. zyh shows discountAmount as a deduction, zj the
     * total price, zy the postage, lpk the deposit deduction, sfk the platform amount and yhq the
     * combined coupon deduction. All of them are filled in showOrderDetail.
     */
    @BindView(R.id.zyh)
    TextView tv_order_zyh;
    @BindView(R.id.zj)
    TextView tv_order_zj;

    @BindView(R.id.zy)
    TextView tv_order_zy;

    @BindView(R.id.gouse)
    TextView tv_order_lpk;
    @BindView(R.id.sfk)
    TextView tv_order_sfk;
    @BindView(R.id.tv_nothing)
    TextView tv_order_yhq;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_order_sn)
    TextView tv_order_sn;
    @BindView(R.id.tv_order_state)
    TextView tv_order_state;
    @BindView(R.id.tv_create_date)
    TextView tv_create_date;

    @BindView(R.id.tv_pay)
    TextView tv_pay;

    @BindView(R.id.tv_receipt)
    TextView tv_receipt;
    @BindView(R.id.tv_refund)
    TextView tv_refund;
    @BindView(R.id.tv_evaluate)
    TextView tv_evaluate;
    @BindView(R.id.tv_delteorder)
    TextView tv_delteorder;
    @BindView(R.id.tv_memo)
    TextView tv_memo;

    @BindView(R.id.iv_order_state)
    ImageView iv_order_state;
    @BindView(R.id.tv_zffs)
    TextView tv_zffs;
    @BindView(R.id.container_total)
    AutoLinearLayout container_total;
    /**
     * Id of the after-sales work order. It is assigned only when the loaded result has a work
     * order and is passed to the refund, after-sales and compensation screens.
     */
    String workOrderId;
    /**
     * These three logistics views are not bound by annotation. showOrderDetail looks them up with
     * findViewById only when express info exists, so they stay null otherwise.
     */
    AutoLinearLayout ll_wuliu;
    TextView tv_wuliu;
    TextView tv_wuliu_time;
    @BindView(R.id.space)
    Space space;
    /**
     * Display-ready form of the result, produced by OrderDetailFilter.filter. Its OrderState
     * string selects the button layout, and its hearderText is the default status header.
     */
    OrderFilterBean orderFilterBean;
    /**
     * Last loaded detail. Several click branches and continuePaySuccess read it; they are
     * reachable only after a load that contained an order, because that is when orderId gets set.
     */
    OrderDetailResult orderDetailResult;
    @BindView(R.id.tv_order_type)
    TextView tv_order_type;
    boolean isAfterSale;
    /**
     * WeChat API handle. It is registered in init, used by the WeChat branch of continuePaySuccess
     * and unregistered in onDestroy.
     */
    private IWXAPI api;
    /**
     * Holds the payCheck subscription so onDestroy can unsubscribe it. A second payCheck call
     * replaces the reference.
     */
    Subscription mSubscription;
    /**
     * Intent flag. It selects the group-buy goods screen, is copied into the WeChat payment
     * context, and after a verified Alipay payment triggers getRecordId.
     */
    boolean isTuangouOrder;
    /**
     * Intent flag. When the order is a group-buy order and no valid payment number exists, this
     * flag makes the price line show zero.
     */
    boolean isFirst;
    @BindView(R.id.copy)
    TextView copy;
    @BindView(R.id.help)
    TextView help;
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail1;
    }

    /**
     * Detaches the presenter, cancels any pending payment check so its callback cannot start
     * screens after destruction, and unregisters WeChat before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        presenter.detachView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if(api!=null){
            api.unregisterApp();
        }
        super.onDestroy();
    }

    @Override
    public void addTitleType() {
        addCommonTitle("订单详情", 0, null);
    }

    /**
     * The WeChat API is registered here, before any payment can be started. The presenter is
     * attached before the detail request, so the showOrderDetail callback has a view to update.
     * The progress dialog shown at the end stays up until showOrderDetail or errorToast hides it.
     */
    @Override
    public void init() {
        api = WXAPIFactory.createWXAPI(OrderDetailActivity.this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        presenter = new OrderDetailPresenterImp();
        presenter.attachView(this);
        orderSn = getIntent().getStringExtra("orderSn");
        isTuangouOrder = getIntent().getBooleanExtra("isTuangouOrder", false);
        isFirst =  getIntent().getBooleanExtra("isFirst", false);
        presenter.getOrderDetail(orderSn);
        showProgressDialog();
    }

    /**
     * Builds the clipboard text from the create-time, payment-method and order-number labels as
     * currently displayed, so it reflects whatever showOrderDetail set. The three labelled parts
     * are joined with no separator between them.
     */
    protected String copyContent() {

        String content = "下单时间：" + tv_create_date.getText() +
                "支付方式：" + tv_zffs.getText() +
                "订单编号：" + tv_order_sn.getText();

        return content;
    }

    @Override
    @OnClick({R.id.atfl_goods, R.id.atll_contact_merchant, R.id.tv_cancel, R.id.tv_pay,
            R.id.tv_refund, R.id.tv_customer_service, R.id.tv_receipt,R.id.ll_wuliu,R.id.tv_delteorder,R.id.copy,R.id.help})
    @Instrumented
    public void onClick(View v) {
        // The tracking call runs for every click, including clicks ignored by the check below.
        VdsAgent.onClick(this, v);
        // Until showOrderDetail has set orderId, every button is inert. This also keeps the
        // branches that read orderDetailResult from running before a detail has loaded.
        if (!StringUtil.isValid(orderId)) {
            return;
        }
        switch (v.getId())
        {
            case R.id.atfl_goods://点击商品详情跳转到商品详情页面
                // Opens the group-buy goods screen for group-buy orders and the normal goods
                // screen otherwise; both receive the same goodsSn extra.
                if (goodSn != null)
                {
                    if (isTuangouOrder)
                    {
                        startActivity(new Intent(this, GroupPurchaseGoodsDetailActivity.class).putExtra("goodsSn", goodSn));
                    } else
                    {
                        startActivity(new Intent(this, GoodDetailActivity.class).putExtra("goodsSn", goodSn));
                    }
                }
                break;

            case R.id.atll_contact_merchant://联系商家
                if (orderDetailResult == null)
                {
                    return;
                }

                // CustomerServiceHelper chooses between opening the merchant's web service page
                // (toActivity) and showing a phone dialog (showServiceDialog). onContanct repeats
                // this same logic for the after-sales dialog.
                String webCallParam = orderDetailResult.supplier.webCallParam;
                String supplierMoblie = orderDetailResult.supplier.mobile;

                new CustomerServiceHelper(webCallParam, supplierMoblie, new CustomerServiceHelper.CustomerServiceCallBack()
                {
                    @Override
                    public void toActivity() {
                        startActivity(new Intent(OrderDetailActivity.this, CustomerServiceActivity.class).putExtra("title", "联系商家").putExtra("finddetailurl", webCallParam));
                    }

                    @Override
                    public void showServiceDialog(String supplierMoblie) {
                        HelperDialog helperDialog = new HelperDialog(OrderDetailActivity.this, R.style.Theme_Light_Dialog);
                        helperDialog.setTel(supplierMoblie);
                        helperDialog.show();
                    }
                });

                break;
            case R.id.tv_cancel://取消订单
                // The dialog reports the chosen reason through onCancel on this activity, which
                // calls presenter.cancelOrder; cancelSuccess then closes the screen.
                CancelOrderDialogFragment dialog = new CancelOrderDialogFragment();
                dialog.setOnCancelListener(this);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                VdsAgent.showDialogFragment(dialog, supportFragmentManager, "CancelOrderDialog");
                break;
            case R.id.tv_pay://继续支付 录支付方式 出现弹窗
                // The pay type picked in the dialog is sent to presenter.continuePay together with
                // orderSn. The payment data comes back in continuePaySuccess along with the same
                // payType, which selects the payment path there.
                PayTypeDialogFragment payTypeDialogFragment = new PayTypeDialogFragment();
                payTypeDialogFragment.setOnTipsListener(
                        new PayTypeDialogFragment.OnClickPayTypeListener()
                        {
                            @Override
                            public void onTips(String payType)
                            {
                                if (presenter != null)
                                {
                                    presenter.continuePay(orderSn, payType);
                                }
                            }
                        });
                FragmentManager supportFragmentManager1 = getSupportFragmentManager();
                VdsAgent.showDialogFragment(payTypeDialogFragment, supportFragmentManager1, null);
                break;
            case R.id.tv_refund://提前理赔
                // Advance compensation screen. It receives the order total, the work order id and
                // the order id.
                Intent intenta = new Intent(this, AdvanceCompensation.class);
                intenta.putExtra("price", orderDetailResult.totalPrice);
                intenta.putExtra("workOrderId", workOrderId);
                intenta.putExtra("oId", orderId);
                startActivity(intenta);
                break;
            //申请理赔
            case R.id.tv_customer_service:

                // When a work order exists, its isPreRefund flag selects the refund detail screen
                // or the after-sales detail screen. The after-sales screen gets its ids wrapped in
                // a Bundle under the aftersale extra, not as direct extras.
                if (orderDetailResult.workOrder != null)
                {
                    if (orderDetailResult.workOrder.isPreRefund)
                    {
                        Intent intent1 = new Intent(this, RefundDetailActivity.class);
                        intent1.putExtra("workOrderId", workOrderId);
                        intent1.putExtra("oId", orderId);
                        intent1.putExtra("orderSn",orderSn);
                        startActivity(intent1);
                    } else
                    {
                        Intent intent1 = new Intent(this, AfterSalesDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("workOrderId", workOrderId);
                        bundle.putString("oId", orderId);
                        bundle.putString("orderSn",orderSn);
                        intent1.putExtra("aftersale", bundle);
                        startActivity(intent1);
                    }
                } else
                {
                    // With no work order, the button's label decides the route. The refund label,
                    // set only in the pending-shipment state, goes straight to the apply screen
                    // and closes this one. Any other enabled label opens
                    // ConfimAftersaleDialogFragment, whose listener calls back onContanct or
                    // applyAftersale.
                    if (tv_customer_service.getText().equals("申请退款"))
                    {
                        Intent intent1 = new Intent(this, AfterSalesApplyActivity.class);
                        intent1.putExtra("orderId",orderId);
                        intent1.putExtra("orderSn", orderSn);
                        intent1.putExtra("orderState", orderDetailResult.order.orderStatus);
                        startActivity(intent1);
                        finish();
                    } else
                    {

                        ConfimAftersaleDialogFragment confimAftersaleDialogFragment = new ConfimAftersaleDialogFragment();
                        confimAftersaleDialogFragment.setOnTipsListener(this);
                        FragmentManager supportFragmentManager2 = getSupportFragmentManager();
                        VdsAgent.showDialogFragment(confimAftersaleDialogFragment, supportFragmentManager2, "");
                    }
                }
                break;
            case R.id.tv_receipt://确认收货
                // Confirm-receipt dialog, selected by the confirm_order type. Confirming calls
                // presenter.receiveOrder with the numeric order id and shows progress;
                // receiveSuccess then closes the screen.
                TipsOrderDialogFragment tipsOrderDialogFragment = new TipsOrderDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tips_dialog_type", "confirm_order");
                tipsOrderDialogFragment.setArguments(bundle);
                FragmentManager supportFragmentManager2 = getSupportFragmentManager();
                VdsAgent.showDialogFragment(tipsOrderDialogFragment, supportFragmentManager2, "");
                tipsOrderDialogFragment.setOnTipsListener(
                        new TipsOrderDialogFragment.OnTipsListener()
                        {
                            @Override
                            public void onTips()
                            {
                                OrderDetailActivity.this.presenter.receiveOrder(
                                        Integer.parseInt(orderId));
                                showProgressDialog();
                            }
                        });
                break;

            //物流轨迹
            case R.id.ll_wuliu:

                // Logistics track screen. It receives the order id and the goods image path; this
                // needs goods in the loaded result.
                startActivity(new Intent(this, CheckLogisticsActivity.class).putExtra("order_id", orderId).putExtra("goodsImg", orderDetailResult.goods.goodsImagePath));
                break;
            case R.id.tv_delteorder: //删除订单
                // Same tips dialog as confirm receipt, but with the delete_order type. Confirming
                // calls presenter.deleteOrder, and deleteSuccess toasts and closes the screen.
                TipsOrderDialogFragment tipsOrderDialogFragmentd = new TipsOrderDialogFragment();
                Bundle bundled = new Bundle();
                bundled.putString("tips_dialog_type", "delete_order");
                tipsOrderDialogFragmentd.setArguments(bundled);
                FragmentManager supportFragmentManagerd = getSupportFragmentManager();
                VdsAgent.showDialogFragment(tipsOrderDialogFragmentd, supportFragmentManagerd, "");
                tipsOrderDialogFragmentd.setOnTipsListener(
                        new TipsOrderDialogFragment.OnTipsListener()
                        {
                            @Override
                            public void onTips()
                            {
                                OrderDetailActivity.this.presenter.deleteOrder(Integer.parseInt(orderId));
                                showProgressDialog();
                            }
                        });
                break;

            case R.id.copy:
                // Puts the text from copyContent on the system clipboard as plain text, then
                // confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("lable",copyContent());
                clipboard.setPrimaryClip(clip);
                ToastUtil.toToast("复制成功");
                break;

            case R.id.help:
                startActivity(new Intent(this,CommonProblemActivity.class));
                break;




        }
    }

    /**
     * Fills the screen in a fixed order. It hides progress and stores the result, then stops with
     * a toast if the order is missing; orderId then stays unset, so every click remains ignored.
     * Otherwise it sets prices, ids, logistics, the status header, address, payment method, goods,
     * memo, dates and price, then the buttons, and finally reveals the totals container.
     */
    @Override
    public void showOrderDetail(OrderDetailResult result)
    {
        hideProgressDialog();
        orderDetailResult = result;
        if (orderDetailResult.order == null)
        {
            ToastUtil.toToast("服务器错误,解析失败");
        } else
        {
            // The work order id is assigned only when a work order exists; otherwise the field
            // keeps its earlier value, which is null on the first load.
            if (orderDetailResult.workOrder != null){workOrderId = orderDetailResult.workOrder.id;}
            // Only the SONGLI order type shows the gift-order tag; every other type hides it.
            if ("SONGLI".equals(orderDetailResult.order.orderType))
            {
                tv_order_type.setVisibility(View.VISIBLE);
                tv_order_type.setText("送礼订单");
            }
            else {
                tv_order_type.setVisibility(View.GONE);
            }

            if (orderDetailResult != null)
            {
                // Coupon total. With both coupons present it is platform plus shop, e.g. 5.00 +
                // 3.00 gives -¥ 8.00. With only the platform coupon, it is the platform amount
                // alone. When the platform coupon is null, the line shows 0 even if a shop coupon
                // exists.
                BigDecimal YHQprice = null;
                BigDecimal PTYHQprice = orderDetailResult.order.platformCouponPrice;
                BigDecimal MJYHQprice = orderDetailResult.order.discountAmount;
                BigDecimal DPYHQprice = orderDetailResult.order.supplierCouponPrice;
                if (PTYHQprice != null)
                {
                    YHQprice = DPYHQprice == null ? PTYHQprice : PTYHQprice.add(DPYHQprice);
                }

                // The deposit and platform amounts arrive as strings and pass through
                // Double.parseDouble before NumberUtil formats them, so both fields must hold
                // numeric text.
                tv_order_zj.setText("¥ " + Double.toString(orderDetailResult.totalPrice));
                tv_order_zy.setText("¥ " + orderDetailResult.order.postFee);
                tv_order_zyh.setText("-¥ " + (MJYHQprice == null ? "0" : MJYHQprice.toString()));
                tv_order_lpk.setText("-¥ " + NumberUtil.formaNumDouble(Double.parseDouble(orderDetailResult.order.depositAmount)));
                tv_order_sfk.setText("¥ " +NumberUtil.formaNumDouble( Double.parseDouble(orderDetailResult.order.platformAmount)));
                tv_order_yhq.setText("-¥ " + (YHQprice == null ? "0" : YHQprice.toString()));

            }

            // Setting orderId here is what enables the click handlers in onClick.
            orderId = orderDetailResult.order.id;

            // The logistics row and its spacer are shown only when express info exists. Otherwise
            // only the spacer is hidden, and the row keeps its layout visibility.
            if (orderDetailResult.expressInfo != null)
            {
                ll_wuliu = (AutoLinearLayout) findViewById(R.id.ll_wuliu);
                tv_wuliu = (TextView) findViewById(R.id.tv_wuliu);
                tv_wuliu_time = (TextView) findViewById(R.id.tv_wuliu_time);
                ll_wuliu.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                tv_wuliu.setText(orderDetailResult.expressInfo.getContext());
                tv_wuliu_time.setText(orderDetailResult.expressInfo.getTime());
            } else
            {
                space.setVisibility(View.GONE);
            }
            isAfterSale = orderDetailResult.order.isAfterSale;

            if(orderDetailResult.goods != null){goodSn = orderDetailResult.goods.goodsSn;}

            orderFilterBean = OrderDetailFilter.filter(orderDetailResult);
            String woStatus = null;
            if (orderDetailResult.workOrder != null)
            {
                woStatus = orderDetailResult.workOrder.woStatus;
            }
            // Closed, cancelled and overtime orders always show the filter's header text.
            // Otherwise, a work order whose status is not USER_REVOKE, REFUND_SUCCESS or
            // AFTER_SALES_CLOSURE replaces the header with the after-sales-under-review text. For
            // example, a CANCEL order with an open work order still shows the filter header.
            if (orderDetailResult.order.orderStatus.equals("CLOSEED") || orderDetailResult.order.orderStatus.equals("CANCEL") || orderDetailResult.order.orderStatus.equals("OVERTIME"))
            {
              tv_order_state.setText(orderFilterBean.hearderText);
            }else if (orderDetailResult.workOrder != null && woStatus != null  && !woStatus.equals("USER_REVOKE") && !woStatus.equals("REFUND_SUCCESS") && !woStatus.equals("AFTER_SALES_CLOSURE"))
            {
                tv_order_state.setText("售后审核中");
            } else
            {
                tv_order_state.setText(orderFilterBean.hearderText);
            }


            tv_shipName.setText(orderFilterBean.shipName);
            tv_shipMobile.setText(orderFilterBean.shipMobile);
            tv_address.setText(orderFilterBean.address);
            // The app and non-app codes for WeChat map to the same label, and likewise for Alipay.
            // A null or unknown pay type leaves the label at its layout value.
            if (orderDetailResult.order.payType != null && orderDetailResult.order.payType.equals("APP_WEIXIN"))
            {
                tv_zffs.setText("微信");
            } else if (orderDetailResult.order.payType != null && orderDetailResult.order.payType.equals("APP_ALIPAY"))
            {
                tv_zffs.setText("支付宝");
            } else if (orderDetailResult.order.payType != null && orderDetailResult.order.payType.equals("WEIXIN"))
            {
                tv_zffs.setText("微信");
            } else if (orderDetailResult.order.payType != null && orderDetailResult.order.payType.equals("ALIPAY"))
            {
                tv_zffs.setText("支付宝");
            } else if (orderDetailResult.order.payType != null && orderDetailResult.order.payType.equals("QQQB"))
            {
                tv_zffs.setText("QQ钱包");
            } else if (orderDetailResult.order.payType != null && orderDetailResult.order.payType.equals("SFPAY"))
            {
                tv_zffs.setText("顺手付");
            }




            tv_store.setText(orderFilterBean.nickName);//设置店铺名称
            // The goods image path is prefixed by ImageUrlUtils before Glide loads it into the
            // shop image view.
            Glide.with(this).load(ImageUrlUtils.addImagePrefix(orderFilterBean.goodsImage)).into(iv_shop_img);
            tv_goodsName.setText(orderFilterBean.goodsName);
            tv_productName.setText(orderFilterBean.productName);
            String quantity = orderFilterBean.quantity;
            tv_quantity.setText("x" + quantity);
            tv_productPrice.setText("￥" + orderDetailResult.totalPrice);
            // The memo row appears only when the memo is non-null; an empty memo still shows the
            // buyer-message label.
            if (orderFilterBean.Memo != null)
            {
                tv_memo.setVisibility(View.VISIBLE);
                tv_memo.setText("买家留言：" + orderFilterBean.Memo);
            }
            tv_order_sn.setText(orderFilterBean.orderSn);

            // The create date string is parsed as a long and formatted by TimeUtil. Any exception
            // hides the date label instead of stopping the rest of the screen setup.
            try
            {
                String date = TimeUtil.getDateYMDHMS(Long.parseLong(orderFilterBean.createDate));

                tv_create_date.setText(date);
            } catch (Exception e)
            {
                tv_create_date.setVisibility(View.GONE);
            }

            // This overwrites the price set a few lines above. A valid payment number other than
            // "0" shows the total. Without one, a group-buy order opened with isFirst shows 0.00
            // and any other order shows the total. Example: paymentTn "0", a group-buy order and
            // isFirst true give a zero price.
            String payNum = orderDetailResult.order.paymentTn;
            if (StringUtil.isValid(payNum) && !"0".equals(payNum))
            {
                tv_productPrice.setText(ParseUtil.getFormatMoneyWithRMB(orderDetailResult.totalPrice));
            } else
            {
                tv_productPrice.setText(orderDetailResult.order.isTuangouOrder && isFirst ? ParseUtil.getFormatMoneyWithRMB(0.00d) : ParseUtil.getFormatMoneyWithRMB(orderDetailResult.totalPrice));
            }

            try
            {
                TimeUtil.getDateYMDHMS(Long.parseLong(orderFilterBean.payTime));
            } catch (Exception e)
            {
            }

            // The buttons are keyed on the display state string from the filter. Apart from hiding
            // the claim button when preRefund is set, this switch only turns buttons on, so which
            // buttons start hidden depends on the layout.
            switch (orderFilterBean.OrderState)
            {
                case "待付款":
                    setVisibility(tv_cancel);
                    setVisibility(tv_pay);
                    iv_order_state.setImageResource(R.drawable.orderdetails_icon_successfulpayment);
                    break;
                // Pending shipment. A work order gives an after-sales-detail label. Otherwise,
                // within the appeal period the label is the refund text that onClick sends
                // straight to the apply screen; past the period the button is disabled, greyed and
                // labelled as timed out.
                case "待发货":
                    if (orderDetailResult.workOrder != null)//售后详情
                    {
                        setVisibility(tv_customer_service);
                        tv_customer_service.setText("售后详情");
                    }else {
                        setVisibility(tv_customer_service);//申请退款

                    /*
                    orderDetailResult.order.isAppealOutTime：
                        未过理赔期限  ：  false
                        已过理赔期限  ：  true
                     */
                        if (!orderDetailResult.order.isAppealOutTime) {
                            tv_customer_service.setText("申请退款");
                            tv_customer_service.setEnabled(true);
                        }else {
                            tv_customer_service.setEnabled(false);
                            tv_customer_service.setText("申请超时");
                            tv_customer_service.setTextColor(getResources().getColor(R.color.black999));
                        }
                    }


                    iv_order_state.setImageResource(R.drawable.orderdetails_icon_box);
                    break;
                // Pending receipt shows both the claim and receipt buttons. Without a work order
                // and within the appeal period, preRefund swaps the claim button for the advance
                // compensation button.
                case "待收货":

                    setVisibility(tv_customer_service);
                    setVisibility(tv_receipt);

                    if (orderDetailResult.workOrder != null)//售后详情
                    {
                        tv_customer_service.setText("售后详情");
                    }else {
                    /*
                    orderDetailResult.order.isAppealOutTime：
                        未过理赔期限  ：  false
                        已过理赔期限  ：  true
                    */

                        if (!orderDetailResult.order.isAppealOutTime) {
                            tv_customer_service.setText("申请售后");
                            tv_customer_service.setEnabled(true);
                            if (orderDetailResult.preRefund) {
                                tv_refund.setVisibility(View.VISIBLE);
                                tv_customer_service.setVisibility(View.GONE);
                            }else {
                                tv_customer_service.setVisibility(View.VISIBLE);
                            }

                        } else {
                            tv_customer_service.setEnabled(false);
                            tv_customer_service.setText("申请超时");
                            tv_customer_service.setTextColor(getResources().getColor(R.color.black999));
                        }
                    }
                    iv_order_state.setImageResource(R.drawable.orderdetails_icon_truck);
                    break;
                // Completed orders follow the pending-receipt rules without the receipt button,
                // and the delete button is always shown.
                case "交易完成":

                    setVisibility(tv_customer_service);
                    if (orderDetailResult.workOrder != null)//售后详情
                    {
                        tv_customer_service.setText("售后详情");
                    }else {
                    /*
                    orderDetailResult.order.isAppealOutTime：
                        未过理赔期限  ：  false
                        已过理赔期限  ：  true
                    */

                        if (!orderDetailResult.order.isAppealOutTime) {
                            tv_customer_service.setText("申请售后");
                            tv_customer_service.setEnabled(true);
                            if (orderDetailResult.preRefund) {
                                tv_refund.setVisibility(View.VISIBLE);
                                tv_customer_service.setVisibility(View.GONE);
                            }else {
                                tv_customer_service.setVisibility(View.VISIBLE);
                            }

                        } else {
                            tv_customer_service.setEnabled(false);
                            tv_customer_service.setText("申请超时");
                            tv_customer_service.setTextColor(getResources().getColor(R.color.black999));
                        }
                    }
                    tv_delteorder.setVisibility(View.VISIBLE);
                    iv_order_state.setImageResource(R.drawable.orderdetails_icon_successfulpayment);
                    break;

                // Closed orders show delete and the after-sales-detail label only when a work
                // order exists. The claim button is made visible in both cases and keeps its
                // layout text when there is no work order.
                case "交易关闭":
                    if (orderDetailResult.workOrder != null)//售后详情
                    {
                        tv_customer_service.setText("售后详情");
                        tv_delteorder.setVisibility(View.VISIBLE);
                    }
                    setVisibility(tv_customer_service);
                    iv_order_state.setImageResource(R.drawable.orderdetails_icon_orderclosed);
                    break;
                // Overtime-unpaid and cancelled orders offer only delete, with the closed-order
                // icon.
                case "超时未付款":
                    tv_delteorder.setVisibility(View.VISIBLE);
                    iv_order_state.setImageResource(R.drawable.orderdetails_icon_orderclosed);
                    break;
                case "交易取消":
                    tv_delteorder.setVisibility(View.VISIBLE);
                    iv_order_state.setImageResource(R.drawable.orderdetails_icon_orderclosed);
                    break;
                default:
                    break;
            }
            // The totals container is revealed only after a detail with an order has been applied.
            container_total.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides whichever progress dialog is showing, whether from init or from a receive or delete
     * confirmation, before showing the presenter's message.
     */
    @Override
    public void errorToast(String msg)
    {
        hideProgressDialog();
        ToastUtil.toToast(msg);
    }

    /**
     * Confirmed receipt closes the screen without a toast.
     */
    @Override
    public void receiveSuccess() {
        hideProgressDialog();
        finish();
    }

    /**
     * A null payBean is ignored, and pay types other than the two handled here do nothing. Alipay
     * runs DKAliPay with the server's order string: success is then verified on the server through
     * payCheck, failure shows a toast, and quitting is silent. For WeChat, the order string is
     * JSON parsed into PayRequest and its fields are copied into the SDK PayReq.
     */
    @Override
    public void continuePaySuccess(PayBean payBean, String payType)
    {
        if (payBean != null)
        {
            if ("APP_ALIPAY".equals(payType))
            {
                DKAliPay.pay(this,
                        payBean.getOrderStr(),
                        new DKAliPay.PayResultListener()
                        {
                            @Override
                            public void onSuccess()
                            {
                                //进行订单的状态检查
                                payCheck(payBean.getSysTradeNo());
                            }

                            @Override
                            public void onFailure()
                            {
                                ToastUtil.toToast("抱歉，支付失败");

                            }

                            @Override
                            public void onQuit()
                            {

                            }
                        });
            } else if ("APP_WEIXIN".equals(payType))
            {
                String payR = payBean.getOrderStr();
                PayRequest payRequest = JSON.parseObject(payR, PayRequest.class);
                PayReq payReq = new PayReq();
                payReq.appId = payRequest.getAppid();
                payReq.prepayId = payRequest.getPrepayid();
                payReq.partnerId = payRequest.getPartnerid();
                payReq.nonceStr = payRequest.getNoncestr();
                payReq.sign = payRequest.getSign();
                payReq.packageValue = payRequest.getPackage();
                payReq.timeStamp = payRequest.getTimestamp();
                DKPayReq dkPayReq = new DKPayReq();
                // Builds the payment context: the shipping address from the order fields, the
                // formatted total, the trade number, the group-buy flag and orderSn. It is stored
                // in MyApplication.payReq before api.sendReq hands the request over.
                AddressBean addressBean = new AddressBean();
                addressBean.fullName = orderDetailResult.order.shipName;
                addressBean.mobile = orderDetailResult.order.shipMobile;
                addressBean.province = orderDetailResult.order.province;
                addressBean.city = orderDetailResult.order.city;
                addressBean.area = orderDetailResult.order.area;
                addressBean.address = orderDetailResult.order.addr;
                dkPayReq.setAddressBean(addressBean);
                dkPayReq.setmPrice(ParseUtil.getFormatMoney(orderDetailResult.totalPrice));
                dkPayReq.setSysTradeNo(payBean.getSysTradeNo());
                dkPayReq.setTuanGou(isTuangouOrder);
                dkPayReq.setOrderSn(orderSn); //拼团需要传的参数

                MyApplication.payReq = dkPayReq;
                api.sendReq(payReq);
            }
        }
    }

    @Override
    public void cancelSuccess() {

        ToastUtil.toToast("订单取消成功");
        finish();
    }

    @Override
    public void deleteSuccess() {
        ToastUtil.toToast("订单删除成功");
        finish();

    }


    /**
     * Only ever makes the view visible; nothing on this screen uses it to hide views.
     */
    private void setVisibility(TextView tv) { tv.setVisibility(View.VISIBLE); }

    /**
     * Asks PayApi for the trade status, unwraps it with HttpResultFunc2 and handles it on the main
     * thread. TRADE_SUCCESS shows a toast, opens the group-buy detail for group-buy orders, and
     * closes the screen. Any other code reopens this screen for the order serial number returned
     * by the check and closes the current one, so the new screen reloads the latest state. A null
     * result and request errors are only logged.
     */
    public void payCheck(final String sysTradeNo) {
        mSubscription = PayApi.getInstance()
                .checkPay(sysTradeNo)
                .map(new HttpResultFunc2<PayCheck>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<PayCheck>()
                        {
                            @Override
                            public void call(
                                    PayCheck payCheck
                            )
                            {
                                if (payCheck != null)
                                {
                                    if (PayCheck.TRADE_SUCCESS
                                            .equals(payCheck.getCode()))
                                    {
                                        ToastUtil.toToast("支付成功！");
                                        // Exceptions thrown while starting the record lookup are
                                        // swallowed, so finish still runs.
                                        if (isTuangouOrder) {try {getRecordId(orderSn);} catch (Exception e) {}}
                                        finish();

                                    } else
                                    {
                                        startActivity(new Intent(OrderDetailActivity.this,OrderDetailActivity.class)
                                                .putExtra("orderSn",payCheck.getOrderSn())
                                                .putExtra("isTuangouOrder",isTuangouOrder));
                                        finish();
                                    }
                                }
                                Log.e("call: ", "payCheck "+payCheck);
                            }
                        },
                        new Action1<Throwable>()
                        {
                            @Override
                            public void call(
                                    Throwable throwable
                            )
                            {
                                Log.e("call: ", " "+throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * Reloads the order through OrderApi.order_view by serial number and opens the group purchase
     * detail screen with the order's recordId. Failures while building that intent are printed;
     * request errors are shown as a toast and logged. The subscription is added to the inherited
     * subscription holder.
     */
    private void getRecordId(String orderSn)
    {
        subscription.add(OrderApi.getInstance().order_view(orderSn)
                .map(new HttpResultFunc2<OrderDetailResult>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<OrderDetailResult>()
                        {
                            @Override
                            public void call(OrderDetailResult orderDetailResult)
                            {
                                if (orderDetailResult != null)
                                {
                                    try {
                                        Intent intent = new Intent(OrderDetailActivity.this,GroupPurchaseDetailActivity.class);
                                        intent.putExtra("recordId",orderDetailResult.order.recordId);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>()
                        {
                            @Override
                            public void call(
                                    Throwable throwable)
                            {
                                ToastUtil.throwableToast(throwable);
                                LogUtil.e(throwable.getMessage());
                            }
                        }));
    }

    /**
     * Called by CancelOrderDialogFragment with the chosen reason type. Errors from parsing orderId
     * or from the presenter call are caught and printed, so the dialog callback never throws.
     */
    @Override
    public void onCancel(String reasontype) {
        try
        {
            if (presenter != null)
            {
                presenter.cancelOrder(Integer.parseInt(orderId), reasontype);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called from ConfimAftersaleDialogFragment. It contacts the merchant the same way as the
     * contact-merchant click branch, and does nothing before a detail has loaded.
     */
    @Override
    public void onContanct() {
        if (orderDetailResult == null)
        {
            return;
        }

        String webCallParam = orderDetailResult.supplier.webCallParam;
        String supplierMoblie = orderDetailResult.supplier.mobile;

        new CustomerServiceHelper(webCallParam, supplierMoblie, new CustomerServiceHelper.CustomerServiceCallBack()
        {
            @Override
            public void toActivity() {
                startActivity(new Intent(OrderDetailActivity.this, CustomerServiceActivity.class).putExtra("title", "联系商家").putExtra("finddetailurl", webCallParam));
            }

            @Override
            public void showServiceDialog(String supplierMoblie) {
                HelperDialog helperDialog = new HelperDialog(OrderDetailActivity.this, R.style.Theme_Light_Dialog);
                helperDialog.setTel(supplierMoblie);
                helperDialog.show();
            }
        });
    }

    /**
     * Called from ConfimAftersaleDialogFragment. It opens the after-sales apply screen only when
     * no work order exists, passing the order id, serial number and status, then closes this
     * screen.
     */
    @Override
    public void applyAftersale() {

        if (orderDetailResult.workOrder == null)
        {
            Intent intent = new Intent(this, AfterSalesApplyActivity.class);
            intent.putExtra("orderId",orderId);
            intent.putExtra("orderSn", orderSn);
            intent.putExtra("orderState", orderDetailResult.order.orderStatus);
            startActivity(intent);
            finish();
        }
    }
}
