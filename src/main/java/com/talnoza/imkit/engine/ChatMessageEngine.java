/*
 * Routes chat packets for the signed-in user: onReceived stores incoming messages, onSent records
 * the send status of outgoing ones, and onEvent treats synced packets as sent with status 2. Each
 * path converts the MessageRequest into an IMChatMessage, applies per-subtype handling (retracts,
 * audio downloads, send status), writes it through ChatRecordManager, and passes the request with
 * the resulting conversation id to MessageEngine. A retract that arrives before the message it
 * cancels is remembered in ExpiringKeyCache, and handleMessage later saves that message as a
 * retract placeholder. receiveBatch stores a run of messages but notifies only for the last one.
 */
package com.talnoza.imkit.engine;

import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMRetractMessageBody;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ChatNotifier;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.MessageSendObserver;
import com.talnoza.imkit.core.BigTextMerger;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.ExpiringKeyCache;
import com.talnoza.imkit.core.ExpiryCache;
import com.talnoza.imkit.core.MediaUploadManager;
import com.talnoza.imkit.core.MediaUploadManager2;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.db.bean.ImFriendsTable;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.chatrecord.sync.FriendHelper;
import com.talnoza.imkit.message.engine.MessageEngine;
import com.talnoza.imkit.util.ChatMediaUtil;

import java.util.List;

public class ChatMessageEngine extends BaseEngineAdapter {

    private static final String TAG = "ChatMessageEngine";

    @Override
    public void onReceived(String uid, IMBaseProtocol protocol) {
        receiveMessage(uid, (MessageRequest) protocol);
    }

    @Override
    public void onSent(String uid, IMBaseProtocol protocol, int errCode) {
        updateSendStatus(uid, (MessageRequest) protocol, errCode);
    }

    @Override
    public void onEvent(String uid, IMBaseProtocol protocol) {
        receiveSynced(uid, (MessageRequest) protocol);
    }

    public static class ChatMessageEngineHolder {
        private static final ChatMessageEngine INSTANCE = new ChatMessageEngine();
    }

    private ChatMessageEngine() {
        Logger.verbose(TAG, "new ChatMessageEngine()");
    }

    public static ChatMessageEngine getInstance() {
        return ChatMessageEngineHolder.INSTANCE;
    }

    /**
     * 消息发送状态更新
     *
     * @param uid
     * @param request
     * @param errCode 发送状态
     */
    public void updateSendStatus(String uid, MessageRequest request, int errCode) {
        // 获取消息
        IMChatMessage message = request.getChatMessage();
        // A request with no attached message gets one built from its data, marked read and
        // attached, so later code and MessageEngine work on the same object.
        if (message == null) {
            message = IMChatMessage.converFromMessageRequest(request);
            message.setRead(true);
            request.setChatMessage(message);
        }
        switch (message.getSubType()) {
            // 撤回消息
            case 3:
                // A retract is applied only once the send reports status 2; any other status
                // returns without saving or forwarding.
                if (errCode == 2) {
                    message = handleRetract(uid, message);
                    // handleRetract returns null when it saved the retract itself or found no
                    // original, and in that case nothing is forwarded.
                    if (message == null) {
                        // 不需要发送
                        return;
                    }
                    request.setChatMessage(message);
                } else return;
                break;
            // Subtype 6 starts a download when no usable local media path exists, unless the send
            // status is already 5.
            case 6:
                // 音频
                if (TextUtils.isEmpty(ChatMediaUtil.getUsefulMediaPath(message))
                        && message.getSendStatus() != 5) {
                    MessageSendObserver messageSendObserver = new MessageSendObserver(message);
                    messageSendObserver.startDownload();
                }
                break;
            case 22:
                // Subtype 22 packets flagged for sync stop here without touching the stored
                // record.
                if (request.isNeedSynacMsg()) {
                    // 本地已经处理完毕
                    return;
                }
                break;
        }

        long convId = -1;
        if (message != null) {
            // The status is stored on the message, and the insertOrReplaceMessage result is passed
            // on as convId.
            message.setSendStatus(errCode);
            convId = ChatRecordManager.getInstance().insertOrReplaceMessage(message);
        }
        Logger.debug(TAG, "onSend 更新数据库消息状态 status:" + errCode);

        // 更新status之后,放入过期缓存
        ExpiryCache.getInstance().addKey(String.valueOf(request.getId()));
        // MessageEngine receives the status and convId, which stays -1 when no message was stored.
        MessageEngine.getInstance().sendMessage(uid, request, errCode, convId);
    }

