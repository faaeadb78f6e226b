package cn.tellazo.sf.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.bean.local.HomeAddCart;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.home.ModuleItem;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.express.ExpressCheckActivity;
import cn.tellazo.sf.ui.express.ExpressSendActivity;
import cn.tellazo.sf.ui.goods.ShareDialog;
import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.main.fragment.PersonalFragment;
import cn.tellazo.sf.ui.main.fragment.ShopCartFragment;
import cn.tellazo.sf.ui.order.AccountManagerActivity;
import cn.tellazo.sf.ui.order.ResultSuccessActivity1;
import cn.tellazo.sf.ui.order.my_coupons.MyCouponsActivity;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.ui.personal_service.aftersale_service.MyAfterSaleActivity;
import cn.tellazo.sf.ui.personal_service.commom_problem.CommonProblemActivity;
import cn.tellazo.sf.ui.route.RouteService;
import cn.tellazo.sf.ui.safe_center.SafeCenterActivity;
import cn.tellazo.sf.ui.setting.SettingActivity;
import cn.tellazo.sf.ui.vip.VipHomeActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old main shell MainActivity, from the pay-success screen and the route /activity/home, with its tabs,
 * the old personal tab, the cart badge and the add-to-cart event, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldShellTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        // isPassPointOut is written into the splashinfo preferences before any activity starts.
        // commit writes synchronously, unlike apply, so the value is already stored when it is
        // first read.
        RuntimeEnvironment.getApplication().getSharedPreferences("splashinfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isPassPointOut", true).commit();
    }

    /** As ResultSuccessActivity1's "continue shopping" starts it. */
    private FragmentActivity startMain() {
        return (FragmentActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Returns the first fragment in fl_main_container that is not hidden, or null if there is
     * none. The home, cart and personal tabs all use that container, so the result is the tab on
     * screen.
     */
    private static Fragment shown(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main_container && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static boolean highlighted(Activity main, int tab) {
        // Compares resolved colour ints, so a label in any colour other than colorPrimary counts
        // as not highlighted.
        return ((TextView) main.findViewById(tab)).getCurrentTextColor() == main.getResources().getColor(R.color.colorPrimary);
    }

    @Test
    public void continueShoppingAndTheHomeRouteOpenTheOldShellWithTheServersCartCountAndCoupons() {
        // The login comes first so the badge count and the coupon dialog reflect this account on
        // ShopServer.
        AppHost.logIn("13800138000", "abc123456");
        AddressBean address = new AddressBean();
        address.fullName = "李小鲜";
        // The pay-success screen is started with an AddressBean, a total and an order number as
        // extras, so its continue-shopping button can then be clicked.
        Activity paid = host.start(new Intent(RuntimeEnvironment.getApplication(), ResultSuccessActivity1.class)
                .putExtra("AddressBean", address).putExtra("total", "25.8").putExtra("orderSn", "202601010001"));
        paid.findViewById(R.id.tv_goonshop).performClick();
        FragmentActivity main = (FragmentActivity) host.next(1000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(HomeFragment.class, shown(main).getClass());
        assertTrue(highlighted(main, R.id.tv_hometab_home));
        TextView badge = main.findViewById(R.id.tv_bagerview);
        // The test waits for the badge to appear before reading it; for this account the server's
        // cart count is 3.
        assertTrue(host.until(5000, () -> badge.getVisibility() == View.VISIBLE));
        assertEquals("3", badge.getText().toString());
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("新人专享券")));
        // The coupon text may appear before its dialog does, so this also waits for the latest
        // dialog to contain iv_adv.
        assertTrue(host.until(5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_adv) != null));

        ModuleItem home = new ModuleItem();
        home.setLinkType("APP_LINK");
        home.setLink("native://home");
        RouteService.INSTANCE.navigation(home);
        assertEquals(MainActivity.class, host.next(1000).getClass());
    }

    @Test
    public void cartAndPersonalTabsAskALoggedOutUserToLoginAndPaySuccessHighlightsTheCart() {
        // Nobody is logged in here, so the cart and personal tabs must each start
        // PasswordLoginActivity with an activity_tag naming that tab, and the home tab keeps its
        // highlight.
        FragmentActivity main = startMain();
        main.findViewById(R.id.tv_hometab_shopcart).performClick();
        Intent login = host.nextIntent();
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("activity_tag_mainactivity_shopcart", login.getStringExtra("activity_tag"));
        main.findViewById(R.id.tv_hometab_personal).performClick();
        assertEquals("activity_tag_mainactivity_personal", host.nextIntent().getStringExtra("activity_tag"));
        assertTrue(highlighted(main, R.id.tv_hometab_home));

        AppHost.logIn("13800138000", "abc123456");
        // The 支付成功 event switches the shell to the cart tab, and idle(100) lets the bus delivery
        // and the fragment swap finish before the checks.
        AppBus.getInstance().post(new BusEventData<>("支付成功"));
        host.idle(100);
        assertEquals(ShopCartFragment.class, shown(main).getClass());
        assertTrue(highlighted(main, R.id.tv_hometab_shopcart));
        assertFalse(highlighted(main, R.id.tv_hometab_home));
    }

    @Test
    public void personalTabShowsTheUserAndItsOrderCountsAndOpensEachEntry() {
        AppHost.logIn("13800138000", "abc123456");
        FragmentActivity main = startMain();
        main.findViewById(R.id.tv_hometab_personal).performClick();
        // The wait covers both the user's name, masked mobile and level, and the wait-receipt
        // count becoming visible, so the later reads see loaded data.
        assertTrue(host.until(5000, () -> AppHost.texts(main).containsAll(Arrays.asList("小鲜", "138****8000", "V1 >"))
                && main.findViewById(R.id.vb_wait_receipt).getVisibility() == View.VISIBLE));
        assertEquals(PersonalFragment.class, shown(main).getClass());
        assertEquals("1", ((TextView) main.findViewById(R.id.vb_wait_payment)).getText().toString());

        // Each row pairs a clickable view id with the activity it must start. idle(0) after each
        // click lets the queued start run before nextIntent reads it.
        Object[][] entries = {{R.id.iv_user_avatar, AccountManagerActivity.class},
                {R.id.afl_personal_info, AccountManagerActivity.class}, {R.id.ll_coupons, MyCouponsActivity.class},
                {R.id.tv_user_level_container, VipHomeActivity.class}, {R.id.tv_user_level, VipHomeActivity.class},
                {R.id.atll_safe_center, SafeCenterActivity.class}, {R.id.atll_setting, SettingActivity.class},
                {R.id.atll_my_aftersale, MyAfterSaleActivity.class}, {R.id.fl_call_center, CommonProblemActivity.class},
                {R.id.fl_express_send, ExpressSendActivity.class}, {R.id.fl_express_check, ExpressCheckActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            host.idle(0);
            assertEquals(((Class<?>) entry[1]).getName(), host.nextIntent().getComponent().getClassName());
        }
        // The five order entries map by index to the five order_type values. Each entry passes the
        // same order_num list, read as counts for all, wait-payment, wait-delivery, wait-receipt
        // and traded: 7, 1, 1, 1 and 4.
        int[] orders = {R.id.atll_all, R.id.atll_wait_payment, R.id.atll_wait_delivery, R.id.atll_wait_receipt,
                R.id.atll_traded};
        String[] types = {"全部", "待付款", "待发货", "待收货", "交易完成"};
        for (int i = 0; i < orders.length; i++) {
            main.findViewById(orders[i]).performClick();
            host.idle(0);
            Intent intent = host.nextIntent();
            assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("order_type"));
            assertEquals(Arrays.asList("7", "1", "1", "1", "4"), intent.getStringArrayListExtra("order_num"));
        }
        // The share icon opens a dialog rather than an activity, so the check goes through
        // ShadowDialog.
        main.findViewById(R.id.iv_share).performClick();
        host.idle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

        // The user is cleared while the personal tab is still on screen. The coupons entry must
        // then toast the validation failure and open login tagged for the personal tab.
        UserManager.resetUserInfo();
        main.findViewById(R.id.ll_coupons).performClick();
        host.idle(0);
        assertEquals("用户验证失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("activity_tag_mainactivity_personal", host.nextIntent().getStringExtra("activity_tag"));
    }

    @Test
    public void addToCartEventPutsTheGoodsInTheServersCartAndOnTheBadge() {
        AppHost.logIn("13800138000", "abc123456");
        FragmentActivity main = startMain();
        TextView badge = main.findViewById(R.id.tv_bagerview);
        // contentEquals compares the badge's CharSequence directly; the count starts at 3 for this
        // account.
        assertTrue(host.until(5000, () -> "3".contentEquals(badge.getText())));
        View goods = main.findViewById(R.id.iv_hometab_home);

        // A single BusEventData is reused for both posts, with only its HomeAddCart bean swapped:
        // product 1008, quantity 2, and the home tab icon as its view.
        BusEventData<HomeAddCart> add = new BusEventData<>("添加到购物车");
        add.setBean(new HomeAddCart("1008", "2", null, goods));
        AppBus.getInstance().post(add);
        // Worked numbers: the badge goes from 3 to 3 + 2 = 5, and the server's cart line at index
        // 1 for product 1008 ends at quantity 3 after 2 were added.
        assertTrue(host.until(5000, () -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast())
                && "5".contentEquals(badge.getText())));
        JSONObject line = server.state().userOfMobile("13800138000").getJSONArray("cart").getJSONObject(1);
        assertEquals(1008, line.getIntValue("productId"));
        assertEquals(3, line.getIntValue("quantity"));

        // Product 99999 draws the 该商品已下架 message. After idle(1000) the badge must still read 5, so
        // a failed add leaves the count unchanged.
        add.setBean(new HomeAddCart("99999", "1", null, goods));
        AppBus.getInstance().post(add);
        assertTrue(host.until(5000, () -> "该商品已下架".equals(ShadowToast.getTextOfLatestToast())));
        host.idle(1000);
        assertEquals("5", badge.getText().toString());
    }
}
