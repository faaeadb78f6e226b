/*
 * Robolectric tests of the main shell started through AppHost.startMain. They cover a logged-out
 * user sent to login from the cart and personal tabs, and a bus event that changes the shown
 * fragment. They also cover a logged-in user's cart badge and coupons, and the click on the pop-up
 * advertisement. setUp runs before every test, so only the test that calls logIn has a session.
 */
package cn.tellazo.sf.ui.main.main_v2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.main.discover.DiscoverFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main shell MainV2Activity, as the splash starts it, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        // Clears any user left by an earlier test, so tabs that need a login start logged out.
        UserManager.resetUserInfo();
    }

    @Test
    public void cartAndPersonalTabsSendALoggedOutUserToLogin() {
        Activity main = host.startMain();
        main.findViewById(R.id.ll_tab_3).performClick();
        host.idle(0);
        Intent login = host.nextIntent();
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());
        // The activity_tag extra tells login which tab sent the user; the cart and personal tabs
        // each send their own tag.
        assertEquals("activity_tag_mainactivity_shopcart", login.getStringExtra("activity_tag"));
        main.findViewById(R.id.ll_tab_4).performClick();
        host.idle(0);
        assertEquals("activity_tag_mainactivity_personal", host.nextIntent().getStringExtra("activity_tag"));
    }

    @Test
    public void busEventSwitchesToTheFindTab() {
        FragmentActivity main = (FragmentActivity) host.startMain();
        // The shell reacts to this bus event by changing fragments; idle(100) lets the delivery
        // and the fragment transaction run before the fragments are read.
        AppBus.getInstance().post(new BusEventData<>("navigation_to_mainactivity_find"));
        host.idle(100);
        Fragment shown = null;
        // The shown tab is the fragment in fl_main_container that is not hidden; if none
        // qualifies, shown stays null and getClass throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getId() == R.id.fl_main_container) {
                shown = fragment;
            }
        }
        assertEquals(DiscoverFragment.class, shown.getClass());
    }

    @Test
    public void loggedInUserSeesTheServersCartCountAndCoupons() {
        AppHost.logIn("13800138000", "abc123456");
        Activity main = host.startMain();
        TextView badge = main.findViewById(R.id.tv_bagerview);
        assertTrue(host.until(5000, () -> badge.getVisibility() == View.VISIBLE));
        // The badge must show the cart count the server holds for this user.
        assertEquals("3", badge.getText().toString());
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("新人专享券")));
    }

    @Test
    public void popAdvertisementOpensItsRoute() {
        host.startMain();
        // The ad dialog comes asynchronously, and the latest dialog may be a different one, so the
        // wait also requires the iv_adv image.
        assertTrue(host.until(5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_adv) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_adv).performClick();
        Activity goods = host.next(1000);
        assertEquals(GoodDetailActivity.class, goods.getClass());
        // The ad's route must open goods detail with this goodsSn extra.
        assertEquals("100002", goods.getIntent().getStringExtra("goodsSn"));
    }
}
