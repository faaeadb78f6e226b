/*
 * Drives the group-buy goods page under Robolectric, from the home page's "拼团" entry through the
 * index to checkout, and checks the orders and group records that the ShopServer stores. goodsPage
 * opens a page by goodsSn without waiting. openGroup taps the open-group button, sets a count in
 * the spec dialog and commits it, leaving either a toast or a started intent. The first test opens
 * a group at the group price and checks the order and group that are created, which point to each
 * other. The second covers an ended group buy, goods for new users only, the comments link, and a
 * leader-free group that skips payment.
 */
package cn.tellazo.sf.ui.group_purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.WebActivity;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.host.ShadowPageWebView;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.goods.GoodEmptyDialog;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.ui.shopcart.Shown;
import cn.tellazo.sf.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The group-buy goods page GroupPurchaseGoodsDetailActivity, from a row of the group-buy index (which the
 * home page's "拼团" opens), through checkout to the order and the group that it makes, against the shop stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPurchaseGoodsDetailTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    private static JSONObject last(JSONArray list) {
        // An empty list gives index -1, and the lookup throws.
        return list.getJSONObject(list.size() - 1);
    }

    private Activity goodsPage(String goodsSn) {
        // Does not wait for the load; each caller waits for a text of its own.
        return host.start(new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseGoodsDetailActivity.class)
                .putExtra("goodsSn", goodsSn));
    }

    /** Taps "立即开团", sets the count in the spec dialog and commits it. */
    private void openGroup(Activity page, String count) {
        page.findViewById(R.id.ll_create_group).performClick();
        // Shows the spec dialog before getLatestDialog reads it.
        host.idle(0);
        Dialog specs = ShadowDialog.getLatestDialog();
        ((EditText) specs.findViewById(R.id.edt_buy_count)).setText(count);
        specs.findViewById(R.id.btn_addtocart).performClick();
        // Lets the commit finish, so the caller sees either the toast or the started intent.
        host.idle(0);
    }

    @Test
    public void goodsPageShowsTheGroupBuyAndItsOpenGroupsAndOpensAGroup() {
        AppHost.logIn("13800138000", "abc123456");
        Activity main = host.startMain();
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("拼团")));
        // Shown.text finds the view that shows the label. The loop climbs to the nearest ancestor
        // with a click listener, because the label itself may not handle the tap.
        View item = Shown.text(main.getWindow().getDecorView(), "拼团");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Activity index = host.next(1000);
        assertEquals(GroupPurchaseActivity.class, index.getClass());
        assertTrue(AppHost.texts(index).contains("全民火拼"));
        RecyclerView list = index.findViewById(R.id.rv);
        // Row 1 must be laid out and bound, with its title view present, before it is tapped.
        assertTrue(host.until(5000, () -> list.getLayoutManager().findViewByPosition(1) != null
                && list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_goodtitle) != null));
        list.getLayoutManager().findViewByPosition(1).performClick();
        Activity page = host.next(1000);
        assertEquals(GroupPurchaseGoodsDetailActivity.class, page.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(page).contains("海南贵妃芒")));
        assertTrue(AppHost.texts(page).contains("已售:1203份"));
        // The group price, which the order later uses instead of the regular price.
        assertEquals("￥29.90", ((TextView) page.findViewById(R.id.tv_group_purchase_price)).getText().toString());
        // the open group of another user, to join
        assertTrue(AppHost.texts(page).contains("阿满"));
        // Another user's open group, which needs one more member.
        assertTrue(AppHost.texts(page).contains("还差1人成团"));

        page.findViewById(R.id.tv_rules).performClick();
        Activity rules = host.next(1000);
        assertEquals(GP_RulesActivity.class, rules.getClass());
        assertTrue(AppHost.texts(rules).contains("拼团规则"));
        rules.finish();
        assertTrue(host.until(1000, () -> host.top() == page));

        // more than the user may still buy: the code's own message
        openGroup(page, "6");
        // 6 exceeds the 5 this user may buy, so only the toast appears. The null intent shows that
        // no order page was started.
        assertEquals("商品限购买5个", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextIntent());

        openGroup(page, "2");
        Intent order = host.nextIntent();
        assertEquals("cn.tellazo.sf.ui.confirm_order.ConfirmOrderActivity", order.getComponent().getClassName());
        assertEquals("1003", order.getStringExtra("productId"));
        assertEquals("2", order.getStringExtra("quantity"));
        // The price extra is the line total: 2 × 29.90 = 59.80. The open type carries the activity
        // id 31 and no record id.
        assertEquals("59.80", order.getStringExtra("price"));
        assertTrue(order.getBooleanExtra("isGroupBuy", false));
        assertEquals("GroupBuyTypeOpen", order.getStringExtra("groupBuyType"));
        assertEquals("31", order.getStringExtra("groupBuyActivityId"));
        Activity confirm = host.start(order);
        assertTrue(host.until(5000, () -> AppHost.texts(confirm).contains("李小鲜")));
        // the line at the group price, as the total
        assertEquals("￥29.9", ((TextView) confirm.findViewById(R.id.tv_unit_price)).getText().toString());
        assertEquals("￥59.80", ((TextView) confirm.findViewById(R.id.tv_yingfu)).getText().toString());
        // Runs the page's pending work before the submit tap, after the receiver name has shown.
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        // A group order that costs money goes on to the payment page.
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        // an unpaid order at the group price, and a group that it leads
        JSONObject made = last(server.state().data().getJSONArray("orders"));
        assertEquals("NOPAY", made.getString("status"));
        assertEquals(29.9, made.getJSONArray("lines").getJSONObject(0).getDoubleValue("price"), 0);
        assertEquals(2, made.getJSONArray("lines").getJSONObject(0).getIntValue("quantity"));
        JSONObject group = last(server.state().data().getJSONObject("tuangou").getJSONArray("records"));
        assertEquals("21", group.getString("tuangouId"));
        assertEquals(made.get("id"), group.getJSONArray("members").getJSONObject(0).get("orderId"));
        // The order and the new group point to each other: the group's first member holds the
        // order id, and the order holds the group's record id.
        assertEquals(group.get("id"), made.get("groupBuyRecordId"));

    }

    @Test
    @Config(shadows = ShadowPageWebView.class)
    public void endedGroupBuyShowsTheEmptyDialogNewUsersGoodsRefuseAnOldUserAndALeaderFreeGroupIsFree() {
        AppHost.logIn("13800138000", "abc123456");
        // the failed group of an ended group buy: "我也开个团" opens its goods page, which has ended
        Activity group = host.start(new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseDetailActivity.class)
                .putExtra("recordId", "42"));
        View open = group.findViewById(R.id.tv_open);
        // tv_open becomes visible only after record 42 has loaded.
        assertTrue(host.until(5000, () -> open.getVisibility() == View.VISIBLE));
        open.performClick();
        Activity ended = host.next(1000);
        // "我也开个团" passes the ended group buy's goodsSn on to the goods page.
        assertEquals("100001", ended.getIntent().getStringExtra("goodsSn"));
        assertTrue(host.until(5000, () -> ShadowDialog.getLatestDialog() instanceof GoodEmptyDialog));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("该团购活动已结束", title.getText().toString());
        ShadowDialog.getLatestDialog().cancel();
        host.idle(0);
        // Cancelling the empty dialog finishes the goods page.
        assertTrue(ended.isFinishing());

        Activity tomatoes = goodsPage("100005");
        assertTrue(host.until(5000, () -> AppHost.texts(tomatoes).contains("云南小番茄")));
        host.idle(500);
        openGroup(tomatoes, "1");
        // The server refuses this user for goods limited to new users, so only the toast appears
        // and no order page opens.
        assertEquals("该商品仅限新用户购买", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextIntent());
        // the comments link of the page's web part: the goods' comments (none yet) in WebActivity; logged out, a login
        ShadowPageWebView web = Shadow.extract(tomatoes.findViewById(R.id.webview));
        // Retries the tap until the web part has loaded a page that contains the link.
        assertTrue(host.until(5000, () -> web.tapLink("shop/goodsComment/comment_all")));
        Activity comments = host.next(1000);
        assertEquals(WebActivity.class, comments.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(comments).contains("云南小番茄 全部评价")));
        assertTrue(Shadow.<ShadowPageWebView>extract(comments.findViewById(R.id.webview)).getPage().contains("暂无评价"));
        comments.finish();
        assertTrue(host.until(1000, () -> host.top() == tomatoes));
        // Clearing the user makes the same link open the login page instead of the comments.
        UserManager.resetUserInfo();
        web.tapLink("shop/goodsComment/comment_all");
        Activity login = host.next(1000);
        assertEquals(PasswordLoginActivity.class, login.getClass());
        assertEquals("activity_tag_others", login.getIntent().getStringExtra("activity_tag"));
        login.finish();
        AppHost.logIn("13800138000", "abc123456");

        // a leader-free group: the leader pays nothing and comes straight to the group's page
        Activity eggs = goodsPage("100006");
        assertTrue(host.until(5000, () -> AppHost.texts(eggs).contains("团长免单")));
        openGroup(eggs, "1");
        Activity confirm = host.start(host.nextIntent());
        assertTrue(host.until(5000, () -> AppHost.texts(confirm).contains("李小鲜")));
        // For a leader-free group the amount due is 0.00.
        assertEquals("￥0.00", ((TextView) confirm.findViewById(R.id.tv_yingfu)).getText().toString());
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        // A zero-cost group order skips payment and opens the group's page.
        Activity opened = host.next(5000);
        assertEquals(GroupPurchaseDetailActivity.class, opened.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(opened).contains("还差 2 人，赶快邀请好友来拼单吧")));
        JSONObject made = last(server.state().data().getJSONArray("orders"));
        assertEquals(0, made.getJSONArray("lines").getJSONObject(0).getDoubleValue("price"), 0);
        // The page opened is the group made by this order, matched through the order's
        // groupBuyRecordId.
        assertEquals(made.get("groupBuyRecordId"), opened.getIntent().getStringExtra("recordId"));
    }
}
