/*
 * Reacts to a message-status sync reply by marking one conversation read locally and syncing it.
 * It derives a partner id, a chat type and a sync type from the reply. Then it marks messages read
 * in ChatRecordManager, calls MsgHelper.markReadAndSync and refreshes the stranger summary for the
 * current user.
 */
package com.talnoza.imkit.task;

import android.text.TextUtils;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.SyncMsgStatusRequest;
import com.talnoza.imkit.bean.protocol.SyncMsgStatusResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;

public class SyncMsgStatusTask extends AbstractTask<SyncMsgStatusRequest, SyncMsgStatusResponse> {
    public SyncMsgStatusTask() {

    }

    public SyncMsgStatusTask(String taskId, TaskCallback<SyncMsgStatusRequest, SyncMsgStatusResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(SyncMsgStatusResponse data, boolean isResponse) {
        super.onSuccess(data, isResponse);
        SyncMsgStatusResponse.Response response = data.getData();


        // Acts only when isResponse is set, the response asks for a sync and it carries data.
        if(isResponse&&data.isNeedSynacMsg()&&response!=null){
            int chatType = 1;
            int syncType = 1;
            String partnerId = null;
            // A non-empty groupId above 0 selects the group case: chat type 2, sync type 3.
            // Long.parseLong throws on a non-numeric id, and this check sits outside the try.
            if(!TextUtils.isEmpty(response.getGroupId())&& Long.parseLong(response.getGroupId())>0){
                chatType = 2;
                syncType = 3;
                partnerId = response.getGroupId();
            }else{
                // The local copy of the last message decides the sync type. If it is found with
                // chat type 1, the sync type is 2. If it is missing, has another chat type or the
                // lookup throws, the sync type is 4. The chat type stays 1 in every case.
                partnerId = response.getPartnerId();
                try {
                //根据LastMsgID查找本地消息，确定同步类型
                IMChatMessage imChatMessage = new IMChatMessage();
                imChatMessage.setMessageId(response.getLastMsgID());
                imChatMessage = ChatRecordManager.getInstance().findByMessageId(imChatMessage);
                if(imChatMessage!=null&&imChatMessage.getChatType()==1) {
                    chatType = 1;
                    syncType = 2;
                }else{
                    chatType = 1;
                    syncType = 4;
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    chatType = 1;
                    syncType = 4;
                }
            }

            String userId = ImClient.getInstance().getUserId();
            // partnerId is the group id or the partner id, matching the chat type chosen above.
            ChatRecordManager.getInstance().markAsReadFrom(userId, partnerId, chatType, null);
            MsgHelper.markReadAndSync(userId, partnerId, syncType);
            MsgHelper.refreshStrangerSummary(userId);
        }
    }


}
