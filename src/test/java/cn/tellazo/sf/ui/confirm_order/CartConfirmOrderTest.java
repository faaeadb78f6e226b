/*
 * Checks the cart checkout against the shop server's state, reaching the confirm screen through
 * the Shown helpers. The first test submits the default cart with WeChat pay. It checks that the
 * pay entry screen opens, that the unpaid orders list is queued, and that two NOPAY orders are
 * left with an empty cart. The second test adds another product and picks a Beijing address, a
 * coupon, the address again, a memo for each shop and Alipay. It then checks the three orders
 * made: their memos, shared payment, address and prices, the coupon on one order only, and the
 * coupon's move to the used list. newOrders separates the orders made here from the data file's
 * orders by id.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.order.AddressManagerActivity;
import cn.tellazo.sf.ui.order.my_coupons.CouponListActivity;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.shopcart.Shown;
import cn.tellazo.sf.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static cn.tellazo.sf.ui.shopcart.Shown.root;
import static cn.tellazo.sf.ui.shopcart.Shown.row;
import static cn.tellazo.sf.ui.shopcart.Shown.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cart's checkout CartConfirmOrderActivity, from the cart tab, to the unpaid orders it makes.
 */
@RunWith(RobolectricTestRunner.class)
public class CartConfirmOrderTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    /**
     * Checkout runs as this mobile's user, so its cart and coupons are read from here.
     */
    private JSONObject user() {
        return server.state().userOfMobile("13800138000");
    }

    /** The user's orders that the checkout made (the data file's orders have ids below 90000). */
    private List<JSONObject> newOrders() {
        List<JSONObject> made = new ArrayList<>();
        // Reads the server's live data; the tests index the result, so they rely on the array's
        // order of creation.
        JSONArray orders = server.state().data().getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            // Strictly greater, so an order with id 90000 itself would not count as new.
            if (orders.getJSONObject(i).getLongValue("id") > 90000) {
                made.add(orders.getJSONObject(i));
            }
        }
        return made;
    }

    @Test
    public void cartCheckoutMakesAnUnpaidOrderPerGoodsAndOpensTheUnpaidOrders() {
        Activity confirm = Shown.checkout(host, Shown.cartTab(host));
        TextView payable = confirm.findViewById(R.id.tv_yingfu);
        // the default address is in 广东省, where the cherries' province price holds: 2 x 59.95 + 39.9
        assertTrue(payable.getText().toString().startsWith("¥159.8"));
        assertTrue(AppHost.texts(confirm).containsAll(java.util.Arrays.asList("李小鲜", "鲜果园旗舰店", "智利车厘子",
                "散养土鸡蛋", "可使用2张")));
        // only the pay ways an order is paid by are offered: WeChat and Alipay
        assertEquals(View.GONE, confirm.findViewById(R.id.iv_yiwangtong).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.iv_yinlian).getVisibility());

        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        Activity wechat = host.next(5000);
        assertEquals(WXPayEntryActivity.class, wechat.getClass());
        // The unpaid orders list is queued as a start request after the pay screen, and is read
        // without being launched.
        Intent unpaid = host.nextIntent();
        assertEquals(MyOrderActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("待付款", unpaid.getStringExtra("order_type"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        List<JSONObject> orders = newOrders();
        // One order for each goods line of the default cart.
        assertEquals(2, orders.size());
        for (JSONObject order : orders) {
            assertEquals("NOPAY", order.getString("status"));
            assertEquals("APP_WEIXIN", order.getString("payType"));
            assertEquals("科技园路1号", order.getJSONObject("ship").getString("addr"));
        }
        // The first order's line carries the province price of 59.95.
        assertEquals(59.95, orders.get(0).getJSONArray("lines").getJSONObject(0).getDoubleValue("price"), 0);
        assertTrue(user().getJSONArray("cart").isEmpty());
    }

    @Test
    public void theOrdersTakeTheChosenAddressCouponAndEachShopsMemo() {
        // Puts product 1007 into the user's cart before the cart tab loads it, giving a third cart
        // line.
        server.state().addCart(user(), 1007, 3);
        Activity main = Shown.cartTab(host);
        main.findViewById(R.id.bt_buy).performClick();
        // Buying with nothing selected only shows a toast and opens nothing.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        Activity confirm = Shown.checkout(host, main);
        TextView payable = confirm.findViewById(R.id.tv_yingfu);

        // the address picked in the address list: shown, priced (no province price in 北京市) and sent
        confirm.findViewById(R.id.ll_add_address).performClick();
        Activity addresses = host.next(1000);
        assertEquals(AddressManagerActivity.class, addresses.getClass());
        String beijing = "北京市 市辖区 朝阳区 建国路88号";
        assertTrue(host.until(5000, () -> text(root(addresses), beijing) != null));
        row(root(addresses), beijing).performClick();
        assertTrue(host.until(1000, () -> host.top() == confirm));
        assertTrue(AppHost.texts(confirm).contains(beijing));
        assertTrue(payable.getText().toString().startsWith("¥239.4"));

        // Lets the address change settle before the coupon list is opened.
        host.idle(0);
        confirm.findViewById(R.id.tv_coupon).performClick();
        Activity coupons = host.next(1000);
        assertEquals(CouponListActivity.class, coupons.getClass());
        row(root(coupons), "新人专享券").performClick();
        assertTrue(host.until(1000, () -> host.top() == confirm));
        // The coupon takes 10 off, matching couponPrice below: 239.4 - 10 = 229.4.
        assertEquals("¥229.4", payable.getText().toString());
        // the address picked again: the coupon stays off the total
        confirm.findViewById(R.id.ll_add_address).performClick();
        Activity again = host.next(1000);
        assertTrue(host.until(5000, () -> text(root(again), beijing) != null));
        row(root(again), beijing).performClick();
        assertTrue(host.until(1000, () -> host.top() == confirm));
        // Picking the same address again leaves the total at 229.4, with the coupon still applied
        // once.
        assertEquals("¥229.4", payable.getText().toString());

        ((EditText) row(root(confirm), "鲜果园旗舰店").findViewById(R.id.et_message)).setText("下午送");
        ((EditText) row(root(confirm), "田园农场").findViewById(R.id.et_message)).setText("放门口");
        confirm.findViewById(R.id.iv_zhiufubao).performClick();
        // Idles so that the pay choice is applied before submitting.
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] unpaid = new Intent[1];
        assertTrue(host.until(5000, () -> (unpaid[0] = host.nextIntent()) != null));
        assertEquals("待付款", unpaid[0].getStringExtra("order_type"));

        // an order a cart line, all of the one payment: the shop's memo on each, the coupon on one
        List<JSONObject> orders = newOrders();
        // One order for each of the three cart lines.
        assertEquals(3, orders.size());
        assertEquals("下午送", orders.get(0).getString("memo"));
        assertEquals("放门口", orders.get(1).getString("memo"));
        assertEquals("放门口", orders.get(2).getString("memo"));
        assertEquals(1, orders.get(1).getJSONArray("lines").size());
        assertEquals(1007, orders.get(2).getJSONArray("lines").getJSONObject(0).getIntValue("productId"));
        // All orders share one payment id, so they are paid together.
        assertEquals(orders.get(0).get("paymentId"), orders.get(2).get("paymentId"));
        // Only the first order carries the coupon.
        assertNull(orders.get(2).get("couponId"));
        assertEquals("建国路88号", orders.get(1).getJSONObject("ship").getString("addr"));
        // In Beijing the cherries cost 69.9, not the 59.95 province price seen in the first test.
        assertEquals(69.9, orders.get(0).getJSONArray("lines").getJSONObject(0).getDoubleValue("price"), 0);
        assertEquals("1", orders.get(0).getString("couponId"));
        assertEquals(10, orders.get(0).getIntValue("couponPrice"));
        // the coupon is used: off the usable coupons, among the used ones
        assertFalse(server.state().couponList(user(), false).toString().contains("\"userCouponId\":\"1\""));
        assertTrue(server.state().couponList(user(), true).toString().contains("\"userCouponId\":\"1\""));
    }
}
