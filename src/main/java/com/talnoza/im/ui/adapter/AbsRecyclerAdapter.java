/*
 * Base RecyclerView adapter over a caller-owned list that sends view typing, holder creation and
 * binding to three abstract hooks and wires item clicks and long clicks. The value from
 * getItemType becomes the view type and is then passed to the inflater as a layout resource, so
 * subclasses return layout ids as types. Each bind installs fresh listeners that capture that
 * holder, item and position. The listener fields are read only when a click happens, so setting
 * them after binding still takes effect. setItems only swaps the reference, so the adapter still
 * has to be notified before the RecyclerView shows the new list.
 */
package com.talnoza.im.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.log.Logger;

import java.util.List;

public abstract class AbsRecyclerAdapter<T extends RecyclerView.ViewHolder, E> extends RecyclerView
        .Adapter<T> {
	
	private static final String TAG = "AbsRecyclerAdapter";

    public interface OnItemClickListener<E> {
        void onItemClick(View v, E item, int position);
    }

    public interface OnItemLongClickListener<E> {
        void onItemLongClick(View v, E item, int position);
    }

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear only after
     * the adapter is notified.
     */
    protected List<E> items;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public AbsRecyclerAdapter(List<E> items) {
        this.items = items;
    }


    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout params declared on the
        // item's root view.
        return createItemHolder(viewType, LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return (null == items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
    	// Out-of-range positions and a null list fall back to type 0 after logging; for example,
    	// position 5 in a 3-item list logs and returns 0.
    	int type = 0;
    	if(null != items && position < items.size()){
    		type = getItemType(items.get(position));
    	}else{
    		Logger.error(TAG, " error : " + position + ",list:" + items);
    	}
        return type;
    }

    @Override
    public void onBindViewHolder(final T holder, final int position) {
        // The position is captured here, so a click reports the position the item had when it was
        // last bound.
        final E item = items.get(position);
        bindItem(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbsRecyclerAdapter.this.clickListener != null) {
                    // The beforeItemClick hook runs only on a click, only when a click listener is
                    // set, and before that listener.
                    beforeItemClick(holder, item);
                    AbsRecyclerAdapter.this.clickListener.onItemClick(holder.itemView,
                            item,
                            position);

                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AbsRecyclerAdapter.this.longClickListener != null) {
                    longClickListener.onItemLongClick(holder.itemView, item, position);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
    }

    /**
     * Empty by default; overriding it lets a subclass update the holder just before the click
     * listener receives the item.
     */
    protected void beforeItemClick(T holder, E item) {

    }

    public void setOnItemClickListener(OnItemClickListener<E> listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<E> listener) {
        this.longClickListener = listener;
    }

    public void setItems(List<E> items) {
        this.items = items;
    }

    protected abstract int getItemType(E item);

    protected abstract T createItemHolder(int viewType, View itemView);

    protected abstract void bindItem(T holder, E item, int position);
}
