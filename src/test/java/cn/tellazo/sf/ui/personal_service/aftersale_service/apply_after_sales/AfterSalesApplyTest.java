/*
 * Starts the after-sale apply screen with the order extras that the order pages send and checks
 * what a submit produces in the server's work orders. apply waits until the amount field is
 * filled; reasons opens the reason dialog, reads the offered reasons from its adapter and then
 * picks one or closes it; workOrders lists the server's work orders. The first test submits for a
 * shipped order with two pictures and follows it into the detail; the second goes through each
 * validation message in turn, then a refusal from the server.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.picker.DevicePictures;
import cn.tellazo.sf.ui.picker.PickerActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for an after-sale or a refund, from the intent that the order page sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesApplyTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
        // The storage permission is granted before each test, before the picture picker is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps a view, then lets the app run (ButterKnife's clicks take one tap a frame). */

    private Activity apply(String orderId, String orderSn, String orderState) {
        // The three extras match what the order detail sends.
        Activity apply = host.start(new Intent(RuntimeEnvironment.getApplication(), AfterSalesApplyActivity.class)
                .putExtra("orderId", orderId).putExtra("orderSn", orderSn).putExtra("orderState", orderState));
        EditText amount = apply.findViewById(R.id.et_tuikuan);
        // The amount field is filled only after the screen has loaded the order, so a non-empty
        // amount signals that the screen is ready.
        assertTrue(host.until(3000, () -> amount.getText().length() > 0));
        return apply;
    }

    /** Opens the reason list, answers the reasons offered and picks the one given (none: closes the list). */
    private List<String> reasons(Activity apply, String pick) {
        // host.tap opens the reason dialog, which is then the latest dialog.
        host.tap(apply.findViewById(R.id.tv_choicebecause));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_compensateamount);
        ListAdapter adapter = list.getAdapter();
        List<String> reasons = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are the reason strings themselves, so the cast holds for each
            // one.
            reasons.add((String) adapter.getItem(i));
        }
        if (pick != null) {
            // The pick is clicked by its position among the offered reasons.
            list.performItemClick(null, reasons.indexOf(pick), 0);
        } else {
            dialog.dismiss();
        }
        // Lets the dialog's dismissal and the choice take effect before the caller continues.
        host.idle(0);
        return reasons;
    }

    /**
     * A new list holding the same JSONObjects as the server; its size shows whether a submit
     * created a work order.
     */
    private List<JSONObject> workOrders() {
        List<JSONObject> workOrders = new ArrayList<>();
        for (Object each : server.state().data().getJSONArray("workOrders")) {
            workOrders.add((JSONObject) each);
        }
        return workOrders;
    }

    @Test
    public void applyingForAShippedOrderMakesAWorkOrderWithItsPicturesShownInItsDetail() throws Exception {
        // Two device pictures are provided, so the picker's grid is expected to show two cells.
        DevicePictures.put("DCIM/Camera/c1.png", "DCIM/Camera/c2.png");
        Activity apply = apply("7003", "SF202611250003", "SHIPPED");
        // For shipped order 7003 the amount is prefilled with its total, 49.9.
        assertEquals("49.9", ((EditText) apply.findViewById(R.id.et_tuikuan)).getText().toString());
        assertTrue(AppHost.texts(apply).contains("申请售后"));
        List<String> unreceived = Arrays.asList("物流无跟踪记录", "物流时间太久", "商品问题拒收", "快件遗失/没收到货", "收货地址不到");
        // The goods-not-received reasons are offered by default; switching to received goods
        // offers a different set, and switching back restores the first five.
        assertEquals(unreceived, reasons(apply, null));
        host.tap(apply.findViewById(R.id.ll_receive));
        assertTrue(reasons(apply, null).contains("商品质量问题"));
        host.tap(apply.findViewById(R.id.ll_unreceive));
        assertEquals(unreceived, reasons(apply, "物流时间太久"));

        host.tap(apply.findViewById(R.id.tv_firstitem));
        Activity picker = host.next(1000);
        assertEquals(PickerActivity.class, picker.getClass());
        GridView pictures = picker.findViewById(R.id.id_gridview);
        assertTrue(host.until(3000, () -> pictures.getChildCount() == 2));
        pictures.getChildAt(0).performClick();
        pictures.getChildAt(1).performClick();
        picker.findViewById(R.id.bt_finish_picker).performClick();
        assertTrue(host.until(1000, () -> host.top() == apply));
        // With two pictures chosen, the add-picture cell is hidden.
        assertEquals(View.GONE, apply.findViewById(R.id.tv_firstitem).getVisibility());

        ((EditText) apply.findViewById(R.id.et_tuikuan)).setText("20");
        ((EditText) apply.findViewById(R.id.et_problem)).setText("快递一直没有到");
        host.tap(apply.findViewById(R.id.bt_apply));
        // A successful submit opens the new work order's detail.
        Activity detail = host.next(3000);
        assertEquals(AfterSalesDetailActivity.class, detail.getClass());
        // The new work order is the last one in the server's array.
        JSONObject workOrder = workOrders().get(workOrders().size() - 1);
        assertEquals(workOrder.getString("id"), detail.getIntent().getBundleExtra("aftersale").getString("workOrderId"));
        // The typed amount "20" is stored as "20.00", and the goods status follows the
        // ll_unreceive choice.
        assertEquals(Arrays.asList("7003", "AFTER_SALES_AUDIT", "未收到商品", "物流时间太久", "20.00", "13800138000"),
                Arrays.asList(workOrder.getString("orderId"), workOrder.getString("woStatus"),
                        workOrder.getString("goodsStatus"), workOrder.getString("applyCause"),
                        workOrder.getString("refundAmount"), workOrder.getString("contactNumber")));
        JSONArray vouchers = workOrder.getJSONArray("voucherList");
        assertEquals(2, vouchers.size());
        // Each voucher is a URL under the server's base URL; with that prefix removed, the path
        // must name a stored picture.
        assertNotNull(server.state().picture(vouchers.getString(1).replace(server.baseUrl(), "")));
        assertTrue(host.until(3000, () -> AppHost.texts(detail).containsAll(Arrays.asList(
                "等待商家处理售后申请", "物流时间太久", "未收到商品", "快递一直没有到", "商家将在24小时内处理您的申请"))));
    }

    /**
     * The checks fire in a fixed order: reason, mobile, description, amount. Each refused tap
     * leaves the server's two existing work orders unchanged.
     */
    @Test
    public void aRefundChecksItsReasonMobileDescriptionAndAmountAndIsRefusedOnceTheOrderShipped() {
        Activity apply = apply("7002", "SF202611280002", "PAYFINISH");
        assertEquals("25.6", ((EditText) apply.findViewById(R.id.et_tuikuan)).getText().toString());
        assertTrue(AppHost.texts(apply).contains("申请退款"));
        // A refund for a paid order that has not shipped hides the goods-received choice.
        assertEquals(View.GONE, apply.findViewById(R.id.atll_shop_state).getVisibility());
        View submit = apply.findViewById(R.id.bt_apply);
        host.tap(submit);
        // Nothing is filled in, so the first check, the reason, is the one that fails.
        assertEquals("请填写申请原因", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons(apply, "不想买了").contains("拍错/多拍"));
        ((EditText) apply.findViewById(R.id.et_mobile)).setText("1380013800");
        host.tap(submit);
        // A number of 10 digits is rejected.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_mobile)).setText("13800138000");
        host.tap(submit);
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_problem)).setText("买多了");
        ((EditText) apply.findViewById(R.id.et_tuikuan)).setText("");
        host.tap(submit);
        // An empty amount is refused before the total is compared.
        assertEquals("请填写正确的退款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_tuikuan)).setText("25.61");
        host.tap(submit);
        // 25.61 exceeds the order total of 25.6 by 0.01 and is refused on screen.
        assertEquals("超过赔付金额，赔付金额不能大于订单总额", ShadowToast.getTextOfLatestToast());
        assertEquals(2, workOrders().size());

        // Ids are compared as strings, which matches 7002 whatever JSON type the id is stored as.
        for (Object order : server.state().data().getJSONArray("orders")) {
            if (((JSONObject) order).getString("id").equals("7002")) {
                ((JSONObject) order).put("status", "SHIPPED");
            }
        }
        ((EditText) apply.findViewById(R.id.et_tuikuan)).setText("25.6");
        host.tap(submit);
        // Once the order is SHIPPED on the server, a valid refund is refused there; the screen
        // closes and no work order is added.
        assertTrue(host.until(3000, apply::isFinishing));
        assertEquals("商品已经发货，请返回刷新后申请售后！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, workOrders().size());
    }
}
