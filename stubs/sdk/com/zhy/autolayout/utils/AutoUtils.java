// Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves.
package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Scales sizes from the design size to the screen. No design size is configured in this app, so
 * the scale is one: sizes are taken as they are.
 */
public class AutoUtils {

    private AutoUtils() {
    }

    /** Scales the view's size, margins and padding; at scale one they stay as they are. */
    public static void auto(View view) {
    }

    /** The screen width for a design width; at scale one, the same value. */
    public static int getPercentWidthSize(int designWidth) {
        return designWidth;
    }
}
