/*
 * Single callback that hands the listener the scroll direction as a boolean flag.
 */
package cn.tellazo.sf.publickinterface;

/**
 * Function: 列表滚动监听
 */
public interface ScrollListener {
    void onScrollListener(boolean isSlidingUp);
}
