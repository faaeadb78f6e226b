/*
 * Exercises the settings screens against the local shop server with the first user logged in: the
 * about screen's version check and logout, the password change, and feedback. setUp keeps that
 * user's server JSON object, and the tests read it after UI actions to see what the server stored.
 * Server data is edited between steps to steer the next response, such as raising the version
 * number before the check runs.
 */
package cn.tellazo.sf.ui.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.Constants;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.main.fragment.PersonalTabTest;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (SettingActivity) from the personal tab: about us and its version check, password, feedback,
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final AppHost host = new AppHost();
    private ShopServer server;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // The password test reads this record to prove that a refused change left the stored
        // password alone.
        user = server.state().userOfMobile("13800138000");
        AppHost.logIn("13800138000", "abc123456");
    }

    @Test
    public void aboutUsOffersTheNewerVersionAndLogoutForgetsTheTokenAndGoesHome() {
        // The token is taken before logout, so the server can be asked afterwards whether it still
        // knows it.
        String token = UserManager.getUserInfo().getLoginToken();
        FragmentActivity main = (FragmentActivity) PersonalTabTest.startPersonalTab(host);
        main.findViewById(R.id.atll_setting).performClick();
        Activity setting = host.next(1000);
        // Raising the server's version to 2 makes the check find a newer version than the 1.0 the
        // about screen shows.
        server.state().data().getJSONObject("version").put("version", 2);
        setting.findViewById(R.id.layout_aboutus).performClick();
        Activity about = host.next(1000);
        assertTrue(AppHost.texts(about).contains("版本号：1.0"));
        about.findViewById(R.id.rl_share).performClick();
        // The check goes through the server, so the test waits up to 5 s for the dialog, whose
        // message must equal the server's description.
        assertTrue(host.until(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        TextView news = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(server.state().version().getString("description"), news.getText().toString());
        // a forced update taken before storage may be written: the screen stays for the permission's answer
        server.state().data().getJSONObject("version").fluentPut("isForced", true)
                .put("uploadPath", server.baseUrl() + "download/sf.apk");
        // The optional dialog is kept so that the wait below can tell the newly shown forced
        // dialog apart from it.
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        about.findViewById(R.id.rl_share).performClick();
        assertTrue(host.until(5000, () -> ShadowDialog.getLatestDialog() != optional));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the queued work; the about screen must still be open, and a permission
        // request must be the next intent.
        host.idle(0);
        assertTrue(!about.isFinishing());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, host.nextIntent().getAction());
        about.finish();
        host.idle(0);

        setting.findViewById(R.id.atfl_logout).performClick();
        // Logout is done once the main shell is back on top; the toast, the logged-out user, a
        // zero badge count and the home tab as the shown fragment are checked after that.
        assertTrue(host.until(5000, () -> host.top() == main));
        assertEquals("退出成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.unLogined());
        assertEquals(0, Constants.BAGE_COUNT);
        Fragment shown = null;
        // The last fragment in the main container that is not hidden is taken; if there were none,
        // shown stays null and the assertion below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main_container && !fragment.isHidden()) {
                shown = fragment;
            }
        }
        assertEquals(HomeFragment.class, shown.getClass());
        // user(token) must throw for a forgotten token; fail throws an AssertionError, which is an
        // Error and not a RuntimeException, so the catch below does not swallow it.
        try {
            server.state().user(token);
            fail("the server still knows the token");
        } catch (RuntimeException forgotten) {
            // 1001
        }
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheNewOneLogsInAfter() {
        // Started directly, without the personal tab, since setUp has already logged the user in.
        Activity modify = host.start(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class));
        EditText old = modify.findViewById(R.id.et_old_password);
        old.setText("abc654321");
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("fresh2026");
        modify.findViewById(R.id.bt_submit).performClick();
        assertTrue(host.until(5000, () -> "原密码错误~".equals(ShadowToast.getTextOfLatestToast())));
        // The refused change leaves the server's stored password as it was.
        assertEquals("abc123456", user.getString("password"));

        // Same screen, corrected old password; the new-password field keeps its earlier value.
        old.setText("abc123456");
        modify.findViewById(R.id.bt_submit).performClick();
        assertTrue(host.until(5000, () -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(modify.isFinishing());
        // The test ends by logging in with the new password against the server's changed record.
        AppHost.logIn("13800138000", "fresh2026");
    }

    @Test
    public void feedbackIsKeptByTheServerAndATooShortOneRefused() {
        Activity feedback = host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        EditText text = feedback.findViewById(R.id.et_feedback);
        text.setText("配送太慢了");
        // Five characters is under the ten-character minimum, so the text is refused at once with
        // a toast and no wait.
        feedback.findViewById(R.id.bt_submit).performClick();
        assertEquals("意见不能低于十个字哦~", ShadowToast.getTextOfLatestToast());
        // Lets a frame pass so the second submit click is taken.
        host.idle(0);

        // Thirteen characters pass the length check and go to the server.
        text.setText("希望多上一些热带水果的品种");
        feedback.findViewById(R.id.bt_submit).performClick();
        assertTrue(host.until(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("感谢您的宝贵意见!\n我们会努力改进!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The server stores the text as the first suggestion, together with the sender's mobile.
        JSONObject kept = server.state().data().getJSONArray("suggestions").getJSONObject(0);
        assertEquals("希望多上一些热带水果的品种", kept.getString("content"));
        assertEquals("13800138000", kept.getString("mobile"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the thank-you dialog closes the feedback screen.
        assertTrue(host.until(100, feedback::isFinishing));
    }
}
