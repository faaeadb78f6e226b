/*
 * Covers the express screens opened from the personal tab. One test sends a parcel, which the
 * server stores under "expresses", and then looks it up. Waybill queries use up a daily quota that
 * the server keeps per user and date. setUp logs in, starts the main shell, opens the fourth tab
 * and waits for the query entry, so each test starts from the entries held by main. query()
 * returns the detail screen or null. queries() exposes the server's count map, so a test can
 * preset or read a day's count.
 */
package cn.tellazo.sf.ui.express;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.choice_address.ChoiceAddressActivity;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a parcel and looking up waybills, from the main shell's personal tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressTest {
    private final AppHost host = new AppHost();
    private ShopServer server;
    /**
     * The main shell opened in setUp, whose personal tab holds the send and query entries.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
        main = host.startMain();
        host.tap(main.findViewById(R.id.ll_tab_4));
        assertTrue(host.until(3000, () -> main.findViewById(R.id.fl_express_check) != null));
    }


    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps an entry on the main shell and returns the screen it opens, waiting up to 1000.
     */
    private Activity open(int entry) {
        host.tap(main.findViewById(entry));
        return host.next(1000);
    }

    /** Queries a waybill; answers the detail screen it opens (null when none opens). */
    private Activity query(Activity check, String waybill) {
        type(check, R.id.et_waybill_number, waybill);
        host.tap(check.findViewById(R.id.btn_query));
        // A refused query opens nothing, so next waits its full 3000 before giving null.
        return host.next(3000);
    }

    /** The queries that the server counted today for the user. */
    private JSONObject queries() {
        JSONObject user = server.state().userOfMobile("13800138000");
        // The map is created on the user at first use, so a test can preset a day's count before
        // any query was made.
        if (!user.containsKey("expressQueries")) {
            user.put("expressQueries", new JSONObject());
        }
        return user.getJSONObject("expressQueries");
    }

    private static String today() {
        // The counts are keyed by the local date in yyyy-MM-dd form.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void aParcelSentGetsAWaybillThatALookupThenFinds() throws Exception {
        Activity send = open(R.id.fl_express_send);
        assertEquals(ExpressSendActivity.class, send.getClass());
        // The service clause opens a dialog whose WebView loads the bundled express_protocol.html.
        host.tap(send.findViewById(R.id.tv_express_clause));
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/express_protocol.html",
                shadowOf(AppHost.find(protocol.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // Opening the asset throws if it is not packaged, so this proves the loaded URL names a
        // real file.
        RuntimeEnvironment.getApplication().getAssets().open("express_protocol.html").close();
        host.tap(protocol.findViewById(R.id.btn_confirm));

        // With no field filled, saving is refused by the incomplete-information toast.
        host.tap(send.findViewById(R.id.btn_save));
        assertEquals("信息不完整或格式不正确", ShadowToast.getTextOfLatestToast());
        type(send, R.id.edt_name, "李小鲜");
        type(send, R.id.edt_mobile, "13800138000");
        type(send, R.id.edt_detail_address, "科技园路1号");
        type(send, R.id.edt_goods_name, "文件");
        host.tap(send.findViewById(R.id.atll_set_address));
        Activity region = host.next(1000);
        assertEquals(ChoiceAddressActivity.class, region.getClass());
        // The region picker is confirmed as it opens, so its default region comes back as three
        // space-separated parts.
        host.tap(region.findViewById(R.id.btn_confirm));
        assertTrue(host.until(1000, () -> host.top() == send));
        String address = text(send, R.id.tv_address);
        assertEquals(3, address.split(" ").length);
        host.tap(send.findViewById(R.id.btn_save));
        // The content view of the success dialog is only findable once the server has answered the
        // save.
        assertTrue(host.until(3000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
        // The first stored waybill is this one. Its fields must match what was typed, with the
        // region split into province, city and county names.
        JSONObject waybill = server.state().data().getJSONArray("expresses").getJSONObject(0);
        String deliveryNo = waybill.getString("deliveryNo");
        assertEquals(Arrays.asList("李小鲜", "13800138000", "科技园路1号", "文件", address),
                Arrays.asList(waybill.getString("contactName"), waybill.getString("mobile"), waybill.getString("address"),
                        waybill.getString("cargoName"), waybill.getString("provinceName") + " "
                                + waybill.getString("cityName") + " " + waybill.getString("countyName")));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) success.findViewById(R.id.tv_content)).getText().toString()
                .startsWith("你已成功下单,订单号：" + deliveryNo + "。"));
        host.tap(success.findViewById(R.id.btn_confirm));
        // Confirming the success dialog clears the form, shown by the empty region.
        assertEquals("", text(send, R.id.tv_address));
        send.finish();
        host.idle(0);

        Activity check = open(R.id.fl_express_check);
        assertEquals(ExpressCheckActivity.class, check.getClass());
        // A day with no queries yet allows 10.
        assertEquals("你今日剩余查询次数为：10次", text(check, R.id.tv_query_num));
        // SF123 is not 12 characters long, so it is refused with the 12-digit toast and opens
        // nothing.
        assertEquals(null, query(check, "SF123"));
        assertEquals("请输入正确的12位运单号", ShadowToast.getTextOfLatestToast());
        Activity detail = query(check, deliveryNo);
        assertEquals(ExpressCheckDetailActivity.class, detail.getClass());
        assertEquals(deliveryNo, text(detail, R.id.tv_express_num));
        // The detail line is the pickup-pending text followed by the region with its spaces
        // removed and then the street.
        assertTrue(host.until(1000, () -> AppHost.texts(detail).contains("已下单，等待收派员上门收件：" + address.replace(" ", "")
                + "科技园路1号")));
        assertEquals(View.GONE, detail.findViewById(R.id.atrl_empty).getVisibility());
        detail.finish();
        host.idle(0);
        // SF9999999999 has the right length but matches no waybill, so the detail opens on its
        // empty view.
        Activity unknown = query(check, "SF9999999999");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.atrl_empty).getVisibility());
        unknown.finish();
        host.idle(0);
        // The sent waybill and the unknown one were counted, so 10 − 2 = 8 remain and the server
        // holds 2 for today. The short waybill was not counted.
        assertEquals("你今日剩余查询次数为：8次", text(check, R.id.tv_query_num));
        assertEquals(2, queries().getIntValue(today()));
    }

    @Test
    public void theEleventhQueryOfTheDayIsRefused() {
        // Presetting 9 for today before the screen opens makes it show 1 left.
        queries().put(today(), 9);
        Activity check = open(R.id.fl_express_check);
        assertTrue(host.until(3000, () -> text(check, R.id.tv_query_num).equals("你今日剩余查询次数为：1次")));
        // The server's count rises to 10 while the screen still shows 1. The next query passes the
        // screen and is refused with the daily-limit toast, and the screen drops to 0.
        queries().put(today(), 10);
        assertEquals(null, query(check, "SF1234567890"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("每天最多查询10次"));
        assertEquals("你今日剩余查询次数为：0次", text(check, R.id.tv_query_num));
        // At 0 the refusal comes with the used-up toast instead. Neither refusal adds to the
        // count, which stays at 10.
        assertEquals(null, query(check, "SF1234567890"));
        assertEquals("你的查询次数已用完,明天在来吧!", ShadowToast.getTextOfLatestToast());
        assertEquals(10, queries().getIntValue(today()));
    }
}
