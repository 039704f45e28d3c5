/*
 * Guards the send path for chat messages. Before a send, isSendBlocked checks the heartbeat
 * timer's retry countdown, then the friend, block and group records, and only then the base check,
 * writing a send status through ChatMessageEngine for every outcome. A failed check ends the task
 * itself through onFinish(), while a timeout only changes the status after the base timeout
 * handling has run. Subclasses use clearPending once a reply is handled, and sendConfirmIfNeeded
 * to answer messages that ask for confirmation.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.imkit.engine.ChatMessageEngine;
import com.talnoza.imkit.core.HeartbeatTimer;

/**
 * Base of the two chat senders (SendNormalMessageTask, SendBigMessageTask): pre-send checks and timeout status.
 */
public abstract class MessageTask extends AbstractTask<MessageRequest<?>, MessageRequest> {
    private static final String TAG = "MessageTask";

    public MessageTask() {
    }

    /**
     * Every message task built this way gets TYPE_UPDATE. The no-argument constructor passes
     * nothing to the base.
     */
    public MessageTask(String taskId, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    /**
     * Runs pre-send checks. Each failed check sets status 6, notifies the UI, calls onFinish() and
     * returns true.
     */
    @Override
    public boolean isSendBlocked() {
        // With no request there is nothing to check, and the task reports the send blocked.
        if (request == null) {
            // Returning true here also skips onFinish(), so unlike the other blocked paths the
            // task is not finished by this method.
            return true;
        }

        boolean status;
        long retryInterval = HeartbeatTimer.getInstance().getRetryCountdown();
        // The request must carry a chat message, because every failure branch reads its target,
        // type or subtype.
        IMChatMessage chatMessage = ((MessageRequest<?>) request).getChatMessage();
        // A positive countdown from the heartbeat timer blocks sending, and the remaining interval
        // is passed to the UI.
        if (retryInterval > 0) {
            // For example, a countdown of 5 sets status 6 and passes 5 to notifySendInterval. None
            // of the friend or group checks run while the countdown is positive.
            ChatMessageEngine.getInstance().updateSendStatus(((MessageRequest<?>) request).getFrom(), request, 6);
            ImClient.getInstance().getMessageManager().notifySendInterval(chatMessage.getTargetId(),
                    chatMessage.getType(),
                    chatMessage.getChatType(),
                    retryInterval);
            onFinish();
            return true;
        }

        // The switch below needs a non-null type, because switching on a null String throws
        // NullPointerException.
        MessageRequest.Request theRequest = (MessageRequest.Request) ((MessageRequest<?>) request).getData();
        // Only "chat" and "groupChat" are checked; other types go straight to the base check.
        switch (theRequest.getType()) {
            case "chat":
                //先检查是否被拉黑
                if (FriendHelper.isFriendDeleted(((MessageRequest<?>) request).getFrom(), ((MessageRequest<?>) request).getTo())) {
                    // This check comes first, so a partner who fails both this check and the block
                    // check is reported only through notifyNeedChangeToTemp.
                    ChatMessageEngine.getInstance().updateSendStatus(((MessageRequest<?>) request).getFrom(), request, 6);
                    // Subtype 17 takes the other branch in each check: red packet flag true, or a
                    // red packet refusal with 1 for chat and 2 for group.
                    if (chatMessage.getSubType() != 17) {
                        ImClient.getInstance().getMessageManager().notifyNeedChangeToTemp(((MessageRequest<?>) request).getTo(),
                                false);
                    } else {
                        ImClient.getInstance().getMessageManager().notifyNeedChangeToTemp(((MessageRequest<?>) request).getTo(),
                                true);
                    }
                    onFinish();
                    return true;
                }
                //检查是否是好友
                if (RelationHelper.isBlockedByPartner(((MessageRequest<?>) request).getFrom(), ((MessageRequest<?>) request).getTo())) {
                    // Reached only when the friend check passed. As there, status 6 is written
                    // before the UI is notified.
                    ChatMessageEngine.getInstance().updateSendStatus(((MessageRequest<?>) request).getFrom(), request, 6);
                    if (chatMessage.getSubType() != 17) {
                        ImClient.getInstance().getMessageManager().notifyNotFriend(((MessageRequest<?>) request).getTo());
                    } else {
                        ImClient.getInstance().getMessageManager().notifyRedPacketRefused(((MessageRequest<?>) request).getTo(), 1);
                    }
                    onFinish();
                    return true;
                }
                break;
            case "groupChat":
                //检查是否是群组
                boolean hasGroup = GroupHelper.hasGroup(((MessageRequest<?>) request).getFrom(),
                        ((MessageRequest.Request) ((MessageRequest<?>) request).getData())
                                .getGroupInfo().getGroupId());
                // The group id comes from the request's group info, which must be present for a
                // groupChat request.
                if (!hasGroup) {
                    ChatMessageEngine.getInstance().updateSendStatus(((MessageRequest<?>) request).getFrom(), request, 6);
                    if (chatMessage.getSubType() != 17) {
                        ImClient.getInstance().getMessageManager().notifyNotInGroup(((MessageRequest.Request) ((MessageRequest<?>) request).getData())
                                .getGroupInfo().getGroupId());
                    } else {
                        ImClient.getInstance().getMessageManager().notifyRedPacketRefused(((MessageRequest.Request) ((MessageRequest<?>) request).getData())
                                .getGroupInfo().getGroupId(), 2);
                    }
                    // Every failing branch ends with onFinish() and returns true, so the base
                    // check never runs for a blocked message.
                    onFinish();
                    return true;
                }
                break;
        }

        // After the checks pass, status 3 is set while the base reports the send blocked, and 1 otherwise.
        status = super.isSendBlocked();

        // On this path a status is written either way.
        if (status) {//任务正常
            //发送过程中
            ChatMessageEngine.getInstance().updateSendStatus(((MessageRequest<?>) request).getFrom(), request, 3);
        } else {//失败
            ChatMessageEngine.getInstance().updateSendStatus(((MessageRequest<?>) request).getFrom(), request, 1);
        }

        return status;
    }

    @Override
    public void onTimeOut() {
        // The base timeout handling runs before the status write.
        super.onTimeOut();

        // On timeout the status is set to 3 under the current user id.
        ChatMessageEngine.getInstance().updateSendStatus(ImClient.getInstance().getUserId(), request, 3);
    }

    /**
     * 应答已处理: 任务离开计时器和任务池, 不再重发或超时
     */
    protected void clearPending() {
        onFinish();
    }

    /**
     * 需要同步确认的消息回复服务器确认包; 消息本身由 ChatMessageEngine 写入聊天记录
     */
    protected void sendConfirmIfNeeded(String userId, MessageRequest message) {
        // Messages without this flag get no confirmation. sendConfirm is not defined in this class
        // and is inherited.
        if (message.isNeedSynacMsg()) {
            sendConfirm(userId, message);
        }
    }

}
