/*
 * Follows each kind of link on the home page to the screen it opens, using HomeTabTest to start
 * the main activity and find its home fragment. target taps a view and returns the intent the host
 * recorded, after checking its component. click finds a label by text, depth first, and climbs to
 * the nearest ancestor with a click listener. The headline cases wait on the broadcast view's
 * changing text, so each headline is tapped only while it is shown. The web case also reads the
 * served page through its URL to check its title, and the saved search intent is started last to
 * see results load.
 */
package cn.tellazo.sf.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.goods.ClassifyGoodsActivity;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseActivity;
import cn.tellazo.sf.ui.home.HomeTabTest;
import cn.tellazo.sf.ui.home.home_page.HomePageFragment;
import cn.tellazo.sf.ui.main.FindDetailActivity;
import cn.tellazo.sf.ui.main.discover.DiscoverFragment;
import cn.tellazo.sf.ui.search.SearchActivity;
import cn.tellazo.sf.ui.webview.GoodsWebviewActivity;
import cn.tellazo.sf.widget.TextBroadcastView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The links of the home modules and headlines (RouteService, HeadlineAdapter) reach their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // User info is cleared and no login follows, unlike the other tests.
        UserManager.resetUserInfo();
    }

    @Test
    public void moduleLinksAndHeadlinesReachEveryTarget() throws Exception {
        FragmentActivity main = HomeTabTest.startHome(host);
        // Root view of the home fragment; every label below is searched for under it.
        View page = HomeTabTest.fragment(main, HomePageFragment.class).getView();

        // GOODS_LINK and headline type 1: the goods page
        assertEquals("100001", target(click(page, "车厘子"), GoodDetailActivity.class).getStringExtra("goodsSn"));
        // The headline's text view; its text changes over time, so each check below first waits
        // for the wanted headline.
        TextView headline = AppHost.find(page, TextBroadcastView.class).findViewById(R.id.tv_content);
        // Waits up to 7000 ms for this headline to be the one shown.
        assertTrue(host.until(7000, () -> "智利车厘子空运到货 限时特价".equals(headline.getText().toString())));
        assertEquals("100001", target(headline, GoodDetailActivity.class).getStringExtra("goodsSn"));
        // headline type 0: its article
        assertTrue(host.until(7000, () -> "夏日鲜果节 全场满99减10".equals(headline.getText().toString())));
        // A type-0 headline carries its article's newsId instead of a goods number.
        assertEquals("1", target(headline, GoodsWebviewActivity.class).getStringExtra("newsId"));
        // APP_LINK native://X: the group-buy index, a category with its child, a search for a keyword
        target(click(page, "拼团"), GroupPurchaseActivity.class);
        Intent category = target(click(page, "进口水果"), ClassifyGoodsActivity.class);
        assertEquals("fruit", category.getStringExtra("firstSign"));
        assertEquals("fruit_import", category.getStringExtra("secondSign"));
        Intent search = target(click(page, "搜芒果"), SearchActivity.class);
        assertEquals("芒", search.getStringExtra("keyword"));
        // H5_LINK and CUSTOM_LINK: the web page the server serves for the link
        Intent h5 = target(page.findViewById(R.id.iv_right), FindDetailActivity.class);
        // The extra is URL-encoded, so it is decoded before it is compared with the server's page
        // URL.
        assertEquals(server.baseUrl() + "h5/goods/100007", URLDecoder.decode(h5.getStringExtra("finddetailurl"), "utf-8"));
        // This second web link is followed all the way, so the web view's load can be checked.
        page.findViewById(R.id.iv_left).performClick();
        Activity web = host.next(1000);
        assertEquals(FindDetailActivity.class, web.getClass());
        String url = shadowOf(AppHost.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "h5/activity/summer", url);
        // Fetches the same URL from the stub server to check the page it serves, not only that
        // some URL was loaded.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<title>夏日鲜果节</title>"));
        }
        // Closing the web screen and idling returns to the main activity before the next tap.
        web.finish();
        host.idle(100);
        // native://find: the discover tab
        click(page, "发现").performClick();
        // Gives the tab switch time to apply before the fragment's state is read.
        host.idle(300);
        // A hidden fragment's tab is not shown, so "not hidden" checks that the tap switched to
        // the discover tab.
        assertTrue(!HomeTabTest.fragment(main, DiscoverFragment.class).isHidden());
        // the search link searches its keyword at once
        Activity results = host.start(search);
        assertTrue(host.until(3000, () -> AppHost.texts(results).contains("海南贵妃芒")));
    }

    /** Taps view and returns the intent the app started, which must be for the given screen. */
    private Intent target(View view, Class<? extends Activity> screen) {
        view.performClick();
        host.idle(100);
        Intent intent = host.nextIntent();
        // Comparing the component makes a tap that opened a different screen fail here, not at a
        // later check.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The clickable view around the text shown under root. */
    private static View click(View root, String text) {
        View view = textView(root, text);
        // Labels usually sit inside a clickable row, so this climbs parents to the first view that
        // has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View textView(View root, String text) {
        // Depth first, children in order; the first TextView whose whole text equals text is
        // returned, and null means none under root.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
