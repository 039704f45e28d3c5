/*
 * Base DiffUtil callback holding the old and new lists, where a null list counts as size 0.
 */
package com.talnoza.im.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    protected List<T> oldList;
    protected List<T> newList;

    public ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    /**
     * By default no items match, so DiffUtil treats every old item as removed and every new item
     * as inserted; subclasses override this to pair items.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Defers to DiffUtil's default, which returns null, so no payload is supplied.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