    /**
     * 接收到消息
     */
    public void receiveMessage(String uid, MessageRequest<?> request) {
        handleMessage(uid, request, true);
    }

    /**
     * Shared by receiveMessage and receiveBatch. notify decides whether MessageEngine is told, so
     * batch items can be stored silently.
     */
    private void handleMessage(String uid, MessageRequest<?> request, boolean notify) {
        final String from_uid = request.getFrom();

        MessageRequest.Request data = request.getData();
        if (data == null) {
            Logger.warn(TAG, "receiveMessage data is null");
            return;
        }

        // 可能更新临时好友类型
        ImFriendsTable table = FriendHelper.getFriend(uid, request.getFrom());
        // link_del_type 2 marks a friend who removed this user. The next message from them drops
        // the friend locally, moves all chat records with that user from chat type 1 to 2, and
        // marks this packet as type 2.
        if (table != null && table.getLink_del_type() == 2) {
            ImClient.getInstance().getFriendManager()
                    .deleteFriend(false, 1, uid, request.getFrom(), null);
            ChatRecordManager.getInstance().updateChatTypeAll(
                    uid, request.getFrom(), 1, 2);
            data.setChatType(2);
        }

        // 更新发送者Name
        MessageRequest.SenderInfo senderInfo = data.getSenderInfo();
        // The friend's useful name, when set, replaces the sender name carried in the packet.
        if (null != senderInfo && table != null) {
            if (!TextUtils.isEmpty(table.getUsefulName()))
                senderInfo.setUserName(table.getUsefulName());
        }

        // 大文本消息
        if ("bigtxt".equals(data.getSubType())) {
            // Nothing is stored until the merger returns a complete request. When it does, that
            // request is processed as a normal message and the original packet is confirmed to the
            // server; the piece itself is never saved here.
            MessageRequest<?> requests = BigTextMerger.getInstance().mergeBigText(request);
            if (requests != null) {
                receiveMessage(uid, requests);
                sendConfirm(uid, request, 2);
            }
            return;
        }
        IMChatMessage message = request.getChatMessage();
        if (message == null) {
            message = IMChatMessage.converFromMessageRequest(request);
        }
        if (message == null) {
            // 消息错误
            return;
        }
        // 在聊天接受之前,先判断要不要通知收到消息
        final String serverId = message.getMessageId();

        // 撤回消息在收到时 在回执这里判断
        if (ExpiringKeyCache.getInstance().containsKey(serverId)) {
            // 收到消息回执
            Logger.verbose(TAG, "先收到撤回，收到后到的 被撤回消息 :" + serverId);

            // The retract for this id already arrived, so the message is saved as a retract
            // placeholder and the key is removed. The stranger filter and subtype handling below
            // are skipped.
            message = ChatNotifier.getInstance().buildRetractMessage(message);
            ExpiringKeyCache.getInstance().removeKey(serverId);
        } else {
            // Stranger chats (type chat, chatType 1) are dropped unsaved when the user chose to
            // skip them. A sender whose friend row had link_del_type 2 was switched to chatType 2
            // above, so that message passes.
            if ("chat".equals(data.getType()) &&
                    data.getChatType() == 1) {
                // 现在开启拦截,把消息丢弃
                if (ImClient.getInstance().getUserManager().getCurrentUser().getSkipStrangerMsg()) {
                    return;
                }
            }

            // Image, small video and default subtypes are saved with send status 2. Audio keeps
            // its converted status and may start a download. Subtypes 8 and 10 are saved untouched
            // and not reported.
            switch (message.getSubType()) {
                case 3:// 撤回
                    message = handleRetract(uid, message);
                    if (message == null) {
                        return;
                    }
                    break;
                case 6:
                    // 音频
                    if (TextUtils.isEmpty(ChatMediaUtil.getUsefulMediaPath(message))) {
                        MessageSendObserver messageSendObserver = new MessageSendObserver(message);
                        messageSendObserver.startDownload();
                    }
                    EventReporter.reportChatReceive(from_uid, message.getTargetNickName(), request.isNeedSynacMsg(), "normal txt audio ");
                    break;
                case 2:
                    // 图片
                    message.setSendStatus(2);
                    EventReporter.reportChatReceive(from_uid, message.getTargetNickName(), request.isNeedSynacMsg(), "normal txt image ");
                    break;
                case 7:
                    message.setSendStatus(2);
                    EventReporter.reportChatReceive(from_uid, message.getTargetNickName(), request.isNeedSynacMsg(), "normal txt small video ");
                    break;
                case 8:
                case 10:
                    break;
                default:
                    message.setSendStatus(2);
                    EventReporter.reportChatReceive(from_uid, message.getTargetNickName(), request.isNeedSynacMsg(), "normal txt ");
                    break;
            }
        }

        final long convId = ChatRecordManager.getInstance().insertOrReplaceMessage(message);
        if (notify) {
            // 总之先通知
            MessageEngine.getInstance().receiveMessage(uid, request, convId);
        }
    }

