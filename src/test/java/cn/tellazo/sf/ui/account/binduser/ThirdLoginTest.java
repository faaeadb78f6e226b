/*
 * Logs in through QQ and WeChat by signing accounts into ClientAccounts, which the login screen
 * reads. It then drives the bind screen against the shop server. The WeChat test fails first with
 * no account signed in. It then binds a new mobile, leaves before setting a password, and on the
 * next WeChat login is sent back to the password screen before it reaches the main screen. The QQ
 * test binds a mobile that is already registered, which logs in at once, and a later QQ login
 * skips the bind screen. signOutAll runs after each test so that signed-in accounts do not carry
 * into the next one.
 */
package cn.tellazo.sf.ui.account.binduser;

import android.app.Activity;

import cn.sharesdk.framework.ClientAccounts;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.account.PasswordRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.tellazo.sf.ui.account.PasswordLoginTest.tap;
import static cn.tellazo.sf.ui.account.PasswordLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * QQ and WeChat login through the ShareSDK stand-in, binding a mobile (UserBindActivity), from the main
 * shell's tabs, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    private final AppHost host = new AppHost();
    private ShopServer server;
    /**
     * Started in setUp for each test, so both tests begin on a new main screen.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        main = host.startMain();
    }

    @After
    public void signOut() {
        ClientAccounts.signOutAll();
    }

    /** Gets the SMS code the server sent to the mobile (type bing) and binds it on the bind screen. */
    private void bind(Activity bindScreen, String mobile) {
        type(bindScreen, R.id.et_phone, mobile);
        tap(host, bindScreen, R.id.tv_register_getcode);
        // The code is sent asynchronously, so the test polls for the bing-type code before reading
        // it again to type it.
        assertTrue(host.until(5000, () -> server.state().smsCode(mobile, "bing") != null));
        type(bindScreen, R.id.et_phone_code, server.state().smsCode(mobile, "bing"));
        tap(host, bindScreen, R.id.bt_next);
    }

    @Test
    public void weChatAccountBindsANewMobileThenSetsItsPassword() {
        main.findViewById(R.id.ll_tab_4).performClick();
        Activity login = host.next(1000);
        // With no WeChat account signed in, authorization fails and the login screen stays on top.
        assertEquals("授权失败", tap(host, login, R.id.iv_wechatlogin));
        assertEquals(login, host.top());

        // Arguments are the platform name, the open id, the nickname and an avatar URL on the
        // server; the nickname is what the main screen shows at the end.
        ClientAccounts.signIn(Wechat.NAME, "wx-openid-7", "微信小鲜", server.baseUrl() + "img/avatar_wx.png");
        login.findViewById(R.id.iv_wechatlogin).performClick();
        Activity bind = host.next(5000);
        assertEquals(UserBindActivity.class, bind.getClass());
        type(bind, R.id.et_phone, "13600136000");
        // A three-character code is rejected by the bind screen itself.
        type(bind, R.id.et_phone_code, "123");
        assertEquals("请输入正确的验证码！", tap(host, bind, R.id.bt_next));
        bind(bind, "13600136000");
        Activity password = host.next(5000);
        assertEquals(PasswordRegisterActivity.class, password.getClass());
        // The open id is passed on to the password screen along with the bound mobile.
        assertEquals("wx-openid-7", password.getIntent().getStringExtra("openId"));
        // Binding stored the WeChat open id under the user's oauth.wx on the server.
        assertEquals("wx-openid-7", server.state().userOfMobile("13600136000").getJSONObject("oauth").getString("wx"));

        // Left before setting a password: the next WeChat login asks for it (1016).
        password.finish();
        // Finishing the password screen brings the login screen back on top.
        assertTrue(host.until(1000, () -> host.top() == login));
        login.findViewById(R.id.iv_wechatlogin).performClick();
        password = host.next(5000);
        assertEquals(PasswordRegisterActivity.class, password.getClass());
        assertEquals("请设置登录密码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.et_password, "wxpass123");
        tap(host, password, R.id.btn_register);
        assertTrue(host.until(5000, () -> host.top() == main && AppHost.texts(main).contains("微信小鲜")));
        assertEquals("wxpass123", server.state().userOfMobile("13600136000").getString("password"));
        assertEquals("13600136000", UserManager.getUserInfo().getMobile());
    }

    @Test
    public void qqAccountBindsAnExistingUserAndLaterLogsInAtOnce() {
        // Signed in before the tap, so the first QQ attempt goes straight to the bind screen.
        ClientAccounts.signIn(QQ.NAME, "qq-openid-3", "QQ阿果", server.baseUrl() + "img/avatar_qq.png");
        main.findViewById(R.id.ll_tab_3).performClick();
        Activity login = host.next(1000);
        login.findViewById(R.id.iv_qqlogin).performClick();
        Activity bind = host.next(5000);
        assertEquals(UserBindActivity.class, bind.getClass());
        bind(bind, "13900139000");
        assertTrue(host.until(5000, () -> host.top() == main && "13900139000".equals(UserManager.getUserInfo().getMobile())));
        String unionid = server.state().userOfMobile("13900139000").getJSONObject("oauth").getString("qq");
        // The server stores "union-token-" followed by the open id: qq-openid-3 becomes
        // union-token-qq-openid-3.
        assertEquals("union-token-qq-openid-3", unionid);

        // Clears only the local login; the server keeps the QQ binding, so the next QQ login goes
        // straight to the main screen.
        UserManager.resetUserInfo();
        main.findViewById(R.id.ll_tab_3).performClick();
        login = host.next(1000);
        assertEquals(PasswordLoginActivity.class, login.getClass());
        login.findViewById(R.id.iv_qqlogin).performClick();
        assertTrue(host.until(5000, () -> host.top() == main && "13900139000".equals(UserManager.getUserInfo().getMobile())));
        // User 2 is the existing account of 13900139000, so the QQ login joined that user rather
        // than creating a new one.
        assertEquals("2", server.state().user(UserManager.getUserInfo().getLoginToken()).getString("userId"));
    }
}
