/*
 * Compares chat message lists for DiffUtil, matching messages by message id with TextUtils.equals,
 * which also treats two null ids as equal.
 */
package com.talnoza.im.ui.adapter;

import android.text.TextUtils;

import com.talnoza.imkit.bean.message.IMChatMessage;

import java.util.List;

public class DiffMessageCallback extends ListDiffCallback<IMChatMessage> {
    public DiffMessageCallback(List<IMChatMessage> oldList, List<IMChatMessage> newList) {
        super(oldList, newList);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        IMChatMessage om = oldList.get(oldItemPosition);
        IMChatMessage nm = newList.get(newItemPosition);
        return TextUtils.equals(om.getMessageId(), nm.getMessageId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        IMChatMessage om = oldList.get(oldItemPosition);
        IMChatMessage nm = newList.get(newItemPosition);
        // Every matched pair reports unchanged contents, so DiffUtil emits moves, inserts and
        // removals but no change notification for a message.
        return true;
    }
}
