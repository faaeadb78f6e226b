/*
 * Shows the signed-in user's profile header and order badge counts, and sends taps on the page to
 * other screens. init creates and attaches the presenter, registers on the event bus, shows a
 * progress dialog and asks the presenter to check the user info. The header is filled when a
 * UserInfoUpdateEvent tagged "userinfo_update" arrives, reading the data from UserManager. Each
 * onResume asks for order counts, which return through showOrderCount, fill three badges and
 * refill ordernums for the order screen. onDestroy detaches the presenter and unregisters from the
 * bus.
 */
package cn.tellazo.sf.ui.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.order.OrderNumBean;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.otto.UserInfoUpdateEvent;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.express.ExpressCheckActivity;
import cn.tellazo.sf.ui.express.ExpressSendActivity;
import cn.tellazo.sf.ui.goods.ShareDialog;
import cn.tellazo.sf.ui.main.presenter.PersonalContract;
import cn.tellazo.sf.ui.main.presenter.PersonalPresenterImp;
import cn.tellazo.sf.ui.order.AccountManagerActivity;
import cn.tellazo.sf.ui.order.my_coupons.MyCouponsActivity;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.personal_service.aftersale_service.MyAfterSaleActivity;
import cn.tellazo.sf.ui.personal_service.commom_problem.CommonProblemActivity;
import cn.tellazo.sf.ui.safe_center.SafeCenterActivity;
import cn.tellazo.sf.ui.setting.SettingActivity;
import cn.tellazo.sf.ui.vip.VipHomeActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.otto.Subscribe;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;

public class PersonalFragment extends BaseFragment implements PersonalContract.PersonalFragmentView {

    @BindView(R.id.iv_share)
    ImageView iv_share;

    @BindView(R.id.iv_user_avatar)
    CircleImageView iv_user_avatar;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;

    @BindView(R.id.tv_user_mobile)
    TextView tv_user_mobile;

    @BindView(R.id.vb_wait_payment)
    TextView vb_wait_payment;
    @BindView(R.id.vb_wait_delivery)
    TextView vb_wait_delivery;
    @BindView(R.id.vb_wait_receipt)
    TextView vb_wait_receipt;
    @BindView(R.id.vb_finish)
    TextView vb_finish;
    @BindView(R.id.vb_all)
    TextView vb_all;

    @BindView(R.id.fl_express_check)
    AutoFrameLayout fl_express_check;

    @BindView(R.id.fl_express_send)
    AutoFrameLayout fl_express_send;

    /**
     * Created in init and null until then, which onResume and onDestroy both check before using
     * it.
     */
    PersonalContract.PersonalPresenter personalPresenter;

    /**
     * Replaced by a new dialog on every share tap.
     */
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void init() {

        personalPresenter = new PersonalPresenterImp();
        // Attached before checkUserInfo is called, so results of that call have a view to reach.
        personalPresenter.attachView(this);

        // Registered before the check, so an update event that the check leads to can reach
        // onEventArrive.
        AppBus.getInstance().register(this);

        // Hidden again either in onEventArrive on the update event or in showOrderCount.
        showProgressDialog();
        personalPresenter.checkUserInfo();
    }

    @Override
    public void onDestroy() {

        // Null when init has not run, and in that case there is nothing to detach or unregister.
        if (personalPresenter != null){
            personalPresenter.detachView();
            // Unregistering sits inside the null check because registration happens in init
            // together with creating the presenter.
            AppBus.getInstance().unregister(this);
        }

        super.onDestroy();
    }

