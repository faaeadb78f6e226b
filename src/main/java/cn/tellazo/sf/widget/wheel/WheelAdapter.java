package cn.tellazo.sf.widget.wheel;

/**
 * Wheel adapter interface
 * WheelAdapter接口
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * 获取指标数
     * @return the count of wheel items
     * 轮项计数
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * 项目索引
     * @return the wheel item text or null
     */
    public String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * 如果是-1，则返回。就是默认的wheel宽度
     * @return the maximum item length or -1
     * 最大的item长度或-1
     */
    public int getMaximumLength();
}
