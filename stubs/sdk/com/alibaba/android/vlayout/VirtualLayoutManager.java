// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry serves.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayoutManager for a {@link DelegateAdapter}'s list: each block of rows gets the margins and
 * background of its {@link LayoutHelper}. With {@link #setNoScrolling(boolean)} the list does not
 * scroll by itself, e.g. inside a scroll view.
 */
public class VirtualLayoutManager extends LinearLayoutManager {

    private List<LayoutHelper> layoutHelpers = new ArrayList<>();
    private boolean noScrolling;
    /**
     * In this stub the helpers give each block only margins and a background, through this item
     * decoration over a plain LinearLayoutManager layout; in vlayout itself each LayoutHelper lays
     * out its own block's rows.
     */
    private final RecyclerView.ItemDecoration blocks = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            LayoutHelper helper = helperAt(parent.getChildAdapterPosition(view));
            if (helper == null) {
                outRect.setEmpty();
            } else {
                helper.getItemOffsets(outRect, parent.getChildAdapterPosition(view));
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (LayoutHelper helper : layoutHelpers) {
                Rect area = null;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (helper.contains(parent.getChildAdapterPosition(child))) {
                        Rect bounds = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                        if (area == null) {
                            area = bounds;
                        } else {
                            area.union(bounds);
                        }
                    }
                }
                if (area != null) {
                    helper.drawBackground(c, area);
                }
            }
        }
    };

    public VirtualLayoutManager(Context context) {
        super(context);
    }

    public void setNoScrolling(boolean noScrolling) {
        this.noScrolling = noScrolling;
    }

    @Override
    public boolean canScrollVertically() {
        return !noScrolling && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !noScrolling && super.canScrollHorizontally();
    }

    void setLayoutHelpers(List<LayoutHelper> layoutHelpers) {
        this.layoutHelpers = layoutHelpers;
        requestLayout();
    }

    private LayoutHelper helperAt(int position) {
        for (LayoutHelper helper : layoutHelpers) {
            if (helper.contains(position)) {
                return helper;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(blocks);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(blocks);
        super.onDetachedFromWindow(view, recycler);
    }
}
