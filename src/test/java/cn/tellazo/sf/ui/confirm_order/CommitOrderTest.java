package cn.tellazo.sf.ui.confirm_order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job C4: continue paying an unpaid order, CommitOrderActivity, as the order list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommitOrderTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
    }

    @Test
    public void continuePayingAnUnpaidOrderLeavesItUnpaidWhenNotPaid() {
        // a payment already paid has nothing left to pay
        host.start(new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra("paymentId", Long.valueOf(8002)));
        assertTrue(host.until(5000, () -> "服务器错误，数据请求失败".equals(ShadowToast.getTextOfLatestToast())));

        Activity commit = host.start(new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra("paymentId", Long.valueOf(8001)));
        assertTrue(host.until(5000, () -> AppHost.texts(commit).contains("海南贵妃芒")));
        assertTrue(AppHost.texts(commit).containsAll(java.util.Arrays.asList("鲜果园旗舰店", "2.5kg", "李小鲜",
                "广东省 深圳市 南山区 科技园路1号")));
        assertEquals("¥39.9", ((TextView) commit.findViewById(R.id.tv_yingfu)).getText().toString());

        host.idle(0);
        commit.findViewById(R.id.bt_sumbit_order).performClick();
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        Intent unpaid = host.nextIntent();
        assertEquals(MyOrderActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("待付款", unpaid.getStringExtra("order_type"));
        JSONObject order = server.state().data().getJSONArray("orders").getJSONObject(0);
        assertEquals("SF202612010001", order.getString("orderSn"));
        assertEquals("NOPAY", order.getString("status"));
    }
}
