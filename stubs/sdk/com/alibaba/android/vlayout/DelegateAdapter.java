// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry serves.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a list of adapters one after another in one RecyclerView. Each adapter sees its own
 * positions (from 0) and its own view types, and brings a {@link LayoutHelper} for its block, which
 * the {@link VirtualLayoutManager} applies.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Types handed out for adapters whose types are kept apart start here, above the small types adapters use. */
    private static final int FIRST_TYPE = 10000;

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** Any change in one block moves the blocks after it, so the whole list is redone. */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateRanges();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };
    /** The adapter and its own type behind each type this adapter reports. */
    private final SparseArray<TypeOwner> typeOwners = new SparseArray<>();
    private final Map<Adapter, SparseIntArray> typesByAdapter = new IdentityHashMap<>();
    /** The adapter that made each holder, so a recycled holder goes back to it. */
    private final Map<RecyclerView.ViewHolder, Adapter> holderOwners = new WeakHashMap<>();
    private int nextType = FIRST_TYPE;

    /**
     * @param hasConsistItemType true if the adapters' view types mean the same views in every
     *                           adapter, so they are reported as they are; false keeps each
     *                           adapter's types apart from the others'
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
    }

    /** An adapter shown as one block of a DelegateAdapter. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();
    }

    /** Replaces the adapters shown, in the order given. */
    public void setAdapters(List<Adapter> adapters) {
        for (Adapter adapter : this.adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapters.clear();
        helpers.clear();
        typeOwners.clear();
        typesByAdapter.clear();
        for (Adapter adapter : adapters) {
            this.adapters.add(adapter);
            helpers.add(adapter.onCreateLayoutHelper());
            adapter.registerAdapterDataObserver(observer);
        }
        layoutManager.setLayoutHelpers(new ArrayList<>(helpers));
        observer.onChanged();
    }

    /** Tells each block's helper where its rows are now. */
    private void updateRanges() {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            helpers.get(i).setRange(start, count);
            start += count;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = adapterIndex(position);
        Adapter adapter = adapters.get(index);
        int ownType = adapter.getItemViewType(position - startOf(index));
        int type;
        if (hasConsistItemType) {
            type = ownType;
        } else {
            SparseIntArray types = typesByAdapter.get(adapter);
            if (types == null) {
                types = new SparseIntArray();
                typesByAdapter.put(adapter, types);
            }
            type = types.get(ownType, -1);
            if (type == -1) {
                type = nextType++;
                types.put(ownType, type);
            }
        }
        if (typeOwners.get(type) == null) {
            typeOwners.put(type, new TypeOwner(adapter, ownType));
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypeOwner owner = typeOwners.get(viewType);
        RecyclerView.ViewHolder holder = owner.adapter.onCreateViewHolder(parent, owner.type);
        holderOwners.put(holder, owner.adapter);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = adapterIndex(position);
        adapters.get(index).onBindViewHolder(holder, position - startOf(index));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Adapter owner = holderOwners.get(holder);
        if (owner != null) {
            owner.onViewRecycled(holder);
        }
    }

    private int adapterIndex(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            start += adapters.get(i).getItemCount();
            if (position < start) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + ", items " + start);
    }

    private int startOf(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += adapters.get(i).getItemCount();
        }
        return start;
    }

    private static class TypeOwner {

        final Adapter adapter;
        final int type;

        TypeOwner(Adapter adapter, int type) {
            this.adapter = adapter;
            this.type = type;
        }
    }
}
