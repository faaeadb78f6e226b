// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry serves.
package com.alibaba.android.vlayout;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * How one block of a {@link VirtualLayoutManager}'s list looks: the rows of one
 * {@link DelegateAdapter.Adapter}, which the DelegateAdapter places at a range of positions.
 */
public abstract class LayoutHelper {

    private int start;
    private int count;

    void setRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    boolean contains(int position) {
        return position >= start && position < start + count;
    }

    void getItemOffsets(Rect outRect, int position) {
        getItemOffsets(outRect, position - start, count);
    }

    /**
     * Sets the space around one row of the block.
     *
     * @param index the row's place in the block, from 0
     * @param count the number of rows in the block
     */
    public abstract void getItemOffsets(Rect outRect, int index, int count);

    /** Paints the block's background over the area its rows take on screen. */
    public abstract void drawBackground(Canvas canvas, Rect area);
}
