/*
 * Runs the confirm-order screen for a cart checkout. init registers on the Otto bus and with the
 * WeChat API, then asks the presenter for the order detail of the cart ids passed in; update()
 * fills the supplier list, address, totals and coupon label from the reply. The total field holds
 * thousandths of the currency unit and is recomputed from per-item prices whenever an address is
 * set; coupon picks subtract a coupon price from the shown amount. Submitting needs an address and
 * sends the cart lines, token, address parts, pay type and coupon id through the presenter. The
 * contract callbacks paySuccess, payFailure and quitPay each open a follow-up screen and finish
 * this one, while getOrderInfoSuccess turns the returned order string into a WeChat pay request.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.order.orderdetail.AvailableCoupon;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.shopcart.carpay.CarPay;
import cn.tellazo.sf.bean.remote.shopcart.carpay.DefaultAddress;
import cn.tellazo.sf.bean.remote.shopcart.carpay.OrderGoodsList;
import cn.tellazo.sf.bean.remote.shopcart.carpay.SupplierList;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.otto.UpdateCouponMoneyEvent;
import cn.tellazo.sf.ui.main.adapter.shopcart.CartShopListAdapter;
import cn.tellazo.sf.ui.main.fragment.ShopCartFragment;
import cn.tellazo.sf.ui.main.presenter.CartConfirmOrderContract;
import cn.tellazo.sf.ui.main.presenter.CartConfirmOrderPresenter;
import cn.tellazo.sf.ui.order.AddressManagerActivity;
import cn.tellazo.sf.ui.order.ResultSuccessActivity1;
import cn.tellazo.sf.ui.order.my_coupons.CouponListActivity;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;
import cn.tellazo.sf.ui.pay.DKPayReq;
import cn.tellazo.sf.ui.pay.PayRequest;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.DKLinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartConfirmOrderActivity extends BaseWhiteActivity implements CartConfirmOrderContract.View {

    @BindView(R.id.rv_order_confirm)
    RecyclerView rvOrderConfirm;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.tv_total_confirm)
    TextView tvTotalConfirm;
    @BindView(R.id.tv_goods_money)
    TextView tv_goods_money;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_yunfei)
    TextView tv_yunfei;
    @BindView(R.id.tv_youhui)
    TextView tv_youhui;
    @BindView(R.id.tv_yingfu)
    TextView tv_yingfu;
    @BindView(R.id.tv_zhouyi)
    TextView tv_zhouyi;
    @BindView(R.id.tv_zhouer)
    TextView tv_zhouer;
    @BindView(R.id.tv_zhousan)
    TextView tv_zhousan;
    @BindView(R.id.tv_zhousi)
    TextView tv_zhousi;
    @BindView(R.id.tv_zhouwu)
    TextView tv_zhouwu;
    @BindView(R.id.ll_address)
    LinearLayout llAdress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receiver_mobile)
    TextView tvReceiverMobile;
    @BindView(R.id.tv_add_newaddress)
    TextView tvAddNewaddress;
    @BindView(R.id.container_total)
    AutoRelativeLayout container_total;
    @BindView(R.id.iv_weixin)
    ImageView iv_weixin;
    @BindView(R.id.iv_zhiufubao)
    ImageView iv_zhiufubao;
    @BindView(R.id.iv_yiwangtong)
    ImageView iv_yiwangtong;
    @BindView(R.id.iv_yinlian)
    ImageView iv_yinlian;
    @BindView(R.id.bt_sumbit_order)
    TextView btSubmitOrder;

    /**
     * WeChat API handle: created and registered in init, used by getOrderInfoSuccess to send the
     * pay request, and unregistered in onDestroy.
     */
    private IWXAPI api;
    /**
     * Coupons from the order detail reply; they are handed to the coupon list screen, and the
     * position it returns indexes into this list.
     */
    private ArrayList<AvailableCoupon> coupons;
    /**
     * Pay icons in the order weixin, alipay, yiwangtong, yinlian, so positions 0 to 3 in
     * setSelected match the onClick cases.
     */
    private List<ImageView> imgList = new ArrayList<>();
    /**
     * The five weekday labels, filled in init so positions 0 to 4 in setXingQiSelected match the
     * onClick cases.
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Starts as "APP_WEIXIN" and is passed unchanged to the presenter when the order is submitted.
     */
    private String payeType;//付款类型
    /**
     * Cart id string from the launching intent, sent as-is to getOrderDetail.
     */
    private String cartIdArray;
    private CartShopListAdapter cartShopListAdapter;
    private List<SupplierList> supplierLists;
    /**
     * Goods total in thousandths of the currency unit, kept whole by Math.round; e.g. 2 items at
     * 12.5 give 25000, shown as "¥25.0".
     */
    private double total = 0;
    /**
     * Token from the order detail reply, sent back with the pay call.
     */
    String token;
    CartConfirmOrderPresenter cartConfirmOrderPresenter;
    View footerview;
    TextView tvGiftCard;
    /**
     * Shipping address; null means none is chosen, and pay() then refuses to submit. Set from the
     * default address in update or from the address picker result.
     */
    private AddressBean addressBean;
    /**
     * Chosen coupon, null when none; its userCouponId goes with the order and its costPrice is
     * subtracted from the shown totals.
     */
    private AvailableCoupon coupon;
    private String tvgoodsmoney;
    /**
     * Static copy of the shown payable text, set when an order is submitted and cleared in
     * onDestroy, so other code can read it while this screen lives.
     */
    public static String orderamount;
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_cart_confirm;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("确认订单", 0, null);
    }
    @Override
    public void init() {
        // Registration lets updateCouponMoney receive bus events; onDestroy undoes it.
        AppBus.getInstance().register(this);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        cartIdArray = getIntent().getStringExtra("cartIdArray");
        supplierLists = new ArrayList<>();
        cartShopListAdapter = new CartShopListAdapter(supplierLists, this);
        footerview = getLayoutInflater().inflate(R.layout.activity_cartconfirmorder_footer, null);
        tvGiftCard = (TextView) footerview.findViewById(R.id.tv_gift_card);
        footerview.findViewById(R.id.rl_coupons).setOnClickListener(this);
        rvOrderConfirm.setLayoutManager(new DKLinearLayoutManager(this));
        rvOrderConfirm.setAdapter(cartShopListAdapter);
        cartConfirmOrderPresenter = new CartConfirmOrderPresenter();
        cartConfirmOrderPresenter.attachView(this);
        // The dialog shown before the request is hidden at the start of update.
        showProgressDialog();
        cartConfirmOrderPresenter.getOrderDetail(cartIdArray);
        imgList.add(iv_weixin);
        imgList.add(iv_zhiufubao);
        imgList.add(iv_yiwangtong);
        imgList.add(iv_yinlian);

        tvList.add(tv_zhouyi);
        tvList.add(tv_zhouer);
        tvList.add(tv_zhousan);
        tvList.add(tv_zhousi);
        tvList.add(tv_zhouwu);

        // WeChat is the default pay method, so the first icon is highlighted to match payeType.
        setSelected(0);//微信选中
        payeType = "APP_WEIXIN";
    }

    @OnClick({R.id.iv_weixin, R.id.iv_zhiufubao, R.id.iv_yiwangtong, R.id.iv_yinlian, R.id.bt_sumbit_order,
            R.id.tv_coupon,
            R.id.ll_add_address, R.id.tv_zhouyi, R.id.tv_zhouer, R.id.tv_zhousan, R.id.tv_zhousi, R.id.tv_zhouwu})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_coupon:
                // The coupon list opens only when the label is non-empty and not "无"; update sets
                // "无" when the reply has no coupons.
                if (TextUtils.isEmpty(tv_coupon.getText()) || tv_coupon.getText().equals("无")) {
                    return;
                }
                // Request codes come from ConfirmOrderActivity, and onActivityResult tells the two
                // results apart by them.
                startActivityForResult(new Intent(this, CouponListActivity.class).putParcelableArrayListExtra("coupons", coupons), ConfirmOrderActivity.COUPON);
                break;
            case R.id.ll_add_address:
                Intent intent = new Intent(this, AddressManagerActivity.class);
                // The address screen gets this flag; its answer comes back under ADD_ADDRESS.
                intent.putExtra("fromConfirmOrder", true);
                startActivityForResult(intent, ConfirmOrderActivity.ADD_ADDRESS);
                break;
            case R.id.bt_sumbit_order:
                pay();
                break;
            case R.id.iv_weixin:
                setSelected(0);
                payeType = "APP_WEIXIN";
                break;
            case R.id.iv_zhiufubao:
                setSelected(1);
                payeType = "APP_ALIPAY";
                break;
            // Only the first two icons change payeType: an order is paid by WeChat or Alipay. The
            // layout hides these two, which would move the highlight but keep the previous type.
            case R.id.iv_yiwangtong:
                setSelected(2);
                break;
            case R.id.iv_yinlian:
                setSelected(3);
                break;
            case R.id.tv_zhouyi:
                setXingQiSelected(0);
                break;
            case R.id.tv_zhouer:
                setXingQiSelected(1);
                break;
            case R.id.tv_zhousan:
                setXingQiSelected(2);
                break;
            case R.id.tv_zhousi:
                setXingQiSelected(3);
                break;
            case R.id.tv_zhouwu:
                setXingQiSelected(4);
                break;
            default:
                break;
        }
    }

    /**
     * Without an address only a toast is shown; otherwise onTipss submits with the current
     * payeType.
     */
    public void pay() {
        if (addressBean == null) {
            ToastUtil.toToast("请选择收件地址！");
        } else {
            onTipss(payeType);
        }
    }

    /**
     * Highlights one pay icon and clears the others; a position outside 0 to 3 clears all four.
     */
    private void setSelected(int position) {
        for (int i = 0; i < imgList.size(); i++) {
            imgList.get(i).setSelected(i == position);
        }
    }

    /**
     * Like setSelected but for weekdays, also recolouring: the chosen label black32, the rest
     * blackb3. The choice lives only in the views' selected state.
     */
    private void setXingQiSelected(int position) {
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setSelected(i == position);
            if (position == i) {
                tvList.get(i).setTextColor(getResources().getColor(R.color.black32));
            } else {
                tvList.get(i).setTextColor(getResources().getColor(R.color.blackb3));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops coupon events from reaching views while the screen is torn
        // down; then the presenter is detached, the WeChat API unregistered and orderamount
        // cleared.
        AppBus.getInstance().unregister(this);
        super.onDestroy();
        if (cartConfirmOrderPresenter != null) {
            cartConfirmOrderPresenter.detachView();
        }
        api.unregisterApp();
        orderamount = null;
    }

    @Override
    public void update(CarPay carPay) {
        hideProgressDialog();
        // The reply's list replaces the adapter's and is the list later sent with pay.
        supplierLists = carPay.getSupplierList();
        cartShopListAdapter.update(supplierLists);
        token = carPay.getToken();
        total = 0;
        for (int i = 0; i < supplierLists.size(); i++) {
            for (OrderGoodsList bean : supplierLists.get(i).getOrderGoodsList()) {
                total += bean.getQuantity() * bean.getSalePrice() * 1000;
            }
        }

        DefaultAddress defaultAddress = carPay.getDefaultAddress();
        String address = "";
        // No default address: the add-address prompt is shown and addressBean is not set here, so
        // pay() refuses until one is picked.
        if (defaultAddress == null) {
            tvAddNewaddress.setVisibility(View.VISIBLE);
            llAdress.setVisibility(View.GONE);
        } else {
            // Each non-null address part is copied into addressBean and appended to the display
            // string with a trailing space, except addr, which comes last.
            addressBean = new AddressBean();
            tvAddNewaddress.setVisibility(View.GONE);
            llAdress.setVisibility(View.VISIBLE);
            if (defaultAddress.province != null) {
                address += defaultAddress.province + " ";
                addressBean.province = defaultAddress.province;
            }
            if (defaultAddress.city != null) {
                address += defaultAddress.city + " ";
                addressBean.city = defaultAddress.city;
            }
            if (defaultAddress.area != null) {
                address += defaultAddress.area + " ";
                addressBean.area = defaultAddress.area;
            }
            if (defaultAddress.addr != null) {
                address += defaultAddress.addr;
                addressBean.address = defaultAddress.addr;
            }
            tvAddress.setText(address);
            if (defaultAddress.shipName != null) {
                tvReceiver.setText(defaultAddress.shipName);
                addressBean.fullName = defaultAddress.shipName;
            }
            if (defaultAddress.shipMobile != null) {
                tvReceiverMobile.setText(defaultAddress.shipMobile);
                addressBean.mobile = defaultAddress.shipMobile;
            }
            //计算价钱
            total = 0;
            for (int i = 0; i < supplierLists.size(); i++) {
                for (OrderGoodsList bean : supplierLists.get(i).getOrderGoodsList()) {
                    if (defaultAddress.province != null && defaultAddress.province.equals(bean.getRegionFeatureProvinceName())) {
                        total += bean.getQuantity() * bean.getProvincePrice() * 1000;
                    } else {
                        total += bean.getQuantity() * bean.getSalePrice() * 1000;
                    }
                }
            }
        }
        // Rounding to whole thousandths drops float error from the products, so dividing by 1000
        // gives at most three decimals; e.g. 19990 shows "¥19.99".
        total = Math.round(total);
        // All three labels start equal. Coupons later change only tvTotalConfirm and tv_yingfu, so
        // tv_goods_money keeps the pre-coupon amount that the coupon result reads back.
        tvTotalConfirm.setText("\u00a5" + String.valueOf(total / 1000));
        tv_yingfu.setText("\u00a5" + String.valueOf(total / 1000));
        tv_goods_money.setText("\u00a5" + String.valueOf(total / 1000));


        coupons = carPay.getAvailableCoupon();
        // The label shows the coupon count, or "无", which onClick uses to block the coupon list.
        if (coupons != null && coupons.size() > 0) {
            tv_coupon.setText("可使用" + coupons.size() + "张");
        } else {
            tv_coupon.setText("无");
        }
        // The totals bar appears only once a reply has been shown.
        container_total.setVisibility(View.VISIBLE);
    }

    @Override
    public void paySuccess(String orderSn) {
        // Resets the cart count and posts a bus event before opening the result screen with the
        // address, the payable amount without its leading currency sign and the order number.
        ShopCartFragment.SHOP_NUM = 0;
        AppBus.getInstance().post(new BusEventData<>("支付成功"));
        ToastUtil.toToast("支付成功");
        startActivity(new Intent(this, ResultSuccessActivity1.class)
                .putExtra("AddressBean", addressBean)
                .putExtra("total", tv_yingfu.getText().toString().substring(1))
                .putExtra("orderSn", orderSn));
        finish();
    }

    @Override
    public void payFailure(String orderSn) {
        //start OrderDetailActivity
        startActivity(new Intent(this, OrderDetailActivity.class)
                .putExtra("orderSn", orderSn));
        finish();
    }

    @Override
    public void quitPay() {
        //status:"待付款"
        startActivity(new Intent(this, MyOrderActivity.class)
                .putExtra("order_type", "待付款"));
        finish();
    }

    @Override
    public void getOrderInfoSuccess(PayBean payBean) {
        // The order string is parsed with fastjson into PayRequest, whose fields are copied into
        // WeChat's PayReq.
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
        // Address, amount and trade number are stored in MyApplication.payReq before the request
        // is sent. Without an address nothing is sent; a toast shows and the screen finishes.
        if (addressBean != null) {
            dkPayReq.setAddressBean(addressBean);
            // substring(1) drops the leading currency sign.
            dkPayReq.setmPrice(tv_yingfu.getText().toString().substring(1));
            dkPayReq.setSysTradeNo(payBean.getSysTradeNo());
            MyApplication.payReq = dkPayReq;
            api.sendReq(payReq);
        } else {
            ToastUtil.toToast("数据异常，请前往我的订单完成支付");
            finish();
        }
    }

    /**
     * Renders the given address, or shows the add-address prompt on null. It only changes views
     * and leaves the addressBean field to the caller. Every part, address included, gets a
     * trailing space.
     */
    public void setOrderAddress(AddressBean AddressBean) {
        if (AddressBean != null) {
            tvAddNewaddress.setVisibility(View.GONE);
            llAdress.setVisibility(View.VISIBLE);
            if (AddressBean.fullName != null) {
                tvReceiver.setText(AddressBean.fullName);
            }
            if (AddressBean.mobile != null) {
                tvReceiverMobile.setText(AddressBean.mobile);
            }
            String address = "";
            if (AddressBean.getProvince() != null) {
                address += AddressBean.getProvince() + " ";
            }
            if (AddressBean.getCity() != null) {
                address += AddressBean.getCity() + " ";
            }
            if (AddressBean.getArea() != null) {
                address += AddressBean.getArea() + " ";
            }
            if (AddressBean.address != null) {
                address += AddressBean.address + " ";
            }
            tvAddress.setText(address);
        } else {
            tvAddNewaddress.setVisibility(View.VISIBLE);
            llAdress.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 888 with an int extra of -1 means the address was removed, and the
        // add-address prompt is shown, with no address to send. Otherwise a serializable bean is
        // read from the same key, and taken as a RESULT_OK pick below.
        if (requestCode == ConfirmOrderActivity.ADD_ADDRESS && 888 == resultCode && data != null) {
            if (data.getIntExtra("mAddressResult", 0) == -1) {
                setOrderAddress(null);
                addressBean = null;
            } else {
                data.putExtra("AddressBean", data.getSerializableExtra("mAddressResult"));
                resultCode = Activity.RESULT_OK;
            }
        }
        // An address pick: stored, rendered, and the total recomputed with province prices as in
        // update, then the three labels reset.
        if (requestCode == ConfirmOrderActivity.ADD_ADDRESS && Activity.RESULT_OK == resultCode && data != null) {
            // This local shadows the field; this.addressBean below sets the field.
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
            if (addressBean != null) {
                tvAddNewaddress.setVisibility(View.GONE);
                llAdress.setVisibility(View.VISIBLE);
                this.addressBean = addressBean;
                tvReceiver.setText(addressBean.fullName);
                String address = "";
                if (addressBean.province != null) {
                    address += addressBean.province + " ";
                }
                if (addressBean.city != null) {
                    address += addressBean.city + " ";
                }
                if (addressBean.area != null) {
                    address += addressBean.area + " ";
                }
                if (addressBean.address != null) {
                    address += addressBean.address + " ";
                }
                tvAddress.setText(address);
                tvReceiverMobile.setText(addressBean.mobile);
                total = 0;
                // supplierLists is the empty list from init until update runs, giving a total of
                // 0.
                for (int i = 0; i < supplierLists.size(); i++) {
                    for (OrderGoodsList bean : supplierLists.get(i).getOrderGoodsList()) {
                        if (addressBean.province != null && addressBean.province.equals(bean.getRegionFeatureProvinceName())) {
                            total += bean.getQuantity() * bean.getProvincePrice() * 1000;
                        } else {
                            total += bean.getQuantity() * bean.getSalePrice() * 1000;
                        }
                    }
                }
                total = Math.round(total);
                tvTotalConfirm.setText("\u00a5" + String.valueOf(total / 1000));
                tv_yingfu.setText("\u00a5" + String.valueOf(total / 1000));
                tv_goods_money.setText("\u00a5" + String.valueOf(total / 1000));
                // A coupon chosen earlier is reapplied, since the labels were just reset; e.g.
                // total 24000 and costPrice "5" give 24 minus 5 = 19, formatted by
                // NumberUtil.formaNumDouble.
                if (coupon != null) {
                    BigDecimal lastPrice = new BigDecimal(total / 1000).subtract(new BigDecimal(Double.parseDouble(coupon.costPrice)));
                    tvTotalConfirm.setText("\u00a5" + NumberUtil.formaNumDouble(lastPrice.doubleValue()));
                    tv_yingfu.setText("\u00a5" + NumberUtil.formaNumDouble(lastPrice.doubleValue()));
                }
            }
        }
        // Reads the goods amount back from the label, dropping the leading currency sign: "¥25.0"
        // with coupon "5" shows "¥20.0". The chosen coupon, whose id goes with the order, is the
        // one at the returned position.
        if (requestCode == ConfirmOrderActivity.COUPON && Activity.RESULT_OK == resultCode && data != null) {
            coupon = coupons.get(data.getIntExtra("position", 0));
            tv_coupon.setText("\u00a5" + data.getStringExtra("coupon"));
            String coupprice = data.getStringExtra("coupon");
            // tv_goods_money holds the pre-coupon amount, so picking again subtracts from the
            // goods money and discounts do not stack.
            tvgoodsmoney = "" + tv_goods_money.getText();
            Double couppriced = Double.parseDouble(coupprice);
            // strip the leading currency sign
            Double tvgoodsmoneyd = Double.parseDouble(tvgoodsmoney.substring(1));
            // new BigDecimal(double) keeps each double's exact binary value; only the formatted
            // result is shown.
            BigDecimal couppricedb = new BigDecimal(couppriced);
            BigDecimal tvgoodsmoneydb = new BigDecimal(tvgoodsmoneyd);


            tv_yingfu.setText("\u00a5" + NumberUtil.formaNumDouble(Double.valueOf(tvgoodsmoneydb.subtract(couppricedb).doubleValue())));
            tvTotalConfirm.setText("\u00a5" + NumberUtil.formaNumDouble(Double.valueOf(tvgoodsmoneydb.subtract(couppricedb).doubleValue())));
            // The discount line shows the coupon amount with a currency sign.
            tv_youhui.setText("\u00a5" + coupprice);
        }
    }

    public void onTipss(String payType) {
        // addressBean has been checked non-null by pay(), the only caller shown.
        String shipName = addressBean.fullName;
        String shipMobile = addressBean.mobile;
        String province = addressBean.province;
        String city = addressBean.city;
        String area = addressBean.area;
        String addr = addressBean.address;
        showProgressDialog();
        // Records the payable text shown at submit time, currency sign included.
        orderamount = "" + tv_yingfu.getText();
        if (cartConfirmOrderPresenter != null) {
            // The coupon id is sent only when a coupon is chosen, otherwise null.
            cartConfirmOrderPresenter.pay(supplierLists, token, shipName, shipMobile,
                    province, city, area, addr, payType,
                    coupon == null ? null : coupon.userCouponId, this);
        }
    }

    /**
     * Otto bus handler. A null coupon in the event restores the "available count" or "无" label
     * and the totals instead of a discount.
     */
    @Subscribe
    public void updateCouponMoney(UpdateCouponMoneyEvent event) {
        if (event != null) {
            coupon = event.getCouponList();
            // Without a coupon the totals are the goods money again.
            tvTotalConfirm.setText("\u00a5" + String.valueOf(total / 1000));
            tv_yingfu.setText("\u00a5" + String.valueOf(total / 1000));
            if (coupon != null) {
                // With a coupon the label shows "-¥ " and its price. The payable is the goods
                // total as a float minus the coupon price; e.g. 25.0 minus 5 gives 20.0, formatted
                // by ParseUtil.df with the full-width "￥" sign.
                tv_coupon.setText("-\u00a5 " + coupon.costPrice);
                float mPrice = Float.parseFloat(String.valueOf(total / 1000));
                float couponPrice = Float.parseFloat(coupon.costPrice);
                float lastPrice = mPrice - couponPrice;
                tvTotalConfirm.setText("\uffe5" + ParseUtil.df.format(lastPrice));
                tv_yingfu.setText("\uffe5" + ParseUtil.df.format(lastPrice));
            } else if (coupons != null && coupons.size() > 0) {
                tv_coupon.setText("可使用" + coupons.size() + "张");
            } else {
                tv_coupon.setText("无");
            }
        }
    }

}
