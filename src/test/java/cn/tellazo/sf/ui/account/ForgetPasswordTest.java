/*
 * Goes through a password reset that begins on a group-buy goods page, whose comment link asks for
 * a login. From that login it goes to the SMS verify screen, where the code is read from server
 * state. It then reaches the new-password screen, which rejects a short password before accepting
 * a valid one. The reset ends on a login screen: a different password is refused and the new one
 * logs in and returns to the goods page.
 */
package cn.tellazo.sf.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseGoodsDetailActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static cn.tellazo.sf.ui.account.PasswordLoginTest.tap;
import static cn.tellazo.sf.ui.account.PasswordLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A forgotten password, reset with an SMS code, from the login that a group-buy goods page asks for; the
 * login that follows goes back to that page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Clears any stored login so that the comment link has to ask for one.
        UserManager.resetUserInfo();
    }

    @Test
    public void resetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Activity goods = host.start(new Intent(RuntimeEnvironment.getApplication(),
                GroupPurchaseGoodsDetailActivity.class).putExtra("goodsSn", "100001"));
        // The page's web part, as the group-buy detail sets it up once loaded; its comments link asks for a login.
        Method initWebView = GroupPurchaseGoodsDetailActivity.class.getDeclaredMethod("initWebView");
        // Needed because getDeclaredMethod can return a non-public method, which invoke would
        // otherwise refuse.
        initWebView.setAccessible(true);
        initWebView.invoke(goods);
        WebView web = goods.findViewById(R.id.webview);
        // Calling shouldOverrideUrlLoading with the comment URL acts as a tap on that link inside
        // the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "shop/goodsComment/comment_all");
        Activity login = host.next(1000);
        // This tag is what the login receives on this path, and the last step expects it to lead
        // back to the goods page.
        assertEquals("activity_tag_others", login.getIntent().getStringExtra("activity_tag"));
        login.findViewById(R.id.tv_forgetPassword).performClick();
        Activity verify = host.next(1000);
        assertEquals(VertifyForgetPswActivity.class, verify.getClass());

        type(verify, R.id.et_phone, "13900139000");
        tap(host, verify, R.id.tv_register_getcode);
        // The code is sent asynchronously, so the test polls until the server has recorded one of
        // type modify for this mobile.
        assertTrue(host.until(5000, () -> server.state().smsCode("13900139000", "modify") != null));
        type(verify, R.id.et_phone_code, server.state().smsCode("13900139000", "modify"));
        tap(host, verify, R.id.bt_next);
        Activity reset = host.next(5000);
        assertEquals(PasswordForgetPswActivity.class, reset.getClass());
        // "abc" has 3 characters, below the minimum of 6, so the screen answers with a toast
        // without calling the server.
        type(reset, R.id.et_password, "abc");
        assertEquals("密码只能是6-16位的大小写字母和数字", tap(host, reset, R.id.btn_register));
        type(reset, R.id.et_password, "fresh2024");
        tap(host, reset, R.id.btn_register);
        Activity again = host.next(5000);
        assertEquals("密码重置成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(PasswordLoginActivity.class, again.getClass());
        // The server state holds the password exactly as it was typed.
        assertEquals("fresh2024", server.state().userOfMobile("13900139000").getString("password"));

        type(again, R.id.et_phone, "13900139000");
        type(again, R.id.et_password, "test1234");
        tap(host, again, R.id.btn_login);
        // A password other than the new one is now refused by the server.
        assertTrue(host.until(5000, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(again, R.id.et_password, "fresh2024");
        tap(host, again, R.id.btn_login);
        // Compared by identity: the login has to return to the same goods activity, not a new copy
        // of it.
        assertTrue(host.until(5000, () -> host.top() == goods));
        assertEquals("13900139000", UserManager.getUserInfo().getMobile());
    }
}
