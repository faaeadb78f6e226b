/*
 * Drives MyGroupPurchaseActivity for a user who has group buys, reached through "我的拼团" on the
 * group-buy index. The test waits until three list positions are bound. It checks each group's
 * status, goods and size by their order in the page's texts, then shows that the running group
 * opens a ShareDialog and the failed one opens its order detail.
 */
package cn.tellazo.sf.ui.group_purchase.my_gp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.ui.goods.ShareDialog;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My group buys MyGroupPurchaseActivity, from "我的拼团" of the group-buy index, against the shop stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupPurchaseTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        UserManager.resetUserInfo();
    }

    @Test
    public void myGroupBuysListTheUsersGroupsAndShareARunningOneOrOpenTheOrderOfAnother() {
        // This user's groups include the running and the failed one that the assertions look for.
        AppHost.logIn("13500135000", "tuan2024");
        Activity index = host.start(new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseActivity.class));
        index.findViewById(R.id.fl_my_gp).performClick();
        Activity mine = host.next(1000);
        assertEquals(MyGroupPurchaseActivity.class, mine.getClass());
        RecyclerView list = mine.findViewById(R.id.rv);
        // Position 2 must be bound, with its status view present, before the texts are read.
        assertTrue(host.until(5000, () -> list.getLayoutManager().findViewByPosition(2) != null
                && list.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_status) != null));
        List<String> texts = AppHost.texts(mine);
        int running = texts.indexOf("拼团中");
        // indexOf finds the first "拼团中"; the next two texts must be that group's goods and size.
        // If the status is missing, indexOf gives -1 and subList throws.
        assertEquals(Arrays.asList("拼团中", "海南贵妃芒", "2人团"), texts.subList(running, running + 3));
        assertTrue(texts.contains("邀请好友"));
        int failed = texts.indexOf("拼团失败");
        assertEquals(Arrays.asList("拼团失败", "智利车厘子", "2人团"), texts.subList(failed, failed + 3));
        assertTrue(texts.contains("查看订单"));

        View runningRow = list.getLayoutManager().findViewByPosition(1);
        // The running group's row opens a ShareDialog, not the GPShareDialog of the group page.
        runningRow.performClick();
        assertTrue(host.until(3000, () -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();

        list.getLayoutManager().findViewByPosition(2).performClick();
        Intent order = host.nextIntent();
        assertEquals("cn.tellazo.sf.ui.order.order_deatil.OrderDetailActivity", order.getComponent().getClassName());
        assertEquals("SF202611290010", order.getStringExtra("orderSn"));
        // The failed group's row opens its order detail, marked as a group-buy order.
        assertTrue(order.getBooleanExtra("isTuangouOrder", false));
    }
}
