/*
 * Drives the common-problems screen through AppHost: from the main activity's fourth tab it opens
 * CommonProblemActivity, checks that a question's answer shows on one tap and hides on the next,
 * and switches the pager to its second page. It then taps the contact button twice. The first tap
 * must open CustomerServiceActivity loading the server's web-call page. Before the second tap the
 * server's webCall entry is blanked, and that tap must show a dialog with the service phone
 * instead. Both taps read the same server state, so the blanking has to come after the first
 * check.
 */
package cn.tellazo.sf.ui.personal_service.commom_problem;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The common problems and the platform's customer service, from the main shell's personal tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonProblemTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Kept for its baseUrl and for its state, which the second contact tap depends on.
        server = AppHost.server();
        // Clears user info left by an earlier test before logging in again.
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
    }


    @Test
    public void tabsShowTheirAnswersAndContactOpensTheServersServicePageOrThePhone() {
        Activity main = host.startMain();
        host.tap(main.findViewById(R.id.ll_tab_4));
        // The personal tab's layout can appear after the tap, so this polls up to 3000 ms for the
        // problems row before tapping it.
        assertTrue(host.until(3000, () -> main.findViewById(R.id.ll_problem) != null));
        host.tap(main.findViewById(R.id.ll_problem));
        Activity problems = host.next(1000);
        assertEquals(CommonProblemActivity.class, problems.getClass());
        assertTrue(AppHost.texts(problems).containsAll(Arrays.asList("常见问题", "订单问题", "售后服务", "其他", "如何取消订单？")));
        String answer = "未付款的订单可在“我的订单”中点击“取消订单”；已付款未发货的订单请联系客服处理。";
        // The same row is tapped twice: the first tap must show the answer, the second must hide
        // it again.
        host.tap(problems.findViewById(R.id.layout_problem1));
        assertTrue(AppHost.texts(problems).contains(answer));
        host.tap(problems.findViewById(R.id.layout_problem1));
        assertFalse(AppHost.texts(problems).contains(answer));
        ((ViewPager) problems.findViewById(R.id.viewPager_commonproblem)).setCurrentItem(1);
        // Lets the pager's page change settle before the second page's question is read.
        host.idle(100);
        assertTrue(AppHost.texts(problems).contains("什么是闪赔？"));

        host.tap(problems.findViewById(R.id.bt_contact_service));
        Activity service = host.next(3000);
        assertEquals(CustomerServiceActivity.class, service.getClass());
        assertTrue(AppHost.texts(service).contains("平台客服中心"));
        WebView page = AppHost.find(service.getWindow().getDecorView(), WebView.class);
        // The server's web-call entry is still non-empty here, so the contact button opens this
        // page rather than the phone dialog.
        assertEquals(server.baseUrl() + "h5/service/webcall", shadowOf(page).getLastLoadedUrl());

        // without a web call, the service phone
        service.finish();
        // Runs pending main-looper work so the finished service screen is gone before the next
        // tap.
        host.idle(0);
        // Blanking webcall in the server's shared state makes the next contact request take the
        // phone branch.
        server.state().data().getJSONObject("webCall").put("webcall", "");
        host.tap(problems.findViewById(R.id.bt_contact_service));
        // Waits for a dialog holding the phone number view, not just any dialog, since the latest
        // dialog could be a different one.
        assertTrue(host.until(3000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_number) != null));
        assertEquals("18600000000",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_number)).getText().toString());
    }
}
