/*
 * Relays list-update events, such as those DiffUtil dispatches, to a BaseQuickAdapter's notify
 * methods, and does nothing when the adapter is null. Before notifying a removal, it hands the
 * removed items to the onItemsRemoved hook that subclasses override. Those items come from a
 * snapshot of the old list taken in the constructor.
 */
package com.talnoza.kefang.widget.recycle;

import android.support.v7.util.ListUpdateCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义adapter监听
 */
public class DiffListUpdateCallback<T> implements ListUpdateCallback {
    private BaseQuickAdapter adapter;
    private static final String TAG = "CommListUpdateCallback";
    /**
     * Weak references, so get() can return null once a copy is collected; onRemoved then skips the
     * hook.
     */
    private WeakReference<List<T>> oldListRef;
    private WeakReference<List<T>> newListRef;

    public DiffListUpdateCallback(BaseQuickAdapter adapter, List<T> oldList, List<T> newList) {
        this.adapter = adapter;
        // If either list is null, no copies are kept, and the removal hook below is then
        // skipped.
        if (oldList != null && newList != null) {
            // Copying keeps the snapshot's order and contents fixed even if the caller later
            // changes its own list.
            List<T> oldTemp = new ArrayList<>();
            oldTemp.addAll(oldList);
            this.oldListRef = new WeakReference<>(oldTemp);

            List<T> newTemp = new ArrayList<>();
            newTemp.addAll(newList);
            this.newListRef = new WeakReference<>(newTemp);
        }
    }

    @Override
    public void onInserted(int position, int count) {
        Logger.verbose(TAG, "----position:" + position + ",count:" + count + ",adapter:" + adapter);
        if (adapter != null) {
            adapter.notifyItemRangeInserted(position, count);
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        Logger.verbose(TAG, "----position:" + position + ",count:" + count + ",adapter:" + adapter);
        if (adapter != null) {
            List<T> oldList = this.oldListRef != null ? this.oldListRef.get() : null;
            if (oldList != null) {
                try {
                    // Example: position 2 and count 3 pass old items 2, 3 and 4. A range outside
                    // the snapshot throws from subList; the error is printed and the adapter is
                    // still notified.
                    onItemsRemoved(oldList.subList(position, position + count), count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyItemRangeRemoved(position, count);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        Logger.verbose(TAG, "----fromPosition:" + fromPosition + ",toPosition:" + toPosition + ",adapter:" + adapter);
        if (adapter != null) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        Logger.verbose(TAG, "----position:" + position + ",count:" + count + ",adapter:" + adapter);
        if (adapter != null) {
            adapter.notifyItemRangeChanged(position, count, payload);
        }
    }

    /**
     * 添加item
     */
    protected void onItemsInserted(List<T> oldList, int count) {

    }

    /**
     * 移除item
     */
    protected void onItemsRemoved(List<T> oldList, int count) {

    }
}
