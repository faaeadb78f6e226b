/*
 * Shows the order confirmation screen for one product. It reads product, quantity, price and
 * group-buy extras from the launching Intent, asks ConfirmOrderPresenter for the order detail, and
 * fills in goods, address, coupons and totals from the reply. The totals are recomputed when a
 * regional price applies to the chosen province, or when a coupon is picked through the coupon
 * list result or an otto UpdateCouponMoneyEvent. pay() checks the address and optional gift-buyer
 * fields, then onTipss sends the order to the presenter; the view callbacks start a WeChat
 * payment, open the group purchase detail, or go to the result or order list screens. init()
 * registers on the bus and the WeChat API and attaches the presenter, all of which onDestroy
 * releases.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.order.orderdetail.AvailableCoupon;
import cn.tellazo.sf.bean.remote.order.orderdetail.DefaultAddress;
import cn.tellazo.sf.bean.remote.order.orderdetail.GoodsInfo;
import cn.tellazo.sf.bean.remote.order.orderdetail.OrderDetail;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.UpdateCouponMoneyEvent;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.ui.order.AddressManagerActivity;
import cn.tellazo.sf.ui.order.ResultSuccessActivity1;
import cn.tellazo.sf.ui.order.my_coupons.CouponListActivity;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.pay.DKPayReq;
import cn.tellazo.sf.ui.pay.PayRequest;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 确认订单
 */

public class ConfirmOrderActivity extends BaseWhiteActivity implements ConfirmOrderContract.ConfirmOrderView, View.OnClickListener {

