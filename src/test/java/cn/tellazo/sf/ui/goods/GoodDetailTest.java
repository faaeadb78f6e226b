/*
 * Drives GoodDetailActivity under Robolectric through AppHost, which starts activities, runs
 * pending work and waits on conditions, while the assertions read both the views and the
 * ShopServer's stored state. Each test starts from a cleared user, logs in or stays logged out,
 * and opens a goods page by goodsSn with openGoods, which waits until a known text shows.
 * specDialog then raises the spec dialog from the add-to-cart or buy-now button. The cases cover
 * the cart and buy-now paths, the share popup, the shop link, the caps on the buy count, the
 * logged-out redirect to login and a goods number the server does not know.
 */
package cn.tellazo.sf.ui.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.WebActivity;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.host.ShadowPageWebView;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.confirm_order.ConfirmOrderActivity;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods page GoodDetailActivity, opened as a goods tap on the home tab opens it, against the shop
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {
    /**
     * JUnit makes a new test instance for each test method, so this host is never shared between
     * tests.
     */
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The server whose stored data the assertions read, such as the cart of a user found by
        // mobile.
        server = AppHost.server();
        // Clears the stored user so no test inherits an earlier test's login; the logged-out cases
        // rely on this.
        UserManager.resetUserInfo();
    }

    private Activity openGoods(String goodsSn, String shows) {
        // Only the goodsSn extra is passed; the page loads everything else from the server.
        Activity goods = host.start(new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("goodsSn", goodsSn));
        // Waits up to 5000 ms for the page to show the given text and fails the test if it never
        // does, so callers always get a page whose data has loaded.
        assertTrue(host.until(5000, () -> AppHost.texts(goods).contains(shows)));
        return goods;
    }

    /** Taps add-to-cart or buy-now and answers the spec dialog that comes up. */
    private Dialog specDialog(Activity goods, int button) {
        goods.findViewById(button).performClick();
        // Runs the pending main-looper work so the dialog opened by the click is shown before
        // getLatestDialog reads it; without this the call could return an older dialog or null.
        host.idle(0);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        // The cast works for any TextView subclass, so it also reads the EditText edt_buy_count;
        // an id that is not a TextView throws ClassCastException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGoodsAddsToTheCartBuysNowSharesAndOpensTheShop() throws Exception {
        AppHost.logIn("13800138000", "abc123456");
        Activity main = host.startMain();
        TextView badge = main.findViewById(R.id.tv_bagerview);
        // The badge must first settle at 3, so the later 5 can only come from the 2 items this
        // test adds.
        assertTrue(host.until(5000, () -> "3".equals(badge.getText().toString())));

        Activity goods = openGoods("100001", "智利车厘子");
        assertTrue(AppHost.texts(goods).containsAll(java.util.Arrays.asList("￥69.90", "已售:356份", "鲜果园旗舰店")));
        // The carousel's ViewPager must hold exactly two pages for this goods.
        assertEquals(2, AppHost.find(goods.findViewById(R.id.carouselView), ViewPager.class).getAdapter().getCount());

        Dialog dialog = specDialog(goods, R.id.ll_add_cart);
        // With no tap, the dialog preselects the 500g spec, which has 120 in stock.
        assertEquals("已选：500g", text(dialog, R.id.tv_has_choice));
        assertEquals("库存120件", text(dialog, R.id.tv_store_count));
        ((RecyclerView) dialog.findViewById(R.id.rv_all_product)).getChildAt(1).performClick();
        dialog.findViewById(R.id.iv_add).performClick();
        assertEquals("库存80件", text(dialog, R.id.tv_store_count));
        assertEquals("￥256.00", text(dialog, R.id.tv_price));
        dialog.findViewById(R.id.btn_addtocart).performClick();
        // Badge 3 + 2 added = 5, shown once the add has reached the server.
        assertTrue(host.until(5000, () -> "5".equals(badge.getText().toString())));
        // The add makes a new cart line at index 2, holding product 1002 (the second spec) with
        // quantity 2.
        JSONObject line = server.state().userOfMobile("13800138000").getJSONArray("cart")
                .getJSONObject(2);
        assertEquals(1002, line.getIntValue("productId"));
        assertEquals(2, line.getIntValue("quantity"));

        // In the buy-now dialog btn_addtocart commits the purchase. The defaults, the first spec
        // 1001 and count 1 at 69.90, travel as string extras.
        specDialog(goods, R.id.ll_buy_now).findViewById(R.id.btn_addtocart).performClick();
        Intent buy = host.nextIntent();
        assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1001", buy.getStringExtra("productId"));
        assertEquals("1", buy.getStringExtra("quantity"));
        assertEquals("69.90", buy.getStringExtra("price"));
        // Starting the taken intent through the host shows that ConfirmOrderActivity opens from
        // exactly these extras.
        assertEquals(ConfirmOrderActivity.class, host.start(buy).getClass());
        // Closes the order page and runs the pending work so the goods page is on top again before
        // its toolbar menu is used.
        host.top().finish();
        host.idle(0);

        Toolbar toolbar = goods.findViewById(R.id.toolbar);
        // The anchor menu item opens a popup window; the share entry is found in that popup's
        // content view.
        toolbar.getMenu().performIdentifierAction(R.id.menuAnchorView, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share).performClick();
        host.idle(0);
        // the link shared: the goods' page on the server
        Field link = GPShareDialog.class.getDeclaredField("url");
        link.setAccessible(true);
        assertEquals(server.baseUrl() + "h5/goods/100001", link.get(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        // A WeChat share tap must end with the toast "分享失败" within 1000 ms.
        assertTrue(host.until(1000, () -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));

        goods.findViewById(R.id.ll_shop_detail).performClick();
        Activity shop = host.next(1000);
        assertEquals(ShopDetailActivity.class, shop.getClass());
        // getIntExtra defaults to 0 here, so a missing supplierId extra would fail this check
        // instead of passing.
        assertEquals(1, shop.getIntent().getIntExtra("supplierId", 0));
    }

    @Test
    public void specDialogCapsTheCountByTheLimitAndTheStock() {
        AppHost.logIn("13800138000", "abc123456");
        Dialog dialog = specDialog(openGoods("100008", "每日坚果"), R.id.ll_add_cart);
        ((EditText) dialog.findViewById(R.id.edt_buy_count)).setText("12");
        assertEquals("超出限购数量", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(dialog, R.id.edt_buy_count));

        // The second spec has 80 in stock. 85 is cut back to 80 with the "库存不足" toast, and the
        // price follows as 80 × 128.00 = 10240.00.
        dialog = specDialog(openGoods("100001", "智利车厘子"), R.id.ll_add_cart);
        ((RecyclerView) dialog.findViewById(R.id.rv_all_product)).getChildAt(1).performClick();
        ((EditText) dialog.findViewById(R.id.edt_buy_count)).setText("85");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("80", text(dialog, R.id.edt_buy_count));
        assertEquals("￥10240.00", text(dialog, R.id.tv_price));
    }

    @Test
    @Config(shadows = ShadowPageWebView.class)
    public void loggedOutAddGoesToLoginAndBackAndAnUnknownGoodsShowsItsError() {
        // This test has no login, so the web part's comments link and the add-to-cart tap both
        // lead to PasswordLoginActivity.
        Activity goods = openGoods("100002", "海南贵妃芒");
        // the page's web part (goods/goodsDetailFromLink): the goods, and a link to its comments that asks for a login
        ShadowPageWebView web = Shadow.extract(goods.findViewById(R.id.webview));
        // The shadow web view holds the page's HTML; the wait ends once a page with this goods'
        // title has arrived.
        assertTrue(host.until(5000, () -> web.getPage() != null && web.getPage().contains("<title>海南贵妃芒</title>")));
        assertTrue(web.getPage().contains("树上熟 香甜多汁"));
        // tapLink returns true when the page has a link with this path.
        assertTrue(web.tapLink("shop/goodsComment/comment_all"));
        Activity comments = host.next(1000);
        assertEquals(PasswordLoginActivity.class, comments.getClass());
        assertEquals("activity_tag_others", comments.getIntent().getStringExtra("activity_tag"));
        comments.finish();
        // Finishing the login page without logging in brings the goods page back to the top.
        assertTrue(host.until(1000, () -> host.top() == goods));

        goods.findViewById(R.id.ll_add_cart).performClick();
        Activity login = host.next(1000);
        assertEquals(PasswordLoginActivity.class, login.getClass());
        assertEquals("activity_tag_others", login.getIntent().getStringExtra("activity_tag"));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900139000");
        ((EditText) login.findViewById(R.id.et_password)).setText("test1234");
        login.findViewById(R.id.btn_login).performClick();
        // After a login from the goods page the app returns there. This user's default spec is
        // 2.5kg, which confirms that the dialog reloaded for the new login.
        assertTrue(host.until(5000, () -> host.top() == goods));
        assertEquals("已选：2.5kg", text(specDialog(goods, R.id.ll_add_cart), R.id.tv_has_choice));
        // logged in, the comments link opens the goods' comments in WebActivity
        assertTrue(web.tapLink("shop/goodsComment/comment_all"));
        Activity all = host.next(1000);
        assertEquals(WebActivity.class, all.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(all).contains("海南贵妃芒 全部评价")));
        assertTrue(Shadow.<ShadowPageWebView>extract(all.findViewById(R.id.webview)).getPage().contains("阿满：很甜，核小肉厚"));

        // 999999 is a goodsSn the server does not have. The page shows GoodEmptyDialog instead of
        // goods, and cancelling that dialog finishes the page.
        Activity unknown = host.start(new Intent(goods, GoodDetailActivity.class).putExtra("goodsSn", "999999"));
        assertTrue(host.until(5000, () -> ShadowDialog.getLatestDialog() instanceof GoodEmptyDialog));
        assertEquals("该商品已下架", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(host.until(1000, unknown::isFinishing));
    }
}
