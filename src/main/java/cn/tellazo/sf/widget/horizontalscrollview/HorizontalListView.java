package cn.tellazo.sf.widget.horizontalscrollview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A list laid out in one row that the user drags and flings sideways, with the items from a
 * ListAdapter (for example HorizontalListViewAdapter). Only the items on screen exist as child
 * views; those that scroll out are given back to the adapter as convertView. The children keep
 * their touch handling (taps on an item reach the item), and a sideways drag scrolls the row.
 * With a wrap_content height the row is as high as its first item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Adapter position of the first child.
     */
    private int mFirstPosition;
    /**
     * Left edge of the first child, relative to the left padding.
     */
    private int mFirstLeft;
    private boolean mDataChanged;
    /**
     * Views that scrolled out, one queue per adapter view type.
     */
    private final List<Queue<View>> mRecycledViews = new ArrayList<>();

    private final OverScroller mScroller;
    private int mLastFlingX;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mIsDragging;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows this adapter's items from the first one.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        removeAllViewsInLayout();
        mRecycledViews.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
            for (int i = 0; i < adapter.getViewTypeCount(); i++) {
                mRecycledViews.add(new LinkedList<View>());
            }
        }
        mFirstPosition = 0;
        mFirstLeft = 0;
        mDataChanged = false;
        mScroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    /**
     * The row has no selected item.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the row so that the item at this position is the first one shown.
     */
    @Override
    public void setSelection(int position) {
        recycleAllChildren();
        mFirstPosition = Math.max(position, 0);
        mFirstLeft = 0;
        mScroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();
        if (mAdapter != null && mAdapter.getCount() > 0) {
            if (getChildCount() > 0) {
                View first = getChildAt(0);
                measureItem(first, heightMeasureSpec);
                height += first.getMeasuredHeight();
            } else {
                View first = obtainView(0);
                if (first.getLayoutParams() == null) {
                    first.setLayoutParams(generateDefaultLayoutParams());
                }
                measureItem(first, heightMeasureSpec);
                height += first.getMeasuredHeight();
                recycle(first, 0);
            }
        }
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private void measureItem(View child, int parentHeightSpec) {
        LayoutParams lp = child.getLayoutParams();
        int heightSpec = getChildMeasureSpec(parentHeightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
        int widthSpec = lp.width >= 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // The items are fetched again; the row keeps its scroll position.
            mDataChanged = false;
            recycleAllChildren();
        }
        layoutChildren();
    }

    /**
     * Places the children from mFirstLeft on, drops those off screen, adds those that came on
     * screen, and keeps the row from being scrolled past its ends.
     *
     * @return how far the row had to be moved back from past an end (0 when it was not)
     */
    private int layoutChildren() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            recycleAllChildren();
            mFirstPosition = 0;
            mFirstLeft = 0;
            return 0;
        }
        if (mFirstPosition >= count) {
            recycleAllChildren();
            mFirstPosition = count - 1;
            mFirstLeft = 0;
        }
        fillAndPlace(count);
        int shift = endShift(count);
        if (shift != 0) {
            mFirstLeft += shift;
            fillAndPlace(count);
        }
        return shift;
    }

    private void fillAndPlace(int count) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left + mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            x = placeChild(getChildAt(i), x);
        }
        // Children that left the screen on the left.
        while (getChildCount() > 0 && getChildAt(0).getRight() <= left) {
            View child = getChildAt(0);
            mFirstLeft += child.getWidth();
            removeViewInLayout(child);
            recycle(child, mFirstPosition);
            mFirstPosition++;
        }
        // Children that left the screen on the right.
        while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() >= right) {
            View child = getChildAt(getChildCount() - 1);
            removeViewInLayout(child);
            recycle(child, mFirstPosition + getChildCount());
        }
        // Items that came on screen on the right.
        int nextLeft = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : left + mFirstLeft;
        int position = mFirstPosition + getChildCount();
        while (nextLeft < right && position < count) {
            View child = addItem(position, -1);
            nextLeft = placeChild(child, nextLeft);
            position++;
        }
        // Items that came on screen on the left.
        while (mFirstLeft > 0 && mFirstPosition > 0) {
            mFirstPosition--;
            View child = addItem(mFirstPosition, 0);
            mFirstLeft -= child.getMeasuredWidth();
            placeChild(child, left + mFirstLeft);
        }
    }

    /**
     * @return how far the row must move so that it does not start right of the left edge, and
     * does not end left of the right edge unless all of it fits on screen
     */
    private int endShift(int count) {
        if (getChildCount() == 0) {
            return 0;
        }
        if (mFirstPosition == 0 && mFirstLeft > 0) {
            return -mFirstLeft;
        }
        int right = getWidth() - getPaddingRight();
        int lastRight = getChildAt(getChildCount() - 1).getRight();
        if (mFirstPosition + getChildCount() == count && lastRight < right) {
            int shift = right - lastRight;
            if (mFirstPosition == 0) {
                // A row shorter than the view stays at the left edge.
                shift = Math.min(shift, -mFirstLeft);
            }
            return shift;
        }
        return 0;
    }

    private int placeChild(View child, int x) {
        int top = getPaddingTop();
        child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return x + child.getMeasuredWidth();
    }

    private View addItem(int position, int index) {
        View child = obtainView(position);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        addViewInLayout(child, index, lp, true);
        measureItem(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        return child;
    }

    private View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        View convertView = type >= 0 && type < mRecycledViews.size() ? mRecycledViews.get(type).poll() : null;
        return mAdapter.getView(position, convertView, this);
    }

    private void recycle(View child, int position) {
        if (position >= mAdapter.getCount()) {
            return;
        }
        int type = mAdapter.getItemViewType(position);
        if (type >= 0 && type < mRecycledViews.size()) {
            mRecycledViews.get(type).offer(child);
        }
    }

    private void recycleAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            recycle(getChildAt(i), mFirstPosition + i);
        }
        removeAllViewsInLayout();
    }

    /**
     * Moves the row dx pixels to the left (right when negative).
     *
     * @return false when an end of the row stopped it
     */
    private boolean scrollRow(int dx) {
        if (mAdapter == null || getChildCount() == 0) {
            return false;
        }
        mFirstLeft -= dx;
        int shift = layoutChildren();
        invalidate();
        return shift == 0;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int dx = x - mLastFlingX;
            mLastFlingX = x;
            if (scrollRow(dx)) {
                postInvalidateOnAnimation();
            } else {
                mScroller.forceFinished(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                // A touch that stops a fling belongs to the row, not to the item under it.
                mIsDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    if (dx > mTouchSlop && dx > dy) {
                        startDrag(ev.getX());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                releaseVelocityTracker();
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                if (mIsDragging) {
                    int dx = (int) (mLastX - ev.getX());
                    // The fraction left over is kept for the next move.
                    mLastX -= dx;
                    scrollRow(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mLastFlingX = 0;
                        mScroller.fling(0, 0, -velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        postInvalidateOnAnimation();
                    }
                }
                mIsDragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        mIsDragging = true;
        mLastX = x;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
