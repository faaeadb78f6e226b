package cn.tellazo.sf.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that reports to an IScrollChangedListener which way the page scrolls and when
 * it reaches the bottom, so a page can load its next page of content and show or hide its
 * back-to-top button.
 */
public class AutoNestedScrollView extends NestedScrollView {
    private IScrollChangedListener mScrollChangedListener;

    public AutoNestedScrollView(Context context) {
        super(context);
    }

    public AutoNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(IScrollChangedListener scrollChangedListener) {
        this.mScrollChangedListener = scrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener == null) {
            return;
        }
        if (t > oldt) {
            // The content moves up: the user reads further down the page.
            mScrollChangedListener.isScrolledDown();
            // The bottom is reported only while moving towards it, once per scroll step that
            // ends there.
            if (!canScrollVertically(1)) {
                mScrollChangedListener.onScrolledToBottom();
            }
        } else if (t < oldt) {
            mScrollChangedListener.isScrollUp();
        }
    }

    public interface IScrollChangedListener {
        /**
         * The page was scrolled down to its end.
         */
        void onScrolledToBottom();

        /**
         * The page is scrolling back towards its top.
         */
        void isScrollUp();

        /**
         * The page is scrolling down, away from its top.
         */
        void isScrolledDown();
    }
}
