/*
 * Plain RecyclerView holder that keeps only the given item view and adds no fields.
 */
package cn.tellazo.sf.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
    public RecyclerItemViewHolder(View itemView) {
        super(itemView);
    }
}
