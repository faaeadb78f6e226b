package cn.tellazo.sf.widget.wheel;

/**
 * Wheel clicked listener interface.
 * 接口被点击时的监听器
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 * 点击事件 
 * <li> New Wheel position is set
 * 设置位置属性
 * <li> Wheel view is scrolled
 * wheel滑动事件
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * 被点击时执行
     * @param wheel the wheel view
     * wheel属性
     * @param itemIndex the index of clicked item
     * 点击项索引值
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
