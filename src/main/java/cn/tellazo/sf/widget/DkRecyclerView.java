package cn.tellazo.sf.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for lists placed inside a scrolling parent. It is always measured at the full
 * height of its items, so the parent shows and scrolls all of them.
 */
public class DkRecyclerView extends RecyclerView {
    public DkRecyclerView(Context context) {
        super(context);
    }

    public DkRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DkRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The largest size a MeasureSpec can hold, so every item is laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
