/*
 * Opens the order detail screen, usually by tapping a row on the order list, and checks what it
 * shows and where its buttons lead against a shop server whose data the tests change. openDetail
 * starts the order screen on a named tab, polls its pages for a row showing the goods and taps it;
 * text reads a TextView and spinnerShown looks for a loading dialog still on screen. Between
 * openings the tests edit the server's live orders and workOrders arrays, so the next load or
 * request sees the change. The failure cases check that a refused receipt or delete leaves no
 * spinner and keeps the screen open.
 */
package cn.tellazo.sf.ui.order.order_deatil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.goods.AdvanceCompensation;
import cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales.AfterSalesApplyActivity;
import cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales.AfterSalesDetailActivity;
import cn.tellazo.sf.ui.refund.RefundDetailActivity;
import cn.tellazo.sf.wxapi.WXPayEntryActivity;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The order detail, from a row of my orders, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderDetailTest {
    /**
     * JUnit makes a fresh instance, and so a fresh host, for each test method.
     */
    private final AppHost host = new AppHost();
    /**
     * Set in setUp; its data arrays are live, so edits made through them reach the app's next
     * request.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The server is obtained before the login so that its data is ready for the tests that
        // read or change it.
        server = AppHost.server();
        AppHost.logIn("13800138000", "abc123456");
    }

    /**
     * My orders on the tab that the personal tab names, then the detail of the row that shows this goods on the
     * page of that type.
     */
    private Activity openDetail(String tab, String type, String goods) {
        // The tab extra is the label the personal tab sends, such as "交易完成"; type is the orderType
        // argument of the page to search, such as "finish".
        FragmentActivity orders = (FragmentActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("order_type", tab));
        // found is never cleared between polls, so a match from any poll stays, and found.get(0)
        // is the first match.
        ArrayList<View> found = new ArrayList<>();
        assertTrue(host.until(5000, () -> {
            for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
                // Fragments with no arguments are skipped, so only the order pages are searched.
                if (page.getArguments() != null && type.equals(page.getArguments().getString("orderType"))) {
                    page.getView().findViewsWithText(found, goods, View.FIND_VIEWS_WITH_TEXT);
                }
            }
            return !found.isEmpty();
        }));
        ((View) found.get(0).getParent()).performClick();
        // The click on the parent of the matched text is what opens the detail; host.next(1000)
        // returns that activity.
        Activity detail = host.next(1000);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        return detail;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans every dialog shown so far and counts only a NormalGifDialog still showing, so a
     * spinner that was dismissed after a failed request does not count.
     */
    private boolean spinnerShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NormalGifDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finished order 7005. Its totals trace as 69.9 minus a 5 discount, giving 64.9 paid.
     */
    @Test
    public void rowOpensTheDetailWithTheServersTotalsAndItsAfterSaleEntry() {
        Activity detail = openDetail("交易完成", "finish", "海南贵妃芒");
        assertEquals("SF202611010005", detail.getIntent().getStringExtra("orderSn"));
        assertTrue(host.until(5000, () -> text(detail, R.id.tv_order_state).equals("交易成功")));
        assertEquals("广东省 深圳市 南山区 科技园路1号", text(detail, R.id.tv_address));
        assertEquals("鲜果园旗舰店", text(detail, R.id.tv_store));
        assertEquals("5kg", text(detail, R.id.tv_productName));
        assertEquals("支付宝", text(detail, R.id.tv_zffs));
        assertEquals("¥ 69.9", text(detail, R.id.zj));
        assertEquals("-¥ 5", text(detail, R.id.tv_nothing));
        assertEquals("¥ 64.9", text(detail, R.id.sfk));
        // The detail's loading dialog must be gone once the screen is filled.
        assertFalse(spinnerShown());

        detail.findViewById(R.id.tv_customer_service).performClick();
        host.idle(0);
        // The after-sale button first asks for confirmation; tv_yes leads on to the apply screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        Intent apply = host.nextIntent();
        assertEquals(AfterSalesApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("7005", apply.getStringExtra("orderId"));
        assertEquals("SF202611010005", apply.getStringExtra("orderSn"));
        // The raw server status is passed as orderState, which decides whether the apply screen
        // offers a refund or an after-sale.
        assertEquals("FINISHED", apply.getStringExtra("orderState"));
    }

    /**
     * Order 7007 has work order 9002, which the detail passes on in a Bundle; after a
     * flash-compensation refund the same ids are sent as plain extras to the refund screen
     * instead.
     */
    @Test
    public void workOrdersOpenTheirAfterSaleScreensAndFlashCompensationItsClaim() {
        Activity detail = openDetail("交易完成", "finish", "智利车厘子");
        // While the work order is under audit, the state line shows the after-sale status and the
        // button changes to the after-sale detail.
        assertTrue(host.until(5000, () -> text(detail, R.id.tv_order_state).equals("售后审核中")));
        assertEquals("售后详情", text(detail, R.id.tv_customer_service));
        detail.findViewById(R.id.tv_customer_service).performClick();
        Intent afterSale = host.nextIntent();
        assertEquals(AfterSalesDetailActivity.class.getName(), afterSale.getComponent().getClassName());
        Bundle ids = afterSale.getBundleExtra("aftersale");
        assertEquals(Arrays.asList("9002", "7007", "SF202610200007"),
                Arrays.asList(ids.getString("workOrderId"), ids.getString("oId"), ids.getString("orderSn")));

        // a flash compensation's work order opens its refund
        workOrders().getJSONObject(1).fluentPut("isPreRefund", true).put("woStatus", "REFUND_SUCCESS");
        Activity refunded = openDetail("交易完成", "finish", "智利车厘子");
        assertTrue(host.until(5000, () -> text(refunded, R.id.tv_order_state).equals("交易成功")));
        refunded.findViewById(R.id.tv_customer_service).performClick();
        Intent refund = host.nextIntent();
        assertEquals(RefundDetailActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(Arrays.asList("9002", "7007", "SF202610200007"), Arrays.asList(refund.getStringExtra("workOrderId"),
                refund.getStringExtra("oId"), refund.getStringExtra("orderSn")));

        // goods that offer flash compensation: 提前理赔 in place of 申请售后
        Activity shipped = openDetail("待收货", "shipped", "赣南脐橙");
        // The shipped order's goods offer flash compensation, so the claim button is shown and the
        // usual after-sale button is hidden.
        assertTrue(host.until(5000, () -> shipped.findViewById(R.id.tv_refund).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, shipped.findViewById(R.id.tv_customer_service).getVisibility());
        shipped.findViewById(R.id.tv_refund).performClick();
        Intent claim = host.nextIntent();
        assertEquals(AdvanceCompensation.class.getName(), claim.getComponent().getClassName());
        // The claim carries the order's amount, 49.9, the same amount the apply screen fills in
        // for order 7003, and no work order id.
        assertEquals(49.9, claim.getDoubleExtra("price", 0), 0);
        assertNull(claim.getStringExtra("workOrderId"));
        assertEquals("7003", claim.getStringExtra("oId"));
    }

    /**
     * The detail is opened without the list, from an orderSn extra holding a JSON array.
     */
    @Test
    public void unpaidOrderPaysThroughWeChatAndStaysUnpaidWhenNotPaid() {
        // as a pay check that found it unpaid opens it
        Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderSn", "[\"SF202612010001\"]"));
        assertTrue(host.until(5000, () -> text(detail, R.id.tv_order_state).equals("等待买家付款")));
        detail.findViewById(R.id.tv_pay).performClick();
        // The pay button opens a payment-method dialog, which must show before atll_wechat can be
        // tapped.
        host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.atll_wechat).performClick();
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        Intent unpaid = host.nextIntent();
        assertEquals(MyOrderActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("待付款", unpaid.getStringExtra("order_type"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // The first order in the server's array keeps its unpaid status because WeChat reported no
        // payment.
        assertEquals("NOPAY", server.state().data().getJSONArray("orders").getJSONObject(0).getString("status"));
    }

    /**
     * Returns the server's live array, not a copy, so edits through it change what the app reads
     * next.
     */
    private JSONArray workOrders() {
        return server.state().data().getJSONArray("workOrders");
    }

    /**
     * Order 7002 is paid but not shipped, so the detail offers a refund and passes PAYFINISH to
     * the apply screen.
     */
    @Test
    public void paidOrderOffersARefundAndAFailedReceiptOrDeleteHidesTheSpinner() {
        Activity paid = openDetail("待发货", "payfinish", "有机西兰花");
        assertTrue(host.until(5000, () -> text(paid, R.id.tv_order_state).equals("等待商家发货")));
        assertEquals("申请退款", text(paid, R.id.tv_customer_service));
        paid.findViewById(R.id.tv_customer_service).performClick();
        Intent refund = host.nextIntent();
        assertEquals(AfterSalesApplyActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("7002", refund.getStringExtra("orderId"));
        assertEquals("PAYFINISH", refund.getStringExtra("orderState"));

        // received on another device meanwhile: the server refuses, the screen says so and stays usable
        Activity shipped = openDetail("待收货", "shipped", "赣南脐橙");
        assertTrue(host.until(5000, () -> shipped.findViewById(R.id.tv_receipt).getVisibility() == View.VISIBLE));
        assertEquals("已签收前派送中，派送员 王师傅", text(shipped, R.id.tv_wuliu));
        // The entry at index 2 is marked FINISHED in place, after the screen has loaded, so the
        // receipt request that follows is refused.
        JSONArray orders = server.state().data().getJSONArray("orders");
        ((JSONObject) orders.get(2)).put("status", "FINISHED");
        shipped.findViewById(R.id.tv_receipt).performClick();
        host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(host.until(5000, () -> "确认收货失败，稍后再试~".equals(ShadowToast.getTextOfLatestToast())));
        // On the refusal the spinner must be dismissed, not left covering the screen.
        assertFalse(spinnerShown());

        // deleted on another device meanwhile
        Activity finished = openDetail("交易完成", "finish", "每日坚果");
        assertTrue(host.until(5000, () -> finished.findViewById(R.id.tv_delteorder).getVisibility() == View.VISIBLE));
        // Removes the entry at index 3 from the live array, so the delete request finds nothing to
        // delete.
        orders.remove(3);
        finished.findViewById(R.id.tv_delteorder).performClick();
        host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(host.until(5000, () -> "订单删除失败，稍后再试！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(spinnerShown());
        // A failed delete keeps the detail open.
        assertFalse(finished.isFinishing());
    }
}
