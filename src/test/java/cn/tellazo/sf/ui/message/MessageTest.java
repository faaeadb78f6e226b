/*
 * Robolectric test of the message list, reached from the home tab's message icon while logged out.
 * The list screen opens and sends the user on to login. After logging in, the user is back on the
 * list and sees the server's conversations. The row helper finds a row by its user-name text, so a
 * click does not depend on the row's position.
 */
package cn.tellazo.sf.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The messages MessageActivity, from the home tab's message icon, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Starts logged out, so opening messages must route through login.
        UserManager.resetUserInfo();
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only children that are laid out are searched, so a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without tv_message_username are skipped instead of being cast.
            if (row.findViewById(R.id.tv_message_username) != null
                    && text.equals(((TextView) row.findViewById(R.id.tv_message_username)).getText().toString())) {
                return row;
            }
        }
        // Fails the test instead of returning null, so the report names the text that was looked
        // for.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void loggedOutUserLogsInThenSeesTheMessagesAndOpensAChat() {
        Activity main = host.startMain();
        main.findViewById(R.id.iv_home_message).performClick();
        // MessageActivity is expected to start first and login next, so the two host.next calls
        // are taken in that order.
        Activity messages = host.next(1000);
        assertEquals(MessageActivity.class, messages.getClass());
        Activity login = host.next(1000);
        assertEquals(PasswordLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123456");
        login.findViewById(R.id.btn_login).performClick();
        // Both conditions are needed: messages must be back on top and the conversation texts must
        // have loaded.
        assertTrue(host.until(5000, () -> host.top() == messages
                && AppHost.texts(messages).containsAll(Arrays.asList("鲜果园旗舰店", "您的车厘子已发货", "田园农场"))));

        RecyclerView list = messages.findViewById(R.id.rv_message);
        row(list, "田园农场").performClick();
        // Tapping this row is expected to start nothing, so nextIntent returns null.
        assertNull(host.nextIntent());
        row(list, "鲜果园旗舰店").performClick();
        Intent chat = host.nextIntent();
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        // The chat Intent carries the server page for conversation 1 and the contact-merchant
        // title.
        assertEquals(server.baseUrl() + "h5/chat/1", chat.getStringExtra("finddetailurl"));
        assertEquals("联系商家", chat.getStringExtra("title"));
    }
}
