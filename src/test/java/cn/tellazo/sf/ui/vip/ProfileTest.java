/*
 * Changes the profile through its screens and checks the server's user and member records after
 * each step. setUp keeps the first user's record and logs in. The first test edits name, gender
 * and birthday from the member centre. The second changes the mobile with an SMS code read
 * straight from the server's member record.
 */
package cn.tellazo.sf.ui.vip;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.main.fragment.PersonalTabTest;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The profile PersonalInfoActivity (from the member centre) and the change of mobile (ModifyMobileActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final AppHost host = new AppHost();
    private ShopServer server;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        user = server.state().userOfMobile("13800138000");
        AppHost.logIn("13800138000", "abc123456");
    }

    @Test
    public void nameGenderAndBirthdayAreKeptAndTheTabShowsTheNewName() {
        Activity main = PersonalTabTest.startPersonalTab(host);
        main.findViewById(R.id.tv_user_level).performClick();
        Activity vip = host.next(1000);
        vip.findViewById(R.id.fl_finish_info).performClick();
        Activity info = host.next(1000);
        assertEquals(PersonalInfoActivity.class, info.getClass());
        // Once the birthday shows, the profile request has answered, and the other fields have
        // come with it.
        assertTrue(host.until(5000, () -> AppHost.texts(info).contains("1995-06-18")));
        assertTrue(AppHost.texts(info).containsAll(List.of("小鲜", "13800138000", "女")));
        // The server stores gender and birthday on this member record, but the name on user.
        JSONObject member = server.state().member(user);

        info.findViewById(R.id.atfl_user_name).performClick();
        // idle(0) lets the dialog show before it is taken as the latest one.
        host.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_coupons_code)).setText("鲜果达人");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.until(5000, () -> "鲜果达人".equals(user.getString("userName"))));

        info.findViewById(R.id.atfl_user_sex).performClick();
        host.idle(0);
        dialog = ShadowDialog.getLatestDialog();
        // Choosing the male option stores gender M.
        dialog.findViewById(R.id.ll_boy).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(host.until(5000, () -> "M".equals(member.getString("gender"))));

        info.findViewById(R.id.atfl_birthday).performClick();
        host.idle(0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March and the server stores 1996-03-08.
        picker.updateDate(1996, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.until(5000, () -> "1996-03-08".equals(member.getString("birthday"))));
        assertTrue(host.until(5000, () -> AppHost.texts(info).containsAll(List.of("鲜果达人", "男", "1996-03-08"))));

        // Closing the profile and member screens brings the personal tab back, which must then
        // load the new name.
        info.finish();
        host.idle(0);
        vip.finish();
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("鲜果达人")));
    }

    @Test
    public void theNewMobileTakesTheCodeSentToItAndLogsInAfter() {
        Activity account = host.start(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
        assertTrue(AppHost.texts(account).contains("13800138000"));
        account.findViewById(R.id.tv_modify).performClick();
        Activity modify = host.next(1000);
        EditText mobile = modify.findViewById(R.id.et_phone);
        mobile.setText("13900139000");
        modify.findViewById(R.id.tv_register_getcode).performClick();
        // A mobile that is already bound is refused before any code is sent.
        assertTrue(host.until(5000, () -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast())));

        mobile.setText("13700137000");
        modify.findViewById(R.id.tv_register_getcode).performClick();
        assertTrue(host.until(5000, () -> "发送成功，注意查看短信！".equals(ShadowToast.getTextOfLatestToast())));
        // The code the server made for the new mobile is read from the member record and typed in.
        String code = server.state().member(user).getJSONObject("mobileCode").getString("code");
        ((EditText) modify.findViewById(R.id.et_phone_code)).setText(code);
        modify.findViewById(R.id.bt_confirm).performClick();
        // Confirming returns to the account screen, which shows the new mobile; the server's user
        // record now holds it too.
        assertTrue(host.until(5000, () -> host.top() == account && AppHost.texts(account).contains("13700137000")));
        assertEquals("13700137000", user.getString("mobile"));
        // The test ends by logging in with the new mobile and the unchanged password.
        AppHost.logIn("13700137000", "abc123456");
    }
}
