/*
 * Drives GroupPurchaseDetailActivity, the page for a single group, reached from the open-group
 * list on a group-buy goods page. The main test checks what the page shows for group record 41,
 * shares it from the free seat, and joins it through the spec dialog and the order page. It then
 * checks that the stored group now holds the new order, and that the reopened page links to that
 * order. The second test shows that a logged-out user sees none of the group's data.
 */
package cn.tellazo.sf.ui.group_purchase.gp_detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.goods.GPShareDialog;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseGoodsDetailActivity;
import cn.tellazo.sf.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A group's page GroupPurchaseDetailActivity, from the open groups of a group-buy goods page, against the
 * shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPurchaseDetailTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Each test begins logged out; loggedOutNothingLoads depends on this.
        UserManager.resetUserInfo();
    }

    @Test
    public void groupPageShowsTheLeaderAndTheSeatsLeftSharesAndAJoinFillsTheGroup() {
        AppHost.logIn("13800138000", "abc123456");
        Activity goods = host.start(new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseGoodsDetailActivity.class)
                .putExtra("goodsSn", "100002"));
        // Waits until the goods page lists an open group that can be joined.
        assertTrue(host.until(5000, () -> AppHost.texts(goods).contains("去参团")));
        ((RecyclerView) goods.findViewById(R.id.rv_joined)).getChildAt(0).findViewById(R.id.tv_join).performClick();
        Activity group = host.next(1000);
        assertEquals(GroupPurchaseDetailActivity.class, group.getClass());
        // The join link passes the record id as a string extra.
        assertEquals("41", group.getIntent().getStringExtra("recordId"));
        assertTrue(host.until(5000, () -> AppHost.texts(group).contains("阿满")));
        assertTrue(AppHost.texts(group).contains("2人团"));
        assertTrue(AppHost.texts(group).contains("还差1人，赶快来拼单吧"));
        assertTrue(AppHost.texts(group).contains("团长"));
        assertTrue(AppHost.texts(group).contains("还差1人"));

        // the free seat shares the group; the share stand-in reports an error
        RecyclerView members = group.findViewById(R.id.rv_joined);
        // Child 1 of the member list is the empty seat, and tapping it opens a GPShareDialog for
        // the group.
        members.getChildAt(1).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof GPShareDialog && share.isShowing());
        share.findViewById(R.id.ll_wechat).performClick();
        assertTrue(host.until(3000, () -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
        share.dismiss();

        View join = group.findViewById(R.id.tv_join);
        // The join button is visible to a logged-in user who is not yet a member.
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_addtocart).performClick();
        host.idle(0);
        Intent order = host.nextIntent();
        assertEquals("cn.tellazo.sf.ui.confirm_order.ConfirmOrderActivity", order.getComponent().getClassName());
        assertEquals("1003", order.getStringExtra("productId"));
        assertTrue(order.getBooleanExtra("isGroupBuy", false));
        assertEquals("GroupBuyTypeJoin", order.getStringExtra("groupBuyType"));
        // A join passes the group's record id, where an open passes the activity id.
        assertEquals("41", order.getStringExtra("groupBuyRecordId"));
        Activity confirm = host.start(order);
        assertTrue(host.until(5000, () -> AppHost.texts(confirm).contains("李小鲜")));
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());

        // the join filled the group: it has succeeded, and the page links to the user's order
        JSONArray orders = server.state().data().getJSONArray("orders");
        JSONObject made = orders.getJSONObject(orders.size() - 1);
        // Member 1 of record 0 is the new order, so the 2-person group is full.
        JSONArray joined = server.state().data().getJSONObject("tuangou").getJSONArray("records").getJSONObject(0)
                .getJSONArray("members");
        assertEquals(made.get("id"), joined.getJSONObject(1).get("orderId"));
        // Reopens the group page so it shows the group's new state, with its thank-you text and
        // order link.
        Activity done = host.start(new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseDetailActivity.class)
                .putExtra("recordId", "41"));
        assertTrue(host.until(5000, () -> AppHost.texts(done).contains("团长在这里感谢大家的参与~")));
        done.findViewById(R.id.tv_check_order2).performClick();
        Intent orderPage = host.nextIntent();
        assertEquals("cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity", orderPage.getComponent().getClassName());
        assertEquals(made.getString("orderSn"), orderPage.getStringExtra("orderSn"));
    }

    @Test
    public void loggedOutNothingLoads() {
        Activity group = host.start(new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseDetailActivity.class)
                .putExtra("recordId", "41"));
        // Gives the page a second to load; logged out, neither the leader's name nor the goods
        // appear.
        host.idle(1000);
        assertFalse(AppHost.texts(group).contains("阿满"));
        assertFalse(AppHost.texts(group).contains("海南贵妃芒"));
    }
}
