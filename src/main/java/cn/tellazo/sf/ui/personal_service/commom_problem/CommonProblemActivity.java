/*
 * Hosts the common-problems screen: three tabbed pages for order, after-sale and other questions
 * in a swipeable pager. A button fetches customer-service contact details by subscribing to the
 * webcall request, and a loading dialog stays up until a result, an error or completion arrives.
 * On success, webCallSuccess hands the returned link and phone to CustomerServiceHelper, whose
 * callbacks either open CustomerServiceActivity or show a dialog with the number. The subscription
 * is stored so onDestroy can cancel it.
 */
package cn.tellazo.sf.ui.personal_service.commom_problem;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.personal.PersonalApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragmentActivity;
import cn.tellazo.sf.bean.remote.personal.WebCall;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.FragmentAdapter;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.util.CustomerServiceHelper;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.HelperDialog;
import cn.tellazo.sf.widget.NormalGifDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 订单问题/售后服务/其他
 */
public class CommonProblemActivity extends BaseFragmentActivity {


    @BindView(R.id.tablayout_commonproblem)
    TabLayout tablayoutCommonproblem;
    @BindView(R.id.viewPager_commonproblem)
    ViewPager viewPagerCommonproblem;
    @BindView(R.id.bt_contact_service)
    Button btContactService;

    //标题名
    private List<String> titleList;
    //Fragment对象
    private List<Fragment> fragmentList;

    /**
     * 客服服务
     */
    private HelperDialog helperDialog;
    private Subscription subscription;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_commonproblem;
    }

    @Override
    protected void init() {
        addCommonTitle("常见问题", 0, null);
        fragmentList = new ArrayList<>();
        // Page order here decides tab order: order problems first, after-sale second, other third.
        // These are matched by position to titleList below.
        OrderProblemFragment orderProblemFragment = new OrderProblemFragment();
        AfterServiceFragment afterServiceFragment = new AfterServiceFragment();
        OtherFragment otherFragment = new OtherFragment();

        fragmentList.add(orderProblemFragment);
        fragmentList.add(afterServiceFragment);
        fragmentList.add(otherFragment);


        titleList = new ArrayList<>();
        titleList.add("订单问题");
        titleList.add("售后服务");
        titleList.add("其他");
        tablayoutCommonproblem.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are added in titleList order. With three fragments, the pager below keeps size
        // minus one, that is two, pages offscreen, so all three stay alive and
        // AfterServiceFragment keeps its open rows while the user swipes.
        for (int i = 0; i < titleList.size(); i++) {
            tablayoutCommonproblem.addTab(tablayoutCommonproblem.newTab().setText(titleList.get(i)));
        }
        //保留所有页面
        viewPagerCommonproblem.setOffscreenPageLimit(fragmentList.size() - 1);
        //设置适配器
        viewPagerCommonproblem.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
                fragmentList, titleList));
        //TabLayout
        tablayoutCommonproblem.setupWithViewPager(viewPagerCommonproblem);

    }

    /**
     * 客服
     */
    @OnClick(R.id.bt_contact_service)
    public void onClick() {
        // Each click starts a new request and overwrites subscription. The response is mapped to a
        // WebCall and delivered on the main thread, so the callbacks may touch dialogs and start
        // activities.
        subscription = PersonalApi.getInstance()
                .webcall()
                .map(new HttpResultFunc2<WebCall>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WebCall>() {
                    // Created together with the subscriber, so each request has its own loading
                    // dialog.
                    NormalGifDialog normalGifDialog = new NormalGifDialog(CommonProblemActivity.this);

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs at subscribe time, before any result, so the dialog is up
                        // while the request is pending.
                        normalGifDialog.show();
                    }

                    @Override
                    public void onCompleted() {
                        normalGifDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        normalGifDialog.dismiss();
                        // On failure the user only sees a toast; no contact screen or dialog
                        // opens.
                        ToastUtil.toToast("获取客服服务失败");
                    }

                    @Override
                    public void onNext(WebCall webCall) {
                        normalGifDialog.dismiss();
                        // The dismiss comes first, so the next screen or dialog opens over a
                        // cleared loader.
                        webCallSuccess(webCall);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A late answer no longer opens a page or a dialog from a screen that went.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 客服成功后 跳入
     */
    private void webCallSuccess(WebCall webCall) {
        // A null result does nothing and leaves the user on this screen with no message.
        if (webCall != null) {
            final String webCallParam = webCall.webcall;
            final String supplierMoblie = webCall.servicePhone;
            new CustomerServiceHelper(webCallParam, supplierMoblie, new CustomerServiceHelper.CustomerServiceCallBack() {
                @Override
                public void toActivity() {
                    // The finddetailurl extra carries the webcall value from the response, and the
                    // title extra names the page.
                    startActivity(new Intent(
                            CommonProblemActivity.this,
                            CustomerServiceActivity.class)
                            .putExtra("finddetailurl"
                                    , webCallParam)
                            .putExtra("title", "平台客服中心"));
                }

                @Override
                public void showServiceDialog(String supplierMoblie) {
                    HelperDialog helperDialog = new HelperDialog(CommonProblemActivity.this, R.style.Theme_Light_Dialog);
                    helperDialog.setTel(supplierMoblie);
                    helperDialog.show();
                }
            });
        }


    }
}
