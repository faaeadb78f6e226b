/*
 * Lays out the navigation entries of a home module as rows of up to ROW_SIZE icon-and-title cells,
 * inside vlayout's DelegateAdapter. Each adapter position is one row, not one item. getItemCount
 * turns the item count into a row count, and onBindViewHolder inflates the cells for that row's
 * slice of the list. A tap on a cell hands its ModuleItem to RouteService.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.home.ModuleItem;
import cn.tellazo.sf.ui.route.RouteService;
import cn.tellazo.sf.util.ImageUrlUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 导航模块
 * 图标加文字的入口，每行最多5个，多出的换到下一行
 */

public class NavigationAdapter extends DelegateAdapter.Adapter<NavigationAdapter.NavigationHolder> {

    /**
     * Entries per row. A shorter last row keeps the same cell width (the row's weightSum is 5).
     */
    private static final int ROW_SIZE = 5;

    private Context mContent;
    /**
     * Held as given. getItemCount and the binder both read it, so the rows follow its current
     * size.
     */
    private List<ModuleItem> items;

    public NavigationAdapter(Context context,
                             List<ModuleItem> items) {
        this.items = items;
        this.mContent = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // 30 left and right and 15 top and bottom, around a white block.
        linearLayoutHelper.setMargin(30, 15, 30, 15);
        linearLayoutHelper.setBgColor(0xFFFFFFFF);
        return linearLayoutHelper;
    }

    @Override
    public NavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavigationHolder(LayoutInflater.from(mContent).inflate(R.layout.vitem_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(NavigationHolder holder, int position) {
        // A recycled row may hold the cells of another row, so they are built again.
        holder.llNavigation.removeAllViews();
        // The row at this position covers indexes from position*5 up to, but not including, end.
        // With 7 items, row 1 runs from 5 to min(7, 10) = 7, so it holds two cells.
        int end = Math.min(items.size(), (position + 1) * ROW_SIZE);
        for (int i = position * ROW_SIZE; i < end; i++) {
            final ModuleItem item = items.get(i);
            // Inflated with the row as parent for its layout params but not attached; addView
            // attaches it below.
            View cell = LayoutInflater.from(mContent).inflate(R.layout.vitem_navigation_cell, holder.llNavigation, false);
            ImageView ivIcon = (ImageView) cell.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) cell.findViewById(R.id.tv_title);

            // An empty URL skips the load. Failed loads show the grey placeholder.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                Picasso.with(mContent)
                        .load(ImageUrlUtils.addImagePrefix(item.getImageUrl()))
                        .error(R.mipmap.ic_bottom_column_grey)
                        .into(ivIcon);
            }
            tvTitle.setText(item.getTitle());

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // item is final, so each cell's listener routes its own entry.
                    RouteService.INSTANCE.navigation(item);
                }
            });
            holder.llNavigation.addView(cell);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every row of this module.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Rows needed for all the items, e.g. 7 items give 2 rows. A null list gives none.
        return items != null ? (items.size() + ROW_SIZE - 1) / ROW_SIZE : 0;
    }

    static class NavigationHolder extends RecyclerView.ViewHolder {

        LinearLayout llNavigation;

        public NavigationHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            llNavigation = (LinearLayout) itemView.findViewById(R.id.ll_navigation);
        }
    }

}
