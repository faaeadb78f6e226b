package cn.tellazo.sf.widget.wheel;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * 当前位置发生变化时
 * <li> New Wheel position is set 设置一个新的位置
 * <li> Wheel view is scrolled 用户手动滑动wheel
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 当当前项目已更改，使用回调方法
	 * @param wheel the wheel view 滑轮视图
	 * @param oldValue the old value of current item 此时项目的旧值
	 * @param newValue the new value of current item 项目的新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
