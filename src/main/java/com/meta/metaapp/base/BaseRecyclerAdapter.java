/*
 * Holds the list that a RecyclerView shows and routes the adapter callbacks to two abstract hooks.
 * Holder creation passes straight through, and binding looks up the item at the position before
 * calling onBindItemViewHolder.
 */
package com.meta.metaapp.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses create the holders and bind one item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> data = new ArrayList<>();

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    /**
     * Keeps the caller's list itself, not a copy, and then redraws every row. The list must not be
     * null, because getItemCount calls size on it. Later changes to the list show only after
     * another notify call.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