    @OnClick({2131690261, 2131689687, 2131690265, 2131690426, 2131690406, 2131690408, 2131690410, 2131690412,
            2131690414, 2131690404, 2131690425, 2131690264, 2131690428, 2131690429, 2131690430, 2131689746, 2131690263,
            2131690262})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Every tap passes this login check first; when unLogined returns true, no screen in the
        // switch opens and the user is sent to password login instead.
        if (!UserManager.unLogined()) {

            switch (view.getId()) {
                // The avatar and the personal info row both open account management.
                case R.id.iv_user_avatar:
                case R.id.afl_personal_info:

                    Intent intent = new Intent(getActivity(), AccountManagerActivity.class);
                    startActivity(intent);
                    break;

                case R.id.ll_coupons:

                    Intent mycoupons = new Intent(getActivity(), MyCouponsActivity.class);
                    startActivity(mycoupons);

                    break;

                // The level container and the level label both open the VIP home screen.
                case R.id.tv_user_level_container:
                    Intent vip = new Intent(getActivity(), VipHomeActivity.class);
                    startActivity(vip);
                    break;

                case R.id.tv_user_level:
                    Intent vipLevel = new Intent(getActivity(), VipHomeActivity.class);
                    startActivity(vipLevel);
                    break;

                case R.id.iv_share:

                    onShare();
                    break;

                case R.id.atll_safe_center:

                    Intent safecenterintent = new Intent(getActivity(), SafeCenterActivity.class);
                    startActivity(safecenterintent);

                    break;
                case R.id.atll_setting:

                    Intent settingintent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(settingintent);

                    break;

                // Each order entry passes its tab label as the "order_type" extra, together with
                // the current counts.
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
                    Intent aftersaleintent = new Intent(getActivity(), MyAfterSaleActivity.class);
                    startActivity(aftersaleintent);

                    break;

                case R.id.fl_call_center:
                    Intent common_problems = new Intent(getActivity(), CommonProblemActivity.class);
                    startActivity(common_problems);
                    break;

                case R.id.fl_express_send:

                    startActivity(new Intent(getActivity(), ExpressSendActivity.class));
                    break;

                case R.id.fl_express_check:

                    startActivity(new Intent(getActivity(), ExpressCheckActivity.class));
                    break;

                // An id bound by @OnClick but not matched here does nothing.
                default:
                    break;
            }
        } else {

            ToastUtil.toToast("用户验证失败，请重新登录");
            // The tag string tells the login screen which page the user came from.
            PasswordLoginActivity.startActivity(getActivity(), "activity_tag_mainactivity_personal");
        }
    }

    public void onShare() {
        // A fresh dialog is built on each call, and the previous reference is dropped.
        shareDialog = new ShareDialog(getActivity(), R.style.Theme_Light_Dialog);
        shareDialog.setShareContent("优鲜商城", "优鲜旗下商品交易平台，提供原产地直供的生鲜水果、肉蛋食材、零食饮品、鲜花绿植等，全场商品优鲜包邮。优鲜商城与你一起“有担当，更爱家",
                "http://img.example/app/logo/logo.png", "http://app.example/toapp/ToApp.html?from=app");
        shareDialog.show();
        Log.e("onMessage: ", "点击分享");
    }

    private void navigationToOrderView(String which) {
        Intent intentNavigationToOrderCheck = new Intent(getActivity(), MyOrderActivity.class);
        intentNavigationToOrderCheck.putExtra("order_type", which);
        // Holds five counts in the order total, unpaid, paid, shipped, finished, or is empty if no
        // count result has arrived yet.
        intentNavigationToOrderCheck.putStringArrayListExtra("order_num", ordernums);
        startActivity(intentNavigationToOrderCheck);
    }

    @Subscribe
    public void onEventArrive(BusEventData data) {

        // Every event posted on the bus is logged here, whatever its type.
        LogUtil.e("---persion--action=" + data.toString());

        // An exception anywhere below is printed and dropped; fields already set keep their new
        // values and the remaining ones keep their old ones.
        try {
            if (data instanceof UserInfoUpdateEvent) {
                UserInfoUpdateEvent userInfoUpdateEvent = (UserInfoUpdateEvent) data;
                // Events of this type with any other tag are ignored.
                if ("userinfo_update".equals(userInfoUpdateEvent.getTag())) {

                    hideProgressDialog();
                    UserInfo userInfo = UserManager.getUserInfo();
                    String name = userInfo.getUserName();
                    String mobile = userInfo.getMobile();
                    String avatar = userInfo.getAvatar();
                    String level = userInfo.getMemberLevel();

                    if (!TextUtils.isEmpty(level)) {
                        // For example, a level "Gold" is shown as "Gold >"; an empty or null level
                        // hides the label.
                        tvUserLevel.setText(level + " >");
                        tvUserLevel.setVisibility(View.VISIBLE);
                    } else {
                        tvUserLevel.setVisibility(View.GONE);
                    }

                    if (name != null){
                        tv_user_name.setText(name);

                    }else {

                        tv_user_name.setText("");
                    }
                    // The number is masked by keeping characters 0 to 2 and 7 to 10, so
                    // "13812345678" shows as "138****5678"; a non-empty number shorter than 11
                    // characters makes substring throw, which ends up in the catch below.
                    if (mobile != null && mobile.length() > 0){
                        tv_user_mobile.setText(
                                mobile.substring(0, 3) + "****" + mobile.substring(7, 11));

                    }else{
                        tv_user_mobile.setText("");
                    }

                    // Only null falls back to the default image; an empty string is still handed
                    // to Glide with the prefix added.
                    if (avatar != null) {
                        // Loading is skipped while the host activity is finishing.
                        if (!getActivity().isFinishing()) {
                            // Glide.with(this fragment) ties the request to the fragment's
                            // lifecycle, and the SimpleTarget sets the decoded bitmap on the
                            // avatar when it is ready.
                            Glide.with(PersonalFragment.this).load(ImageUrlUtils.addImagePrefix(avatar)).asBitmap().into(
                                    new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource,
                                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                                            iv_user_avatar.setImageBitmap(resource);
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refilled by each showOrderCount result and read by navigationToOrderView.
     */
    ArrayList<String> ordernums = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();

        // Counts are fetched again on every resume, so they reflect changes made on other screens.
        if (personalPresenter != null) {
            personalPresenter.getOrderCount();
        }
    }

    @Override
    public void showOrderCount(OrderNumBean orderNumBean) {
        // The progress dialog is also hidden here, since either this result or the update event
        // may come first.
        hideProgressDialog();
        if (orderNumBean != null) {
            // Only three badges are set; vb_finish and vb_all are not updated here.
            showOrderCount(orderNumBean.shippedCount, vb_wait_receipt);
            showOrderCount(orderNumBean.nopayCount, vb_wait_payment);
            showOrderCount(orderNumBean.payfinishCount, vb_wait_delivery);
            // Cleared first so the list always holds exactly the five latest counts in a fixed
            // order.
            ordernums.clear();
            ordernums.add(orderNumBean.totalCount);
            ordernums.add(orderNumBean.nopayCount);
            ordernums.add(orderNumBean.payfinishCount);
            ordernums.add(orderNumBean.shippedCount);
            ordernums.add(orderNumBean.finishCount);
        }
    }

    private void showOrderCount(String count, TextView vb) {

        // A null or "0" count hides the badge; the equals call on the literal is safe with null,
        // so the order of the two tests does not matter.
        if ("0".equals(count) || count == null) {
            vb.setVisibility(View.GONE);
        } else {
            vb.setVisibility(View.VISIBLE);

            // For example, "150" shows "99+" and "42" shows "42"; a value that is not a number
            // makes parseInt throw NumberFormatException, which this method does not catch.
            if (Integer.parseInt(count) > 99) {
                vb.setText("99+");
            } else {
                vb.setText(count);
            }
        }
    }
}
