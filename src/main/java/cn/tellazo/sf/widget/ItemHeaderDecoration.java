/*
 * Item decoration that adds no behaviour beyond RecyclerView's defaults.
 */
package cn.tellazo.sf.widget;

import android.support.v7.widget.RecyclerView;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
}
