/*
 * Wraps one ChatMessageAdapter and forwards the host's message operations and listeners to it.
 * initMessages must run first, because it hands the adapter the host-owned list and keeps the same
 * list for index lookups in removeMessageAt. A press anywhere on the list reports onKeyboardHide
 * before normal touch handling.
 */
package com.talnoza.im.ui.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.constants.ChatFlags;

import java.util.List;

/**
 * 聊天消息列表：持有 ChatMessageAdapter，转发宿主的监听与消息操作
 */
public class IMChatMessageRecycleView extends RecyclerView {

    private final ChatMessageAdapter adapter = new ChatMessageAdapter();
    private OnTouchDownListener touchDownListener;
    /**
     * The same list instance the adapter was registered with, used only to turn an index into a
     * message.
     */
    private List<IMChatMessage> messages;

    public IMChatMessageRecycleView(Context context) {
        super(context);
    }

    public IMChatMessageRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定会话：messages 由宿主持有，适配器直接增删这个列表
     */
    public void initMessages(List<IMChatMessage> messages, String ownerId, String peerId, int chatType) {
        this.messages = messages;
        // Unregisters before registering, the same call release() makes, so every register is
        // paired with an unregister when a session is bound again.
        adapter.unregister();
        adapter.register(messages, this, ownerId, peerId, chatType);
        setAdapter(adapter);
    }

    public void setOnChatingItemClickListener(ChatItemListener listener) {
        adapter.setListener(listener);
    }

    public void setOnMessageChangeListener(ChatMessageAdapter.UnreadListener listener) {
        adapter.setUnreadListener(listener);
    }

    public void setOnTouchDownListener(OnTouchDownListener listener) {
        touchDownListener = listener;
    }

    /** 历史消息加到顶部 */
    public void prependMessages(List<IMChatMessage> messages) {
        adapter.prependHistory(messages);
    }

    public void addMessages(List<IMChatMessage> messages) {
        // Goes through the same prependHistory path as prependMessages.
        adapter.prependHistory(messages);
    }

    /** 新消息：已有则替换，否则加到末尾 */
    public void addMessage(IMChatMessage message) {
        adapter.applySingleChange(ChatFlags.entityInsertedOrReplaced, message);
    }

    public void removeMessageAt(int index) {
        // Requires initMessages to have run and index to be in range; List.get throws otherwise.
        adapter.applySingleChange(ChatFlags.entityDeleted, messages.get(index));
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        adapter.jumpToBottom();
    }

    public void setUnreadCount(int count) {
        // Reaches the listener set through setOnMessageChangeListener, and does nothing when none
        // is set.
        if (adapter.getUnreadListener() != null) {
            adapter.getUnreadListener().onUnreadCountChanged(count);
        }
    }

    public void release() {
        adapter.unregister();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && touchDownListener != null) {
            touchDownListener.onKeyboardHide();
        }
        // Only observes ACTION_DOWN and returns the normal interception result, so scrolling and
        // item clicks behave as usual.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * 按下消息列表时收起输入面板
     */
    public interface OnTouchDownListener {
        void onKeyboardHide();
    }
}
