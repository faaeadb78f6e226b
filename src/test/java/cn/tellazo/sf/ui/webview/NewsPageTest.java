/*
 * Opens a headline article through its ARouter path and checks the HTML its WebView was given. It
 * then likes and unlikes the article as a logged-in user and taps like once logged out, reading
 * the like count from the server's state after each step.
 */
package cn.tellazo.sf.ui.webview;

import android.app.Activity;
import android.webkit.WebView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A headline's article GoodsWebviewActivity, opened by the route the home tab's headline sends, against
 * the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        // The AppHost constructor destroyed ARouter, so it must be started again on this
        // Application before navigation() can route.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private Activity openHeadline() {
        // navigation() only asks for the activity; host.next() then starts it as the system would.
        ARouter.getInstance().build("/activity/headlineDetail").withString("newsId", "1").navigation();
        Activity news = host.next(1000);
        assertTrue(host.until(5000, () -> AppHost.texts(news).contains("夏日鲜果节 全场满99减10")));
        return news;
    }

    @Test
    public void showsTheArticleAndItsLikeGoesOnAndOff() {
        AppHost.logIn("13800138000", "abc123456");
        Activity news = openHeadline();
        assertEquals("<p>夏日鲜果节期间，全场满99元减10元。</p>",
                shadowOf(AppHost.find(news.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data);
        // Fetched before the taps; the likeCount and likedBy asserts below read this object
        // afterwards.
        JSONObject article = server.state().data().getJSONObject("articles").getJSONObject("1");
        news.findViewById(R.id.tv_like).performClick();
        assertTrue(host.until(5000, () -> AppHost.texts(news).contains("已点赞")));
        // One like brings the count to 37; the second tap takes it back to 36.
        assertEquals(37, article.getIntValue("likeCount"));
        assertTrue(article.getJSONArray("likedBy").contains("1"));
        news.findViewById(R.id.tv_like).performClick();
        // texts() holds whole trimmed strings and List.contains uses equals, so this matches "点赞"
        // alone, not "已点赞".
        assertTrue(host.until(5000, () -> AppHost.texts(news).contains("点赞")));
        assertEquals(36, article.getIntValue("likeCount"));

        // Logs out; the next headline opens on top of the first one.
        UserManager.resetUserInfo();
        Activity loggedOut = openHeadline();
        loggedOut.findViewById(R.id.tv_like).performClick();
        assertTrue(host.until(5000, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // The count stays 36, so the logged-out tap changed nothing on the server.
        assertEquals(36, article.getIntValue("likeCount"));
    }
}
