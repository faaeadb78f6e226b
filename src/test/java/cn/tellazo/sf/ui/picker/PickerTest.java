/*
 * Exercises PickerActivity as AfterSalesApplyActivity opens it, over five pictures that
 * DevicePictures puts in two folders: three in Camera and two in Screenshots. openPicker taps the
 * apply screen's first item and waits for the Camera grid's three cells. The tests then tap cells,
 * switch folders through the drawer, and finish or back out. Grid contents are compared after
 * sorting, so nothing depends on the grid's order. Selections are read back from the adapters by
 * position to check what the apply screen shows, and the second test checks that picks from a
 * cancelled picker do not carry into a new one.
 */
package cn.tellazo.sf.ui.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales.AfterSalesApplyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture picker, as the after-sale application opens it, over the device's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private final AppHost host = new AppHost();
    private List<String> pictures;

    @Before
    public void setUp() throws Exception {
        // Called only so the screens have the stub server; the test reads nothing from it.
        AppHost.server();
        UserManager.resetUserInfo();
        AppHost.logIn("13800138000", "abc123456");
        // Granted before any screen starts, so no screen has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Put order matters: indexes 0 to 2 are Camera and 3 to 4 are Screenshots, which the
        // subList checks below rely on.
        pictures = DevicePictures.put("DCIM/Camera/c1.png", "DCIM/Camera/c2.png", "DCIM/Camera/c3.png",
                "Pictures/Screenshots/s1.png", "Pictures/Screenshots/s2.png");
    }

    /** The application for the shipped order, as its order page starts it; then the picker it opens. */
    private Activity openPicker(Activity apply) {
        // performClick runs the listener at once, so host.next must then find the picker it
        // started.
        apply.findViewById(R.id.tv_firstitem).performClick();
        Activity picker = host.next(1000);
        assertEquals(PickerActivity.class, picker.getClass());
        // Three cells means the Camera folder's pictures have loaded; until then the grid can be
        // empty.
        assertTrue(host.until(3000, () -> grid(picker).getChildCount() == 3));
        return picker;
    }

    private static Activity apply(AppHost host) {
        // Extras of a shipped order as the order page passes them.
        return host.start(new Intent(RuntimeEnvironment.getApplication(), AfterSalesApplyActivity.class)
                .putExtra("orderId", "7003").putExtra("orderSn", "SF202611250003").putExtra("orderState", "SHIPPED"));
    }

    private static GridView grid(Activity picker) {
        return picker.findViewById(R.id.id_gridview);
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns each adapter item, here a path, into text, and turns null into
            // "null".
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    private static List<String> sorted(List<String> paths) {
        List<String> sorted = new ArrayList<>(paths);
        Collections.sort(sorted);
        return sorted;
    }

    @Test
    public void picksAtMostThreeFromTheFoldersAndHandsTheirPathsBack() {
        Activity apply = apply(host);
        Activity picker = openPicker(apply);
        List<String> camera = items(grid(picker).getAdapter());
        // The first folder shown is Camera; sorted, its items equal the first three put paths.
        assertEquals(pictures.subList(0, 3), sorted(camera));
        // Two Camera picks, at positions 0 and 2; they stay selected across the folder switch
        // below.
        grid(picker).getChildAt(0).performClick();
        grid(picker).getChildAt(2).performClick();
        picker.findViewById(R.id.bt_expand_drawer).performClick();
        ListView folders = picker.findViewById(R.id.right_folder_listview);
        // the drawer slides in as it draws, which the host does not do: its rows are read as they are
        assertEquals("Camera(3)", ((TextView) folders.getChildAt(0).findViewById(R.id.id_popup_foldername)).getText().toString());
        assertEquals("Screenshots(2)", ((TextView) folders.getChildAt(1).findViewById(R.id.id_popup_foldername)).getText().toString());
        // Picking the second folder row loads Screenshots, whose grid then has two cells.
        folders.getChildAt(1).performClick();
        assertTrue(host.until(1000, () -> grid(picker).getChildCount() == 2));
        // The picker's second text is the folder title, now the name of the folder just picked.
        assertEquals("Screenshots", AppHost.texts(picker).get(1));
        List<String> screenshots = items(grid(picker).getAdapter());
        assertEquals(pictures.subList(3, 5), sorted(screenshots));
        grid(picker).getChildAt(1).performClick();
        grid(picker).getChildAt(0).performClick();
        Button finish = picker.findViewById(R.id.bt_finish_picker);
        // Two Camera picks plus two taps here would make four, but the count reads 3/3: the cap of
        // three refuses the second tap, at position 0, as the expected list below shows.
        assertEquals("完成(3/3)", finish.getText().toString());
        finish.performClick();
        // Finishing returns to the apply screen, which must be on top again before its grid is
        // read.
        assertTrue(host.until(1000, () -> host.top() == apply));
        GridView shown = apply.findViewById(R.id.write_showorder_gridview);
        // Picks come back in the order they were tapped, across folders, not in grid order.
        assertEquals(Arrays.asList(camera.get(0), camera.get(2), screenshots.get(1)), items(shown.getAdapter()));
    }

    @Test
    public void aCancelledPickLeavesNothingSelectedForTheNext() {
        Activity apply = apply(host);
        Activity picker = openPicker(apply);
        grid(picker).getChildAt(0).performClick();
        grid(picker).getChildAt(1).performClick();
        // Backs out with two picks made; the picker opened next must start with none of them.
        picker.findViewById(R.id.picker_back).performClick();
        assertTrue(host.until(1000, () -> host.top() == apply));
        picker = openPicker(apply);
        grid(picker).getChildAt(2).performClick();
        // Read before finishing, so the expected list holds only this path; any pick left over
        // from the cancelled picker would be added to it.
        String picked = items(grid(picker).getAdapter()).get(2);
        picker.findViewById(R.id.bt_finish_picker).performClick();
        assertTrue(host.until(1000, () -> host.top() == apply));
        GridView shown = apply.findViewById(R.id.write_showorder_gridview);
        assertEquals(Arrays.asList(picked), items(shown.getAdapter()));
    }
}
