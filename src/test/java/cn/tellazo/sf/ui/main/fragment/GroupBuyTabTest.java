/*
 * Covers the group-buy tab, reached through a first start. startMain launches the app, moves the
 * guide to its last page and presses next to land in MainV2Activity, whose fifth bottom tab holds
 * GpFragment. One test, logged in, reads the running-group badge and the first goods row of two
 * pages. The other removes tuangou from the server's data and checks that the loading dialog both
 * appears and closes, and that my group buys asks for login.
 */
package cn.tellazo.sf.ui.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseGoodsDetailActivity;
import cn.tellazo.sf.ui.main.main_v2.MainV2Activity;
import cn.tellazo.sf.widget.NormalGifDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The group-buy tab GpFragment of the main shell, whose fifth tab the server's menu makes it, against the
 * shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTabTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    /** The first start: the splash (which reads the server's menu), the guide pages, then the main shell. */
    private Activity startMain() {
        host.launch(null);
        // The guide may take up to 3 seconds to appear after launch.
        Activity guide = host.next(3000);
        ViewPager pages = AppHost.find(guide.getWindow().getDecorView(), ViewPager.class);
        // The guide jumps to its last page, index count minus 1, before btn_next is pressed.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        guide.findViewById(R.id.btn_next).performClick();
        Activity main = host.next(1000);
        assertEquals(MainV2Activity.class, main.getClass());
        return main;
    }

    /**
     * getShownDialogs keeps dialogs that have since closed, so isShowing is what makes this true
     * only while a NormalGifDialog is still on screen.
     */
    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NormalGifDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void groupBuyTabShowsEachTabsGoodsAndTheRunningGroupsOfTheUser() {
        // The login happens before the start, so the tab can show this user's running groups; the
        // badge reads 1.
        AppHost.logIn("13500135000", "tuan2024");
        Activity main = startMain();
        main.findViewById(R.id.ll_tab_5).performClick();
        host.idle(0);
        View tab = null;
        // Keeps the last visible GpFragment found, so any hidden instance is skipped.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof GpFragment && fragment.isVisible() ? fragment.getView() : tab;
        }
        TextView badge = tab.findViewById(R.id.vb_my_gp);
        assertTrue(host.until(5000, () -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", badge.getText().toString());
        ViewPager tabs = tab.findViewById(R.id.viewpager);
        assertEquals("海南贵妃芒", title(tabs, 0));
        // Waits for the loading dialog to close before switching pages.
        assertTrue(host.until(5000, () -> !loading()));

        // the leader-free tab: its own goods, at 0 for the leader
        tabs.setCurrentItem(1);
        assertEquals("散养土鸡蛋", title(tabs, 1));
        // Reads position 1, the row title() treats as the first goods. Clicking it must open the
        // group-buy detail with goodsSn 100006.
        View eggs = AppHost.find(tabs.getChildAt(1), RecyclerView.class).getLayoutManager().findViewByPosition(1);
        assertEquals("0", ((TextView) eggs.findViewById(R.id.tv_tuangou_prices)).getText().toString());
        eggs.performClick();
        Activity goods = host.next(1000);
        assertEquals(GroupPurchaseGoodsDetailActivity.class, goods.getClass());
        assertEquals("100006", goods.getIntent().getStringExtra("goodsSn"));
    }

    /** The name on the first row of a tab's list, once it shows. */
    private String title(ViewPager tabs, int page) {
        // The pager's child at the given index supplies the list. The wait lasts until position 1
        // is laid out with a tv_goodtitle, whose text is then returned.
        RecyclerView list = AppHost.find(tabs.getChildAt(page), RecyclerView.class);
        assertTrue(host.until(5000, () -> list.getLayoutManager().findViewByPosition(1) != null
                && list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_goodtitle) != null));
        return ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_goodtitle)).getText().toString();
    }

    @Test
    public void failingIndexClosesTheLoadingDialog() {
        // Without tuangou in the server's data, the tab's first load fails.
        server.state().data().remove("tuangou");
        Activity main = startMain();
        main.findViewById(R.id.ll_tab_5).performClick();
        host.idle(0);
        // Any NormalGifDialog among the dialogs ever shown proves the loading dialog appeared,
        // even if it has already closed by now.
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog instanceof NormalGifDialog;
        }
        assertTrue(shown);
        assertTrue(host.until(5000, () -> !loading()));

        // my group buys ask a logged-out user to log in first
        main.findViewById(R.id.fl_my_gp).performClick();
        host.idle(0);
        assertEquals("cn.tellazo.sf.ui.account.PasswordLoginActivity", host.nextIntent().getComponent().getClassName());
    }
}
