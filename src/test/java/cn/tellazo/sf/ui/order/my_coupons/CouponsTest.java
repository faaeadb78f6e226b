/*
 * Robolectric tests of the coupon screens. They cover the user's coupon list opened from the
 * personal tab and adding a coupon by code in the title bar's exchange dialog. They also cover the
 * invalid-coupon list, and the checkout's coupon picker started directly with one coupon. exchange
 * is the shared step for entering a code. setUp logs in nobody, so each test logs in its own user.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.order.orderdetail.AvailableCoupon;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;

import java.util.ArrayList;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * My coupons, from the main shell's personal tab, and the checkout's coupon picker, against the shop
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    /** Enters a code in the exchange dialog that the title bar's menu opens, and confirms it. */
    private void exchange(Activity coupons, String code) {
        // The dialog is opened through the toolbar menu's first item, so this depends on that item
        // staying first.
        Toolbar bar = coupons.findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        // Lets the dialog show before its fields are looked up.
        host.idle(0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_coupons_code)).setText(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void personalTabShowsTheUsableCouponsACodeAddsOneAndTheUsedAreInvalid() {
        AppHost.logIn("13800138000", "abc123456");
        Activity main = host.startMain();
        // Waiting for the home coupon text lets the shell's startup requests finish before the tab
        // changes.
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("新人专享券")));
        main.findViewById(R.id.ll_tab_4).performClick();
        assertTrue(host.until(5000, () -> main.findViewById(R.id.ll_coupons) != null));
        main.findViewById(R.id.ll_coupons).performClick();
        Activity coupons = host.next(1000);
        assertEquals(MyCouponsActivity.class, coupons.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(coupons).contains("新人专享券")));
        // This coupon is expected only in the invalid list, so the usable list must not show it.
        assertFalse(AppHost.texts(coupons).contains("尝鲜满减券"));

        // A code made of a single space counts as empty and gets the enter-a-code toast.
        exchange(coupons, " ");
        assertEquals("请输入您的优惠码", ShadowToast.getTextOfLatestToast());
        exchange(coupons, "SFVIP8");
        RecyclerView list = AppHost.find(coupons.getWindow().getDecorView(), RecyclerView.class);
        // The new coupon may sit below the visible rows, so each check scrolls to the last item
        // before reading the texts.
        assertTrue(host.until(5000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppHost.texts(coupons).contains("会员兑换券");
        }));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The server must list the exchanged coupon's id in the user's coupons.
        assertTrue(server.state().userOfMobile("13800138000").getJSONArray("coupons").contains("11"));

        coupons.findViewById(R.id.tv_invalid_list).performClick();
        Activity invalid = host.next(1000);
        assertEquals(InvalidCouponsActivity.class, invalid.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(invalid).contains("尝鲜满减券")));
        assertFalse(AppHost.texts(invalid).contains("新人专享券"));
    }

    @Test
    public void emptyListTakesNoUnknownCodeAndTheCheckoutPickerAnswersTheCouponTapped() {
        AppHost.logIn("13900139000", "test1234");
        MyCouponsActivity coupons = (MyCouponsActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), MyCouponsActivity.class));
        exchange(coupons, "NOPE");
        assertTrue(host.until(5000, () -> "兑换优惠券失败".equals(ShadowToast.getTextOfLatestToast())));
        // An unknown code must show the failure toast exactly once and add nothing to the empty
        // list.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, coupons.mAdapter.getItemCount());

        // The coupon is built by hand: begin and end are both the current time in milliseconds, as
        // strings.
        AvailableCoupon coupon = new AvailableCoupon();
        coupon.userCouponId = "1";
        coupon.couponName = "新人专享券";
        coupon.costPrice = "10";
        coupon.needPrice = "99";
        coupon.beginDate = String.valueOf(System.currentTimeMillis());
        coupon.endDate = coupon.beginDate;
        ArrayList<AvailableCoupon> offered = new ArrayList<>();
        offered.add(coupon);
        Activity picker = host.start(new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class)
                .putParcelableArrayListExtra("coupons", offered));
        RecyclerView rows = picker.findViewById(R.id.rv_coupon_list);
        assertTrue(host.until(1000, () -> AppHost.texts(picker).contains("新人专享券")));
        // Child 1 is clicked, not child 0, because the coupon's row is the second laid-out child.
        rows.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker answers RESULT_OK with the tapped coupon's costPrice string as the coupon
        // extra.
        assertEquals("10", shadowOf(picker).getResultIntent().getStringExtra("coupon"));
    }
}
