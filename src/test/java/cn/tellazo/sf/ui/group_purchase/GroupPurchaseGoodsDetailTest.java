package cn.tellazo.sf.ui.group_purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.ui.goods.GoodEmptyDialog;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.ui.main.main_v2.MainV2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job G2: the group-buy goods page GroupPurchaseGoodsDetailActivity, from a row of the group-buy index (which the
 * home page's "拼团" opens), up to the order it sends to checkout, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPurchaseGoodsDetailTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        UserManager.resetUserInfo();
    }

    private Activity goodsPage(String goodsSn) {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseGoodsDetailActivity.class)
                .putExtra("goodsSn", goodsSn));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps "立即开团", sets the count in the spec dialog and commits it. */
    private void openGroup(Activity page, String count) {
        page.findViewById(R.id.ll_create_group).performClick();
        host.idle(0);
        Dialog specs = ShadowDialog.getLatestDialog();
        ((EditText) specs.findViewById(R.id.edt_buy_count)).setText(count);
        specs.findViewById(R.id.btn_addtocart).performClick();
        host.idle(0);
    }

    @Test
    public void goodsPageShowsTheGroupBuyAndItsOpenGroupsAndOpensAGroup() {
        AppHost.logIn("13800138000", "abc123456");
        RuntimeEnvironment.getApplication().getSharedPreferences("splashinfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isPassPointOut", true).commit();
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainV2Activity.class));
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("拼团")));
        View item = withText(main.getWindow().getDecorView(), "拼团");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Activity index = host.next(1000);
        assertEquals(GroupPurchaseActivity.class, index.getClass());
        assertTrue(AppHost.texts(index).contains("全民火拼"));
        RecyclerView list = index.findViewById(R.id.rv);
        assertTrue(host.until(5000, () -> list.getLayoutManager().findViewByPosition(1) != null
                && list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_goodtitle) != null));
        list.getLayoutManager().findViewByPosition(1).performClick();
        Activity page = host.next(1000);
        assertEquals(GroupPurchaseGoodsDetailActivity.class, page.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(page).contains("海南贵妃芒")));
        assertTrue(AppHost.texts(page).contains("已售:1203份"));
        assertEquals("￥29.90", ((TextView) page.findViewById(R.id.tv_group_purchase_price)).getText().toString());
        // the open group of another user, to join
        assertTrue(AppHost.texts(page).contains("阿满"));
        assertTrue(AppHost.texts(page).contains("还差1人成团"));

        // more than the user may still buy: the code's own message
        openGroup(page, "6");
        assertEquals("商品限购买5个", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextIntent());

        openGroup(page, "2");
        Intent order = host.nextIntent();
        assertEquals("cn.tellazo.sf.ui.confirm_order.ConfirmOrderActivity", order.getComponent().getClassName());
        assertEquals("1003", order.getStringExtra("productId"));
        assertEquals("2", order.getStringExtra("quantity"));
        assertEquals("59.80", order.getStringExtra("price"));
        assertTrue(order.getBooleanExtra("isGroupBuy", false));
        assertEquals("GroupBuyTypeOpen", order.getStringExtra("groupBuyType"));
        assertEquals("31", order.getStringExtra("groupBuyActivityId"));

        page.findViewById(R.id.tv_rules).performClick();
        Activity rules = host.next(1000);
        assertEquals(GP_RulesActivity.class, rules.getClass());
        assertTrue(AppHost.texts(rules).contains("拼团规则"));
    }

    @Test
    public void endedGroupBuyShowsTheEmptyDialogAndNewUsersGoodsRefuseAnOldUser() {
        AppHost.logIn("13800138000", "abc123456");
        // the failed group of an ended group buy: "我也开个团" opens its goods page, which has ended
        Activity group = host.start(new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseDetailActivity.class)
                .putExtra("recordId", "42"));
        View open = group.findViewById(R.id.tv_open);
        assertTrue(host.until(5000, () -> open.getVisibility() == View.VISIBLE));
        open.performClick();
        Activity ended = host.next(1000);
        assertEquals("100001", ended.getIntent().getStringExtra("goodsSn"));
        assertTrue(host.until(5000, () -> ShadowDialog.getLatestDialog() instanceof GoodEmptyDialog));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("该团购活动已结束", title.getText().toString());
        ShadowDialog.getLatestDialog().cancel();
        host.idle(0);
        assertTrue(ended.isFinishing());

        Activity tomatoes = goodsPage("100005");
        assertTrue(host.until(5000, () -> AppHost.texts(tomatoes).contains("云南小番茄")));
        host.idle(500);
        openGroup(tomatoes, "1");
        assertEquals("该商品仅限新用户购买", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextIntent());
    }
}
