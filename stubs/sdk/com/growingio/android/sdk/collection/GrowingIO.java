// Stand-in for the GrowingIO Android SDK (analytics), which no registry serves.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.List;

/**
 * The analytics client: user variables (CS), page groups and page variables (PS), banners, fields
 * and events. Nothing is recorded or sent here, and it works without being started.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /** Sets a user variable; a null value clears it. */
    public void setCS1(String key, String value) {
    }

    public void setPageGroup(Activity activity, String pageGroup) {
    }

    public void setPageGroup(Fragment fragment, String pageGroup) {
    }

    public void setPS1(Activity activity, String value) {
    }

    public void setPS2(Activity activity, String value) {
    }

    public void setPS3(Activity activity, String value) {
    }

    public void setPS4(Activity activity, String value) {
    }

    public void setPS5(Activity activity, String value) {
    }

    public void setPS1(Fragment fragment, String value) {
    }

    public void setPS2(Fragment fragment, String value) {
    }

    public void setPS3(Fragment fragment, String value) {
    }

    public void setPS4(Fragment fragment, String value) {
    }

    public void setPS5(Fragment fragment, String value) {
    }

    public void setPS6(Fragment fragment, String value) {
    }

    public void setPS7(Fragment fragment, String value) {
    }

    public void setPS8(Fragment fragment, String value) {
    }

    public void setPS9(Fragment fragment, String value) {
    }

    public void setPS10(Fragment fragment, String value) {
    }

    /** Names the banners shown in a view, in order. */
    public void trackBanner(View banner, List<String> names) {
    }

    /** Asks for the text typed into the field to be reported. */
    public void trackEditText(EditText editText) {
    }

    public void track(String eventName, JSONObject variables) {
    }
}
