package cn.tellazo.sf.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * Wheel items adapter interface
 * wheel适配器接口
 * 
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     * 获取数量
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Get a View that displays an item  item视图
     * 
     * @param index the item index
     * 获取item视图
     * @param convertView the old view to reuse if possible
     * 旧视图是否可以重复使用
     * @param parent the parent that this view will eventually be attached to
     * 
     * @return the item view
     * 返回item视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays the empty item
     * 获取一个显示为空的视图
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view or null 返回空的item视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregisters an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);    
}
