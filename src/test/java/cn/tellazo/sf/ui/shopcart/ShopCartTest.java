/*
 * Drives the cart tab, opened through Shown.cartTab with the first user logged in, and checks both
 * the rows and the server's cart lines after each edit. cart and line read the server's state
 * afresh on every call, so each check sees what earlier clicks changed. The badge reads the total
 * quantity across lines, starting at 3 (two units of 1001, one of 1008).
 */
package cn.tellazo.sf.ui.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.confirm_order.CartConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.tellazo.sf.ui.shopcart.Shown.dialog;
import static cn.tellazo.sf.ui.shopcart.Shown.root;
import static cn.tellazo.sf.ui.shopcart.Shown.row;
import static cn.tellazo.sf.ui.shopcart.Shown.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart tab ShopCartFragment of the main shell, against the server's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    private JSONArray cart() {
        return server.state().userOfMobile("13800138000").getJSONArray("cart");
    }

    /**
     * Scans the cart for the product and returns its line, or null once it is gone; each cart()
     * call reads the server again.
     */
    private JSONObject line(long productId) {
        for (int i = 0; i < cart().size(); i++) {
            if (cart().getJSONObject(i).getLongValue("productId") == productId) {
                return cart().getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void cartTabShowsTheCartByShopAndChecksOutTheSelectedLines() {
        Activity main = Shown.cartTab(host);
        TextView total = main.findViewById(R.id.tv_allcount);
        TextView buy = main.findViewById(R.id.bt_buy);
        TextView badge = main.findViewById(R.id.tv_bagerview);
        assertTrue(AppHost.texts(main).containsAll(java.util.Arrays.asList("鲜果园旗舰店", "智利车厘子", "500g", "¥139.8",
                "散养土鸡蛋", "为你推荐", "云南小番茄")));

        row(root(main), "智利车厘子").findViewById(R.id.iv_check).performClick();
        // Checking one line totals that line alone: ¥139.8 is its price at its current quantity,
        // and the buy button counts one selected line.
        assertEquals("合计：¥139.8", total.getText().toString());
        assertEquals("去结算(1)", buy.getText().toString());

        row(root(main), "智利车厘子").findViewById(R.id.iv_number_add).performClick();
        // One more unit makes the total 209.7, that is 3 × 69.9, so the line held 2 units at
        // 139.8; the server now has 3, and the badge goes from 3 to 4.
        assertTrue(host.until(5000, () -> total.getText().toString().startsWith("合计：¥209.7")));
        assertEquals(3, line(1001).getIntValue("quantity"));
        assertEquals("4", badge.getText().toString());
        // the rows were drawn again: each of the two shops' goods lists listens for the edit switch once
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.getIntentFilter().hasAction("guigeable")).count());

        // Only the selected line's cart id is passed on, as a JSON array string.
        buy.performClick();
        Intent checkout = host.nextIntent();
        assertEquals(CartConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("[501]", checkout.getStringExtra("cartIdArray"));
    }

    @Test
    public void linesAreRemovedAndTheirSpecChangedOnTheServer() {
        Activity main = Shown.cartTab(host);
        TextView badge = main.findViewById(R.id.tv_bagerview);

        // Deleting asks for confirmation in a dialog; with its only line gone, the eggs' shop
        // leaves the list and the badge drops by that line's one unit to 2.
        row(root(main), "散养土鸡蛋").findViewById(R.id.tv_delete).performClick();
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(host.until(5000, () -> !AppHost.texts(main).contains("田园农场")));
        assertNull(line(1008));
        assertEquals("2", badge.getText().toString());

        // a spec is changed in edit mode: the old line goes, the new spec comes
        main.findViewById(R.id.tv_all_edit).performClick();
        // In edit mode the spec area opens a spec dialog, and the wait covers the loading of its
        // 1kg option.
        row(root(main), "智利车厘子").findViewById(R.id.rl_guige).performClick();
        assertTrue(host.until(5000, () -> text(dialog(), "1kg") != null));
        text(dialog(), "1kg").performClick();
        dialog().findViewById(R.id.btn_addtocart).performClick();
        // The replacement is product 1002 with one unit, so the badge drops from 2 to 1 while the
        // row keeps the same name.
        assertTrue(host.until(5000, () -> line(1002) != null && text(row(root(main), "智利车厘子"), "1kg") != null));
        assertNull(line(1001));
        assertEquals(1, line(1002).getIntValue("quantity"));
        assertEquals("1", badge.getText().toString());
        // The shop header's add-on link opens a page whose first text is its title.
        row(root(main), "鲜果园旗舰店").findViewById(R.id.rl_choudan).performClick();
        assertEquals("活动凑单", AppHost.texts(host.next(1000)).get(0));
    }
}
