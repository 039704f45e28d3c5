/*
 * Handles the server's answer to a single-packet chat message, and chat messages pushed by the
 * server. handleResponse takes the server time as the send time. On code 0 it runs the callback,
 * stores status 2, reports the event and sends a confirmation. On other codes it runs
 * code-specific handling, calls the error callback and stores status 3. -4 resends instead.
 * handlePush confirms an incoming message and passes it to ChatMessageEngine.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.db.chatrecord.sync.RelationHelper;
import com.talnoza.imkit.engine.ChatMessageEngine;
import com.talnoza.imkit.util.IMTools;

public class SendNormalMessageTask extends MessageTask {
    private static final String TAG = "SendNormalMessageTask";

    public SendNormalMessageTask() {
    }

    public SendNormalMessageTask(String taskId, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        super(taskId, callback);
    }

    @Override
    public void onSuccessResponse(MessageRequest response) {
        handleResponse(response);
    }

    public void handleResponse(MessageRequest response) {
        // A null request means this task holds no sent message. The reply then stands in for it,
        // and its converted chat message is marked read.
        if (request == null) {
            request = response;
            IMChatMessage message = IMChatMessage.converFromMessageRequest(response);
            message.setRead(true);
            request.setChatMessage(message);
        }
        MessageRequest.Request request1 = (MessageRequest.Request) request.getData();
        // A parsed time of 0 is treated as no usable time, so the locally set send time is kept.
        long time = IMTools.parseTimeMillis(response.getTime(), false);
        if (time != 0) {//决定以服务器的返回时间为准
            request.getChatMessage().setSendTime(time);
        }

        // Copying the code onto the stored request lets callback receivers see the server's
        // result.
        request.setCode(response.getCode());
        //成功
        if (response.getCode() == 0) {
            // Even on success, a black relation between sender and recipient is passed on to the
            // message manager.
            if (RelationHelper.isBlack(request.getFrom(), request.getTo())) {
                ImClient.getInstance().getMessageManager().handleBlackRelation(request.getTo());
            }

            if (callback != null) {//通知上层发送成功
                callback.success(request);
            }

            clearPending();

            //更新本地聊天记录
            ChatMessageEngine.getInstance().updateSendStatus(ImClient.getInstance().getUserId(), request, 2);

            // Subtype 21 is reported through the chatroom event, every other subtype through the
            // chat event.
            if(request.getChatMessage().getSubType() == 21){
                EventReporter.reportChatroomSendResult(true,false,false);
            }else {
                EventReporter.reportChatSendResult(true,false,false);
            }

            // The confirmation goes out after the callback and the local status update.
            sendConfirmIfNeeded(ImClient.getInstance().getUserId(), response);
        } else {//异常
            // -4 reports a retry and calls resend. No callback, status update or clearPending
            // happens, so the task stays pending.
            if (response.getCode() == -4) {//重新发送
                EventReporter.reportChatSendResult(false,false,true);
                resend();
            } else {
                // Codes without a case still get the generic failure steps that follow the switch.
                switch (response.getCode()) {
                    case 635:
                        ImClient.getInstance().getMessageManager().handleSendCode635(request.getTo());
                        break;
                    case 642:
                        ImClient.getInstance().getMessageManager().handleChatRelation(request.getTo(), false);
                        break;
                    case 643:
                        ImClient.getInstance().getMessageManager().handleSendCode643(request.getTo());
                        break;
                    case 646:
                        ImClient.getInstance().getMessageManager().handleChatRelation(request.getTo(), true);
                        break;
                    case 648:
                        ImClient.getInstance().getMessageManager().handleSendCode648(request.getTo());
                        break;
                    case 649:
                        ImClient.getInstance().getMessageManager().notifyNotInGroup(request.getTo());
                        break;
                    case 650:
                        ImClient.getInstance().getMessageManager().handleSendCode650(request.getTo());
                        break;
                }
                if (callback != null) {//通知上层发送失败
                    // Unlike the success path, the error callback receives the server reply, not
                    // the stored request.
                    callback.error((MessageRequest<?>) response);
                }
                ChatMessageEngine.getInstance().updateSendStatus(ImClient.getInstance().getUserId(), request, 3);
                clearPending();
                EventReporter.reportChatSendResult(false,false,false);
            }
        }
    }

    @Override
    protected void onReceive(MessageRequest receiveResult) {
        handlePush(receiveResult);
    }


    /**
     * Confirms the pushed message first, then hands the same payload to ChatMessageEngine for the
     * signed-in user.
     */
    protected void handlePush(MessageRequest receiveResult) {
        Logger.verbose(TAG, "---im-收到--" + receiveResult);
        sendConfirmIfNeeded(ImClient.getInstance().getUserId(), receiveResult);
        ChatMessageEngine.getInstance().receiveMessage(ImClient.getInstance().getUserId(), receiveResult);
    }

}
