/*
 * Walks the discover tab of the main shell: its video text, the like button before and after
 * login, a linked goods item, and the full-screen player. A like writes to ShopServer, so the test
 * checks both the count shown and the server's videos record. The goods row and the play button
 * each start an activity, which host.next returns.
 */
package cn.tellazo.sf.ui.main.discover;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.main.discover.item.VideoFullActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab of the main shell, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void showsTheVideosLikesOneAfterLoginOpensItsGoodsAndPlaysIt() {
        UserManager.resetUserInfo();
        Activity main = host.startMain();
        main.findViewById(R.id.ll_tab_2).performClick();
        assertTrue(host.until(5000, () -> AppHost.texts(main).containsAll(
                Arrays.asList("智利车厘子采摘记", "128", "产地直采", "智利车厘子", "赣南脐橙"))));

        // The tab's root view comes from the DiscoverFragment among the shell's fragments. If none
        // is found, tab stays null and the clicks below fail.
        View tab = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoverFragment) {
                tab = fragment.getView();
            }
        }
        // Logged out, a like only starts the login screen. After logIn, the same click raises
        // supportCount from 128 to 129, both on screen and on the server, and adds "1" to likedBy.
        tab.findViewById(R.id.ll_good).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), host.nextIntent().getComponent().getClassName());
        AppHost.logIn("13800138000", "abc123456");
        tab.findViewById(R.id.ll_good).performClick();
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("129")));
        JSONObject video = server.state().data().getJSONArray("videos").getJSONObject(0);
        assertEquals(129, video.getIntValue("supportCount"));
        assertTrue(video.getJSONArray("likedBy").contains("1"));

        ((RecyclerView) tab.findViewById(R.id.rv_goods)).getChildAt(1).performClick();
        Activity goods = host.next(1000);
        assertEquals(GoodDetailActivity.class, goods.getClass());
        assertEquals("100003", goods.getIntent().getStringExtra("goodsSn"));
        goods.finish();
        host.idle(0);

        tab.findViewById(R.id.iv_cover_play).performClick();
        Activity player = host.next(1000);
        assertEquals(VideoFullActivity.class, player.getClass());
        // The player's VideoView must be given the server's base URL plus img/video_cherry.mp4.
        assertEquals(server.baseUrl() + "img/video_cherry.mp4",
                shadowOf(AppHost.find(player.getWindow().getDecorView(), VideoView.class)).getVideoURIString());
    }
}
