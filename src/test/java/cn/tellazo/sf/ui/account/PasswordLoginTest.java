/*
 * Logs in by password from the main screen's fourth tab. The class also holds the type and tap
 * helpers that the other account tests import. Local checks are hit first: a ten-digit mobile,
 * then a three-character password, each answered by a toast. A wrong password is refused by the
 * server and leaves the user logged out; the right one returns to the main screen, which shows the
 * nickname and the masked mobile.
 */
package cn.tellazo.sf.ui.account;

import android.app.Activity;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Password login, from the main shell's personal tab, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    /**
     * Sets the text directly on the view, with no key events; any text watchers still see the
     * change.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and answers the toast shown last, once the screen has run for a moment. */
    public static String tap(AppHost host, Activity screen, int id) {
        screen.findViewById(id).performClick();
        // idle(0) runs only what is already queued, so this catches toasts from local checks;
        // server replies can arrive later and are polled for with until.
        host.idle(0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginFromThePersonalTabShowsTheUserThere() {
        Activity main = host.startMain();
        main.findViewById(R.id.ll_tab_4).performClick();
        Activity login = host.next(1000);
        assertEquals(PasswordLoginActivity.class, login.getClass());

        // This mobile has only 10 digits, so the format check fails before any request is made.
        type(login, R.id.et_phone, "1380013800");
        type(login, R.id.et_password, "abc123456");
        assertEquals("手机号格式不正确！请重新输入", tap(host, login, R.id.btn_login));
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_password, "abc");
        assertEquals("密码只能是6-20位的大小写字母和数字", tap(host, login, R.id.btn_login));
        type(login, R.id.et_password, "abc654321");
        // A plain click rather than tap, because the answer comes from the server and is polled
        // for on the next line.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(host.until(5000, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(UserManager.unLogined());

        type(login, R.id.et_password, "abc123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(host.until(5000, () -> host.top() == main && AppHost.texts(main).contains("小鲜")));
        // The mask keeps the first 3 and last 4 digits: 13800138000 is shown as 138****8000.
        assertTrue(AppHost.texts(main).contains("138****8000"));
        // The server's user for the stored token is user 1, so the login used this account.
        assertEquals("1", server.state().user(UserManager.getUserInfo().getLoginToken()).getString("userId"));
    }
}
