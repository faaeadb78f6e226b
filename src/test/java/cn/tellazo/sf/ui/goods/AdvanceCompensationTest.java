/*
 * Drives the flash compensation screen, AdvanceCompensation, started with an order's price, the
 * order id and no work order. The test goes through the reason and amount dialogs, album pictures
 * and two deletions, then commits and reaches the refund detail. setUp fills DevicePictures with
 * three camera files, and each pick feeds an album result back into the screen. After the commit
 * the test reads the server's last work order and its picture store. They show what was sent and
 * what was removed.
 */
package cn.tellazo.sf.ui.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.picker.DevicePictures;
import cn.tellazo.sf.ui.refund.RefundDetailActivity;

import com.alibaba.fastjson.JSONArray;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A flash compensation claim, from the intent that the order page sends, with pictures from the album.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceCompensationTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
        // Three files on the device, so album picks 1 to 3 each have a picture to hand back.
        DevicePictures.put("DCIM/Camera/a.png", "DCIM/Camera/b.png", "DCIM/Camera/c.png");
    }


    /** Picks the Nth picture (from 1) of the album, as the album hands it back, and waits for its tile. */
    private void addPicture(Activity claim, int n) {
        // The tile count is taken before picking, so the final wait knows when the new tile has
        // appeared.
        GridView grid = claim.findViewById(R.id.rv_advance);
        int tiles = grid.getAdapter().getCount();
        // The first child of fl_hot_search opens the source dialog, where tv_xiangce chooses the
        // album.
        host.tap(((ViewGroup) claim.findViewById(R.id.fl_hot_search)).getChildAt(0));
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce));
        Intent album = host.nextIntent();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album's answer is fed in as a media content URI ending in n, e.g. .../images/media/2
        // for the second picture.
        shadowOf(claim).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + n)));
        assertTrue(host.until(3000, () -> grid.getAdapter().getCount() == tiles + 1));
    }

    /** Picks the item of the list dialog that the view opens. */
    private void choose(View view, int item) {
        host.tap(view);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_compensateamount);
        // The item is clicked by position alone; no view is passed and the id is 0.
        list.performItemClick(null, item, 0);
        host.idle(0);
    }

    private static long id(String pictureUrl) {
        // Keeps the digits before .jpg, e.g. "img/wo/42.jpg" gives 42. A URL not in that form
        // leaves the text unchanged, and parseLong then throws.
        return Long.parseLong(pictureUrl.replaceAll(".*/(\\d+)\\.jpg", "$1"));
    }

    @Test
    public void claimSendsThePicturesShownAfterTwoAreDeletedAndShowsTheRefund() {
        Activity claim = host.start(new Intent(RuntimeEnvironment.getApplication(), AdvanceCompensation.class)
                .putExtra("price", 49.9).putExtra("workOrderId", (String) null).putExtra("oId", "7003"));
        // Item 0 of the reason list is stored below as 商品质量问题.
        choose(claim.findViewById(R.id.tv_because), 0);
        host.tap(claim.findViewById(R.id.tv_amount));
        Dialog amounts = ShadowDialog.getLatestDialog();
        ((EditText) amounts.findViewById(R.id.et_jine)).setText("50");
        host.tap(amounts.findViewById(R.id.tv_ok));
        // 50 is over the 49.9 price, so it is refused; "." holds no number and is refused as no
        // amount chosen.
        assertEquals("超过赔付金额，赔付金额不能大于订单总额", ShadowToast.getTextOfLatestToast());
        ((EditText) amounts.findViewById(R.id.et_jine)).setText(".");
        host.tap(amounts.findViewById(R.id.tv_ok));
        assertEquals("您还没有选择金额", ShadowToast.getTextOfLatestToast());
        amounts.dismiss();
        // The dialog with the typed amount is closed and the second listed amount is chosen
        // instead, which the server records as 9.98.
        choose(claim.findViewById(R.id.tv_amount), 1);
        ((EditText) claim.findViewById(R.id.et_subrication)).setText("两个橙子烂了");
        host.tap(claim.findViewById(R.id.btn_commit));
        // A description without pictures is refused.
        assertEquals("必须上传照片", ShadowToast.getTextOfLatestToast());

        addPicture(claim, 1);
        addPicture(claim, 2);
        addPicture(claim, 3);
        // two deleted one after the other on a slow network: the server answers once both were tapped
        GridView grid = claim.findViewById(R.id.rv_advance);
        // Each tap hits index 1. The first removes the second tile, and the third tile then moves
        // into that slot for the second tap.
        synchronized (server) {
            host.idle(100);
            host.tap(grid.getChildAt(1).findViewById(R.id.iv_delete));
            host.idle(100);
            host.tap(grid.getChildAt(1).findViewById(R.id.iv_delete));
        }
        // The count falls by both deletions at once, before the server has answered either.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(host.until(3000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // The commit comes after the delete answer, so the work order lists only the remaining
        // picture.
        host.tap(claim.findViewById(R.id.btn_commit));
        Activity refund = host.next(3000);
        assertEquals(RefundDetailActivity.class, refund.getClass());

        JSONArray workOrders = server.state().data().getJSONArray("workOrders");
        JSONObject workOrder = workOrders.getJSONObject(workOrders.size() - 1);
        // The refund page is opened with the new work order's id.
        assertEquals(workOrder.getString("id"), refund.getIntent().getStringExtra("workOrderId"));
        // The work order keeps the order id, the pre-refund flag, a successful refund status, the
        // chosen reason and 9.98.
        assertEquals(Arrays.asList("7003", "true", "REFUND_SUCCESS", "商品质量问题", "9.98"),
                Arrays.asList(workOrder.getString("orderId"), workOrder.getString("isPreRefund"),
                        workOrder.getString("woStatus"), workOrder.getString("applyCause"),
                        workOrder.getString("refundAmount")));
        // the picture shown; both deleted ones gone from the server
        JSONArray vouchers = workOrder.getJSONArray("voucherList");
        assertEquals(1, vouchers.size());
        // The kept picture's id comes from its URL, and the two ids just below it must be gone
        // from the server's store.
        long newest = id(vouchers.getString(0));
        assertNotNull(server.state().picture("img/wo/" + newest + ".jpg"));
        assertNull(server.state().picture("img/wo/" + (newest - 1) + ".jpg"));
        assertNull(server.state().picture("img/wo/" + (newest - 2) + ".jpg"));
        // The refund detail loads and shows the amount, the reason, the goods, one piece and
        // WeChat as the refund channel.
        assertTrue(host.until(3000, () -> AppHost.texts(refund).containsAll(Arrays.asList("退款详情", "¥9.98",
                "退款原因：商品质量问题", "退款金额：¥9.98", "赣南脐橙", "申请件数：1", "微信"))));
    }
}
