package cn.tellazo.sf.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.sf.base.listener.DKClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of beans. Subclasses create their holders and bind one bean at
 * a time; the list itself is filled with bind and loadMore.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The context of the RecyclerView, set when a holder is created or bound (a shared pool hands the adapter
     * holders that another one created).
     */
    protected Context context;
    protected DKClickListener<T> dkclickListener;
    private final List<T> list = new ArrayList<>();

    public abstract VH onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, T bean, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return onCreateItemHolder(LayoutInflater.from(context), parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        context = holder.itemView.getContext();
        onBindViewHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the items with a copy of the given list; null leaves the adapter empty.
     */
    public void bind(List<T> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items; null appends nothing.
     */
    public void loadMore(List<T> data) {
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public void setClickListener(DKClickListener<T> clickListener) {
        this.dkclickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
