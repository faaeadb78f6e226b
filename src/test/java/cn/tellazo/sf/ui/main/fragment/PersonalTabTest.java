/*
 * Robolectric tests of the main shell's personal tab for a user who is logged in before each test.
 * The tests open the tab from its bottom-bar button and check the user header and the order-count
 * badges. They then click each entry and match the Intent it sends. The public static helpers
 * startPersonalTab and open let other tests reach the tab the same way, using an AppHost the
 * caller owns. The second test calls AppHost.server() again once the shell is up, then checks the
 * toast the tab shows.
 */
package cn.tellazo.sf.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.express.ExpressCheckActivity;
import cn.tellazo.sf.ui.express.ExpressSendActivity;
import cn.tellazo.sf.ui.group_purchase.my_gp.MyGroupPurchaseActivity;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal tab PersonalFragmentNew of the main shell, with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own host and nothing
     * in it carries over between tests.
     */
    private final AppHost host = new AppHost();
    /**
     * Kept from setUp so the call-centre check can build its expected page from server.baseUrl().
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Logs in before any activity starts, so the shell opens with the session already in
        // place.
        AppHost.logIn("13800138000", "abc123456");
    }

    /** Starts the main shell and shows its personal tab, for the user logged in. */
    public static Activity startPersonalTab(AppHost host) {
        Activity main = host.startMain();
        // ll_tab_4 is the personal tab's button in the bottom bar; idle(0) lets the fragment
        // switch run before the caller looks up the tab's views.
        main.findViewById(R.id.ll_tab_4).performClick();
        host.idle(0);
        return main;
    }

    /** The screen that an entry of the personal tab opens. */
    public static Activity open(AppHost host, int entry) {
        // Starts a new shell on each call, so repeated calls stack more main activities; the
        // result is whatever activity host.next reports within 1000.
        startPersonalTab(host).findViewById(entry).performClick();
        return host.next(1000);
    }

    @Test
    public void showsTheUserAndOrderCountsAndEachEntryOpensItsScreen() {
        Activity main = startPersonalTab(host);
        TextView unpaid = main.findViewById(R.id.vb_wait_payment);
        // The test waits for the wait-payment badge to show, so the counts have loaded before any
        // text is read.
        assertTrue(host.until(5000, () -> unpaid.getVisibility() == View.VISIBLE));
        List<String> texts = AppHost.texts(main);
        // Passing texts.toString() as the message puts every text on screen into the failure
        // report; the expected texts are the nickname, the masked mobile and the level label.
        assertTrue(texts.toString(), texts.containsAll(List.of("小鲜", "138****8000", "V1 >")));
        // one order of the user in each of these statuses
        for (int badge : new int[]{R.id.vb_wait_payment, R.id.vb_wait_delivery, R.id.vb_wait_receipt}) {
            // Each of the three status badges must read exactly "1".
            assertEquals("1", ((TextView) main.findViewById(badge)).getText().toString());
        }

        // Each row holds a view id, the activity its click must start, and the order_type extra it
        // expects. Null means the Intent carries no order_type: getStringExtra returns null for a
        // missing extra, and assertEquals(null, null) passes.
        Object[][] entries = {
                {R.id.atll_all, MyOrderActivity.class, "全部"}, {R.id.tv_allorder, MyOrderActivity.class, "全部"},
                {R.id.atll_wait_payment, MyOrderActivity.class, "待付款"},
                {R.id.atll_wait_delivery, MyOrderActivity.class, "待发货"},
                {R.id.atll_wait_receipt, MyOrderActivity.class, "待收货"},
                {R.id.atll_traded, MyOrderActivity.class, "交易完成"},
                {R.id.atll_my_aftersale, MyAfterSaleActivity.class, null},
                {R.id.ll_addressmanager, AddressManagerActivity.class, null},
                {R.id.ll_coupons, MyCouponsActivity.class, null},
                {R.id.tv_user_level, VipHomeActivity.class, null},
                {R.id.tv_user_level_container, VipHomeActivity.class, null},
                {R.id.afl_personal_info, AccountManagerActivity.class, null},
                {R.id.iv_user_avatar, AccountManagerActivity.class, null},
                {R.id.atll_setting, SettingActivity.class, null},
                {R.id.atll_safe_center, SafeCenterActivity.class, null},
                {R.id.ll_problem, CommonProblemActivity.class, null},
                {R.id.ll_mgp, MyGroupPurchaseActivity.class, null},
                {R.id.fl_express_send, ExpressSendActivity.class, null},
                {R.id.fl_express_check, ExpressCheckActivity.class, null},
                {R.id.message, MessageActivity.class, null},
        };
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // idle(0) lets the click's start land, and nextIntent takes that Intent off before the
            // next click. This way no entry is matched against another entry's Intent.
            host.idle(0);
            Intent intent = host.nextIntent();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getStringExtra("order_type"));
        }
        // The share button opens a dialog, and its WeChat choice is expected to end in the
        // share-failed toast within 1000.
        main.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        assertTrue(host.until(1000, () -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));

        main.findViewById(R.id.fl_call_center).performClick();
        // The call centre is taken as a started activity, not only as an Intent, so its WebView
        // can be inspected.
        Activity callCentre = host.next(5000);
        assertEquals(CustomerServiceActivity.class, callCentre.getClass());
        // The same page string must arrive both as the finddetailurl extra and as the WebView's
        // last loaded URL.
        String page = server.baseUrl() + "h5/service/webcall";
        assertEquals(page, callCentre.getIntent().getStringExtra("finddetailurl"));
        assertTrue(AppHost.texts(callCentre).contains("平台客服中心"));
        android.webkit.WebView web = AppHost.find(callCentre.getWindow().getDecorView(), android.webkit.WebView.class);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // back on the tab, the counts come again and the orders screen still gets the five of them
        callCentre.finish();
        assertTrue(host.until(3000, () -> host.top() == main));
        // Gives the tab time to fetch the counts again after it is back on top, before the
        // all-orders click reads them.
        host.idle(1000);
        main.findViewById(R.id.atll_all).performClick();
        host.idle(0);
        // order_num must be exactly these five strings in this order, so any change in how the tab
        // builds the list breaks this line.
        assertEquals(List.of("7", "1", "1", "1", "4"), host.nextIntent().getStringArrayListExtra("order_num"));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsShowsTheCodesToast() throws Exception {
        Activity main = host.startMain();
        // Waiting for the home coupon text lets the shell's first requests finish before the
        // server call below.
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("新人专享券")));
        // Calling AppHost.server() again after the shell is up is what the test name ties to a
        // token the server no longer knows.
        AppHost.server();
        main.findViewById(R.id.ll_tab_4).performClick();
        assertTrue(host.until(5000, () -> "网络异常，请检查您的网络配置".equals(ShadowToast.getTextOfLatestToast())));
    }
}
