/*
 * Submits an order from the confirm screen with WeChat set to answer paid. It then follows the app
 * through WXPayEntryActivity to the pay result screen and checks what that screen shows, the
 * order's status and per-user counts on the server, and the order list the result screen asks for.
 */
package cn.tellazo.sf.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WeChatAnswers;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.confirm_order.CommitOrderActivity;
import cn.tellazo.sf.ui.order.ResultSuccessActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A payment WeChat reports paid (set so by this test, which also tells the server, as WeChat Pay would)
 * ends on the pay result page, with the order paid on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
        // Makes each WeChat pay request answer 0 and mark its prepay id's trade paid on the
        // server.
        WeChatAnswers.paid(server);
    }

    @After
    public void tearDown() {
        // The answer is a static on WXAPIFactory; restoring -2 keeps a paid answer from leaking
        // into later tests.
        WeChatAnswers.cancel();
    }

    @Test
    public void aPaidWeChatPaymentShowsThePayResultAndTheOrderIsPaid() {
        // Long.valueOf puts the id as a long extra, not an int.
        Activity commit = host.start(new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra("paymentId", Long.valueOf(8001)));
        assertTrue(host.until(5000, () -> AppHost.texts(commit).contains("海南贵妃芒")));
        host.idle(0);
        commit.findViewById(R.id.bt_sumbit_order).performClick();
        // The app starts WXPayEntryActivity first; the next start, made from it, is the result
        // screen.
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        Activity result = host.next(5000);
        assertEquals(ResultSuccessActivity1.class, result.getClass());
        assertEquals("SF202612010001", result.getIntent().getStringExtra("orderSn"));
        assertTrue(host.until(5000, () -> AppHost.texts(result).containsAll(java.util.Arrays.asList("李小鲜",
                "广东省 深圳市 南山区 科技园路1号", "￥39.90", "邀好友拼团", "云南小番茄"))));

        JSONObject order = server.state().data().getJSONArray("orders").getJSONObject(0);
        assertEquals("PAYFINISH", order.getString("status"));
        // After payment the user's unpaid count is 0 and the paid count is 2; the server returns
        // both counts as strings.
        JSONObject counts = server.state().orderCounts(server.state().userOfMobile("13800138000"));
        assertEquals("0", counts.getString("nopayCount"));
        assertEquals("2", counts.getString("payfinishCount"));
        // Lets settle() take finished screens off the stack before the tap.
        host.idle(0);
        result.findViewById(R.id.tv_check_order).performClick();
        // nextIntent() hands back the requested intent without starting it, which is enough to
        // read its extra.
        assertEquals("待发货", host.nextIntent().getStringExtra("order_type"));
    }
}
