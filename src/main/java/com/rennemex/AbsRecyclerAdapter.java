/*
 * Base RecyclerView adapter over a list of items: subclasses map each item to a view type and bind
 * holders, while this class inflates layouts, counts items and wires click and long-click
 * callbacks. getItemViewType passes getItemType's result to onCreateViewHolder, which inflates it
 * as a layout resource id, so getItemType must return a layout id. The list is held by reference
 * and swapped through setData.
 */
package com.rennemex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.log.Logger;

import java.util.List;

/**
 * Description: 抽象的列表适配器
 */

public abstract class AbsRecyclerAdapter<T extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<T> {
    private static final String TAG = "AbsRecyclerAdapter";
    protected OnItemClickListener<E> clickListener;
    protected OnItemLongClickListener<E> longClickListener;
    protected List<E> data;

    public AbsRecyclerAdapter(List<E> data) {
        this.data = data;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        //一个viewType对应一个layout
        View itemView = View.inflate(parent.getContext(), viewType, null);
        // The view is inflated with a null parent, so the item root's layout params are not
        // resolved against the RecyclerView.
        return createItemView(viewType, itemView);
    }

    protected abstract T createItemView(int viewType, View itemView);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built with null and filled later.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end, or a null list, logs a warning and falls back to view type 0.
        if (data != null && position < data.size()) {
            return getItemType(data.get(position));
        } else {
            Logger.warn(TAG, " error : " + position + ",list:" + data);
        }
        return 0;
    }

    protected abstract int getItemType(E e);

    @Override
    public void onBindViewHolder(final T holder, final int position) {
        final E item = data.get(position);
        bindItem(holder, item, position);
        // Listeners are set again on every bind and capture this bind's item and position, so a
        // click reports the values from the latest bind of that holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no click listener set, the onItemClick hook is skipped too; when one is
                // set, the hook runs before the listener.
                if (clickListener != null) {
                    onItemClick(holder, item);
                    clickListener.onItemClick(holder.itemView, item, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(holder.itemView, item, position);
                }
                // Returns true even without a listener, so every long press is consumed and is not
                // also delivered as a click.
                return true;
            }
        });
    }

    /**
     * Empty hook for subclasses, called on each item click while a click listener is set.
     */
    protected void onItemClick(T holder, E item) {
    }

    protected abstract void bindItem(T holder, final E item, final int position);

    public void setOnItemClickListener(OnItemClickListener<E> clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<E> longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Only swaps the reference; the adapter is not notified here, so the list on screen does not
     * change until a notify call.
     */
    public void setData(List<E> data) {
        this.data = data;
    }

    public interface OnItemClickListener<E> {
        void onItemClick(View itemView, E item, int position);
    }

    public interface OnItemLongClickListener<E> {
        void onItemLongClick(View itemView, E item, int position);
    }
}
