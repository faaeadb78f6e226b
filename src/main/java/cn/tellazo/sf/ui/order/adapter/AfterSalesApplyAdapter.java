/*
 * Backs a grid of picture file paths. update swaps in a new list and redraws the grid, getCount
 * and getItem read that list, and getView loads each path's file into an ImageView with Glide,
 * center-cropped.
 */
package cn.tellazo.sf.ui.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tellazo.sf.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures picked for an after-sale application, shown from their local paths.
 */
public class AfterSalesApplyAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> paths = new ArrayList<>();

    public AfterSalesApplyAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows these pictures instead of the ones before. The list is held, not copied.
     */
    public void update(List<String> paths) {
        // Because the list is shared with the caller, later changes the caller makes to it are
        // counted by getCount at the next redraw.
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since paths carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both recycled and newly inflated views are cast, so gridview_aftersales_apply_item must
        // have an ImageView as its root.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) activity.getLayoutInflater()
                    .inflate(R.layout.gridview_aftersales_apply_item, parent, false);
        }
        // Glide drops the earlier request on a recycled view, so a fast scroll does not show an
        // old path's picture.
        Glide.with(activity).load(new File(paths.get(position))).centerCrop().into(imageView);
        return imageView;
    }
}
