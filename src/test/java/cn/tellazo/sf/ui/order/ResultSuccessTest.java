package cn.tellazo.sf.ui.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AlipayAnswers;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.generalmodule.YouLikeFragment;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.shopcart.Shown;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A cart checkout that Alipay reports paid (set so by this test, which also tells the server, as Alipay
 * would) ends on the pay result page with the amount paid; the orders are paid, the cart badge and the order counts
 * follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultSuccessTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        AlipayAnswers.set(orderInfo -> {
            server.state().tradePaid(orderInfo.substring("out_trade_no=".length(), orderInfo.indexOf('&')));
            return "9000";
        });
    }

    @After
    public void tearDown() {
        AlipayAnswers.leave();
    }

    @Test
    public void aPaidAlipayCartCheckoutShowsThePayResultAndThePaidOrders() {
        Activity main = Shown.cartTab(host);
        Activity confirm = Shown.checkout(host, main);
        Shown.coupon(host, confirm, "新人专享券");
        confirm.findViewById(R.id.iv_zhiufubao).performClick();
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        Activity result = host.next(5000);
        assertEquals(ResultSuccessActivity1.class, result.getClass());
        // the amount paid: 159.8 less the coupon's 10
        assertTrue(host.until(5000, () -> AppHost.texts(result).containsAll(java.util.Arrays.asList("李小鲜",
                "￥149.80", "邀好友拼团"))));
        // turned: the "you may like" grid made again from its saved state still holds the goods
        assertTrue(host.until(3000, () -> result.getFragmentManager().findFragmentById(R.id.container_youlikefragment) != null));
        Activity turned = host.recreate();
        RecyclerView liked = turned.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof YouLikeFragment).findFirst().get()
                .getView().findViewById(R.id.rv_gooddetailrelative);
        assertTrue(liked.getAdapter().getItemCount() > 0);

        JSONObject user = server.state().userOfMobile("13800138000");
        JSONObject counts = server.state().orderCounts(user);
        assertEquals("1", counts.getString("nopayCount"));
        assertEquals("3", counts.getString("payfinishCount"));
        assertTrue(user.getJSONArray("cart").isEmpty());
        // back in the main shell, which went to the cart tab: the cart is empty and so is its badge
        turned.finish();
        assertTrue(host.until(5000, () -> host.top() == main
                && main.findViewById(R.id.layout_nullshopcart).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.tv_bagerview).getVisibility());
    }
}
