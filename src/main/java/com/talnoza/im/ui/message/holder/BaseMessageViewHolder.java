/*
 * Base holder for chat message rows. The constructor stores the item view, the current user id and
 * ImClient's context, looks up the optional time label, and then calls the subclass's bindViews.
 * bind and bindAction forward to the abstract bindData and bindActions, so data binding and
 * listener wiring are separate calls.
 */
package com.talnoza.im.ui.message.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    protected View itemView;
    protected TextView timeView;
    protected String currentUserId;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        currentUserId = ImClient.getInstance().getUserId();
        context = ImClient.getInstance().getContext();
        // initViews calls bindViews from this constructor, before any subclass field initializers
        // run. Subclasses must therefore assign their views inside bindViews and must not give
        // those fields initializers, or the values would be overwritten.
        initViews();
    }

    /**
     * Unchecked cast: a wrong view type fails with a ClassCastException where the result is
     * assigned.
     */
    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    private void initViews() {
        timeView = findView(R.id.message_txt_time);
        bindViews();
    }

    public void bind(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        dispatchBind(message, position, adapter);
    }

    public void bindAction(IMChatMessage message, int position, ChatItemListener listener) {
        bindActions(message, position, listener);
    }

    private void dispatchBind(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        bindData(message, position, adapter);

    }

    public void setTimeText(String timeText) {
        // Rows whose layout has no time label ignore the call. An empty or null text hides the
        // label.
        if (timeView == null) {
            return;
        }
        if (TextUtils.isEmpty(timeText)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(timeText);
        }
    }

    protected abstract void bindViews();

    protected abstract void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter);

    protected abstract void bindActions(IMChatMessage message, int position, ChatItemListener listener);

    public View getItemView() {
        return itemView;
    }
}
