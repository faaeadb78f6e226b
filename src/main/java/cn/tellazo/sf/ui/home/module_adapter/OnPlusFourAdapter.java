/*
 * Fills one row of six image views (top, main and four sub images) from a list of ModuleItems. The
 * holder collects its views into an ordered list, and onBindViewHolder pairs the i-th item with
 * the i-th view. It loads each image through Picasso and attaches a click listener that routes
 * through RouteService. The adapter reports one item and a single layout helper, so the whole list
 * is drawn as one vlayout block.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import java.util.ArrayList;
import java.util.List;

/**
 * items模块多个adapter
 * 横向滚动与竖向排列，功能广而多的首页
 */

public class OnPlusFourAdapter extends DelegateAdapter.Adapter<OnPlusFourAdapter.ShowWindowHolder> {


    private Context mContent;
    /**
     * Index 0 feeds the top image, index 1 the main one and indexes 2 to 5 the sub images. Entries
     * after index 5 are never shown.
     */
    private List<ModuleItem> items ;


    public OnPlusFourAdapter(Context context,
                             List<ModuleItem> items) {
        this.items = items;
        this.mContent = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(30, 15, 30, 15);
        return linearLayoutHelper;
    }

    @Override
    public ShowWindowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShowWindowHolder(LayoutInflater.from(mContent).inflate(R.layout.vitem_one_plus_four, parent, false));
    }

    @Override
    public void onBindViewHolder(ShowWindowHolder holder, int holderPosition) {

        // The loop stops at the shorter of the two lists. With three items only top, main and sub1
        // are bound, and sub2 to sub4 keep whatever they last showed.
        for (int i = 0; i < items.size() && i < holder.imageViews.size(); i++) {

            final ModuleItem item = items.get(i);
            // The first item supplies its title image rather than its image URL; the rest use
            // getImageUrl.
            if (i==0){
                if (!TextUtils.isEmpty(item.getTitleImage())) {
                    Picasso.with(mContent)
                            .load(ImageUrlUtils.addImagePrefix(item.getTitleImage()))
                            .error(R.mipmap.ic_bottom_column_grey)
                            .into(holder.imageViews.get(i));
                } else {
                    Picasso.with(mContent).cancelRequest(holder.imageViews.get(i));
                    holder.imageViews.get(i).setImageDrawable(null);
                }
            }else{
                // An empty URL skips the load and clears the image. Failed loads show the grey
                // placeholder.
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    Picasso.with(mContent)
                            .load(ImageUrlUtils.addImagePrefix(item.getImageUrl()))
                            .error(R.mipmap.ic_bottom_column_grey)
                            .into(holder.imageViews.get(i));
                } else {
                    Picasso.with(mContent).cancelRequest(holder.imageViews.get(i));
                    holder.imageViews.get(i).setImageDrawable(null);
                }
            }

            // The index is copied to a final local so the listener can read it.
            final int finalI = i;
            holder.imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tap on the top image (index 0) only reaches VdsAgent and navigates
                    // nowhere. The other images open their own item.
                    if (finalI !=0) {
                        RouteService.INSTANCE.navigation(item);
                    }
                }
            });

        }


    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        // Always one row, however many items there are; the items are spread over that row's
        // views.
        return 1;
    }


    static class ShowWindowHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_top)
        ImageView ivTop;
        @BindView(R.id.iv_main)
        ImageView ivMain;
        @BindView(R.id.iv_sub1)
        ImageView ivSub1;
        @BindView(R.id.iv_sub2)
        ImageView ivSub2;
        @BindView(R.id.iv_sub3)
        ImageView ivSub3;
        @BindView(R.id.iv_sub4)
        ImageView ivSub4;

        /**
         * The order here must match the index order used in onBindViewHolder.
         */
        List<ImageView> imageViews = new ArrayList<>();

        public ShowWindowHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);

            // The views are added only after ButterKnife.bind, because before it the fields are
            // still null.
            imageViews.add(ivTop);
            imageViews.add(ivMain);
            imageViews.add(ivSub1);
            imageViews.add(ivSub2);
            imageViews.add(ivSub3);
            imageViews.add(ivSub4);
        }
    }

}
