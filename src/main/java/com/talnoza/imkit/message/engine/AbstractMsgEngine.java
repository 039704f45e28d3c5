/*
 * Turns one incoming or outgoing message request into a stored conversation row. handle stores the
 * request body in the shared data field and picks the chat or group builder by the body's type. It
 * then lets the subclass merge flags, saves the row and may pass it to the inherited notifier.
 * Subclasses supply the unread count, the summary text, the flag merge and both builders.
 */
package com.talnoza.imkit.message.engine;

import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.AppLifecycleManager;
import com.talnoza.imkit.db.bean.ImMsgTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.cache.MessageManager;

public abstract class AbstractMsgEngine extends AbstractNotifier implements MsgHandler<MessageRequest<?>> {
    private static final String TAG = "AbstractMsgEngine";
    /**
     * Overwritten at the start of each handle call, so subclass hooks such as updateOtherType read
     * the body of the request being handled; between calls it still holds the previous request.
     */
    protected MessageRequest.Request<?> data;

    @Override
    public final void handle(String user, long cursor, int action, MessageRequest<?> request) {
        data = request.getData();
        ImMsgTable msg = null;
        String chatType = data.getType();
        // A type other than chat or groupChat leaves msg null, so nothing is stored or notified.
        if ("chat".equals(chatType)) {//单聊
            // The last argument is whatever getUnreadCount returns.
            msg = buildChatTable(user, request, action, cursor, getUnreadCount(user, request));
        } else if ("groupChat".equals(chatType)) {//群聊
            String groupId = request.getData().getGroupInfo().getGroupId();
            // Group unread count is taken by group id with argument 2, while the chat path leaves
            // the count to the subclass.
            msg = buildGroupTable(user, request, action, cursor, ChatRecordManager.getInstance().countUnread(user, groupId, 2));
        }
        // Builders return null when they defer to a remote lookup or skip the message; then this
        // call stores nothing.
        if (msg != null) {
            updateOtherType(msg);
            long row = MessageManager.getInstance().insertOrReplaceAndNotify(msg);//插入到本地数据库
            // Notification runs only when no activity is resumed, at least one message is unread
            // and the row is not marked to skip.
            if (!AppLifecycleManager.getInstance().hasResumedActivity()
                    && msg.getUnreadMsgCount() > 0
                    && !msg.getSkipMsg()) {
                notifyMessage(row, msg);
            }
        }
    }

    public abstract long getUnreadCount(String currentUserId, MessageRequest<?> request);

    protected abstract String getSummary(MessageRequest<?> request);

    protected abstract void updateOtherType(ImMsgTable msg);

    /**
     * 创建群聊天消息对象
     *
     * @param userId         当前用户
     * @param cursor         消息游标
     * @param unreadMsgCount 未读消息数
     */
    protected abstract ImMsgTable buildGroupTable(String userId, MessageRequest<?> request, int action, long cursor, long unreadMsgCount);

    protected abstract ImMsgTable buildChatTable(String userId, MessageRequest<?> request, int action, long cursor, long unreadMsgCount);
}
