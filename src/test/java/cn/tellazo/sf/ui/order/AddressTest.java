/*
 * Robolectric tests of the address manager for a logged-in user. The manager is reached from the
 * account screen, and it is also started directly with the checkout flag. The first test adds an
 * address through validation and the region picker, edits it, makes another address the default,
 * deletes one, and checks that a failed refresh ends. The second test checks the results the
 * manager hands back to checkout after a pick or after deletes. Changes are checked both on screen
 * through row and on the server through address().
 */
package cn.tellazo.sf.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.choice_address.ChoiceAddressActivity;
import cn.tellazo.sf.ui.vip.MyAccountActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The addresses, from the personal tab's account entry and from a checkout, against the shop stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddressTest {
    /**
     * A new host per test instance, since JUnit creates one instance per test method.
     */
    private final AppHost host = new AppHost();
    /**
     * Kept from setUp so address() can read what the server stored.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        AppHost.logIn("13800138000", "abc123456");
    }

    /** The row of the address list that shows this text, once it does. */
    private View row(Activity list, String text) {
        RecyclerView rows = list.findViewById(R.id.rv_address_manager);
        ArrayList<View> found = new ArrayList<>();
        // The wait repeats the lambda until a row matches or 5000 passes. The loop stops once
        // found is non-empty. On a match the row itself is put at index 0, ahead of the matching
        // text views, so found.get(0) is the row. Only laid-out children are searched.
        assertTrue(host.until(5000, () -> {
            for (int i = 0; i < rows.getChildCount() && found.isEmpty(); i++) {
                rows.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    found.add(0, rows.getChildAt(i));
                }
            }
            return !found.isEmpty();
        }));
        return found.get(0);
    }

    private JSONArray addresses() {
        // Reads the server's state directly rather than the screen, so the checks see what the
        // server kept.
        return server.state().userOfMobile("13800138000").getJSONArray("addresses");
    }

    private JSONObject address(String detail) {
        for (Object address : addresses()) {
            // Matches on the detail field "address" and returns the first match, or null; callers
            // wait for a non-null result.
            if (detail.equals(((JSONObject) address).getString("address"))) {
                return (JSONObject) address;
            }
        }
        return null;
    }

    private void confirm() {
        // idle(0) lets the confirm dialog show, so getLatestDialog is that dialog when its yes
        // button is clicked.
        host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
    }

    @Test
    public void accountEntryOpensTheAddressesWhereOneIsAddedEditedMadeDefaultAndDeleted() {
        Activity main = host.startMain();
        main.findViewById(R.id.ll_tab_4).performClick();
        // The tab's views appear only after the switch, so the avatar is waited for before it is
        // clicked.
        assertTrue(host.until(5000, () -> main.findViewById(R.id.iv_user_avatar) != null));
        main.findViewById(R.id.iv_user_avatar).performClick();
        Activity account = host.next(1000);
        assertEquals(AccountManagerActivity.class, account.getClass());
        assertTrue(AppHost.texts(account).contains("小鲜"));
        account.findViewById(R.id.atfl_address_manager).performClick();
        Activity list = host.next(1000);
        assertEquals(AddressManagerActivity.class, list.getClass());
        // Waiting for a preset address confirms the list has loaded before anything is added.
        row(list, "科技园路1号");

        list.findViewById(R.id.atfl_add_address).performClick();
        Activity add = host.next(1000);
        ((EditText) add.findViewById(R.id.edt_name)).setText("王小果");
        ((EditText) add.findViewById(R.id.edt_mobile)).setText("1370013");
        ((EditText) add.findViewById(R.id.edt_detail_address)).setText("东四十条1号");
        add.findViewById(R.id.btn_save).performClick();
        host.idle(0);
        // The first save has a short mobile and no region and is rejected; ShadowToast.reset then
        // makes sure the next check cannot pass on this toast.
        assertEquals("信息不完整或格式不正确", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.edt_mobile)).setText("13700137000");
        add.findViewById(R.id.btn_save).performClick();
        host.idle(0);
        // With a full mobile but still no region the same toast comes, so the region is needed as
        // well.
        assertEquals("信息不完整或格式不正确", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        add.findViewById(R.id.atll_set_address).performClick();
        Activity region = host.next(1000);
        assertEquals(ChoiceAddressActivity.class, region.getClass());
        // Confirming the picker as it opens returns its initial region to the form's tv_address.
        region.findViewById(R.id.btn_confirm).performClick();
        host.idle(0);
        assertEquals("北京市 市辖区 东城区", ((TextView) add.findViewById(R.id.tv_address)).getText().toString());
        add.findViewById(R.id.btn_save).performClick();
        // The saved entry is found on the server, with fullName from the form and area from the
        // picked region.
        assertTrue(host.until(5000, () -> address("东四十条1号") != null));
        assertEquals("王小果", address("东四十条1号").getString("fullName"));
        assertEquals("东城区", address("东四十条1号").getString("area"));

        row(list, "东四十条1号").findViewById(R.id.atll_edit).performClick();
        Activity edit = host.next(1000);
        // The edit form opens with the stored detail filled in.
        assertEquals("东四十条1号", ((EditText) edit.findViewById(R.id.edt_detail_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_detail_address)).setText("东四十条2号");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(host.until(5000, () -> address("东四十条2号") != null));
        row(list, "东四十条2号");

        row(list, "建国路88号").findViewById(R.id.iv_setdefault_address).performClick();
        // Making this address the default must clear the flag on the old default on the server,
        // and also move the default label on screen.
        assertTrue(host.until(5000, () -> address("建国路88号").getBooleanValue("isDefault")));
        assertEquals(false, address("科技园路1号").getBooleanValue("isDefault"));
        assertTrue(host.until(1000, () -> row(list, "建国路88号").findViewById(R.id.tv_default_address).isShown()));
        assertEquals(View.GONE, row(list, "科技园路1号").findViewById(R.id.tv_default_address).getVisibility());

        row(list, "东四十条2号").findViewById(R.id.atll_delete).performClick();
        confirm();
        // After the delete is confirmed, the server must hold two addresses.
        assertTrue(host.until(5000, () -> addresses().size() == 2));
        // a pull that the server fails ends with its toast, not spinning on
        server.state().userOfMobile("13800138000").put("addresses", "broken");
        ((XRecyclerView) list.findViewById(R.id.rv_address_manager)).refresh();
        // The refreshing label must show at once and be gone after the failure toast, so the list
        // does not stay refreshing.
        assertTrue(AppHost.texts(list).contains("正在刷新..."));
        assertTrue(host.until(5000, () -> "服务器异常，数据获取失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!AppHost.texts(list).contains("正在刷新..."));

        // MyAccountActivity has its own atfl_address_manager entry, which must lead to the same
        // manager.
        Activity myAccount = host.start(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
        myAccount.findViewById(R.id.atfl_address_manager).performClick();
        assertEquals(AddressManagerActivity.class.getName(), host.nextIntent().getComponent().getClassName());
    }

    @Test
    public void checkoutGetsThePickedAddressOrAfterADeleteTheOneItShowsUnlessThatWent() {
        Intent fromCheckout = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra("fromConfirmOrder", true);
        Activity pick = host.start(fromCheckout);
        // In checkout mode, tapping a row must finish with RESULT_OK and that row's AddressBean;
        // 602 is the id the server data gives it.
        row(pick, "建国路88号").performClick();
        ShadowActivity picked = shadowOf(pick);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        assertEquals("602", ((AddressBean) picked.getResultIntent().getSerializableExtra("AddressBean")).id);

        // Each start copies fromCheckout, so every screen gets its own Intent with the flag.
        Activity list = host.start(new Intent(fromCheckout));
        row(list, "建国路88号").findViewById(R.id.atll_delete).performClick();
        confirm();
        assertTrue(host.until(5000, () -> list.findViewById(R.id.atll_no_address).getVisibility() == View.GONE
                && ((RecyclerView) list.findViewById(R.id.rv_address_manager)).getAdapter().getItemCount() == 3));
        // Back after deleting the picked address returns code 888, with the remaining address 601
        // as mAddressResult.
        list.findViewById(R.id.iv_onback).performClick();
        assertEquals(888, shadowOf(list).getResultCode());
        assertEquals("601", ((AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("mAddressResult")).id);

        Activity again = host.start(new Intent(fromCheckout));
        row(again, "科技园路1号").findViewById(R.id.atll_delete).performClick();
        confirm();
        assertTrue(host.until(5000, () -> addresses().isEmpty()
                && again.findViewById(R.id.atll_no_address).getVisibility() == View.VISIBLE));
        again.findViewById(R.id.iv_onback).performClick();
        assertEquals(888, shadowOf(again).getResultCode());
        // Once every address is gone, back still returns 888, but mAddressResult is the int -1
        // rather than an AddressBean; the default 0 would show if the extra were absent.
        assertEquals(-1, shadowOf(again).getResultIntent().getIntExtra("mAddressResult", 0));
    }
}
