/*
 * A RecyclerView that refuses to scroll for touch moves where the finger has gone below the point
 * the gesture started. All other touches go to normal RecyclerView handling. The y of the last
 * ACTION_DOWN is kept in a field so later ACTION_MOVE events can be compared with it.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildRecyclerView extends RecyclerView {
    /**
     * Y of the most recent ACTION_DOWN in view pixels, cut to int; every later onTouchEvent call
     * reads it.
     */
    private int mDownY = 0;

    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int down_y = mDownY;
        int move_y = 0;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_y = mDownY = (int) e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                move_y = (int) e.getY();
                break;
        }

        // Only a MOVE can make this positive. For example, down at 100 and move to 150 gives 50,
        // so false is returned and the list does not scroll. A move to 80 gives -20 and goes to
        // super.
        if (move_y - down_y > 0) {
            return false;
        } else {
            return super.onTouchEvent(e);
        }
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        int down_y = 0;
        int move_y = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_y = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                move_y = (int) event.getY();
                break;
        }

        // Both values start at 0 on every call, so a MOVE at any y above 0 returns true. A DOWN
        // gives 0 minus y and falls through to super.
        if (move_y - down_y > 0) {
            return true;
        } else {
            return super.onInterceptHoverEvent(event);
        }
    }

}
