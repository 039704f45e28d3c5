/*
 * Handles group-invite messages through one shared instance kept in a nested holder class. Both
 * callbacks ignore a response whose payload is null. A sent invite is saved through the message
 * manager and, unless it came in during message sync, also notified. A received invite is only
 * saved, with no notification.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.InviteJoinGroupResponse;
import com.talnoza.imkit.chat.ImClient;

public class InviteJoinGroupEngine extends BaseEngineAdapter<InviteJoinGroupResponse>{

    private static final String TAG = "UpdateFriendSetEngine";


    private InviteJoinGroupEngine(){}


    public static InviteJoinGroupEngine getInstance(){
        return InviteJoinGroupEngineHolder.INSTANCE ;
    }

    @Override
    public void onSent(String from, InviteJoinGroupResponse response, int status) {

        InviteJoinGroupResponse.Request request = response.getData();
        if (request != null) {
            ImClient.getInstance().getMessageManager().saveMessage(response);
            if (!response.isNeedSynacMsg()) { //同步消息时不发通知
                ImClient.getInstance().getMessageManager().notifyMessage(response);
            }
        }
    }

    @Override
    public void onReceived(String from, InviteJoinGroupResponse response) {

        InviteJoinGroupResponse.Request request = response.getData();
        if (request != null) {
            ImClient.getInstance().getMessageManager().saveMessage(response);
        }
    }

    public static class InviteJoinGroupEngineHolder{
        private static final InviteJoinGroupEngine INSTANCE = new InviteJoinGroupEngine();
    }
}
