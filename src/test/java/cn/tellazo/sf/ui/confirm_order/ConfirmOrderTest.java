/*
 * Drives ConfirmOrderActivity, the buy-now checkout, against the in-process ShopServer. The first
 * test goes from the goods page through a coupon to a WeChat order that is paid. The second starts
 * the screen with the goods page's own extras and checks the address, the gift buyer and the
 * Alipay choice. Each test reads its order back from the server as the last entry of "orders" and
 * checks the stored fields. It then checks the coupon lists or the unpaid-list intent.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WeChatAnswers;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.order.ResultSuccessActivity1;
import cn.tellazo.sf.ui.shopcart.Shown;
import cn.tellazo.sf.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static cn.tellazo.sf.ui.shopcart.Shown.dialog;
import static cn.tellazo.sf.ui.shopcart.Shown.root;
import static cn.tellazo.sf.ui.shopcart.Shown.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buy now, ConfirmOrderActivity, from the goods page to the order it makes, paid or unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    /** The order the test made: the last one (the data file's come first). */
    private JSONObject order() {
        // Orders made during a test are appended after the data file's, so the last entry is this
        // test's. With no orders at all, index -1 throws.
        JSONArray orders = server.state().data().getJSONArray("orders");
        return orders.getJSONObject(orders.size() - 1);
    }

    @After
    public void tearDown() {
        // Drops the paid answer set by the first test so it does not reach the next one.
        WeChatAnswers.cancel();
    }

    @Test
    public void buyNowPaysAnOrderWithTheChosenCoupon() {
        // WeChat reports it paid (set so here, which also tells the server, as WeChat Pay would)
        WeChatAnswers.paid(server);
        Shown.main(host);
        Activity goods = host.start(new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("goodsSn", "100001"));
        assertTrue(host.until(5000, () -> AppHost.texts(goods).contains("智利车厘子")));
        host.idle(0);
        goods.findViewById(R.id.ll_buy_now).performClick();
        // Buy now was tapped, so the spec dialog's btn_addtocart starts the checkout, which is
        // what next() returns.
        dialog().findViewById(R.id.btn_addtocart).performClick();
        Activity confirm = host.next(1000);
        assertEquals(ConfirmOrderActivity.class, confirm.getClass());
        TextView payable = confirm.findViewById(R.id.tv_yingfu);
        // the default address is in 广东省, where the province price holds
        assertTrue(host.until(5000, () -> AppHost.texts(confirm).contains("广东省内售价 ￥59.95")));
        // Before any coupon the payable is the province price itself, ￥59.95, and "可使用1张" says one
        // coupon can be used.
        assertEquals("￥59.95", payable.getText().toString());
        assertTrue(AppHost.texts(confirm).containsAll(java.util.Arrays.asList("鲜果园旗舰店", "500g", "李小鲜",
                "可使用1张")));
        // only the pay ways an order is paid by are offered: WeChat and Alipay
        assertEquals(View.GONE, confirm.findViewById(R.id.iv_yiwangtong).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.iv_yinlian).getVisibility());

        host.idle(0);
        // tv_coupon opens the coupon list; picking 鲜果满减券 there returns to this same screen.
        confirm.findViewById(R.id.tv_coupon).performClick();
        row(root(host.next(1000)), "鲜果满减券").performClick();
        assertTrue(host.until(1000, () -> host.top() == confirm));
        // The coupon takes 5 off: 59.95 − 5 = 54.95, matching the couponPrice of 5 stored on the
        // order below. After the coupon the sign changes from ￥ to ¥.
        assertEquals("¥54.95", payable.getText().toString());
        // the address picked again: the coupon stays off the total
        confirm.findViewById(R.id.ll_add_address).performClick();
        Activity addresses = host.next(1000);
        String shenzhen = "广东省 深圳市 南山区 科技园路1号";
        assertTrue(host.until(5000, () -> Shown.text(root(addresses), shenzhen) != null));
        row(root(addresses), shenzhen).performClick();
        assertTrue(host.until(1000, () -> host.top() == confirm));
        assertEquals("¥54.95", payable.getText().toString());
        ((EditText) confirm.findViewById(R.id.et_message)).setText("挑大个的");
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        // The WeChat pay screen comes first; with the paid answer set, the success page follows.
        assertEquals(WXPayEntryActivity.class, host.next(5000).getClass());
        // the pay result shows the amount paid, less the coupon
        Activity result = host.next(5000);
        assertEquals(ResultSuccessActivity1.class, result.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(result).contains("￥54.95")));

        JSONObject order = order();
        assertEquals("PAYFINISH", order.getString("status"));
        assertEquals("挑大个的", order.getString("memo"));
        // The order keeps coupon 2 and its 5 off, while the line price stays the undiscounted
        // 59.95.
        assertEquals("2", order.getString("couponId"));
        assertEquals(5, order.getIntValue("couponPrice"));
        assertEquals(59.95, order.getJSONArray("lines").getJSONObject(0).getDoubleValue("price"), 0);
        // the coupon is used: off the usable coupons, among the used ones
        JSONObject user = server.state().userOfMobile("13800138000");
        // Coupon 2 must be gone from the usable list (false) and present in the used list (true).
        // The check matches its serialized userCouponId.
        assertFalse(server.state().couponList(user, false).toString().contains("\"userCouponId\":\"2\""));
        assertTrue(server.state().couponList(user, true).toString().contains("\"userCouponId\":\"2\""));
    }

    @Test
    public void theAddressShownAndTheGiftsBuyerGoWithTheOrder() {
        Shown.main(host);
        // as the goods page sends it
        Activity confirm = host.start(new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("productId", "1001").putExtra("quantity", "1").putExtra("price", "69.90")
                .putExtra("isGroupBuy", false));
        // Waiting for the receiver's name means the default address has loaded before it gets
        // replaced.
        assertTrue(host.until(5000, () -> AppHost.texts(confirm).contains("李小鲜")));

        // the address list says the address is gone: none is shown, so none is sent
        confirm.findViewById(R.id.ll_add_address).performClick();
        // Consumes the address list's intent, so the nextIntent polled at the end returns the
        // order list's intent instead.
        host.nextIntent();
        // The list's result is fed in directly. An int -1 under mAddressResult, where an
        // AddressBean otherwise goes, stands for a deleted address and clears the shown one.
        shadowOf(confirm).callOnActivityResult(ConfirmOrderActivity.ADD_ADDRESS, 888,
                new Intent().putExtra("mAddressResult", -1));
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        // With no address the submit is refused with a toast asking to choose a shipping address.
        assertEquals("请选择收件地址", ShadowToast.getTextOfLatestToast());

        // A Beijing address is built by hand and returned the same way; it must show as province,
        // city, area and street joined by spaces.
        AddressBean beijing = new AddressBean();
        beijing.fullName = "李小鲜";
        beijing.mobile = "13800138000";
        beijing.province = "北京市";
        beijing.city = "市辖区";
        beijing.area = "朝阳区";
        beijing.address = "建国路88号";
        shadowOf(confirm).callOnActivityResult(ConfirmOrderActivity.ADD_ADDRESS, 888,
                new Intent().putExtra("mAddressResult", beijing));
        assertTrue(AppHost.texts(confirm).contains("北京市 市辖区 朝阳区 建国路88号"));
        // Outside 广东省 the province price does not apply, so the payable is the 69.90 passed in the
        // intent.
        assertEquals("￥69.90", ((TextView) confirm.findViewById(R.id.tv_yingfu)).getText().toString());

        host.idle(0);
        // Turning gift sending on makes the buyer's name and phone required, so the next submit is
        // refused with a toast asking to complete them.
        confirm.findViewById(R.id.iv_switch_give).performClick();
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        assertEquals("请补全购买人信息", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.edt_purchaser_name)).setText("王小二");
        ((EditText) confirm.findViewById(R.id.edt_purchaser_moblie)).setText("13912345678");
        host.idle(0);
        // Alipay is chosen here, so the submit leads to the awaiting-payment order list instead of
        // the WeChat pay screen.
        confirm.findViewById(R.id.iv_zhiufubao).performClick();
        host.idle(0);
        confirm.findViewById(R.id.bt_sumbit_order).performClick();
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] unpaid = new Intent[1];
        // until keeps calling nextIntent until one comes back non-null, and that intent is the
        // order list's.
        assertTrue(host.until(5000, () -> (unpaid[0] = host.nextIntent()) != null));
        assertEquals("待付款", unpaid[0].getStringExtra("order_type"));

        JSONObject order = order();
        // ship.addr holds only the street. The price is the 69.90 from the intent, and payType,
        // isSongLi and the buyer fields carry the choices made above as strings.
        assertEquals("建国路88号", order.getJSONObject("ship").getString("addr"));
        assertEquals(69.9, order.getJSONArray("lines").getJSONObject(0).getDoubleValue("price"), 0);
        assertEquals("APP_ALIPAY", order.getString("payType"));
        assertEquals("true", order.getString("isSongLi"));
        assertEquals("王小二", order.getString("buyerName"));
        assertEquals("13912345678", order.getString("buyerPhoneNumber"));
    }
}
