package cn.tellazo.sf.widget.wheel;

/**
 * Wheel scrolled listener interface.
 * 接口滚轮滑动监听
 * <p>The onScrollingStarted() method is called when the wheel starts scrolling
 * 方法onScrollingStarted（）是在车轮开始滚动的时候被叫
 * <p>The onScrollingFinished() method is called when the wheel stops scrolling
 * 当车轮停止滚动的时候方法onScrollingFinished（）被称为
 * All methods are called in the UI thread
 * 所有的方法都用在UI线程中
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 回调方法用于滚动时的启动
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended. 
     * 回调方法用于滚动时的结束
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
