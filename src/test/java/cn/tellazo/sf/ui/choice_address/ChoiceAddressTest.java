/*
 * Opens the address edit screen on the user's second stored address and then opens the region
 * picker. It checks that the area wheel starts on that address's district. Turning the wheel to
 * another item and confirming writes the new region into the form. Saving then updates the
 * server's stored address, after which the edit screen finishes.
 */
package cn.tellazo.sf.ui.choice_address;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.order.ModityAddressActivity;
import cn.tellazo.sf.widget.wheel.WheelView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The region picker of the addresses, from the address edit screen, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAddressTest {
    private final AppHost host = new AppHost();

    @Test
    public void pickerOpensOnTheAddressRegionAndTheOneTurnedToArrivesInTheForm() throws Exception {
        ShopServer server = AppHost.server();
        AppHost.logIn("13800138000", "abc123456");
        // The test reads this object again after the save and polls it for the new area.
        JSONObject stored = server.state().userOfMobile("13800138000")
                .getJSONArray("addresses").getJSONObject(1);
        Activity edit = host.start(new Intent(RuntimeEnvironment.getApplication(), ModityAddressActivity.class)
                .putExtra("AddressBean", JSON.toJavaObject(stored, AddressBean.class)));
        edit.findViewById(R.id.atll_set_address).performClick();
        Activity picker = host.next(1000);
        assertEquals(ChoiceAddressActivity.class, picker.getClass());
        WheelView area = picker.findViewById(R.id.wheel_area);
        // Index 2 is the third district in that list.
        assertEquals(2, area.getCurrentItem()); // 北京市 市辖区: 东城区, 西城区, 朝阳区
        // Index 1 selects the second district in that list, which the form then shows.
        area.setCurrentItem(1);
        picker.findViewById(R.id.btn_confirm).performClick();
        // Idling lets the picker's result reach the edit screen before its text is read.
        host.idle(0);
        assertEquals("北京市 市辖区 西城区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(host.until(5000, () -> "西城区".equals(stored.getString("area"))));
        assertTrue(host.until(5000, edit::isFinishing));
    }
}
