/*
 * Puts a title bar above an activity's content: the first child of the android.R.id.content frame
 * moves, under the inflated title, into a vertical AutoLinearLayout. It must run after the content
 * view is set, and it returns the title view for the caller to fill.
 */
package cn.tellazo.sf.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhy.autolayout.AutoLinearLayout;

public class CustomTitleUtils {
    public static View init(Activity activity, int common_title_id) {
        FrameLayout mFrameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        View titlebar = View.inflate(activity, common_title_id, null);

        View contentView = mFrameLayout.getChildAt(0);
        AutoLinearLayout wraplayout = new AutoLinearLayout(activity.getApplicationContext());
        wraplayout.setOrientation(LinearLayout.VERTICAL);

        mFrameLayout.removeView(contentView);
        wraplayout.addView(titlebar);
        wraplayout.addView(contentView);
        mFrameLayout.addView(wraplayout);

        return titlebar;
    }
}
