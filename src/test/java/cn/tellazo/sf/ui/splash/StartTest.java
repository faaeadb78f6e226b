/*
 * Starts the app from its launcher with host.launch and checks which screen follows. A first start
 * shows the guide pages. Once a version is stored, the splash ad with its countdown shows. A view
 * link opens a goods page. Each test only starts the server first, and launch is given null for a
 * plain start or a view intent for a link.
 */
package cn.tellazo.sf.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.main.main_v2.MainV2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start, from the launcher activity, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        AppHost.server();
    }

    @Test
    public void firstStartShowsTheGuidePagesThenMain() {
        // With no stored version, the launcher goes on to the guide.
        host.launch(null);
        Activity guide = host.next(3000);
        assertEquals(GuidedActivity.class, guide.getClass());
        View next = guide.findViewById(R.id.btn_next);
        ViewPager pages = AppHost.find(guide.getWindow().getDecorView(), ViewPager.class);
        // The next button appears only on the last page; setting the pager to count - 1 reveals
        // it.
        assertEquals(View.GONE, next.getVisibility());
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(MainV2Activity.class, host.next(1000).getClass());
    }

    @Test
    public void laterStartShowsTheSplashAdWithItsCountdownThenMain() {
        Context app = RuntimeEnvironment.getApplication();
        // apkVersion "1.0" is written to splashinfo and committed synchronously before launch,
        // which makes this a later start that shows the splash.
        app.getSharedPreferences("splashinfo", Context.MODE_PRIVATE).edit().putString("apkVersion", "1.0").commit();
        Activity splash = host.launch(null);
        TextView skip = splash.findViewById(R.id.tv_splash_pass);
        assertTrue(host.until(3000, () -> skip.getVisibility() == View.VISIBLE));
        // After one second of the countdown, the skip text shows a digit from 1 to 5; the main
        // shell follows within 6 s.
        host.idle(1000);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("[1-5]s 跳过"));
        assertEquals(MainV2Activity.class, host.next(6000).getClass());
    }

    @Test
    public void linkWithAnIdOpensThatGoodsPageAndNoBadAddressToast() {
        // The link's id becomes the goodsSn extra; the main shell starts first, then the goods
        // page opens on top of it.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("native://sf/goods?id=100003")));
        assertEquals(MainV2Activity.class, host.next(1000).getClass());
        Activity goods = host.next(1000);
        assertEquals(GoodDetailActivity.class, goods.getClass());
        assertEquals("100003", goods.getIntent().getStringExtra("goodsSn"));
        assertTrue(host.until(5000, () -> AppHost.texts(goods).contains("赣南脐橙")));
        // The bad-address toast must not be the latest one shown.
        assertNotEquals("无效地址", ShadowToast.getTextOfLatestToast());
    }
}
