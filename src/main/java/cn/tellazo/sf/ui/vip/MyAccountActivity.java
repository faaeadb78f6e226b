/*
 * Shows the account screen, with the stored mobile number, links to address management and number
 * binding, and a contact-service button. onResume reloads the number from UserManager each time
 * the screen comes forward, so a change made in ModifyMobileActivity shows on return. The contact
 * button fetches service details through PersonalApi under a loading dialog. It then passes the
 * web address and phone number to CustomerServiceHelper, whose callbacks open a service page or a
 * dialog with the phone number.
 */
package cn.tellazo.sf.ui.vip;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.personal.PersonalApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.personal.WebCall;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.order.AddressManagerActivity;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.util.CustomerServiceHelper;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.HelperDialog;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MyAccountActivity extends BaseWhiteActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的账户");
    }

    @BindView(R.id.tv_cur_mobile)
    TextView tvCurMobile;

    @Override
    public void init() {

    }

    @Override
    protected void onResume() {
        // The number is read on every resume rather than once in init, so it reflects edits made
        // on other screens; an empty number leaves the text as the layout set it.
        String mobile = UserManager.getUserInfo().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            tvCurMobile.setText(mobile);
        }
        super.onResume();
    }

    @Override
    @OnClick({R.id.atfl_address_manager, R.id.tv_modify, R.id.bt_contact_service})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The base class's onClick runs first with the same view, before the switch picks a
        // screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.atfl_address_manager:
                startActivity(new Intent(this, AddressManagerActivity.class));
                break;
            case R.id.tv_modify:
                startActivity(new Intent(this, ModifyMobileActivity.class));
                break;
            case R.id.bt_contact_service:
                getWebcall();
                break;
        }
    }

    /**
     * 获取客服地址
     */
    private void getWebcall() {
        // Kept in the screen's subscriptions, so the request is dropped when the screen goes.
        subscription.add(PersonalApi.getInstance()
                .webcall()
                .map(new HttpResultFunc2<WebCall>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WebCall>() {
                    // Each request gets its own dialog, owned by this subscriber; onStart shows it
                    // when the subscription begins, and each of onNext, onCompleted and onError
                    // dismisses it.
                    private NormalGifDialog normalGifDialog = new NormalGifDialog(MyAccountActivity.this);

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
                        // The dialog is dismissed here as well as in onCompleted, so it is gone
                        // before the helper opens another screen or dialog.
                        normalGifDialog.dismiss();
                        webCallSuccess(webCall);
                    }
                }));
    }

    private void webCallSuccess(WebCall data) {

        // A null body does nothing, and the loading dialog has already been dismissed.
        if (data != null) {
            final String webCallParam = data.webcall;
            final String supplierMoblie = data.servicePhone;
            // The helper is not kept. Its callbacks either open the page with webCallParam as
            // finddetailurl or show a dialog for the phone it passes.
            new CustomerServiceHelper(webCallParam, supplierMoblie,
                    new CustomerServiceHelper.CustomerServiceCallBack() {
                        @Override
                        public void toActivity() {
                            startActivity(new Intent(MyAccountActivity.this, CustomerServiceActivity.class)
                                    .putExtra("finddetailurl", webCallParam)
                                    .putExtra("title", "平台客服中心"));
                        }

                        @Override
                        public void showServiceDialog(String phone) {
                            // The dialog uses the phone argument supplied by the helper.
                            HelperDialog helperDialog = new HelperDialog(MyAccountActivity.this, R.style.Theme_Light_Dialog);
                            helperDialog.setTel(phone);
                            helperDialog.show();
                        }
                    });
        }
    }
}