    public void receiveSynced(String uid, MessageRequest request) {
        updateSendStatus(uid, request, 2);
    }

    /**
     * Applies a retract to the stored original found by retractId. The retract message takes the
     * original's send time, message id and SQL id so that a later insert replaces that row. It is
     * removed from the chat manager's in-memory list, and any upload in either upload manager is
     * cancelled. A non-zero retract type is saved here and null is returned; type 0 returns the
     * placeholder from buildRetractMessage for the caller to save. If no original exists, a
     * retract from another sender keeps its id in ExpiringKeyCache for handleMessage, and null is
     * returned either way.
     */
    private IMChatMessage handleRetract(String userId, IMChatMessage message) {
        IMChatMessage processedMessage = null;
        IMRetractMessageBody body = (IMRetractMessageBody) message.getBody();
        ImChatRecordTable table = ChatRecordManager.getInstance().findRecordByMessageId(userId, body.getRetractId());
        if (table != null) {
            message.setSendTime(table.getSend_time());
            message.setMessageId(table.getMessage_content_id());
            message.setSqlId(table.getId());

            ImClient.getInstance().getChatManager().getMessages().remove(message);
            // cancel
            MediaUploadManager2.getInstance().cancel(message);
            MediaUploadManager.getInstance().cancelUpload(message);

            if (body.getRetarctType() != 0) {
                ChatRecordManager.getInstance().insertOrReplaceMessage(message);
            } else {
                processedMessage = ChatNotifier.getInstance().buildRetractMessage(message);
            }

        } else {
            if (message.getSendId().equals(userId)) {
                Logger.warn(TAG, "本地撤销却没有此消息");
            } else {
                ExpiringKeyCache.getInstance().addKey(body.getRetractId());
            }
        }

        return processedMessage;
    }

    /**
     * Every element must be a MessageRequest. Synced items go through updateSendStatus with status
     * 2, and the rest are saved, with only the item at the last index notifying. For example, in a
     * batch of three unsynced items, indexes 0 and 1 are silent and index 2 notifies. If the last
     * item is synced, the batch sends no received-message notice.
     */
    @SuppressWarnings("unchecked")
    public void receiveBatch(List<IMBaseProtocol<?>> batch) {
        // save all
        for (int i = 0; i < batch.size(); i++) {
            final MessageRequest request = (MessageRequest) batch.get(i);
            if (request.isNeedSynacMsg()) {
                //派发通知
                updateSendStatus(ImClient.getInstance().getUserId(), request, 2);
            } else if (i != batch.size() - 1) {
                // 只通知最后一条
                handleMessage(ImClient.getInstance().getUserId(), request, false);
            } else {
                handleMessage(ImClient.getInstance().getUserId(), request, true);
            }
        }
    }
}
