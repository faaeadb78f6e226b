/*
 * Robolectric test that opens a shipped order's detail directly by Intent and follows its
 * logistics entry. On the logistics screen it checks the carrier status, the waybill number and
 * the order of the tracking steps. The extras must name an order the server holds for the
 * logged-in user.
 */
package cn.tellazo.sf.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The logistics of a shipped order, from its detail, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckLogisticsTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.logIn("13800138000", "abc123456");
    }

    @Test
    public void shippedOrderShowsItsWaybillAndSteps() {
        // orderSn and order_id must both refer to the same shipped order in the server data.
        Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderSn", "SF202611250003").putExtra("order_id", "7003")
                .putExtra("isTuangouOrder", false).putExtra("isFirst", false));
        // The logistics entry is waited on until it is visible, since clicking it earlier would
        // start nothing.
        assertTrue(host.until(5000, () -> detail.findViewById(R.id.ll_wuliu).getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.ll_wuliu).performClick();
        Activity logistics = host.next(1000);
        assertEquals(CheckLogisticsActivity.class, logistics.getClass());
        // The tracking steps arrive asynchronously, so the wait is for a step text, not the
        // carrier line.
        assertTrue(host.until(5000, () -> AppHost.texts(logistics).contains("已到达 北京朝阳集散中心")));
        List<String> texts = AppHost.texts(logistics);
        assertTrue(texts.toString(), texts.contains("顺丰速运 运输中") && texts.contains("SF1234567890"));
        // Compares positions on screen: the delivery step must be listed above the arrival step,
        // so later steps come first.
        assertTrue(texts.indexOf("已签收前派送中，派送员 王师傅") < texts.indexOf("已到达 北京朝阳集散中心"));
    }
}
