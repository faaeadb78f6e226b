/*
 * Shows an order that already has a payment id and lets the user pay for it. init reads
 * cartIdArray and paymentId from the launching Intent and sets up the WeChat API, the list adapter
 * and the presenter; getOrderInfo then fetches the order, and showView fills in the supplier list,
 * the address and the amounts. Tapping submit runs pay, which requires an address. It then calls
 * continuePayOrder, which asks the server for payment data and hands it to Alipay, or to WeChat
 * through payWechat. The shown 应付 text is the amount read back for analytics, for the result
 * screen and for the WeChat request. The static orderamount holds that text until onDestroy clears
 * it.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.Api.shop_cart.ShopCartApi;
import cn.tellazo.sf.GioAnalyze.GioUtils;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.order.ordercommit.OrderCommitBean;
import cn.tellazo.sf.bean.remote.order.ordercommit.OrderGoodsListBean;
import cn.tellazo.sf.bean.remote.order.ordercommit.OrderSupplierBean;
import cn.tellazo.sf.bean.remote.order.orderdetail.AvailableCoupon;
import cn.tellazo.sf.bean.remote.pay.ContinuePayBean;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.shopcart.carpay.CarPay;
import cn.tellazo.sf.bean.remote.shopcart.carpay.DefaultAddress;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.otto.UpdateCouponMoneyEvent;
import cn.tellazo.sf.ui.main.presenter.CartConfirmOrderContract;
import cn.tellazo.sf.ui.main.presenter.CartConfirmOrderPresenter;
import cn.tellazo.sf.ui.order.AddressManagerActivity;
import cn.tellazo.sf.ui.order.ResultSuccessActivity1;
import cn.tellazo.sf.ui.order.adapter.OrderShopListAdapter;
import cn.tellazo.sf.ui.order.my_coupons.CouponListActivity;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;
import cn.tellazo.sf.ui.pay.DKAliPay;
import cn.tellazo.sf.ui.pay.DKPayReq;
import cn.tellazo.sf.ui.pay.PayRequest;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.DKLinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommitOrderActivity extends BaseWhiteActivity implements CartConfirmOrderContract.View {

    /**
     * Static, so the value is shared across instances. continuePayOrder sets it from tv_yingfu,
     * and onDestroy resets it to null.
     */
    public static String orderamount;

    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receiver_mobile)
    TextView tvReceiverMobile;
    @BindView(R.id.bt_sumbit_order)
    TextView btSubmitOrder;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_total_confirm)
    TextView tvTotalConfirm;
    @BindView(R.id.rv_order_confirm)
    XRecyclerView rvOrderConfirm;
    @BindView(R.id.ll_address)
    LinearLayout llAdress;
    @BindView(R.id.tv_add_newaddress)

    TextView tvAddNewaddress;
    @BindView(R.id.container_total)
    RelativeLayout container_total;
    /**
     * Replaced by showView with the server's supplier list. onActivityResult iterates it to
     * recompute the goods total, and init creates it empty so that iteration never sees null.
     */
    private List<OrderSupplierBean> supplierLists;
    private OrderShopListAdapter cartShopListAdapter;
    /**
     * Handed to CouponListActivity from the rl_coupons branch of onClick.
     */
    private ArrayList<AvailableCoupon> coupons;
    private AvailableCoupon coupon;
    /**
     * The delivery address; pay will not continue while it is null. It is filled by showView from
     * the server's default address or by onActivityResult from the address picker, and it is
     * passed on to the result screen and the WeChat request.
     */
    private AddressBean addressBean;
    @BindView(R.id.tv_yingfu)
    TextView tv_yingfu;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.tv_youhui)
    TextView tv_youhui;
    @BindView(R.id.tv_goods_money)
    TextView tv_goods_money;
    private String cartIdArray;
    private IWXAPI api;
    String token;
    /**
     * Read from the launching Intent, defaulting to 0 when the extra is absent. It keys both
     * getOrderInfo and continuePayOrder.
     */
    Long paymentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commit_orderlist;
    }


    @Override
    public void addTitleType() {
        addCommonTitle("确认订单", 0, null);
    }

    /**
     * getOrderInfo is started before the adapter and presenter exist. Its result is delivered
     * through observeOn(mainThread), so it is posted rather than run inline, and init has finished
     * creating cartShopListAdapter before showView can use it.
     */
    @Override
    public void init() {
        // The bus registration is what lets updateCouponMoney receive events; onDestroy
        // unregisters in its first step.
        AppBus.getInstance().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        cartIdArray = getIntent().getStringExtra("cartIdArray");
        paymentId = getIntent().getLongExtra("paymentId", 0);
        getOrderInfo();
        supplierLists = new ArrayList<>();
        cartShopListAdapter = new OrderShopListAdapter(supplierLists, this);
        rvOrderConfirm.setLoadingMoreEnabled(true);
        rvOrderConfirm.setPullRefreshEnabled(false);
        rvOrderConfirm.setLayoutManager(new DKLinearLayoutManager(this));
        rvOrderConfirm.setAdapter(cartShopListAdapter);
        // Attached here and detached in onDestroy. The Alipay success path calls its payCheck with
        // the trade number.
        cartConfirmOrderPresenter = new CartConfirmOrderPresenter();
        cartConfirmOrderPresenter.attachView(this);
        showProgressDialog();
    }

    CartConfirmOrderPresenter cartConfirmOrderPresenter;

    /**
     * The generated binding wires this to bt_sumbit_order and ll_add_address. The address case
     * opens the address manager for a result with ConfirmOrderActivity.ADD_ADDRESS, the code
     * onActivityResult matches.
     */
    @Override
    @OnClick({R.id.bt_sumbit_order, R.id.ll_add_address})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before dispatching on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_coupons:
                startActivity(new Intent(this, CouponListActivity.class).putParcelableArrayListExtra("coupons", coupons));
                break;
            case R.id.ll_add_address:
                Intent intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("fromConfirmOrder", true);
                intent.putExtra("CommitOrderActivity", true);
                startActivityForResult(intent, ConfirmOrderActivity.ADD_ADDRESS);
                break;
            case R.id.bt_sumbit_order:
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * A null address only shows a toast. Otherwise the progress dialog stays up until one of
     * continuePayOrder's callbacks hides it.
     */
    public void pay() {
        if (addressBean == null) {
            ToastUtil.toToast("请选择收件地址！");
            return;
        } else {
            showProgressDialog();
            continuePayOrder(paymentId);
        }
    }
    Subscription subscription;
    /**
     * Asks the server for payment data for an existing payment id and dispatches on its payType. A
     * null payBean or another payType shows 获取支付凭证失败, a failed request 服务器错误，数据请求失败.
     */
    public void continuePayOrder(Long paymentId) {
        // Captured before the request so the analytics calls in the callbacks log the amount shown
        // at submit time; for example, an 应付 text of ¥12.50 gives orderamount "¥12.50".
        orderamount = tv_yingfu.getText() + "";
       // HttpResultFunc2 maps the response to its ContinuePayBean, and results arrive on the main
       // thread so the callbacks may touch views. The Subscription is kept so onDestroy can
       // unsubscribe.
       subscription = ShopCartApi.getInstance().continuePayOrder(paymentId).map(new HttpResultFunc2<ContinuePayBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContinuePayBean>() {
                               @Override
                               public void call(final ContinuePayBean payBean) {
                                   if (payBean != null) {
                                       // Logged with 否 before paying starts; the Alipay success
                                       // path logs a second event with 是.
                                       GioUtils.setActivityGio(CommitOrderActivity.this, "commitorderactivity_12", orderamount, payBean.getOrderSn(), "否");
                                       String payType = payBean.getPayType();
                                       if ("APP_ALIPAY".equals(payType)) {
                                           // On success the presenter checks the trade number,
                                           // then paySuccess shows the result screen and the
                                           // activity finishes. Failure shows a toast, and onQuit
                                           // only hides the dialog, leaving the user on this
                                           // screen to try again.
                                           DKAliPay.pay(CommitOrderActivity.this, payBean.getOrderStr(), new DKAliPay.PayResultListener() {
                                               @Override
                                               public void onSuccess() {
                                                   hideProgressDialog();
                                                   cartConfirmOrderPresenter.payCheck(payBean.getSysTradeNo());
                                                   paySuccess(payBean.getOrderSn());
                                                   GioUtils.setActivityGio(CommitOrderActivity.this, "commitorderactivity_1", orderamount, payBean.getOrderSn(), "是");
                                                   finish();
                                               }

                                               @Override
                                               public void onFailure() {
                                                   hideProgressDialog();
                                                   ToastUtil.toToast("获取支付凭证失败");
                                               }

                                               @Override
                                               public void onQuit() {
                                                   hideProgressDialog();
                                               }
                                           });
                                       } else if ("APP_WEIXIN".equals(payType)) {
                                           // payWechat stores what the payment needs in
                                           // MyApplication.payReq before sending the WeChat
                                           // request.
                                           payWechat(payBean);
                                       } else {
                                           hideProgressDialog();
                                           ToastUtil.toToast("获取支付凭证失败");
                                       }
                                   } else {
                                       hideProgressDialog();
                                       ToastUtil.toToast("获取支付凭证失败");
                                   }
                                   Log.e("call: ", "payBean " + payBean);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any error from the request, including one raised by the mapping
                                // step, ends here.
                                LogUtil.e("call: ", "throwable " + throwable.getMessage());
                                hideProgressDialog();
                                ToastUtil.toToast("服务器错误，数据请求失败");
                            }
                        });

    }

    /**
     * Releases the bus registration, the presenter view and the WeChat registration, then both
     * request subscriptions, so no callback reaches this activity's views after destruction. Last,
     * it clears the shared orderamount.
     */
    @Override
    protected void onDestroy() {
        AppBus.getInstance().unregister(this);
        super.onDestroy();
        if (cartConfirmOrderPresenter != null)
            cartConfirmOrderPresenter.detachView();
        api.unregisterApp();
        if (subscription1 != null){
            if (!subscription1.isUnsubscribed()){
                subscription1.unsubscribe();
            }
        }
        if (subscription != null){
            if (!subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
        }
        orderamount = null;
    }


    /**
     * Called only from getOrderInfo's success callback with a non-null bean. The goods total sums
     * quantity × salePrice × 1000 over every supplier's goods and is divided by 1000 for display.
     * For example, quantity 2 at 3.50 plus quantity 1 at 1.25 gives 7000 + 1250 = 8250, and 8250 /
     * 1000 = 8.25 is then formatted by NumberUtil.formaNumDouble. Both strings go through
     * Double.parseDouble, so a null string throws NullPointerException and a non-numeric one
     * throws NumberFormatException.
     */
    private void showView(OrderCommitBean orderCommitBean) {
        supplierLists = orderCommitBean.getOrderSupplier();
        cartShopListAdapter.update(supplierLists);

        token = UserManager.getUserInfo().getLoginToken();
        //根据供应商和商品算出总金额（按 1000 倍累加）
        total = 0.00;
        for(int i = 0;i<supplierLists.size();i++){
            for(OrderGoodsListBean orderGoodsListBean:supplierLists.get(i).getOrderGoodsList()){
                total += (Double.parseDouble(orderGoodsListBean.getQuantity())
                        *Double.parseDouble(orderGoodsListBean.getSalePrice())*1000);
            }
        }
        // This local addressBean shadows the field. The field is what pay checks, and a null
        // server address shows the add-address prompt and leaves the field unchanged.
        DefaultAddress addressBean = orderCommitBean.getAddress();
        if (addressBean != null) {
            // Parts are appended only when non-null, with a trailing space after each except addr,
            // so a missing part adds nothing; province, city, area and addr give "P C A addr".
            String conbinedAddress = "";

            this.addressBean = new AddressBean();
            tvAddNewaddress.setVisibility(View.GONE);
            llAdress.setVisibility(View.VISIBLE);
            if (addressBean.province != null) {
                conbinedAddress += addressBean.province + " ";
                this.addressBean.province = addressBean.province;
            }

            if (addressBean.city != null) {
                conbinedAddress += addressBean.city + " ";
                this.addressBean.city = addressBean.city;
            }

            if (addressBean.area != null) {
                conbinedAddress += addressBean.area + " ";
                this.addressBean.area = addressBean.area;
            }

            if (addressBean.addr != null) {
                conbinedAddress += addressBean.addr;
                this.addressBean.address = addressBean.addr;
            }
            tvAddress.setText(conbinedAddress);
            if (addressBean.shipName != null) {
                tvReceiver.setText(addressBean.shipName);
                this.addressBean.fullName = addressBean.shipName;
            }

            if (addressBean.shipMobile != null) {
                tvReceiverMobile.setText(addressBean.shipMobile);
                this.addressBean.mobile = addressBean.shipMobile;
            }
            total = 0.00;
            for(int i = 0;i<supplierLists.size();i++){
                for(OrderGoodsListBean orderGoodsListBean:supplierLists.get(i).getOrderGoodsList()){
                    total += (Double.parseDouble(orderGoodsListBean.getQuantity())
                            *Double.parseDouble(orderGoodsListBean.getSalePrice())*1000);
                }
            }

        } else {

            tvAddNewaddress.setVisibility(View.VISIBLE);
            llAdress.setVisibility(View.GONE);
        }
        // All three amounts start as the goods total, and freight is always shown as ¥ 0.0.
        tvTotalConfirm.setText("¥" + NumberUtil.formaNumDouble(total / 1000));
        tv_yingfu.setText("¥" + NumberUtil.formaNumDouble(total / 1000));
        tv_goods_money.setText("¥" + NumberUtil.formaNumDouble(total / 1000));
        tv_freight.setText("¥ 0.0");
        // The discount is only written, and taken off 应付 and 合计, when the server sends
        // totalFavorablePrice.
        if (orderCommitBean.totalFavorablePrice != null) {
            tv_youhui.setText("¥"+ NumberUtil.formaNumDouble(Double.valueOf(orderCommitBean.totalFavorablePrice.doubleValue())));
            tvTotalConfirm.setText("¥" + NumberUtil.formaNumDouble(total / 1000 - orderCommitBean.totalFavorablePrice.doubleValue()));
            // Copies the discounted 合计 text so both fields read the same; for example, goods of
            // 8.25 with totalFavorablePrice 1.00 give 7.25 in both.
            tv_yingfu.setText(tvTotalConfirm.getText());
        }
        // The totals container becomes visible only once a load has succeeded.
        container_total.setVisibility(View.VISIBLE);
    }

    @Override
    public void update(CarPay shopGoodsBeens) {
    }

    @Override
    public void paySuccess(String orderSn) {
        AppBus.getInstance().post(new BusEventData<String>("支付成功"));
        MyApplication.getContext().sendBroadcast(new Intent("refreshordercount"));
        ToastUtil.toToast("支付成功");
        if(TextUtils.isEmpty(orderSn)){
            ToastUtil.toToastLong("获取订单号为空");
            return;
        }
        startActivity(new Intent(this, ResultSuccessActivity1.class).putExtra("AddressBean", addressBean).putExtra("total", tv_yingfu.getText().toString().substring(1)).putExtra("orderSn", orderSn.substring(2, orderSn.length() -  2)));
        finish();
    }

    /**
     * Opens the order detail for the given orderSn and closes this screen.
     */
    @Override
    public void payFailure(String orderSn) {
        startActivity(new Intent(this, OrderDetailActivity.class).putExtra("orderSn", orderSn));
        finish();
    }

    @Override
    public void quitPay() {
        // Sends the user to the order list filtered to 待付款 and closes this screen.
        startActivity(new Intent(this, MyOrderActivity.class).putExtra("order_type", "待付款"));
        finish();

    }

    /**
     * Goods total in thousandths of the currency unit, held as a double. showView and
     * onActivityResult rebuild it from zero each time.
     */
    private double total = 0.0;

    @Override
    public void getOrderInfoSuccess(PayBean payBean) {
    }

    /**
     * orderStr is parsed by fastjson into a PayRequest, and its fields are copied one to one into
     * the WeChat PayReq. The DKPayReq with price, trade number, address and order number is stored
     * in the application-wide MyApplication.payReq before sendReq. Without an address, no request
     * is sent and the screen closes.
     */
    public void payWechat(ContinuePayBean payBean) {
        String payR = payBean.getOrderStr();
        PayRequest payRequest = JSON.parseObject(payR, PayRequest.class);

        final PayReq req = new PayReq();
        req.appId = payRequest.getAppid();
        req.prepayId = payRequest.getPrepayid();
        req.partnerId = payRequest.getPartnerid();
        req.nonceStr = payRequest.getNoncestr();
        req.sign = payRequest.getSign();
        req.packageValue = payRequest.getPackage();

        req.timeStamp = payRequest.getTimestamp();
        DKPayReq dkPayReq = new DKPayReq();
        if (addressBean != null) {
            // The amount is the 应付 shown, without its currency sign. The trade number comes from
            // the continue-pay response.
            dkPayReq.setmPrice(tv_yingfu.getText().toString().substring(1));
            dkPayReq.setSysTradeNo(payBean.getSysTradeNo());
            dkPayReq.setAddressBean(addressBean);
            dkPayReq.setOrderSn(payBean.getOrderSn());
            MyApplication.payReq = dkPayReq;
            api.sendReq(req);
        } else {
            ToastUtil.toToast("数据异常，请前往我的订单完成支付");
            finish();
        }
    }

    /**
     * Acts only on ADD_ADDRESS with RESULT_OK and a non-null Intent carrying a Serializable
     * AddressBean. Unlike showView, every present part, the street address included, gets a
     * trailing space. Only the goods money is refreshed here; 合计 and 应付 keep their earlier text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ConfirmOrderActivity.ADD_ADDRESS && Activity.RESULT_OK == resultCode
                && data != null) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            if (addressBean != null) {
                tvAddNewaddress.setVisibility(View.GONE);
                llAdress.setVisibility(View.VISIBLE);
                this.addressBean = addressBean;
                tvReceiver.setText(addressBean.fullName);
                String conbinedAddress = "";
                if (addressBean.province != null) {
                    conbinedAddress += addressBean.province + " ";

                }
                if (addressBean.city != null) {
                    conbinedAddress += addressBean.city + " ";
                }
                if (addressBean.area != null) {
                    conbinedAddress += addressBean.area + " ";
                }
                if (addressBean.address != null) {
                    conbinedAddress += addressBean.address + " ";
                }
                tvAddress.setText(conbinedAddress);
                tvReceiverMobile.setText(addressBean.mobile);
                total = 0.00;
                for(int i = 0;i<supplierLists.size();i++){
                    for(OrderGoodsListBean orderGoodsListBean:supplierLists.get(i).getOrderGoodsList()){
                        total += (Double.parseDouble(orderGoodsListBean.getQuantity())
                                *Double.parseDouble(orderGoodsListBean.getSalePrice())*1000);
                    }
                }
                tv_goods_money.setText("¥" + NumberUtil.formaNumDouble(total / 1000));

            }
        }
    }

    /**
     * Receives UpdateCouponMoneyEvent while the activity is registered on the bus, between init
     * and onDestroy.
     */
    @Subscribe
    public void updateCouponMoney(UpdateCouponMoneyEvent event) {
    }

    Subscription subscription1;
    /**
     * Loads the order for paymentId. The dialog is hidden on both success and error, and a null
     * result is ignored, so the totals container stays hidden. The try only catches exceptions
     * thrown while building or subscribing; request errors arrive in the second Action1.
     */
    private void getOrderInfo(){
        try {
            showProgressDialog();

        // Kept as subscription1 so onDestroy can unsubscribe it separately from the payment
        // request.
        subscription1=  OrderApi.getInstance().getOrderInfo(paymentId).map(new HttpResultFunc2<OrderCommitBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderCommitBean>() {
                               @Override
                               public void call(OrderCommitBean orderCommitBean) {
                                   hideProgressDialog();
                                   if (orderCommitBean != null) {
                                       showView(orderCommitBean);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideProgressDialog();
                                ToastUtil.toToast("服务器错误，数据请求失败");
                            }
                        });
        } catch (Exception e) {
            hideProgressDialog();
            ToastUtil.toToast("加载页面错误");
            e.printStackTrace();
        }
    }



}
