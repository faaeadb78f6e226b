/*
 * Shows the signed-in user's profile page: name, masked phone, member level, avatar and
 * order-count badges. Taps lead to account, order, coupon, express, after-sale and support
 * screens. init attaches a presenter and asks it to check user info. User info comes back as an
 * app-bus event handled by onEventArrive. Order counts come back through showOrderCount, which
 * also keeps them for the order screen. Every tap first checks login, and the customer-service tap
 * fetches a service config over RxJava and passes it to a helper whose callbacks open a support
 * page or a phone dialog.
 */
package cn.tellazo.sf.ui.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.personal.PersonalApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.order.OrderNumBean;
import cn.tellazo.sf.bean.remote.personal.WebCall;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.otto.UserInfoUpdateEvent;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.express.ExpressCheckActivity;
import cn.tellazo.sf.ui.express.ExpressSendActivity;
import cn.tellazo.sf.ui.goods.ShareDialog;
import cn.tellazo.sf.ui.group_purchase.my_gp.MyGroupPurchaseActivity;
import cn.tellazo.sf.ui.main.presenter.PersonalContract;
import cn.tellazo.sf.ui.main.presenter.PersonalPresenterImp;
import cn.tellazo.sf.ui.message.MessageActivity;
import cn.tellazo.sf.ui.order.AccountManagerActivity;
import cn.tellazo.sf.ui.order.AddressManagerActivity;
import cn.tellazo.sf.ui.order.my_coupons.MyCouponsActivity;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.ui.personal_service.aftersale_service.MyAfterSaleActivity;
import cn.tellazo.sf.ui.personal_service.commom_problem.CommonProblemActivity;
import cn.tellazo.sf.ui.safe_center.SafeCenterActivity;
import cn.tellazo.sf.ui.setting.SettingActivity;
import cn.tellazo.sf.ui.vip.VipHomeActivity;
import cn.tellazo.sf.util.CustomerServiceHelper;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.CircleImageView;
import cn.tellazo.sf.widget.HelperDialog;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PersonalFragmentNew extends BaseFragment implements PersonalContract.PersonalFragmentView {

    /**
     * Created and attached in init, and null before that. onResume and onDestroy check it for
     * null, so they do nothing if init has not run.
     */
    PersonalContract.PersonalPresenter personalPresenter;

    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_mobile)
    TextView tv_user_mobile;
    @BindView(R.id.iv_user_avatar)
    CircleImageView iv_user_avatar;
    @BindView(R.id.vb_wait_receipt)
    TextView vb_wait_receipt;
    @BindView(R.id.vb_wait_payment)
    TextView vb_wait_payment;
    @BindView(R.id.vb_wait_delivery)
    TextView vb_wait_delivery;
    @BindView(R.id.vb_all)
    TextView vb_all;
    @BindView(R.id.vb_finish)
    TextView vb_finish;
    @BindView(R.id.fl_express_send)
    LinearLayout fl_express_send;
    @BindView(R.id.fl_express_check)
    LinearLayout fl_express_check;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    /**
     * Holds the latest order counts as strings in the order that showOrderCount writes them. It is
     * empty until the first count result arrives, so an order screen opened before then gets an
     * empty list.
     */
    ArrayList<String> ordernums = new ArrayList<>();


    /**
     * A new dialog replaces this field on every share tap.
     */
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personalnew;
    }


    @Override
    protected void init() {
        // The view is attached before any request is made, so the presenter can report back to
        // this fragment.
        personalPresenter = new PersonalPresenterImp();
        personalPresenter.attachView(this);
        // The fragment registers on the bus before checkUserInfo runs, so it is already listening
        // when the user-info update event is posted.
        AppBus.getInstance().register(this);
        // The progress dialog is hidden by whichever result arrives: the user-info event in
        // onEventArrive or the counts in showOrderCount.
        showProgressDialog();
        personalPresenter.checkUserInfo();
    }

    @Override
    public void onDestroy() {
        // Registration happens in init right after the presenter is created, so a non-null
        // presenter also means the fragment is on the bus.
        if (personalPresenter != null) {
            // The view is detached and unregistered from the bus before the fragment is torn
            // down, so neither the presenter nor the bus holds a dead view.
            personalPresenter.detachView();
            AppBus.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_coupons, R.id.iv_user_avatar, R.id.tv_user_level_container,
            R.id.afl_personal_info, R.id.atll_traded,
            R.id.atll_all, R.id.atll_wait_payment, R.id.atll_wait_delivery,
            R.id.atll_wait_receipt, R.id.atll_setting, R.id.atll_my_aftersale,
            R.id.atll_safe_center, R.id.message, R.id.tv_allorder,R.id.ll_mgp,
            R.id.ll_addressmanager, R.id.ll_problem, R.id.fl_call_center, R.id.iv_share,
            R.id.fl_express_send, R.id.fl_express_check, R.id.tv_user_level, 2131690405})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The login check comes before the switch, so an unlogged user reaches none of the
        // destinations and is sent to password login with a tag naming this page.
        if (UserManager.unLogined()) {
            ToastUtil.toToast("用户验证失败，请重新登录");
            PasswordLoginActivity.startActivity(getActivity(), "activity_tag_mainactivity_personal");
            return;
        }
        switch (view.getId()) {
            // The avatar and the personal-info area share one case and open the same account
            // screen.
            case R.id.iv_user_avatar:
            case R.id.afl_personal_info:
                startActivity(new Intent(getActivity(), AccountManagerActivity.class));
                break;
            case R.id.ll_coupons:
                startActivity(new Intent(getActivity(), MyCouponsActivity.class));
                break;
            case R.id.tv_user_level_container:
                startActivity(new Intent(getActivity(), VipHomeActivity.class));
                break;
            // The level text and its container both open the VIP home.
            case R.id.tv_user_level:
                startActivity(new Intent(getActivity(), VipHomeActivity.class));
                break;
            case R.id.iv_share:
                onShare();
                break;
            case R.id.atll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            // Each order entry passes a status label that MyOrderActivity receives as
            // "order_type"; the "all orders" text and the "all" tile share the same label.
            case R.id.tv_allorder:
            case R.id.atll_all:
                navigationToOrderView("全部");
                break;
            case R.id.atll_wait_payment:
                navigationToOrderView("待付款");
                break;
            case R.id.atll_wait_delivery:
                navigationToOrderView("待发货");
                break;
            case R.id.atll_wait_receipt:
                navigationToOrderView("待收货");
                break;
            case R.id.atll_traded:
                navigationToOrderView("交易完成");
                break;
            case R.id.atll_my_aftersale:
                startActivity(new Intent(getActivity(), MyAfterSaleActivity.class));
                break;
            case R.id.fl_call_center:
                webCall();
                break;
            case R.id.fl_express_send:
                startActivity(new Intent(getActivity(), ExpressSendActivity.class));
                break;
            case R.id.fl_express_check:
                startActivity(new Intent(getActivity(), ExpressCheckActivity.class));
                break;
            case R.id.atll_safe_center:
                startActivity(new Intent(getActivity(), SafeCenterActivity.class));
                break;
            case R.id.ll_mgp:
                startActivity(new Intent(getActivity(), MyGroupPurchaseActivity.class));
                break;
            case R.id.ll_addressmanager://地址管理
                startActivity(new Intent(getActivity(), AddressManagerActivity.class));
                break;
            case R.id.ll_problem://常见问题
                startActivity(new Intent(getActivity(), CommonProblemActivity.class));
                break;
        }
    }

    public void onShare() {
        // The share title, description, logo image and landing page are fixed strings, so every
        // share sends the same content.
        shareDialog = new ShareDialog(getActivity(), R.style.Theme_Light_Dialog);
        shareDialog.setShareContent("顺丰大当家",
                "顺丰旗下商品交易平台，提供原产地直供的生鲜水果、肉蛋食材、零食饮品、鲜花绿植等，全场商品顺丰包邮。顺丰大当家与你一起\u201c有担当，更爱家"
                , "http://img.example/app/logo/logo.png", "http://share.example/toapp/ToApp.html?from=app");

        shareDialog.show();

        Log.e("onMessage: ", "点击分享");
    }

    public void webCall() {
        // Results are observed on the main thread because the dialog, toasts and navigation touch
        // the UI. The request is dropped when the fragment is destroyed.
        subscription.add(PersonalApi.getInstance().webcall()
                .map(new HttpResultFunc2<WebCall>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WebCall>() {
                    // This dialog is created with the subscriber, and onStart shows it before the
                    // request is made. onCompleted, onError and onNext each dismiss it, so it
                    // closes whether the request succeeds or fails.
                    NormalGifDialog normalGifDialog = new NormalGifDialog(getActivity());

                    @Override
                    public void onStart() {
                        super.onStart();
                        normalGifDialog.show();
                    }

                    @Override
                    public void onCompleted() {
                        normalGifDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        normalGifDialog.dismiss();
                        ToastUtil.toToast("获取客服服务失败");
                    }

                    @Override
                    public void onNext(WebCall webCall) {
                        normalGifDialog.dismiss();
                        webCallSuccess(webCall);
                    }
                }));
    }

    private void webCallSuccess(WebCall webCall) {
        // A null result does nothing, with no toast or navigation.
        if (webCall != null) {
            final String webCallParam = webCall.webcall;
            final String supplierMoblie = webCall.servicePhone;
            // The helper receives both the web-call parameter and the service phone and invokes
            // one of the two callbacks below.
            new CustomerServiceHelper(webCallParam, supplierMoblie, new CustomerServiceHelper.CustomerServiceCallBack() {
                @Override
                public void toActivity() {
                    // The web-call parameter is passed as the page URL extra "finddetailurl" with
                    // a fixed title.
                    startActivity(new Intent(getActivity(), CustomerServiceActivity.class)
                            .putExtra("finddetailurl", webCallParam).putExtra("title", "平台客服中心"));
                }

                @Override
                public void showServiceDialog(String supplierMoblie) {
                    HelperDialog helperDialog = new HelperDialog(getActivity(), R.style.Theme_Light_Dialog);
                    helperDialog.setTel(supplierMoblie);
                    helperDialog.show();
                }
            });
        }
    }

    /**
     * @param which 点击全部，待付款，待发货，待收货，交易完成
     */
    private void navigationToOrderView(String which) {
        // The count list goes along as "order_num" so the order screen can show per-status totals
        // without fetching them again.
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("order_type", which);
        intent.putStringArrayListExtra("order_num", ordernums);
        startActivity(intent);
    }

    @Subscribe
    public void onEventArrive(BusEventData data) {
        LogUtil.e("---persion--action="+data.toString());
        try {
            // Only UserInfoUpdateEvent with the "userinfo_update" tag is handled; every other bus
            // event is only logged.
            if (data instanceof UserInfoUpdateEvent) {
                UserInfoUpdateEvent userInfoUpdateEvent = (UserInfoUpdateEvent) data;
                if ("userinfo_update".equals(userInfoUpdateEvent.getTag())) {
                    hideProgressDialog();
                    // The displayed values are read from UserManager, not from the event, so the
                    // event acts only as a signal that stored info changed.
                    UserInfo userInfo = UserManager.getUserInfo();
                    String name = userInfo.getUserName();
                    String mobile = userInfo.getMobile();
                    String avatar = userInfo.getAvatar();
                    String level = userInfo.getMemberLevel();
                    // An empty or null level hides the label. A level of "Gold" is shown as "Gold
                    // >".
                    if (!TextUtils.isEmpty(level)) {
                        tvUserLevel.setText(level + " >");
                        tvUserLevel.setVisibility(View.VISIBLE);
                    } else {
                        tvUserLevel.setVisibility(View.GONE);
                    }

                    // A null name sets empty text, which clears any name shown earlier.
                    if (name != null) {
                        tv_user_name.setText(name);
                    } else {
                        tv_user_name.setText("");
                    }

                    if (mobile != null && mobile.length() > 0) {
                        // The mask assumes at least 11 characters: "13812345678" becomes
                        // "138****5678". A shorter number throws here, the catch below takes it,
                        // and the avatar step is skipped.
                        mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                        tv_user_mobile.setText(mobile);
                    } else {
                        tv_user_mobile.setText("");
                    }

                    if (avatar != null) {
                        // The image load and placeholder are skipped once the host activity is
                        // finishing.
                        if (!getActivity().isFinishing()) {
                            // Glide loads the avatar as a bitmap into a plain target, after
                            // ImageUrlUtils adds the URL prefix, and sets it on the circle view
                            // itself when ready.
                            Glide.with(this).load(ImageUrlUtils.addImagePrefix(avatar)).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    iv_user_avatar.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } else {
                        if (!getActivity().isFinishing()) {
                            iv_user_avatar.setImageResource(R.mipmap.ic_default_avatar);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the update at the step that threw; UI already set stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (personalPresenter != null) {
            // Counts are fetched again on every resume, so the badges reflect orders changed on
            // other screens.
            personalPresenter.getOrderCount();
        }
    }

    @Override
    public void showOrderCount(OrderNumBean orderNumBean) {
        hideProgressDialog();
        if (orderNumBean != null) {
            // Only three statuses get badges: waiting for receipt uses shippedCount, waiting for
            // payment uses nopayCount, and waiting for delivery uses payfinishCount. The total and
            // finished counts go only into the list.
            showOrderCount(orderNumBean.shippedCount, vb_wait_receipt);
            showOrderCount(orderNumBean.nopayCount, vb_wait_payment);
            showOrderCount(orderNumBean.payfinishCount, vb_wait_delivery);
            // Replaces the five counts, in the order total, unpaid, paid-awaiting-shipment, shipped,
            // finished, passed to MyOrderActivity as "order_num".
            ordernums.clear();
            ordernums.add(orderNumBean.totalCount);
            ordernums.add(orderNumBean.nopayCount);
            ordernums.add(orderNumBean.payfinishCount);
            ordernums.add(orderNumBean.shippedCount);
            ordernums.add(orderNumBean.finishCount);
        }
    }

    private void showOrderCount(String count, TextView vb) {
        // Null or exactly "0" hides the badge. Any other value must parse as an integer: "150"
        // shows "99+" and "5" shows "5".
        if ("0".equals(count) || count == null) {
            vb.setVisibility(View.GONE);
        } else {
            vb.setVisibility(View.VISIBLE);
            if (Integer.parseInt(count) > 99) {
                vb.setText("99+");
            } else {
                vb.setText(count);
            }
        }
    }

}
