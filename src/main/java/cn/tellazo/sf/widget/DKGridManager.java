/*
 * Grid layout manager that turns off vertical scrolling, so a RecyclerView using it never scrolls
 * up or down itself.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class DKGridManager extends GridLayoutManager {
    public DKGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
