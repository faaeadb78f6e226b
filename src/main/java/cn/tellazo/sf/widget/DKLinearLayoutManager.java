package cn.tellazo.sf.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list that does not scroll by itself, for lists nested in a scrolling parent: the
 * parent scrolls them with the rest of the page.
 */
public class DKLinearLayoutManager extends LinearLayoutManager {
    public DKLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
