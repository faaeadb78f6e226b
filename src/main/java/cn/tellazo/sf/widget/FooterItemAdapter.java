/*
 * Base RecyclerView adapter that shows a list of items followed by one footer row for loading
 * more. Subclasses create and bind item holders. This class owns the list, places the footer at
 * the last position, and on a GridLayoutManager makes the footer span the whole row. Tapping the
 * footer calls the LoadMoreListener until showNoMore marks the end; clear resets that flag and the
 * footer text. The footer view and its text exist only after RecyclerView first creates the footer
 * holder.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public abstract class FooterItemAdapter<T, VH extends RecyclerItemViewHolder> extends RecyclerView.Adapter {
    /**
     * View type values; getItemViewType returns only these two.
     */
    public static final int TYPE_ITEM = 10;
    public static final int TYPE_FOOTER = 11;
    private LoadMoreListener mListener;
    protected Context context;
    private LayoutInflater mInflater;
    private List<T> mDataList;
    private View footView;
    private TextView tv_loadmore;
    /**
     * True once showNoMore has run; while true, footer taps do not load more.
     */
    private boolean isloadmore;
    /**
     * Footer text as inflated from the layout, saved so clear can restore it after the no-more
     * text replaced it.
     */
    private CharSequence loadMoreText;

    public FooterItemAdapter(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The span lookup is set only if a layout manager is already attached when the adapter
            // is built.
            getSpanCount(recyclerView.getLayoutManager());
            hideFooter();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Context and inflater come from the first parent and are reused for every later holder.
        if (context == null) {
            context = parent.getContext();
            mInflater = LayoutInflater.from(context);
        }
        if (viewType == TYPE_ITEM) {
            viewHolder = onCreateItemViewHolder(mInflater, parent);
        } else if (viewType == TYPE_FOOTER) {
            viewHolder = createFooter(context, parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof FooterViewHolder)) {
            // Unchecked cast; item holders come from onCreateItemViewHolder, so they are of type
            // VH.
            onBindItemViewHolder((VH) viewHolder, getItem(position), position);
        }
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public void bind(List<T> list) {
        // A null or empty list is ignored and the old data stays. The list is kept by reference,
        // so later loadmore and clear change the caller's list too.
        if (list != null && list.size() > 0) {
            mDataList = list;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        isloadmore = false;
        if (tv_loadmore != null && loadMoreText != null) {
            tv_loadmore.setText(loadMoreText);
        }
        if (mDataList != null) {
            // Empties the bound list in place; getItemCount then returns 1, so the footer row
            // remains.
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return mDataList == null || mDataList.size() == 0;
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        // Plus one for the footer; with no list bound there is no footer either. For example, 5
        // items give 6 rows: positions 0 to 4 are items and 5 is the footer.
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer
        position += 1;
        // For 5 items, position 5 becomes 6 and equals the count of 6, so it is the footer.
        if (position == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void loadmore(List<T> addList, final int currentPageIndex, final int initPageIndex) {
        if (addList != null && addList.size() > 0) {
            // Needs bind to have been called first with a non-empty list, as mDataList is null
            // until then.
            mDataList.addAll(addList);
            notifyDataSetChanged();
        } else {
            // An empty page other than the first one means the end; an empty first page leaves the
            // footer as it is.
            if (currentPageIndex != initPageIndex) {
                showNoMore();
            }

        }
    }

    /**
     * 展示无更多内容
     */
    public void showNoMore() {
        if (footView != null) {
            footView.setVisibility(View.VISIBLE);
        }
        // This needs the footer to have been created first, since tv_loadmore is set only in
        // createFooter. Once isloadmore is true, only clear() sets it back.
        tv_loadmore.setText("无更多内容");
        isloadmore = true;
    }

    public abstract VH onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void onBindItemViewHolder(VH vh, T t, int position);

    /**
     * 展示上拉加载更多
     */
    public void showFooter() {
        if (footView != null) {
            footView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏底部
     */
    public void hideFooter() {
        if (footView != null) {
            footView.setVisibility(View.INVISIBLE);
        }
    }

    public RecyclerItemViewHolder createFooter(Context context, ViewGroup parent) {
        // Kept in fields so showFooter, hideFooter and showNoMore can reach the footer later; each
        // new footer holder replaces them.
        footView = LayoutInflater.from(context).inflate(R.layout.layout_loadmore, parent, false);
        tv_loadmore = (TextView) footView.findViewById(R.id.tv_loadmore);
        loadMoreText = tv_loadmore.getText();
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!isloadmore) {
                    // A listener must be set before the footer can be tapped.
                    mListener.onLoadMore();
                }

            }
        });
        return new FooterViewHolder(footView);
    }


    private void getSpanCount(RecyclerView.LayoutManager layoutManager) {
        // If the LayoutManager has not been set yet, it may be null
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case TYPE_ITEM:
                            return 1;
                        case TYPE_FOOTER:
                            // The footer takes every span, for example all 3 in a 3-column grid,
                            // so it sits on a row of its own.
                            return manager.getSpanCount();
                        default:
                            return -1;
                    }
                }
            });
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    static class FooterViewHolder extends RecyclerItemViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
