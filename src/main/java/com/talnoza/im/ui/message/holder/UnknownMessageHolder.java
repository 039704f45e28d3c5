/*
 * Placeholder holder that looks up no views, binds no data and attaches no actions. The item shows
 * only what its layout and the base class provide.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;

import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;

public class UnknownMessageHolder extends BaseMessageViewHolder {
	

	public UnknownMessageHolder(View itemView) {
		super(itemView);
	}

	@Override
	protected void bindViews() {
		
	}

	@Override
	protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
	}

	@Override
	protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
		
	}
}
