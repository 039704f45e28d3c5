/*
 * Placeholder row holder whose three binding hooks are empty, so a message bound to it looks up no
 * views, attaches no listeners and shows no data; only the base constructor's work on the item
 * view applies.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;

import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;

/**
 * 空的消息体
 */
public class EmptyMessageHolder extends BaseMessageViewHolder {

    public EmptyMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {

    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {

    }
}
