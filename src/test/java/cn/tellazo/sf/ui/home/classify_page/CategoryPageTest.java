/*
 * Drives one category tab of the home tab through the real main shell against ShopServer.
 * HomeTabTest.startHome brings up the shell, and HomeTabTest.fragment finds the HomeFragment,
 * whose TabLayout and ViewPager select and supply the page at index 1. The test reads that
 * HomeClassifyFragment's modules and goods, then opens a goods detail and uses the cart icon both
 * logged out and logged in. It ends by switching tabs, then detaching and reattaching the
 * fragment, to check that the page keeps one loaded view and exactly one broadcast receiver for
 * the "tab1" action.
 */
package cn.tellazo.sf.ui.home.classify_page;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.home.HomeTabTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A category tab of the home tab (HomeClassifyFragment), against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {
    /**
     * One AppHost per test instance; its until, idle and nextIntent calls drive and observe
     * everything this class starts.
     */
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The server is fetched before the user is cleared, so the first cart click below runs
        // logged out and must get the login message.
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    @Test
    public void categoryTabShowsItsModulesAndGoodsLoadedOncePerView() {
        FragmentActivity main = HomeTabTest.startHome(host);
        View home = HomeTabTest.fragment(main, HomeFragment.class).getView();
        TabLayout tabs = home.findViewById(R.id.tablayout);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Index 0 is the "上新" page, so index 1 is the first category tab, which HomeTabTest shows
        // to be 水果.
        tabs.getTabAt(1).select();
        // The fragment is taken from the pager's own adapter at position 1, so the checks below
        // act on the page the selected tab shows.
        HomeClassifyFragment fruit = (HomeClassifyFragment) pager.getAdapter().instantiateItem(pager, 1);
        View page = fruit.getView();
        RecyclerView goods = page.findViewById(R.id.rv_hot_acti);
        // the modules of the scene "水果", and the three goods of category/loadAll for 水果: one short page
        assertTrue(host.until(3000, () -> AppHost.texts(main).contains("赣南脐橙 现摘现发")
                && goods.getAdapter().getItemCount() == 3));
        assertTrue(AppHost.texts(main).containsAll(Arrays.asList("智利车厘子", "海南贵妃芒", "赣南脐橙")));
        // Three goods fit on one short page, so the load-more footer already reads its end text
        // without any scrolling.
        assertEquals("无更多内容", ((TextView) page.findViewById(R.id.tv_loadmore)).getText().toString());
        // Position 2 is the third good, and its detail intent must carry goodsSn 100003.
        goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_root).performClick();
        Intent detail = host.nextIntent();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100003", detail.getStringExtra("goodsSn"));
        // its cart icon: logged out the code's own message, logged in the main shell adds the product to the cart
        View cart = goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_shopcart_icon);
        // The same icon view is clicked twice. Logged out, the click only toasts; after logIn, the
        // click reaches the server, whose cart then starts with product 1005.
        cart.performClick();
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        AppHost.logIn("13900139000", "test1234");
        cart.performClick();
        assertTrue(host.until(3000, () -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1005, server.state().userOfMobile("13900139000").getJSONArray("cart")
                .getJSONObject(0).getIntValue("productId"));

        // another tab and back: the same view, loaded once, and one receiver for "tab1"
        tabs.getTabAt(3).select();
        // idle(300) after each select lets the tab switch settle before the view and count are
        // compared.
        host.idle(300);
        tabs.getTabAt(1).select();
        host.idle(300);
        // assertSame proves the view survived the round trip rather than being inflated again, and
        // a count still at 3 shows the goods were not loaded twice.
        assertSame(page, fruit.getView());
        assertEquals(3, goods.getAdapter().getItemCount());
        // receivers counts registrations by action, so registering again on reselect would turn
        // this 1 into 2.
        assertEquals(1, receivers("tab1"));
        // its view goes (as a pager drops a far page) and comes again: still one receiver
        FragmentManager fm = main.getSupportFragmentManager();
        // commitNow runs each transaction at once. A count of 0 after detach and 1 after attach
        // shows the receiver is tied to the view's lifetime, not added again on each attach.
        fm.beginTransaction().detach(fruit).commitNow();
        assertEquals(0, receivers("tab1"));
        fm.beginTransaction().attach(fruit).commitNow();
        assertEquals(1, receivers("tab1"));

    }

    /**
     * Counts each receiver registered on the application whose filter lists the action. A receiver
     * registered twice counts twice, and no match gives 0.
     */
    private static int receivers(String action) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            count += wrapper.getIntentFilter().hasAction(action) ? 1 : 0;
        }
        return count;
    }
}
