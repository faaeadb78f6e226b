/*
 * Runs the web screen and the host chooser under Robolectric, with web views handled by
 * ShadowPageWebView. The first test logs in and opens WebActivity on a goods URL. It checks the
 * login token header and the page title, then passes a second goods link through the web view
 * client and checks that only the new title is shown. The second test clicks the two host buttons
 * in turn and reads the debug flag and the started screen after each click.
 */
package cn.tellazo.sf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.host.ShadowPageWebView;
import cn.tellazo.sf.ui.splash.GuidedActivity;
import cn.tellazo.sf.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen WebActivity, as the goods pages open their links, and the host chooser Main2Activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class WebAndHostChooserTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host and the activities
     * it started.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // The server must be up before any screen calls the shop API, so it is started before each
        // test.
        AppHost.server();
    }

    @Test
    public void linkOfAGoodsPageShowsTheServersPageWithOneTitleBarForTheLatestTitle() {
        AppHost.logIn("13800138000", "abc123456");
        Activity web = host.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", BaseApi.BASE_URL + "h5/goods/100001" + "?" + "isHideTabbar=true"));
        WebView page = web.findViewById(R.id.webview);
        // The token sent in the login_token header must equal the one the login stored in
        // UserManager.
        assertEquals(UserManager.getUserInfo().getLoginToken(),
                shadowOf(page).getLastAdditionalHttpHeaders().get("login_token"));
        assertTrue(host.until(5000, () -> AppHost.texts(web).contains("智利车厘子 空运直达")));

        // Calling shouldOverrideUrlLoading directly acts as a tap on a link inside the loaded
        // page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, BaseApi.BASE_URL + "h5/goods/100002");
        assertTrue(host.until(5000, () -> AppHost.texts(web).contains("海南贵妃芒 树上熟")));
        // The first title is gone, so the screen replaced its single title bar instead of adding a
        // second one.
        assertFalse(AppHost.texts(web).contains("智利车厘子 空运直达"));
    }

    @Test
    public void hostChooserSetsTheHostThenStartsTheSplash() {
        Activity chooser = host.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class));
        // isDebug is static, so the finally block resets it to false; otherwise it would carry
        // into later tests.
        try {
            chooser.findViewById(R.id.ceshi).performClick();
            assertTrue(MyApplication.isDebug);
            // nextIntent reads the start request without launching it, so the second button can
            // still be clicked on the chooser.
            assertEquals(SplashActivity.class.getName(), host.nextIntent().getComponent().getClassName());
            chooser.findViewById(R.id.shengchan).performClick();
            assertFalse(MyApplication.isDebug);
            // next(0) takes the splash that was just started; the splash then moves on to
            // GuidedActivity within 3000 ms.
            assertEquals(SplashActivity.class, host.next(0).getClass());
            assertEquals(GuidedActivity.class, host.next(3000).getClass());
        } finally {
            MyApplication.isDebug = false;
        }
    }
}
