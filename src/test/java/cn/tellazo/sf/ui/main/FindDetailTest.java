/*
 * Opens the web page activity through ARouter's /activity/webView route, first with a url-encoded
 * finddetailurl extra and then with none. With the extra, the WebView must load the decoded
 * address, and fetching that address from ShopServer must return the goods page. Without it, the
 * activity toasts an error and the first page stays on top.
 */
package cn.tellazo.sf.ui.main;

import android.app.Activity;
import android.webkit.WebView;

import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.util.ParseUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page FindDetailActivity, opened by the web route as a module's web link sends it (url-encoded),
 * loads the stand-in server's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDetailTest {
    private final AppHost host = new AppHost();

    @Test
    public void webRouteLoadsTheServersPage() throws Exception {
        ShopServer server = AppHost.server();
        // ARouter needs init with the application before getInstance().build() can resolve a
        // route.
        ARouter.init(RuntimeEnvironment.getApplication());
        String url = server.baseUrl() + "h5/goods/100002";
        ARouter.getInstance().build("/activity/webView").withString("finddetailurl", ParseUtil.urlEncode(url))
                .navigation();
        Activity page = host.next(1000);
        assertEquals(FindDetailActivity.class, page.getClass());
        assertEquals(url, shadowOf(AppHost.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // Fetches the page directly over HTTP. The \A delimiter makes Scanner return the whole
        // body as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>海南贵妃芒 树上熟</title>"));
        }

        // host.next consumes whatever the bare route started, and host.top() still being the first
        // page shows the second one did not remain in front.
        ARouter.getInstance().build("/activity/webView").navigation();
        host.next(1000);
        assertEquals("页面出错", ShadowToast.getTextOfLatestToast());
        assertEquals(page, host.top());
    }
}
