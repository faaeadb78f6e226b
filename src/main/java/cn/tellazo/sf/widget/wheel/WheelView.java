package cn.tellazo.sf.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.tellazo.sf.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A wheel for picking one item from a WheelViewAdapter: the items are stacked in a column, the
 * current item in the middle row, and the user drags or flings the column up and down. When it
 * stops, it settles with the nearest item in the middle, which becomes the current item. Rows
 * above the first item and below the last show the adapter's empty item.
 * <p>
 * OnWheelChangedListener hears every change of the current item, OnWheelScrollListener the start
 * and end of each scroll, OnWheelClickedListener taps on items.
 */
public class WheelView extends ViewGroup {
    /**
     * Rows shown at a time; odd, so that one row is in the middle.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Duration of the settling scroll, in milliseconds.
     */
    private static final int SETTLE_DURATION = 400;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Scroll position in pixels: index * itemHeight puts item index exactly in the middle row.
     */
    private int wheelPosition;
    private int itemHeight;
    private boolean isScrolling;

    /**
     * Index of the item in the first child; the children are the rows around the current item.
     */
    private int firstShown;
    private boolean itemsInvalid = true;
    /**
     * The shown rows, in order; null where the adapter has no empty item.
     */
    private final List<View> shownViews = new ArrayList<>();
    private final List<View> recycledItems = new LinkedList<>();
    private final List<View> recycledEmptyItems = new LinkedList<>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            getParent().requestDisallowInterceptTouchEvent(true);
            setWheelPosition(wheelPosition + (int) distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            scroller.fling(0, wheelPosition, 0, (int) -velocityY, 0, 0, 0, maxPosition());
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (itemHeight > 0 && viewAdapter != null) {
                int middleTop = (getHeight() - itemHeight) / 2;
                int offset = (int) e.getY() - middleTop + wheelPosition;
                int index = (int) Math.floor((double) offset / itemHeight);
                if (index >= 0 && index < viewAdapter.getItemsCount()) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
            }
            return true;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Shows this adapter's items; the current item is kept if the adapter has it.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        recycledItems.clear();
        recycledEmptyItems.clear();
        onDataChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes this the current item at once, without scrolling; out-of-range indexes are taken to
     * the nearest item.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        index = Math.max(0, Math.min(index, count - 1));
        changeCurrentItem(index);
        wheelPosition = index * itemHeight;
        requestLayout();
        invalidate();
        if (isScrolling) {
            finishScrolling();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void onDataChanged() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (currentItem >= count) {
            setCurrentItem(count - 1);
        }
        itemsInvalid = true;
        requestLayout();
        invalidate();
    }

    private int maxPosition() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        return Math.max(count - 1, 0) * itemHeight;
    }

    /**
     * Scrolls to this position, taken into the range of the items; the current item follows the
     * row that is nearest the middle.
     */
    private void setWheelPosition(int position) {
        wheelPosition = Math.max(0, Math.min(position, maxPosition()));
        if (itemHeight > 0) {
            changeCurrentItem((wheelPosition + itemHeight / 2) / itemHeight);
        }
        requestLayout();
        invalidate();
    }

    private void changeCurrentItem(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        isScrolling = false;
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Scrolls the current item exactly into the middle row, or ends the scroll if it is there.
     */
    private void settle() {
        int target = currentItem * itemHeight;
        if (target != wheelPosition) {
            scroller.startScroll(0, wheelPosition, 0, target - wheelPosition, SETTLE_DURATION);
            invalidate();
        } else if (isScrolling) {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setWheelPosition(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            // Released without a fling.
            settle();
        }
        return true;
    }

    /**
     * Makes the children the visible rows plus one more above and below, which scroll into view
     * next. The views of rows that went out of sight are passed to the adapter again.
     */
    private void updateShownViews() {
        int first = currentItem - VISIBLE_ITEMS / 2 - 1;
        if (!itemsInvalid && first == firstShown && shownViews.size() > 0) {
            return;
        }
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (itemsInvalid) {
            // The old views were made for other data; none is reused.
            recycledItems.clear();
            recycledEmptyItems.clear();
        } else {
            for (int i = 0; i < shownViews.size(); i++) {
                View view = shownViews.get(i);
                if (view != null) {
                    int index = firstShown + i;
                    (index >= 0 && index < count ? recycledItems : recycledEmptyItems).add(view);
                }
            }
        }
        shownViews.clear();
        removeAllViewsInLayout();
        itemsInvalid = false;
        firstShown = first;
        if (viewAdapter == null) {
            return;
        }
        for (int index = first; index < first + VISIBLE_ITEMS + 2; index++) {
            View view;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, recycledItems.isEmpty() ? null : recycledItems.remove(0), this);
            } else {
                view = viewAdapter.getEmptyItem(recycledEmptyItems.isEmpty() ? null : recycledEmptyItems.remove(0), this);
            }
            shownViews.add(view);
            if (view != null) {
                LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(view, -1, lp, true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateShownViews();
        int maxWidth = 0;
        int maxHeight = 0;
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int widthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    child.getLayoutParams().width);
            child.measure(widthSpec, heightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        if (maxHeight != itemHeight) {
            // All rows are as high as the highest one.
            itemHeight = maxHeight;
            wheelPosition = currentItem * itemHeight;
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The rows were chosen and measured in onMeasure, which every scroll step requests.
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int middleTop = (b - t - itemHeight) / 2;
        for (int i = 0; i < shownViews.size(); i++) {
            View view = shownViews.get(i);
            if (view == null) {
                continue;
            }
            int top = middleTop + (firstShown + i) * itemHeight - wheelPosition
                    + (itemHeight - view.getMeasuredHeight()) / 2;
            int left = getPaddingLeft() + (contentWidth - view.getMeasuredWidth()) / 2;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }
}
