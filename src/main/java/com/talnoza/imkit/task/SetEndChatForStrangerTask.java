package com.talnoza.imkit.task;

import com.talnoza.imkit.bean.protocol.SetEndChatForStrangerRequest;
import com.talnoza.imkit.bean.protocol.SetEndChatForStrangerResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.chatrecord.sync.TempFriendHelper;

public class SetEndChatForStrangerTask extends AbstractTask<SetEndChatForStrangerRequest, SetEndChatForStrangerResponse> {
    public SetEndChatForStrangerTask(){

    }

    public SetEndChatForStrangerTask(String taskId, TaskCallback<SetEndChatForStrangerRequest, SetEndChatForStrangerResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(SetEndChatForStrangerResponse data, boolean isResponse) {
        // With isResponse set, local messages with the stranger and the temp-friend entry are
        // removed. Otherwise only the relation handler is told about the data's userId, with
        // false.
        if(isResponse){
            ChatRecordManager.getInstance().deleteChatMessages(data.getData().getUserId(), data.getData().getStrangerId(), 1);
            TempFriendHelper.removeTempFriend(data.getData().getUserId(), data.getData().getStrangerId());
        }else{
            ImClient.getInstance().getMessageManager().handleChatRelation(data.getData().getUserId(),false);
        }

    }
}
