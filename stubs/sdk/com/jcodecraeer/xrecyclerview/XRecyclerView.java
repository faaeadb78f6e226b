// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry serves.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A RecyclerView with pull-to-refresh and load-more. The adapter it is given is shown between a
 * refresh header (first row) and a load-more footer (last row). Pulling down at the top and letting
 * go past the header's height calls {@link LoadingListener#onRefresh()}; stopping a scroll at the end
 * calls {@link LoadingListener#onLoadMore()}, unless load-more is off, a load is running or there is
 * no more. {@link #refreshComplete()} and {@link #loadMoreComplete()} end them.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /** The header grows by half the finger's travel. */
    private static final float DRAG_RATE = 2;

    private ArrowRefreshHeader refreshHeader;
    private final LoadingMoreFooter footer;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new ArrowRefreshHeader(context);
        footer = new LoadingMoreFooter(context);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footer.setState(LoadingMoreFooter.STATE_HIDDEN);
        }
    }

    public void setRefreshHeader(ArrowRefreshHeader header) {
        refreshHeader = header;
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemChanged(0);
        }
    }

    /** Shows the header refreshing and calls onRefresh, as a pull does; only while pull-to-refresh is on. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            refreshHeader.startRefreshing();
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        showFooter(noMore);
    }

    /** Ends loading; with true, no more loads start and the footer says there are no more. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadMoreComplete();
    }

    /** As {@link #setNoMore(boolean)}, but the footer stays hidden. */
    public void setNoMoreWithOutStyle(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footer.setState(LoadingMoreFooter.STATE_HIDDEN);
    }

    /** Ends any refresh and load and clears the no-more state, so loading can start again. */
    public void reset() {
        setNoMore(false);
        refreshComplete();
    }

    private void showFooter(boolean noMore) {
        footer.setState(noMore && loadingMoreEnabled ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_HIDDEN);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        spanSlots(getLayoutManager());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanSlots(layout);
    }

    /** In a grid, the header and footer take a whole row; the other rows keep their spans. */
    private void spanSlots(LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layout;
        final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
        if (items instanceof SlotSpanSizeLookup) {
            return;
        }
        grid.setSpanSizeLookup(new SlotSpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSlot(position) ? grid.getSpanCount() : items.getSpanSize(position - 1);
            }
        });
    }

    private boolean isSlot(int position) {
        return wrapAdapter != null && (position == 0 || position == wrapAdapter.getItemCount() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    refreshHeader.onMove(dy / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() != ArrowRefreshHeader.STATE_REFRESHING) {
                        // The pull moves the header, not the list.
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** At the top, the header's row (even at zero height) is on screen. */
    private boolean isOnTop() {
        ViewParent slot = refreshHeader.getParent();
        return slot != null && slot.getParent() == this;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore || noMore
                || wrapAdapter == null || refreshHeader.getState() == ArrowRefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layout = getLayoutManager();
        if (layout == null || layout.getChildCount() == 0) {
            return;
        }
        int last = getChildAdapterPosition(layout.getChildAt(layout.getChildCount() - 1));
        if (last >= wrapAdapter.getItemCount() - 1) {
            loadingMore = true;
            footer.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private abstract static class SlotSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    }

    /** A row that holds the header or the footer; the one view moves into whichever row shows it. */
    private static class SlotHolder extends ViewHolder {

        SlotHolder(Context context) {
            super(new FrameLayout(context));
            itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void hold(View view) {
            if (view.getParent() == itemView) {
                return;
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((FrameLayout) itemView).addView(view);
        }
    }

    /** The given adapter with the header before it and the footer after it. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        void release() {
            adapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER) {
                return new SlotHolder(parent.getContext());
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof SlotHolder) {
                ((SlotHolder) holder).hold(position == 0 ? refreshHeader : footer);
            } else {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
