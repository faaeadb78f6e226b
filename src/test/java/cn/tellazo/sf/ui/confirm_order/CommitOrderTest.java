/*
 * Drives CommitOrderActivity in Robolectric against the in-process ShopServer, and checks both the
 * screen and the server's stored orders. The first test reaches it by a payment id; the second
 * reaches it from an unpaid order row. Each test resets user info and logs in the same user. It
 * starts screens through AppHost, waits on them with until(), and reads what they start next with
 * next() and nextIntent(). WeChat answers unpaid unless WeChatAnswers.paid is called. tearDown
 * cancels that answer, so one test's answer does not carry into the next.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WeChatAnswers;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.order.ResultSuccessActivity1;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.shopcart.Shown;
import cn.tellazo.sf.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Continue paying an unpaid order, CommitOrderActivity, as the order list opens it: its goods by shop, and
 * the amount to pay, less the coupon of its checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CommitOrderTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The server is fetched first because the tests seed and read its state (users, carts,
        // orders) directly.
        server = AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
    }

    @After
    public void tearDown() {
        WeChatAnswers.cancel();
    }

    @Test
    public void continuePayingAnUnpaidOrderLeavesItUnpaidWhenNotPaid() {
        // a payment already paid has nothing left to pay
        host.start(new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra("paymentId", Long.valueOf(8002)));
        // Payment 8002 is already paid, so the screen only raises the server's error toast; until
        // polls for it for up to 5000.
        assertTrue(host.until(5000, () -> "服务器错误，数据请求失败".equals(ShadowToast.getTextOfLatestToast())));

        Activity commit = host.start(new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra("paymentId", Long.valueOf(8001)));
        // Waiting for the goods name means the payment has loaded, so the shop, weight, receiver
        // and address checked next are on screen.
        assertTrue(host.until(5000, () -> AppHost.texts(commit).contains("海南贵妃芒")));
        assertTrue(AppHost.texts(commit).containsAll(java.util.Arrays.asList("鲜果园旗舰店", "2.5kg", "李小鲜",
                "广东省 深圳市 南山区 科技园路1号")));
        // The payable of payment 8001 is shown as ¥39.9, with the half-width ¥ and one decimal,
        // unlike the ￥39.80 form of the order list.
        assertEquals("¥39.9", ((TextView) commit.findViewById(R.id.tv_yingfu)).getText().toString());

        host.idle(0);
        commit.findViewById(R.id.bt_sumbit_order).performClick();
        // No paid answer was set, so after the WeChat pay screen the app opens the order list on
        // its awaiting-payment tab, whose intent is read next.
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        Intent unpaid = host.nextIntent();
        assertEquals(MyOrderActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("待付款", unpaid.getStringExtra("order_type"));
        // The data file's first order keeps the status NOPAY after the unpaid answer.
        JSONObject order = server.state().data().getJSONArray("orders").getJSONObject(0);
        assertEquals("SF202612010001", order.getString("orderSn"));
        assertEquals("NOPAY", order.getString("status"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aCartCheckoutLeftUnpaidShowsItsGoodsAndShopsAndIsPaidLessItsCoupon() {
        JSONObject user = server.state().userOfMobile("13800138000");
        // Two of goods 1007 go into the user's cart; the row checked below shows them as 2 items,
        // 2 × 19.90 = ￥39.80.
        server.state().addCart(user, 1007, 2);
        // Shown opens the cart tab and checks out from it, and then picks the coupon on the
        // confirm screen before the submit.
        Activity confirm = Shown.checkout(host, Shown.cartTab(host));
        Shown.coupon(host, confirm, "新人专享券");
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        // WeChat answered unpaid: the unpaid orders, a row a goods, each with its own total
        Activity orders = host.next(1000);
        assertEquals(MyOrderActivity.class, orders.getClass());
        // The list loads from the server, so the test waits for the tomato row before reading its
        // count and total.
        assertTrue(host.until(5000, () -> Shown.text(Shown.root(orders), "云南小番茄") != null));
        View tomatoes = Shown.row(Shown.root(orders), "云南小番茄");
        assertEquals("共计2件商品", ((TextView) tomatoes.findViewById(R.id.tv_goodscount)).getText().toString());
        assertEquals("￥39.80", ((TextView) tomatoes.findViewById(R.id.tv_total_price)).getText().toString());

        // Tapping the row's shop area reopens the whole payment in CommitOrderActivity, not just
        // this one order.
        tomatoes.findViewById(R.id.atfl_store).performClick();
        Activity commit = host.next(1000);
        assertTrue(host.until(5000, () -> AppHost.texts(commit).contains("云南小番茄")));
        // a shop's goods under one total (39.9 + 2 x 19.9), the goods money, the coupon, and 应付 / 合计 less it
        assertTrue(AppHost.texts(commit).containsAll(Arrays.asList("¥79.7", "¥119.9", "¥199.6", "¥10.0")));
        // 应付 is the goods money less the coupon: 199.6 − 10.0 = ¥189.6. 合计 at the bottom must
        // match it.
        assertEquals("¥189.6", ((TextView) commit.findViewById(R.id.tv_yingfu)).getText().toString());
        assertEquals("¥189.6", ((TextView) commit.findViewById(R.id.tv_total_confirm)).getText().toString());
        // another address keeps them
        commit.findViewById(R.id.ll_add_address).performClick();
        Activity addresses = host.next(1000);
        assertTrue(host.until(5000, () -> Shown.text(Shown.root(addresses), "北京市 市辖区 朝阳区 建国路88号") != null));
        Shown.row(Shown.root(addresses), "北京市 市辖区 朝阳区 建国路88号").performClick();
        // Picking the Beijing address returns to the same commit screen, and the total must not
        // change with the address.
        assertTrue(host.until(1000, () -> host.top() == commit));
        assertEquals("¥189.6", ((TextView) commit.findViewById(R.id.tv_total_confirm)).getText().toString());

        // WeChat reports it paid (set so here, which also tells the server): the pay result shows what was paid
        WeChatAnswers.paid(server);
        host.idle(0);
        commit.findViewById(R.id.bt_sumbit_order).performClick();
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        // With a paid answer, the success page follows the pay screen and shows the amount in the
        // ￥189.60 form.
        Activity result = host.next(5000);
        assertEquals(ResultSuccessActivity1.class, result.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(result).contains("￥189.60")));
        // the payment's three orders are paid, besides the data file's paid one
        assertEquals("4", server.state().orderCounts(user).getString("payfinishCount"));
    }
}
