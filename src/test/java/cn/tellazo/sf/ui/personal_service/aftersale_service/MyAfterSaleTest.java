/*
 * Opens the after-sale list from the personal tab and checks both rows and cancelling the one
 * under audit. The server's live workOrders array is searched by id to confirm the status the app
 * sent.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My after-sales, from the main shell's personal tab, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAfterSaleTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    /**
     * resetUserInfo runs before logIn, so each test's login is the last change to the user before
     * any screen starts.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
    }

    @Test
    public void listShowsTheUsersWorkOrdersInWordsAndCancelsOneUnderAudit() {
        Activity main = host.startMain();
        main.findViewById(R.id.ll_tab_4).performClick();
        assertTrue(host.until(3000, () -> main.findViewById(R.id.atll_my_aftersale) != null));
        main.findViewById(R.id.atll_my_aftersale).performClick();
        Activity list = host.next(1000);
        assertEquals(MyAfterSaleActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.rv_aftersale);
        // The list loads asynchronously; exactly two rows are expected for this user.
        assertTrue(host.until(5000, () -> rows.getChildCount() == 2));
        // the newest first, each status in words
        List<String> texts = AppHost.texts(list);
        // The message lists every text found, so a failure shows what was actually drawn.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("SF202610200007", "售后审核中", "智利车厘子", "1kg",
                "128.0", "x1", "SF202610100008", "等待用户确认", "海南贵妃芒")));
        assertTrue(texts.indexOf("售后审核中") < texts.indexOf("等待用户确认"));
        // Only the work order under audit, the first row, has a cancel button; the second row
        // hides it.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.tv_cancel).getVisibility());
        rows.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        // A successful cancel closes the list.
        assertTrue(host.until(3000, list::isFinishing));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The first row is the one for SF202610200007, whose work order is 9002.
        assertEquals("USER_REVOKE", workOrder(9002).getString("woStatus"));
    }

    /**
     * Linear scan by numeric id over the live array; returns null for an unknown id.
     */
    private JSONObject workOrder(long id) {
        for (Object each : server.state().data().getJSONArray("workOrders")) {
            if (((JSONObject) each).getLongValue("id") == id) {
                return (JSONObject) each;
            }
        }
        return null;
    }
}