    /**
     * Shows the remaining characters of the message box as "n/60", kept current by the TextWatcher
     * set in init().
     */
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.tv_goods_title)
    TextView tvGoodsTitle;
    @BindView(R.id.tv_goods_counts)
    TextView tvGoodsCounts;
    @BindView(R.id.tv_goods_money)
    TextView tvGoodsMoney;
    @BindView(R.id.tv_total_goods_counts)
    TextView tvTotalGoodsCounts;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.iv_weixin)
    ImageView iv_weixin;
    @BindView(R.id.tv_yingfu)
    TextView tv_yingfu;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.iv_zhiufubao)
    ImageView iv_zhiufubao;
    @BindView(R.id.iv_yiwangtong)
    ImageView iv_yiwangtong;
    @BindView(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @BindView(R.id.tv_gift_card)
    TextView tvGiftCard;
    @BindView(R.id.bt_sumbit_order)
    TextView btSubmitOrder;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_total_confirm)
    TextView tvTotalConfirm;
    @BindView(R.id.iv_yinlian)
    ImageView iv_yinlian;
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
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receiver_mobile)
    TextView tvReceiverMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_goods_content)
    TextView tvGoodsContent;
    @BindView(R.id.tv_preferential_price)
    TextView tvPreferentialPrice;
    /**
     * Bound to the tv_freighth view but used to show the chosen coupon's amount, set in the COUPON
     * branch of onActivityResult.
     */
    @BindView(R.id.tv_freighth)
    TextView tv_youhui;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.ll_address)
    AutoLinearLayout llAdress;
    @BindView(R.id.tv_add_newaddress)
    TextView tvAddNewaddress;
    @BindView(R.id.tv_merchant)
    TextView tvMerchant;
    @BindView(R.id.container_total)
    RelativeLayout container_total;
    /**
     * Container of the gift-buyer name and phone fields; shown or hidden together with the give
     * switch.
     */
    @BindView(R.id.atll_switch_give)
    AutoLinearLayout atllSwitchGive;
    /**
     * Its tag, "no" or "yes", is the give switch state: onClick flips it, and pay() and onTipss
     * read it. init() sets it to "no" before any click.
     */
    @BindView(R.id.iv_switch_give)
    ImageView ivSwitchGive;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_coupons)
    LinearLayout ll_coupons;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    // 赠送功能
    @BindView(R.id.edt_purchaser_name)
    EditText edt_purchaser_name;
    @BindView(R.id.edt_purchaser_moblie)
    EditText edt_purchaser_moblie;


    /**
     * The address sent with the order. A pick from the address manager sets it, removing the
     * address there clears it, and otherwise pay() builds it from the server's default address.
     */
    private AddressBean addressBean;
    /**
     * Request code for the address manager, matched in onActivityResult.
     */
    public static int ADD_ADDRESS = 101;
    /**
     * Request code for the coupon list, matched in onActivityResult.
     */
    public static int COUPON = 1001;
    /**
     * Characters left in the message box, 60 minus its length. The local String count in
     * setOrderDetailInfo is a separate variable and does not touch it.
     */
    private int count;
    /**
     * Null until getOrderDetail succeeds and again after getOrderDetailFailure; pay() does nothing
     * while it is null.
     */
    private OrderDetail mOrderDetail;
    private GoodsInfo mGoodsInfo;
    private ConfirmOrderPresenter mPresenter;
    private String productId;
    private String quantity;
    /**
     * Price text behind every total. It starts as the "price" extra and is replaced by the
     * formatted regional price when the address province equals regionFeatureProvinceName.
     */
    private String mPrice;
    /**
     * Static, so shared by the class rather than one screen. pay() stores the payable text with
     * its currency sign here, and onDestroy sets it back to null.
     */
    public static String orderamount;
    private String regionFeatureProvinceName;
    private DefaultAddress defaultAddress;
    /**
     * Regional price parsed from the goods info; stays 0 when no valid provincePrice arrived.
     */
    private double pPrice;
    private IWXAPI api;
    /**
     * Coupons from the order detail. The position from the coupon list result and from coupon
     * events indexes into this list.
     */
    private ArrayList<AvailableCoupon> coupons;
    /**
     * Coupon in use, or null. Its userCouponId goes with the order and its costPrice is taken off
     * the totals.
     */
    private AvailableCoupon coupon;
    /**
     * Payment type sent with the order, "APP_WEIXIN" or "APP_ALIPAY"; init() starts it at
     * "APP_WEIXIN".
     */
    private String payeType;
    private String tvgoodsmoney;
    /**
     * Order matters: index i here is the position passed to setSelected, with 0 the WeChat icon
     * and 3 the last.
     */
    private List<ImageView> imgList = new ArrayList<>();
    /**
     * Index 0 to 4 here is the position passed to setXingQiSelected.
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * For a group buy the coupon row is hidden and paySuccess looks up the group record instead of
     * opening the result screen.
     */
    private boolean isGroupBuy;
    private String groupBuyType;
    private String groupBuyRecordId;
    private String groupBuyActivityId;
    /**
     * When true, every total shows "0.00" and the order is sent with a null payment type.
     */
    private boolean isLeaderFree;
    /**
     * Image URL from the Intent; when non-empty it is shown in place of the goods image from the
     * order detail.
     */
    private String productImg;// 图片

    /**
     * 获取布局资源id
     *
     * @return 布局资源id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("确认订单");
    }


    /**
     * 初始化
     */
    @Override
    public void init() {
        // Order matters: obtainConfirmParams must read mPrice and isLeaderFree before the totals
        // are first set, and the presenter must be attached before getOrderDetail is called.
        // Registering on AppBus lets updateCouponMoney receive coupon events until onDestroy
        // unregisters it. The first pay icon is selected to match the "APP_WEIXIN" default set
        // last.
        imgList.add(iv_weixin);
        imgList.add(iv_zhiufubao);
        imgList.add(iv_yiwangtong);
        imgList.add(iv_yinlian);
        tvList.add(tv_zhouyi);
        tvList.add(tv_zhouer);
        tvList.add(tv_zhousan);
        tvList.add(tv_zhousi);
        tvList.add(tv_zhouwu);

        AppBus.getInstance().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        obtainConfirmParams();
        // Leader-free orders show "0.00"; otherwise the raw price extra shows until the order
        // detail may replace it. With isLeaderFree false and price "35.00", all three read
        // "￥35.00".
        tvTotalConfirm.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
        tv_yingfu.setText("￥" + (isLeaderFree ? "0.00" : mPrice));

        tvTotal.setText("￥" + (isLeaderFree ? "0.00" : mPrice));


        mPresenter = new ConfirmOrderPresenter();
        mPresenter.attachView(this);

        ivSwitchGive.setTag("no");

        // Set directly because the field count is still 0 before any edit.
        tvWordCount.setText("60/60");
        // Each edit recomputes count in onTextChanged and shows it in afterTextChanged;
        // beforeTextChanged shows the value left from the previous edit. Typing "ab" into an empty
        // box gives 60 - 2 = 58, shown as "58/60".
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvWordCount.setText(count + "/60");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                count = 60 - etMessage.getText().toString().length();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvWordCount.setText(count + "/60");
            }
        });
        // The dialog is hidden again in getOrderDetail or getOrderDetailFailure.
        showProgressDialog();
        mPresenter.getOrderDetail(productId, quantity, isGroupBuy);

        initView();

        setSelected(0);
        payeType = "APP_WEIXIN";
    }


    private void initView() {


    }


    /**
     * A missing boolean extra counts as false and a missing string stays null.
     */
    private void obtainConfirmParams() {
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            quantity = getIntent().getStringExtra("quantity");
            mPrice = getIntent().getStringExtra("price");
            isGroupBuy = getIntent().getBooleanExtra("isGroupBuy", false);
            groupBuyType = getIntent().getStringExtra("groupBuyType");
            groupBuyRecordId = getIntent().getStringExtra("groupBuyRecordId");
            groupBuyActivityId = getIntent().getStringExtra("groupBuyActivityId");
            isLeaderFree = getIntent().getBooleanExtra("isLeaderFree", false);
            productImg = getIntent().getStringExtra("productImg");// 图片
        }

    }

    /**
     * Selects only the pay icon at position and clears the others; a position outside 0 to 3
     * clears them all.
     */
    private void setSelected(int position) {
        for (int i = 0; i < imgList.size(); i++) {
            imgList.get(i).setSelected(i == position);
        }
    }

    /**
     * Same single selection for the five day labels, also coloring the chosen one black32 and the
     * rest discover_text.
     */
    private void setXingQiSelected(int position) {
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setSelected(i == position ? true : false);
            if (position == i) {
                tvList.get(i).setTextColor(getResources().getColor(R.color.black32));
            } else {
                tvList.get(i).setTextColor(getResources().getColor(R.color.discover_text));
            }

        }
    }

    /**
     * One handler for every annotated view: it opens the coupon list or address manager, submits,
     * moves the pay or day highlight, or flips the give switch.
     */
    @Override
    @OnClick({R.id.tv_coupon, R.id.ll_add_address, R.id.bt_sumbit_order,
              R.id.iv_weixin, R.id.iv_zhiufubao, R.id.iv_yiwangtong,
              R.id.iv_yinlian, R.id.tv_zhouyi, R.id.tv_zhouer,
              R.id.tv_zhousan, R.id.tv_zhousi, R.id.tv_zhouwu, R.id.iv_switch_give})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_coupon:
                // The list opens only when setOrderDetailInfo or a coupon event has put a coupon
                // text in place, so not when it reads "无" or is empty. The pick comes back under
                // COUPON.
                if (!TextUtils.isEmpty(tvCoupon.getText()) && !tvCoupon.getText().equals("无")) {
                    Intent couponintent = new Intent(this, CouponListActivity.class);
                    couponintent.putParcelableArrayListExtra("coupons", coupons);
                    startActivityForResult(couponintent, COUPON);
                }
                break;
            case R.id.ll_add_address:
                Intent intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("fromConfirmOrder", true);
                startActivityForResult(intent, ADD_ADDRESS);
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
            // Indices 2 and 3 only move the highlight; payeType keeps its previous value. The
            // layout hides them, as an order is paid by WeChat or Alipay alone.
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
            case R.id.iv_switch_give:
                // Flips the tag between "no" and "yes"; when it turns on, the switch image shows
                // open and the buyer fields appear.
                boolean isSwitchGive = ivSwitchGive.getTag().equals("no");
                ivSwitchGive.setImageResource(isSwitchGive ? R.mipmap.switch_open : R.mipmap.switch_close);
                ivSwitchGive.setTag(isSwitchGive ? "yes" : "no");
                atllSwitchGive.setVisibility(isSwitchGive ? View.VISIBLE : View.GONE);

                break;
        }
    }

    public void pay() {
        // The checks run in order and each failure stops with a toast: order detail loaded, an
        // address available, receiver fields filled, and, when giving is on, buyer name and phone
        // present and matching Matcher's patterns.
        if (mOrderDetail == null || mGoodsInfo == null) {
            return;
        }
        defaultAddress = mOrderDetail.getDefaultAddress();
        // With no address picked, the server's default address becomes the one sent; with neither,
        // the user is asked to choose one.
        if (addressBean == null) {
            if (defaultAddress == null) {
                ToastUtil.toToast("请选择收件地址");
                return;
            }
            addressBean = new AddressBean();
            addressBean.fullName = defaultAddress.getShipName();
            addressBean.mobile = defaultAddress.getShipMobile();
            addressBean.province = defaultAddress.getProvince();
            addressBean.city = defaultAddress.getCity();
            addressBean.area = defaultAddress.getArea();
            addressBean.address = defaultAddress.getAddr();

        }
        // The displayed text is checked, not addressBean, so a shown address with an empty
        // receiver, mobile or address line is refused.
        String receiver = tvReceiver.getText().toString();
        String mobile = tvReceiverMobile.getText().toString();
        String address = tvAddress.getText().toString();


        if (!StringUtil.isValid(receiver) || !StringUtil.isValid(mobile) || !StringUtil.isValid(address)) {
            ToastUtil.toToast("请补全收货信息");
            return;
        }
        if (ivSwitchGive.getTag().equals("yes")) {

            String purchaser_name = edt_purchaser_name.getText().toString();
            String purchaser_moblie = edt_purchaser_moblie.getText().toString();
            if (!StringUtil.isValid(purchaser_name) || !StringUtil.isValid(purchaser_moblie)) {
                ToastUtil.toToast("请补全购买人信息");
                return;
            }
            if (!Matcher.CheckName(purchaser_name).matches()) {
                ToastUtil.toToast("请填写规范的购买人姓名");
                return;
            }
            if (!Matcher.CheckPhone(purchaser_moblie).matches()) {
                ToastUtil.toToast("请填写正确购买人手机号码");
                return;
            }
        }
        // A leader-free order goes out with no payment type. Otherwise orderamount takes the
        // payable text, such as "￥35.00", after the request has been started.
        if (isLeaderFree) {
            onTipss(null);
        } else {
            onTipss(payeType);
            orderamount = tv_yingfu.getText() + "";
        }
    }

    /**
     * Presenter callback with the loaded detail. It ends the progress dialog, fills the screen,
     * shows the delivery date row only for a non-empty date list, and then reveals the totals bar.
     */
    @Override
    public void getOrderDetail(OrderDetail detail) {
        hideProgressDialog();
        mOrderDetail = detail;
        setOrderDetailInfo(detail);
        LogUtil.e("orderDetail"+mOrderDetail.toString());
        if (null!=mOrderDetail&&!TextUtils.isEmpty(mOrderDetail.getDeliveryDateList())){
            ll_data.setVisibility(View.VISIBLE);
        }else {
            ll_data.setVisibility(View.GONE);
        }

        container_total.setVisibility(View.VISIBLE);

    }

    public void setOrderDetailInfo(OrderDetail detail) {

        // A null detail or goods info leaves every view as it was. The goods info is kept in
        // mGoodsInfo, which pay() requires.
        if (detail != null) {
            mGoodsInfo = detail.getGoodsInfo();
            if (mGoodsInfo != null) {

                String shopName = detail.getSupplierName();
                String img ;
                // The image from the Intent wins over the detail's image.
                if (TextUtils.isEmpty(productImg)) {
                    img = mGoodsInfo.getGoodsImg();
                } else {
                    img =productImg;
                }
                String name = mGoodsInfo.getGoodsName();
                String unitprice = Double.toString(mGoodsInfo.getSalePrice());

                String count = Integer.toString(mGoodsInfo.getQuantity());
                String content = mGoodsInfo.getProductName();
                regionFeatureProvinceName = mGoodsInfo.getRegionFeatureProvinceName();
                String provincePrice = mGoodsInfo.getProvincePrice();

                // Only a valid provincePrice is parsed, so pPrice keeps 0 otherwise.
                if (StringUtil.isValid(provincePrice)) {
                    pPrice = Double.parseDouble(provincePrice);
                }
                if (StringUtil.isValid(name)) {
                    tvGoodsTitle.setText(name);
                }
                if (StringUtil.isValid(count)) {
                    tvGoodsCounts.setText(count);
                }
                tvTotalGoodsCounts.setText(count);

                if (StringUtil.isValid(shopName)) {
                    tvMerchant.setText(shopName);
                }
                if (StringUtil.isValid(content)) {
                    tvGoodsContent.setText(content);
                }
                if (StringUtil.isValid(unitprice)) {
                    tvUnitPrice.setText("￥" + unitprice);
                }

                if (StringUtil.isValid(mPrice)) {
                    tvGoodsMoney.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
                }
                Glide.with(this).load(ImageUrlUtils.addImagePrefix(img)).into(ivGoods);

                // Shown as the province name, then "内售价 ￥" and pPrice: a province X with 29.9
                // gives "X内售价 ￥29.9".
                if (StringUtil.isValid(regionFeatureProvinceName) && StringUtil.isValid(provincePrice)) {
                    String preferentialPrice = regionFeatureProvinceName + "内售价 ￥" + pPrice;
                    tvPreferentialPrice.setText(preferentialPrice);

                }
                if (detail.getDefaultAddress() != null) {
                    tvAddNewaddress.setVisibility(View.GONE);
                    llAdress.setVisibility(View.VISIBLE);
                    DefaultAddress defaultAddress = detail.getDefaultAddress();
                    if (defaultAddress.getShipName() != null) {
                        tvReceiver.setText(detail.getDefaultAddress().getShipName());
                    }
                    if (defaultAddress.getShipMobile() != null) {
                        tvReceiverMobile.setText(defaultAddress.getShipMobile());
                    }

                    // Each part present is followed by one space, so province "A", city "B", no
                    // area and addr "C" give "A B C " with a trailing space.
                    String address = "";
                    if (defaultAddress.getProvince() != null) {
                        address += defaultAddress.getProvince() + " ";
                    }
                    if (defaultAddress.getCity() != null) {
                        address += defaultAddress.getCity() + " ";
                    }
                    if (defaultAddress.getArea() != null) {
                        address += defaultAddress.getArea() + " ";
                    }
                    if (defaultAddress.getAddr() != null) {
                        address += defaultAddress.getAddr() + " ";
                    }

                    tvAddress.setText(address);

                    // When the default address lies in the regional province, mPrice becomes
                    // pPrice formatted by ParseUtil.df, and all four totals are rewritten with it.
                    if (defaultAddress.getProvince() != null && defaultAddress.getProvince().equals(regionFeatureProvinceName)) {
                        mPrice = ParseUtil.df.format(pPrice);
                        tvGoodsMoney.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
                        tvTotalConfirm.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
                        tv_yingfu.setText("￥" + (isLeaderFree ? "0.00" : mPrice));

                        tvTotal.setText("￥" + (isLeaderFree ? "0.00" : mPrice));

                    }
                } else {
                    tvAddNewaddress.setVisibility(View.VISIBLE);
                    llAdress.setVisibility(View.GONE);
                }
                // Group-buy orders hide the coupon row and its divider.
                if (isGroupBuy) {
                    ll_coupons.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    ll_coupons.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
                // The text set here is what onClick checks: "无" keeps the coupon list closed.
                coupons = detail.getAvailableCoupon();
                if (coupons != null && coupons.size() > 0) {
                    tvCoupon.setText("可使用" + coupons.size() + "张");
                } else {
                    tvCoupon.setText("无");
                }

            }
        }
    }

    /**
     * Shows an AddressBean in the address block, formatted as in setOrderDetailInfo; null shows
     * the add-address prompt instead. It changes neither addressBean nor the price.
     */
    public void setOrderAddress(AddressBean defaultAddress) {
        if (defaultAddress != null) {
            tvAddNewaddress.setVisibility(View.GONE);
            llAdress.setVisibility(View.VISIBLE);
            if (defaultAddress.fullName != null) {
                tvReceiver.setText(defaultAddress.fullName);
            }
            if (defaultAddress.mobile != null) {
                tvReceiverMobile.setText(defaultAddress.mobile);
            }
            String address = "";
            if (defaultAddress.getProvince() != null) {
                address += defaultAddress.getProvince() + " ";
            }
            if (defaultAddress.getCity() != null) {
                address += defaultAddress.getCity() + " ";
            }
            if (defaultAddress.getArea() != null) {
                address += defaultAddress.getArea() + " ";
            }
            if (defaultAddress.address != null) {
                address += defaultAddress.address + " ";
            }

            tvAddress.setText(address);
        } else {
            tvAddNewaddress.setVisibility(View.VISIBLE);
            llAdress.setVisibility(View.GONE);
        }
    }

    @Override
    public void getOrderDetailFailure() {
        // Clearing both fields makes pay() return at once, so no order is placed without a loaded
        // detail.
        hideProgressDialog();
        mOrderDetail = null;
        mGoodsInfo = null;
    }

    @Override
    public void paySuccess(String orderSn) {
        hideProgressDialog();
        ToastUtil.toToast("支付成功！");
        if (isGroupBuy) {
            try {
                // The order number loses its first two and last two characters, so a 10-character
                // value keeps characters 2 to 7. An exception here, as from a value shorter than 4
                // characters, is swallowed and finish() still runs.
                getRecordId(orderSn.substring(2, orderSn.length() - 2));
            } catch (Exception e) {

            }
        } else {
            startActivity(new Intent(this, ResultSuccessActivity1.class).
                    putExtra("AddressBean", addressBean).
                    putExtra("total", tv_yingfu.getText().toString().substring(1))
                    .putExtra("orderSn", orderSn.substring(2, orderSn.length() - 2)));
        }
        finish();


    }

    /**
     * Fetches the order by number and, on the main thread, opens the group purchase detail for its
     * recordId. The request is added to the inherited subscription set; a failure shows a toast
     * and logs the message.
     */
    private void getRecordId(String orderSn) {

        subscription.add(OrderApi.getInstance()
                                 .order_view(orderSn)
                                 .map(new HttpResultFunc2<OrderDetailResult>())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new Action1<OrderDetailResult>() {
                                     @Override
                                     public void call(OrderDetailResult orderDetailResult) {
                                         // A result whose order is null throws inside the try and
                                         // is only printed, so nothing opens.
                                         if (orderDetailResult != null) {
                                             try {
                                                 Intent intent = new Intent(ConfirmOrderActivity.this, GroupPurchaseDetailActivity.class);
                                                 intent.putExtra("recordId", orderDetailResult.order.recordId);
                                                 startActivity(intent);
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }
                                 }, new Action1<Throwable>() {
                                     @Override
                                     public void call(Throwable throwable) {
                                         ToastUtil.throwableToast(throwable);
                                         LogUtil.e(throwable.getMessage());
                                     }
                                 }));
    }

    /**
     * Payment failure and quitting both open the pending-payment ("待付款") tab of MyOrderActivity
     * and close this screen.
     */
    @Override
    public void payFaliure(String orderSn) {
        startActivity(new Intent(this, MyOrderActivity.class).putExtra("order_type", "待付款"));
        finish();
    }

    @Override
    public void quitPay() {
        startActivity(new Intent(this, MyOrderActivity.class).putExtra("order_type", "待付款"));
        finish();
    }


    @Override
    public void getOrderInfoSuccess(PayBean payBean) {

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
        if (addressBean != null) {
            dkPayReq.setAddressBean(addressBean);
            dkPayReq.setmPrice(tv_yingfu.getText().toString().substring(1));
            dkPayReq.setTuanGou(isGroupBuy);
            dkPayReq.setSysTradeNo(payBean.getSysTradeNo());
            dkPayReq.setRecordId(payBean.getRecordId());
            dkPayReq.setOrderSn(payBean.getOrderSn());
            MyApplication.payReq = dkPayReq;
            api.sendReq(payReq);
        } else {
            ToastUtil.toToast("数据异常，请前往我的订单完成支付");
            finish();
        }


    }

    @Override
    public void leaderFree(PayBean payBean) {
        // A null payBean leaves the screen open with no navigation.
        if (payBean != null) {
            Intent intent = new Intent(this, GroupPurchaseDetailActivity.class);
            intent.putExtra("recordId", payBean.getRecordId());

            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 888 is the address manager's own code, separate from RESULT_OK handled
        // below. The extra "mAddressResult" is read as an int (default 0) and, when it is not -1,
        // read again as a Serializable AddressBean.
        if (requestCode == ADD_ADDRESS && 888 == resultCode) {
            if (data != null) {
                int removeAddress = data.getIntExtra("mAddressResult", 0);
                if (removeAddress == -1) {
                    setOrderAddress(null);
                    // No address is shown, so none is sent: pay() asks for one.
                    addressBean = null;
                    if (mOrderDetail != null) {
                        mOrderDetail.setDefaultAddress(null);
                    }
                } else if (removeAddress != -1) {
                    // The address shown is the one sent and priced, as a RESULT_OK pick below.
                    data.putExtra("AddressBean", data.getSerializableExtra("mAddressResult"));
                    resultCode = RESULT_OK;
                }
            }

        }

        // A picked address replaces addressBean, is shown in the same space-separated form as
        // setOrderDetailInfo, and reprices the order.
        if (requestCode == ADD_ADDRESS && RESULT_OK == resultCode) {
            if (data != null) {
                AddressBean bean = (AddressBean) data.getSerializableExtra("AddressBean");
                if (bean != null) {
                    tvAddNewaddress.setVisibility(View.GONE);
                    llAdress.setVisibility(View.VISIBLE);
                    addressBean = bean;
                    tvReceiver.setText(bean.fullName);
                    String address = "";
                    if (bean.province != null) {
                        address += bean.province + " ";
                    }
                    if (bean.city != null) {
                        address += bean.city + " ";
                    }
                    if (bean.area != null) {
                        address += bean.area + " ";
                    }
                    if (bean.address != null) {
                        address += bean.address + " ";
                    }
                    tvAddress.setText(address);
                    tvReceiverMobile.setText(bean.mobile);

                    // Uses the regional price only when the chosen province equals
                    // regionFeatureProvinceName. Otherwise it goes back to the price extra from
                    // the launching Intent. A chosen coupon is then taken off the new price
                    // again, in 应付 and 合计 as when it was chosen.
                    if (bean.province != null && bean.province.equals(regionFeatureProvinceName)) {
                        mPrice = ParseUtil.df.format(pPrice);
                    } else {
                        mPrice = getIntent().getStringExtra("price");
                    }

                    tvGoodsMoney.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
                    tvTotalConfirm.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
                    tv_yingfu.setText("￥" + (isLeaderFree ? "0.00" : mPrice));

                    tvTotal.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
                    // With mPrice "100.00" and costPrice "20", the difference is 80, shown through
                    // NumberUtil.formaNumDouble in tv_yingfu and tvTotalConfirm. The "¥" sign used
                    // here and the "￥" sign used elsewhere are each one character, so substring(1)
                    // strips either.
                    if (coupon != null && !isLeaderFree) {
                        BigDecimal lastPrice = new BigDecimal(Double.parseDouble(mPrice)).subtract(new BigDecimal(Double.parseDouble(coupon.costPrice)));
                        tv_yingfu.setText("¥" + NumberUtil.formaNumDouble(lastPrice.doubleValue()));
                        tvTotalConfirm.setText("¥" + NumberUtil.formaNumDouble(lastPrice.doubleValue()));
                    }
                }
            }
        }
        // The position extra defaults to 0, the first coupon. The list only opens while tvCoupon
        // shows coupons, so coupons is set by then.
        if (requestCode == COUPON && RESULT_OK == resultCode) {
            if (data != null) {
                coupon = coupons.get(data.getIntExtra("position", 0));
                tvCoupon.setText("¥" + data.getStringExtra("coupon"));
                String coupprice = data.getStringExtra("coupon");

                // This branch never rewrites tvGoodsMoney, so a later pick subtracts from the same
                // goods money unless a coupon event changed it meanwhile. With "￥100.00" and
                // coupon "20", the two payable views show 80 and the discount view shows "¥20".
                tvgoodsmoney = tvGoodsMoney.getText() + "";

                Double couppriced = Double.parseDouble(coupprice);
                // Strips the currency sign of the shown goods money before parsing. With "￥12.50"
                // this parses "12.5". The result of the coupon subtraction is shown
                // only in tv_yingfu and tvTotalConfirm, not in tvTotal.
                Double tvgoodsmoneyd = Double.parseDouble(tvgoodsmoney.substring(1));
                BigDecimal couppricedb = new BigDecimal(couppriced);
                BigDecimal tvgoodsmoneydb = new BigDecimal(tvgoodsmoneyd);
                tv_yingfu.setText("¥" + NumberUtil.formaNumDouble(tvgoodsmoneydb.subtract(couppricedb).doubleValue()));
                tvTotalConfirm.setText("¥" + NumberUtil.formaNumDouble(tvgoodsmoneydb.subtract(couppricedb).doubleValue()));
                tv_youhui.setText("¥" + coupprice);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters from the bus before the base teardown, then detaches the presenter,
        // unregisters from WeChat and clears the shared orderamount.
        AppBus.getInstance().unregister(this);

        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (api != null) {
            api.unregisterApp();
        }

        orderamount = null;

    }


    public void onTipss(String payType) {
        // Sends the token from the detail and the receiver fields from addressBean, which pay()
        // has made non-null, with the message, product, quantity and payment type. Buyer name and
        // phone go only when giving is on, flagged as "true"; otherwise "false" and nulls are
        // sent. The coupon id is null without a coupon.
        String token = mOrderDetail.getToken();
        String shipName = addressBean.fullName;
        String shipMobile = addressBean.mobile;
        String province = addressBean.province;
        String city = addressBean.city;
        String area = addressBean.area;
        String addr = addressBean.address;

        showProgressDialog();


        String memos = etMessage.getText().toString();

        String buyerName = edt_purchaser_name.getText().toString();
        String buyerPhoneNumber = edt_purchaser_moblie.getText().toString();
        String userCouponId;
        if (coupon == null) {
            userCouponId = null;
        } else {
            userCouponId = coupon.userCouponId;
        }
        boolean isSwitchGive = ivSwitchGive.getTag().equals("yes");
        if (isLeaderFree) {
            payType = null;
        }


        mPresenter.getOrderInfo(this, token, shipName,
                                shipMobile, province, city, area, addr, memos, productId, quantity, payType,
                                isSwitchGive ? "true" : "false",
                                isSwitchGive ? buyerName : null,
                                isSwitchGive ? buyerPhoneNumber : null,
                                userCouponId, isGroupBuy, groupBuyType, groupBuyRecordId, groupBuyActivityId);


    }

    /**
     * Handles a coupon choice posted on AppBus. Every coupon is unchecked, then the one at the
     * event's position is checked, so at most one is. The discount always starts from mPrice, so
     * repeated events never stack, and a result below zero shows as 0: mPrice "15.00" with
     * costPrice "20" gives -5, shown as 0.
     */
    @Subscribe
    public void updateCouponMoney(UpdateCouponMoneyEvent event) {
        if (event != null) {
            coupon = event.getCouponList();
            resetCouponsStatus();
            if (coupon != null) {
                coupons.get(event.getPosition()).isCheck = true;
                tvCoupon.setText("-¥ " + coupon.costPrice);
                float mPrice_f = Float.parseFloat(mPrice);
                float price = Float.parseFloat(coupon.costPrice);
                float lastPrice = mPrice_f - price;
                if (lastPrice < 0) {
                    lastPrice = 0;
                }
                tvGoodsMoney.setText(ParseUtil.getFormatMoneyWithRMB(lastPrice));
                tvTotalConfirm.setText(ParseUtil.getFormatMoneyWithRMB(lastPrice));
                tv_yingfu.setText(ParseUtil.getFormatMoneyWithRMB(lastPrice));
                tvTotal.setText(ParseUtil.getFormatMoneyWithRMB(lastPrice));
            } else {
                // With no coupon in the event, the coupon label and all four totals go back to the
                // undiscounted mPrice.
                if (null != coupons && coupons.size() > 0) {
                    tvCoupon.setText("可使用" + coupons.size() + "张");
                } else {
                    tvCoupon.setText("无");
                }
                tvGoodsMoney.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
                tvTotalConfirm.setText("￥" + (isLeaderFree ? "0.00" : mPrice));
                tv_yingfu.setText("￥" + (isLeaderFree ? "0.00" : mPrice));

                tvTotal.setText("￥" + (isLeaderFree ? "0.00" : mPrice));


            }
        }
    }

    /**
     * Clears isCheck on every coupon; coupons must be non-null here.
     */
    private void resetCouponsStatus() {
        for (int i = 0; i < coupons.size(); i++) {
            AvailableCoupon coupon = coupons.get(i);
            coupon.isCheck = false;

        }
    }
}
