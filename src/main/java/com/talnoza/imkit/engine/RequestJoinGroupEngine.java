/*
 * Handles join-group request messages for the local account through one shared instance; onSent
 * does nothing. In onReceived a null payload is ignored. When the request's user id equals the
 * account, an accepted request makes the group manager fetch that group's info and notifies the
 * message, while a request that was not accepted does nothing. A request from any other user is
 * saved as a message, with no notification.
 */
package com.talnoza.imkit.engine;

import com.talnoza.imkit.bean.protocol.RequestJoinGroupResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupTable;
import com.talnoza.imkit.db.cache.GroupManager;
import com.talnoza.imkit.util.DateUtils;

public class RequestJoinGroupEngine extends BaseEngineAdapter<RequestJoinGroupResponse>{

    private static final String TAG = "RequestJoinGroupEngine";


    private RequestJoinGroupEngine() {

    }

    public static RequestJoinGroupEngine getInstance() {
        return RequestJoinGroupEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, RequestJoinGroupResponse response, int status) {

    }

    @Override
    public void onReceived(String account, RequestJoinGroupResponse response) {


        RequestJoinGroupResponse.Request request = response.getData();
        if(request != null){
            // Compares the requester with the receiving account; if they are equal, the request is
            // this account's own.
            if(request.userId.equals(account)) {
                if(request.isAccepted){
                    // The group info is fetched with no callback, so its result is not used here.
                    ImClient.getInstance().getGroupManager().getGroupInfo(account,request.groupId,true,null);
                    ImClient.getInstance().getMessageManager().notifyMessage(response);
                }
            }else{
                ImClient.getInstance().getMessageManager().saveMessage(response);
            }
        }
    }

    private void updateGroupTime(String userId, RequestJoinGroupResponse response, String groupKey) {
        RequestJoinGroupResponse.Request request = response.getData();

        ImGroupTable queryParam = new ImGroupTable();
        queryParam.setUserId(userId);
        queryParam.setGroupId(request.groupId);
        ImGroupTable localGroupTable = GroupManager.getInstance().findGroupOfUser(queryParam);
        if (localGroupTable != null) {
            DateUtils.normalizeSlashTime(response.getTime());
        }
    }


    /**
     * This holder is initialized on the first getInstance call, which builds the single instance
     * lazily.
     */
    public static class RequestJoinGroupEngineHolder {
        private static final RequestJoinGroupEngine INSTANCE = new RequestJoinGroupEngine();
    }

}
