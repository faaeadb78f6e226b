/*
 * Shows a showcase module as rows of two images, each image one ModuleItem that routes through
 * RouteService when tapped. getItemCount gives the row count, and onBindViewHolder maps a row to
 * its two item indexes. bindImage fills one side, or blanks it when the index runs past the end of
 * the list.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
 * 专柜模块
 * 每行两张图，每张图是一个item
 */

public class ShowWindowAdapter extends DelegateAdapter.Adapter<ShowWindowAdapter.ShowWindowHolder> {

    private Context mContent;
    private List<ModuleItem> items;

    public ShowWindowAdapter(Context context,
                             List<ModuleItem> items) {
        this.items = items;
        this.mContent = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The same margins as the navigation and single-goods modules, but no background colour is
        // set.
        linearLayoutHelper.setMargin(30, 15, 30, 15);
        return linearLayoutHelper;
    }

    @Override
    public ShowWindowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShowWindowHolder(LayoutInflater.from(mContent).inflate(R.layout.vitem_show_window, parent, false));
    }

    @Override
    public void onBindViewHolder(ShowWindowHolder holder, int position) {
        // Row n shows items 2n on the left and 2n+1 on the right.
        bindImage(holder.ivLeft, position * 2);
        bindImage(holder.ivRight, position * 2 + 1);
    }

    /**
     * An odd last item leaves the right image blank and not clickable.
     */
    private void bindImage(ImageView imageView, int index) {
        // With 5 items, row 2 binds index 4 on the left and index 5 on the right; 5 is past the
        // end, so the right side blanks.
        if (index >= items.size()) {
            // INVISIBLE keeps the empty side's space in the row.
            imageView.setVisibility(View.INVISIBLE);
            // Removing the listener stops a recycled view from routing to the item it showed
            // before.
            imageView.setOnClickListener(null);
            return;
        }
        // Reset because a recycled view may have been the blank side of an odd last row.
        imageView.setVisibility(View.VISIBLE);
        final ModuleItem item = items.get(index);
        // An empty URL skips the load and clears the image. Failed loads show the grey placeholder.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Picasso.with(mContent)
                    .load(ImageUrlUtils.addImagePrefix(item.getImageUrl()))
                    .error(R.mipmap.ic_bottom_column_grey)
                    .into(imageView);
        } else {
            // Cancelling keeps a pending load for this view's previous item from filling it after
            // it is cleared.
            Picasso.with(mContent).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                RouteService.INSTANCE.navigation(item);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type for this module, distinct from NavigationAdapter's 0 and
        // SingleGoodsAdapter's 4.
        return 3;
    }

    @Override
    public int getItemCount() {
        // Two items a row, e.g. 5 items give 3 rows. A null list gives none.
        return items != null ? (items.size() + 1) / 2 : 0;
    }

    static class ShowWindowHolder extends RecyclerView.ViewHolder {

        ImageView ivLeft;
        ImageView ivRight;

        public ShowWindowHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            ivLeft = (ImageView) itemView.findViewById(R.id.iv_left);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }

}
