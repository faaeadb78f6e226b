/*
 * Drives the order list screen under Robolectric against a shop server whose data the tests read
 * and change directly. Before each test setUp logs in; openPersonalTab starts the main shell and
 * waits for the unpaid badge, list and row find a page's RecyclerView by its orderType argument
 * and then a row by its text, and order and badge read the server's copy of an order and a tab's
 * count. The first test walks orders through pay, cancel, logistics, receipt and delete, checking
 * both the screen and the server's data after each step. The second cancels from the all page and
 * checks that a reason is required.
 */
package cn.tellazo.sf.ui.order.my_order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.goods.ShopDetailActivity;
import cn.tellazo.sf.ui.order.CheckLogisticsActivity;
import cn.tellazo.sf.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My orders, from the main shell's personal tab, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyOrderTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();
    /**
     * Set in setUp; the tests read server.state().data() to see what the app actually sent.
     */
    private ShopServer server;
    /**
     * Set only by openPersonalTab, so it stays null in the test that starts the order screen
     * directly.
     */
    private Activity main;

    /**
     * The server is fetched before the login so that each test can read its data, and the login
     * comes before any screen starts.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.logIn("13800138000", "abc123456");
    }

    /** The personal tab of the main shell, once it shows the unpaid count. */
    private void openPersonalTab() {
        main = host.startMain();
        // The personal tab is reached through this tab button, as a user would tap it.
        main.findViewById(R.id.ll_tab_4).performClick();
        // The null check comes first because the badge view may not exist until the tab is shown;
        // "1" matches the single unpaid order, 7001, that the first test later finds still NOPAY.
        assertTrue(host.until(5000, () -> main.findViewById(R.id.vb_wait_payment) != null
                && ((TextView) main.findViewById(R.id.vb_wait_payment)).getText().toString().equals("1")));
    }

    /** The list of the order screen's page of that type. */
    static RecyclerView list(Activity orders, String type) {
        // Only BaseOrderFragment pages are examined, and among them only the one whose orderType
        // argument equals type, such as "nopay" or "shipped".
        for (Fragment page : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (page instanceof BaseOrderFragment && type.equals(page.getArguments().getString("orderType"))) {
                return ((BaseOrderFragment) page).rv;
            }
        }
        // Null when no page of that type is among the fragments yet; callers poll inside
        // host.until, and row accepts the null.
        return null;
    }

    /** The row of the list that shows this text, or null. */
    static View row(RecyclerView list, String text) {
        // A single list is shared across all children; this is harmless because the method returns
        // at the first child that adds anything.
        ArrayList<View> found = new ArrayList<>();
        // The null check in the loop condition lets row(list(...)) be chained before the page
        // exists, returning null instead of throwing; only rows currently laid out are searched.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Matches views whose text contains the given text, so row(list, "待付款") finds a row by
            // its state label.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Linear scan of the server's live orders array by numeric id; a null result is how the delete
     * step proves the order is gone.
     */
    private JSONObject order(long id) {
        for (Object order : server.state().data().getJSONArray("orders")) {
            if (((JSONObject) order).getLongValue("id") == id) {
                return (JSONObject) order;
            }
        }
        return null;
    }

    /**
     * The tab index selects a tab of the screen's TabLayout; here 1 holds the unpaid count and 3
     * the shipped count.
     */
    private String badge(Activity orders, int tab) {
        TextView count = ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tablayout)).getTabAt(tab)
                .getCustomView().findViewById(R.id.tv_ordercount);
        // A badge that is not VISIBLE reads as "", so callers can wait on isEmpty() for a hidden
        // count.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /**
     * One session that carries orders 7001, 7003 and 7004 through their actions, checking each
     * result both on screen and in the server's data.
     */
    @Test
    public void personalTabOpensTheOrdersOfATabWhoseActionsMoveThem() {
        openPersonalTab();
        main.findViewById(R.id.atll_wait_payment).performClick();
        // host.next(1000) hands back the activity started by the click, which must be the order
        // screen.
        Activity orders = host.next(1000);
        assertEquals(MyOrderActivity.class, orders.getClass());
        assertTrue(host.until(5000, () -> row(list(orders, "nopay"), "海南贵妃芒") != null));
        // The row is fetched again because the polling lambda keeps no result; the same view is
        // later used for both pay and cancel.
        View unpaid = row(list(orders, "nopay"), "海南贵妃芒");
        assertEquals("待付款", ((TextView) unpaid.findViewById(R.id.tv_order_state)).getText().toString());
        // The tab counts arrive separately from the rows, so the first badge is polled; the
        // shipped badge is read once the first one has appeared.
        assertTrue(host.until(3000, () -> badge(orders, 1).equals("1")));
        assertEquals("1", badge(orders, 3));

        // continue paying: WeChat answers unpaid, the app opens the unpaid tab again and the order stays unpaid
        unpaid.findViewById(R.id.tv_pay).performClick();
        // Here the pay button goes straight to WeChat, with no payment-method dialog.
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        // After the unpaid answer the app starts the order screen again on the 待付款 tab, and the
        // server's status stays NOPAY.
        Intent again = host.nextIntent();
        assertEquals(MyOrderActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("待付款", again.getStringExtra("order_type"));
        assertEquals("NOPAY", order(7001).getString("status"));
        assertTrue(host.until(1000, () -> host.top() == orders));

        // cancel with a preset reason: the order is closed and leaves the unpaid tab
        unpaid.findViewById(R.id.tv_cancel).performClick();
        // idle(0) lets the cancel dialog appear before ShadowDialog.getLatestDialog() is read.
        host.idle(0);
        // The text of the chosen preset reason is kept so that it can be compared verbatim with
        // the saved cancelReason.
        TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_reason2);
        reason.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_cancel).performClick();
        assertTrue(host.until(5000, () -> row(list(orders, "nopay"), "海南贵妃芒") == null));
        assertEquals("CANCEL", order(7001).getString("status"));
        assertEquals(reason.getText().toString(), order(7001).getString("cancelReason"));
        assertTrue(host.until(3000, () -> badge(orders, 1).isEmpty()));

        // the shipped tab: logistics, the shop, then receipt moves the order to the finished tab
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Setting ViewPager item 3 shows the shipped page, where order 7003 is listed.
        assertTrue(host.until(5000, () -> row(list(orders, "shipped"), "赣南脐橙") != null));
        View shipped = row(list(orders, "shipped"), "赣南脐橙");
        shipped.findViewById(R.id.tv_logistics).performClick();
        Intent logistics = host.nextIntent();
        assertEquals(CheckLogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        // The order id travels as the string "7003". The supplier id is an int, and because the
        // default is 0, a missing extra would fail the check for 1.
        assertEquals("7003", logistics.getStringExtra("order_id"));
        shipped.findViewById(R.id.tv_store).performClick();
        Intent shop = host.nextIntent();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("supplierId", 0));
        shipped.findViewById(R.id.tv_receipt).performClick();
        // As with cancel, the confirm dialog needs a run of the loop before it can be read.
        host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(host.until(5000, () -> row(list(orders, "shipped"), "赣南脐橙") == null));
        assertEquals("FINISHED", order(7003).getString("status"));

        // a finished order is deleted
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(4);
        // ViewPager item 4 shows the finished page.
        assertTrue(host.until(5000, () -> row(list(orders, "finish"), "每日坚果") != null));
        row(list(orders, "finish"), "每日坚果").findViewById(R.id.tv_delete).performClick();
        host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(host.until(5000, () -> row(list(orders, "finish"), "每日坚果") == null));
        // The order is removed from the server's data rather than marked, so the lookup returns
        // null.
        assertNull(order(7004));

        // back on the personal tab, its badges follow
        orders.findViewById(R.id.iv_onback).performClick();
        // Back on the personal tab, both counts are hidden, because the unpaid order was cancelled
        // and the shipped one received.
        assertTrue(host.until(5000, () -> main.findViewById(R.id.vb_wait_receipt).getVisibility() == View.GONE
                && main.findViewById(R.id.vb_wait_payment).getVisibility() == View.GONE));
    }

    /**
     * Starts the order screen directly; "全部" opens the page whose orderType is "all".
     */
    @Test
    public void cancelSendsATypedReasonAndAsksForOne() {
        Activity orders = host.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("order_type", "全部"));
        assertTrue(host.until(5000, () -> row(list(orders, "all"), "海南贵妃芒") != null));
        // The row is found by its state text rather than its goods name.
        row(list(orders, "all"), "待付款").findViewById(R.id.tv_cancel).performClick();
        host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_cancel).performClick();
        // Confirming with no reason chosen or typed gives this toast and leaves the dialog open
        // for the typed reason.
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_in)).setText("地址写错了");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_cancel).performClick();
        assertTrue(host.until(5000, () -> "CANCEL".equals(order(7001).getString("status"))));
        assertEquals("地址写错了", order(7001).getString("cancelReason"));
        // The cancelled order stays on the all page, now labelled as closed.
        assertTrue(host.until(5000, () -> row(list(orders, "all"), "订单关闭") != null));
    }
}
