/*
 * Drives ShopDetailActivity and the pages reached from it, checking both the views and the
 * ShopServer's stored cart. openShop starts the shop for supplierId 1 and waits until its name,
 * intro line and three goods names show. The single test taps a goods row's cart icon first logged
 * out and then logged in. It then follows the more link to the intro page, and reaches the licence
 * page through an ARouter path, where the second image opens the image browser.
 */
package cn.tellazo.sf.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.ImageBrowseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shop pages, from the goods page's shop link and the licence route, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Unlike the goods tests, setUp does not clear the user here; the test does that itself
        // before its logged-out step.
        server = AppHost.server();
    }

    private Activity openShop() {
        Activity shop = host.start(new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("supplierId", 1));
        // Waits up to 5000 ms for the shop's header and its goods list to load, so the rows exist
        // before a caller taps one.
        assertTrue(host.until(5000, () -> AppHost.texts(shop).containsAll(
                Arrays.asList("鲜果园旗舰店", "产地直采，坏果包赔。", "智利车厘子", "海南贵妃芒", "赣南脐橙"))));
        return shop;
    }

    @Test
    public void shopShowsItsGoodsAddsOneToTheCartAndShowsItsIntroAndLicences() {
        UserManager.resetUserInfo();
        ((RecyclerView) openShop().findViewById(R.id.rv_goods)).getChildAt(0).findViewById(R.id.iv_shopcart_icon)
                .performClick();
        // A logged-out cart tap only shows this toast and opens no login page.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

        AppHost.logIn("13800138000", "abc123456");
        Activity main = host.startMain();
        TextView badge = main.findViewById(R.id.tv_bagerview);
        assertTrue(host.until(5000, () -> "3".equals(badge.getText().toString())));
        Activity shop = openShop();
        ((RecyclerView) shop.findViewById(R.id.rv_goods)).getChildAt(0).findViewById(R.id.iv_shopcart_icon)
                .performClick();
        assertTrue(host.until(5000, () -> server.state().userOfMobile("13800138000")
                .getJSONArray("cart").getJSONObject(0).getIntValue("quantity") == 3));
        assertTrue(host.until(2000, () -> "4".equals(badge.getText().toString())));

        shop.findViewById(R.id.ll_shop_more).performClick();
        Activity intro = host.next(1000);
        assertEquals(ShopDetailIntroActivity.class, intro.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(intro).containsAll(
                Arrays.asList("公司名称：鲜果园农业有限公司", "客服时间：09:00-21:00", "客服电话：400-800-1001"))));

        // Navigates by route path alone, with no activity, to show that the path maps to
        // BusinesslicenseActivity and passes the supplierId.
        ARouter.getInstance().build("/activity/supplierLicense").withInt("supplierId", 1).navigation();
        Activity licences = host.next(1000);
        assertEquals(BusinesslicenseActivity.class, licences.getClass());
        ViewGroup images = licences.findViewById(R.id.ll_images);
        // One child view per licence image, three for supplier 1.
        assertTrue(host.until(5000, () -> images.getChildCount() == 3));
        images.getChildAt(1).performClick();
        Activity browse = host.next(1000);
        assertEquals(ImageBrowseActivity.class, browse.getClass());
        // Tapping the image at index 1 passes the full URL list, so imgSet[1] is that image. The
        // browser's "2/3" is that index counted from 1, out of 3.
        assertEquals(server.baseUrl() + "img/licence_food_1.png", browse.getIntent().getStringArrayExtra("imgSet")[1]);
        assertTrue(AppHost.texts(browse).contains("2/3"));
    }
}
