/*
 * Starts the after-sale detail screen with the Bundle that the list sends and checks what each
 * work order status draws and which user actions it offers. detail waits until the top status line
 * is filled, and cancel taps the cancel button, confirms and expects the screen to close. The
 * seller's and platform's answers are set by editing the server's work order JSONObjects in place
 * before each reopening, so each state is read on a fresh start. Agreeing and appealing start a
 * new detail and finish the old one, which is why each test keeps the screen returned by
 * host.next.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.picker.DevicePictures;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The after-sale detail, as the after-sale list and the order page open it, through the seller's answers
 * (set in the server's data) and the user's: agree, appeal to the platform, cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesDetailTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
    }

    /**
     * Linear scan by numeric id over the server's live array; the object returned can be edited in
     * place to change what the server answers.
     */
    private JSONObject workOrder(long id) {
        for (Object each : server.state().data().getJSONArray("workOrders")) {
            if (((JSONObject) each).getLongValue("id") == id) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    /** The detail of a work order, with the extras that the after-sale list sends, once it shows its state. */
    private Activity detail(long workOrderId, String orderId, String orderSn) {
        // The keys and string values match the Bundle the order detail sends.
        Bundle aftersale = new Bundle();
        aftersale.putString("workOrderId", String.valueOf(workOrderId));
        aftersale.putString("oId", orderId);
        aftersale.putString("orderSn", orderSn);
        Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), AfterSalesDetailActivity.class)
                .putExtra("aftersale", aftersale));
        // The top status line is filled only after the work order loads, so a non-empty line
        // signals that the screen is ready.
        assertTrue(host.until(3000, () -> text(detail, R.id.tv_apply_top).length() > 0));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    /** 撤销 and yes in the dialog it asks. */
    private void cancel(Activity detail) {
        // Confirming the cancel ends the screen with a toast.
        host.tap(detail.findViewById(R.id.tv_apply_cancel));
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        assertTrue(host.until(3000, detail::isFinishing));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userAgreesToTheSellersAmountThenAppealsAnAnswerToThePlatformAndCancelsTheAppeal() throws Exception {
        // Work order 9001 shows the seller's changed amount, waiting for the user to agree.
        Activity detail = detail(9001, "7008", "SF202610100008");
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("商家已处理售后申请", "商家修改退款金额为：15.00元，请确认",
                "物流/商品包装破损", "WO9001", "鲜果园旗舰店")));
        host.tap(detail.findViewById(R.id.tv_agree));
        Activity agreed = host.next(3000);
        assertEquals(AfterSalesDetailActivity.class, agreed.getClass());
        // Agreeing starts a new detail for the work order and finishes the old one.
        assertTrue(detail.isFinishing());
        assertEquals("SELLER_AGREED_REFUND", workOrder(9001).getString("woStatus"));
        // toPlainString gives "15.00" without an exponent form, keeping the two decimals the app
        // sent.
        assertEquals("15.00", workOrder(9001).getBigDecimal("finnalRefundMoney").toPlainString());
        assertTrue(host.until(3000, () -> AppHost.texts(agreed).contains("商家已处理售后申请")));
        assertEquals(View.GONE, agreed.findViewById(R.id.tv_agree).getVisibility());

        // the seller answers the other work order
        workOrder(9002).fluentPut("woStatus", "SELLER_HANDLED").fluentPut("closeCause", "NO_REFUND")
                .put("closeOtherCause", "商品无质量问题");
        // The seller's answer is set in the server's data and the detail is opened again to read
        // it.
        detail = detail(9002, "7007", "SF202610200007");
        // A seven-character cause is shown as its first five characters followed by "..".
        assertEquals("处理结果：不退款(商品无质量..) >>", text(detail, R.id.tv_result));
        host.tap(detail.findViewById(R.id.tv_apply_platform));
        Activity appeal = host.next(1000);
        assertEquals(ApplyPlatformHandleActivity.class, appeal.getClass());
        assertEquals("9002", appeal.getIntent().getStringExtra("workOrderId"));
        host.tap(appeal.findViewById(R.id.bt_apply));
        // Submitting the appeal with no description is refused with a toast.
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        ViewGroup reasons = appeal.findViewById(R.id.fl_apply_reason);
        // Two reason chips are tapped in turn; the appealCause checked below holds a single
        // reason.
        host.tap(reasons.getChildAt(1));
        host.tap(reasons.getChildAt(0));
        ((EditText) appeal.findViewById(R.id.et_problem)).setText("车厘子确实坏了");
        // The storage permission is granted just before picking the one appeal picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DevicePictures.put("DCIM/Camera/bad.png");
        host.tap(appeal.findViewById(R.id.tv_firstitem));
        Activity picker = host.next(1000);
        GridView pictures = picker.findViewById(R.id.id_gridview);
        assertTrue(host.until(3000, () -> pictures.getChildCount() == 1));
        pictures.getChildAt(0).performClick();
        picker.findViewById(R.id.bt_finish_picker).performClick();
        assertTrue(host.until(1000, () -> host.top() == appeal));
        host.tap(appeal.findViewById(R.id.bt_apply));
        Activity appealed = host.next(3000);
        assertEquals(AfterSalesDetailActivity.class, appealed.getClass());
        // Submitting the appeal, like agreeing, replaces the detail screen with a new one.
        assertTrue(detail.isFinishing());
        JSONObject workOrder = workOrder(9002);
        assertEquals(Arrays.asList("APPEAL_AUDIT", "true", "对商家售后结果有异议,", "车厘子确实坏了", "1"),
                Arrays.asList(workOrder.getString("woStatus"), workOrder.getString("isAppeal"),
                        workOrder.getString("appealCause"), workOrder.getString("appealDesc"),
                        String.valueOf(workOrder.getJSONArray("appealVoucherList").size())));
        assertTrue(host.until(3000, () -> AppHost.texts(appealed).containsAll(Arrays.asList(
                "等待平台处理售后申诉", "撤销平台申请", "客服平台将在48小时内处理", "车厘子确实坏了"))));
        // Cancelling the appeal revokes the whole work order.
        cancel(appealed);
        assertEquals("USER_REVOKE", workOrder(9002).getString("woStatus"));
    }

    /**
     * The same work order object is changed step by step, so each state keeps the earlier fields
     * until they are overwritten or removed.
     */
    @Test
    public void eachStateIsDrawnWithTheActionsItAllows() {
        Activity detail = detail(9002, "7007", "SF202610200007");
        assertEquals("等待商家处理售后申请", text(detail, R.id.tv_apply_top));
        cancel(detail);
        assertEquals("USER_REVOKE", workOrder(9002).getString("woStatus"));
        detail = detail(9002, "7007", "SF202610200007");
        // Once revoked, the detail offers to apply again with the same order's extras.
        assertEquals("售后申请已撤销", text(detail, R.id.tv_apply_top));
        host.tap(detail.findViewById(R.id.tv_apply_again));
        Intent again = host.nextIntent();
        assertEquals(AfterSalesApplyActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(Arrays.asList("7007", "SF202610200007", "FINISHED"), Arrays.asList(again.getStringExtra("orderId"),
                again.getStringExtra("orderSn"), again.getStringExtra("orderState")));

        JSONObject workOrder = workOrder(9001);
        // The refundAmount "12.5" is shown as "12.50元"; isAppealOutTime disables the appeal and
        // shows the overdue note.
        workOrder.fluentPut("woStatus", "SELLER_HANDLED").fluentPut("refundAmount", "12.5").put("isAppealOutTime", true);
        detail = detail(9001, "7008", "SF202610100008");
        assertEquals("商家已处理售后申请", text(detail, R.id.tv_apply_top));
        assertEquals("商家修改退款金额为：12.50元，请确认", text(detail, R.id.tv_modifyAmout));
        assertFalse(detail.findViewById(R.id.tv_apply_platform).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_overdue).getVisibility());

        // With isAppeal true and a platform close cause, the top line reports the platform's
        // handling and the cancel button is hidden.
        workOrder.fluentPut("woStatus", "APPEAL_AUDIT").fluentPut("isAppeal", true).put("appealCloseCause", "FULL_REFUND");
        detail = detail(9001, "7008", "SF202610100008");
        assertEquals("平台已处理售后申诉", text(detail, R.id.tv_apply_top));
        assertTrue(text(detail, R.id.tv_result).startsWith("处理结果：全额退款"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_apply_cancel).getVisibility());

        workOrder.put("woStatus", "PLATFORM_HANDLED");
        assertEquals("平台客服已处理售后申诉", text(detail(9001, "7008", "SF202610100008"), R.id.tv_apply_top));

        // isAppeal is reset and appealCloseCause removed so that the seller's PARTIAL_REFUND
        // result is drawn; finnalRefundMoney 15 is shown as "15.00元".
        workOrder.fluentPut("woStatus", "REFUND_SUCCESS").fluentPut("isAppeal", false).fluentPut("closeCause", "PARTIAL_REFUND")
                .fluentPut("refundSn", "RF9001").fluentPut("refundDate", System.currentTimeMillis())
                .fluentPut("finnalRefundMoney", 15).remove("appealCloseCause");
        detail = detail(9001, "7008", "SF202610100008");
        assertEquals("商家已处理您的申请", text(detail, R.id.tv_apply_top));
        assertEquals(Arrays.asList("15.00元", "RF9001"), Arrays.asList(text(detail, R.id.tv_refund_money),
                text(detail, R.id.tv_refund_order)));

        // The last state, closed, is read on a fresh start like the others.
        workOrder.put("woStatus", "AFTER_SALES_CLOSURE");
        assertEquals("售后已关闭", text(detail(9001, "7008", "SF202610100008"), R.id.tv_apply_top));
    }
}
