// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry serves.
package com.alibaba.android.vlayout.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * A block of rows one under another, with a margin around the whole block and an optional
 * background colour behind its rows.
 */
public class LinearLayoutHelper extends LayoutHelper {

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int bgColor = Color.TRANSPARENT;

    /** Margins in pixels: left and right of every row, above the first row and below the last. */
    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    @Override
    public void getItemOffsets(Rect outRect, int index, int count) {
        outRect.set(marginLeft, index == 0 ? marginTop : 0, marginRight, index == count - 1 ? marginBottom : 0);
    }

    @Override
    public void drawBackground(Canvas canvas, Rect area) {
        if (bgColor == Color.TRANSPARENT) {
            return;
        }
        canvas.save();
        canvas.clipRect(area);
        canvas.drawColor(bgColor);
        canvas.restore();
    }
}
