/*
 * Shows one ModuleItem per row, as a large picture with its title, inside vlayout's
 * DelegateAdapter. A tap anywhere on the row hands the item to RouteService. Adapter positions
 * index the item list directly.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 好物推荐（单品）
 * 一行一个item：大图加标题
 */

public class SingleGoodsAdapter extends DelegateAdapter.Adapter<SingleGoodsAdapter.SingleGoodsHolder> {

    private Context mContent;
    /**
     * Held as given. A null list makes getItemCount return 0, so onBindViewHolder is then never
     * called.
     */
    private List<ModuleItem> items;

    public SingleGoodsAdapter(Context context,
                              List<ModuleItem> items) {
        this.items = items;
        this.mContent = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // 30 left and right and 15 top and bottom, with no background colour.
        linearLayoutHelper.setMargin(30, 15, 30, 15);
        return linearLayoutHelper;
    }

    @Override
    public SingleGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleGoodsHolder(LayoutInflater.from(mContent).inflate(R.layout.vitem_single_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(SingleGoodsHolder holder, int position) {
        // The position equals the list index, since each row holds exactly one item.
        final ModuleItem item = items.get(position);

        // An empty URL skips the load and clears the image. Failed loads show the grey placeholder.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Picasso.with(mContent)
                    .load(ImageUrlUtils.addImagePrefix(item.getImageUrl()))
                    .error(R.mipmap.ic_bottom_column_grey)
                    .into(holder.ivGoods);
        } else {
            // Cancelling keeps a load started for a recycled holder's previous item from landing
            // after the image is cleared.
            Picasso.with(mContent).cancelRequest(holder.ivGoods);
            holder.ivGoods.setImageDrawable(null);
        }
        // The title is overwritten on every bind, so a recycled holder needs no reset here.
        holder.tvTitle.setText(item.getTitle());

        // A new listener on each bind captures this row's item and replaces the recycled holder's
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
        // A fixed view type for this module, distinct from the 0 and 3 used by NavigationAdapter
        // and ShowWindowAdapter.
        return 4;
    }

    @Override
    public int getItemCount() {
        // A null item list yields zero rows.
        return items != null ? items.size() : 0;
    }

    static class SingleGoodsHolder extends RecyclerView.ViewHolder {

        ImageView ivGoods;
        TextView tvTitle;

        public SingleGoodsHolder(View itemView) {
            super(itemView);
            // AutoUtils.auto runs once per holder, when it is created, and not on each bind.
            AutoUtils.auto(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
