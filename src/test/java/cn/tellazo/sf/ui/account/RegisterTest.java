/*
 * Registers a new mobile from the login screen that the cart tab opens, then checks a refused
 * registration. The first test asks for a code for a mobile that is already registered and gets a
 * dialog. It then asks for a fresh mobile, enters a wrong code and then the recorded one, and sets
 * a password. It ends logged in on the main screen with the cart fragment shown, and the server's
 * user holds the new mobile and password. The second test starts the password screen directly with
 * a key the server refuses, and the screen stays open with the user logged out.
 */
package cn.tellazo.sf.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.main.fragment.ShopCartFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.tellazo.sf.ui.account.PasswordLoginTest.tap;
import static cn.tellazo.sf.ui.account.PasswordLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Register with an SMS code, from the login screen that the cart tab opens, against the shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    @Test
    public void newMobileRegistersLogsInAndGoesBackToTheCartTab() {
        // Cast to FragmentActivity to reach the support fragment manager used below.
        FragmentActivity main = (FragmentActivity) host.startMain();
        main.findViewById(R.id.ll_tab_3).performClick();
        Activity login = host.next(1000);
        login.findViewById(R.id.tv_register).performClick();
        Activity verify = host.next(1000);
        assertEquals(VertifyRegisterActivity.class, verify.getClass());

        type(verify, R.id.et_phone, "13800138000");
        tap(host, verify, R.id.tv_register_getcode);
        // The dialog comes from the server's answer, so the test polls for it instead of reading
        // it at once.
        assertTrue(host.until(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog registered = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该手机号码已注册",
                ((TextView) registered.findViewById(android.R.id.message)).getText().toString());
        // The neutral button closes the dialog so that the verify screen can be used again.
        registered.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        type(verify, R.id.et_phone, "13700137000");
        tap(host, verify, R.id.tv_register_getcode);
        assertTrue(host.until(5000, () -> "发送成功，注意查看短信！".equals(ShadowToast.getTextOfLatestToast())));
        // The server recorded the code for this mobile under type reg when the send succeeded.
        String code = server.state().smsCode("13700137000", "reg");
        // Any code other than the recorded one is refused by the server.
        type(verify, R.id.et_phone_code, "000000");
        tap(host, verify, R.id.bt_next);
        assertTrue(host.until(5000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(verify, R.id.et_phone_code, code);
        tap(host, verify, R.id.bt_next);
        Activity password = host.next(5000);
        assertEquals(PasswordRegisterActivity.class, password.getClass());

        type(password, R.id.et_password, "new12345");
        tap(host, password, R.id.btn_register);
        assertTrue(host.until(5000, () -> host.top() == main && "13700137000".equals(UserManager.getUserInfo().getMobile())));
        // The loop keeps the last visible fragment. If none is visible, shown stays null and the
        // assertion below throws.
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown = fragment;
            }
        }
        assertEquals(ShopCartFragment.class, shown.getClass());
        JSONObject user = server.state().user(UserManager.getUserInfo().getLoginToken());
        assertEquals("13700137000", user.getString("mobile"));
        assertEquals("new12345", user.getString("password"));
    }

    @Test
    public void refusedRegisterShowsItsMessageAndStays() {
        // Gives the extras the verify screen would pass, with a key the server refuses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordRegisterActivity.class)
                .putExtra("phone", "13700137000").putExtra("key", "used-key")
                .putExtra("activity_tag", "activity_tag_mainactivity_personal");
        Activity password = host.start(intent);
        type(password, R.id.et_password, "new12345");
        tap(host, password, R.id.btn_register);
        assertTrue(host.until(5000, () -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Waits a little longer so that a late finish or a second toast would show up before the
        // checks.
        host.idle(500);
        assertFalse(password.isFinishing());
        assertEquals("邀请码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.unLogined());
    }
}
