/*
 * Applies a group member power change to local storage and chat history. For each user id in the
 * request, onReceived updates that member's stored power when a local row exists. It saves a
 * power-change message for every id either way, and it sets the account's own role when the id is
 * the receiving account. The rows it finds are written in one batch after the loop.
 */
package com.talnoza.imkit.engine;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.SetMemberPowerResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImGroupMemberTable;
import com.talnoza.imkit.db.cache.GroupMemberManager;
import com.talnoza.imkit.db.chatrecord.sync.GroupHelper;
import com.talnoza.imkit.util.IMTools;

import java.util.ArrayList;
import java.util.List;

public class SetMemberPowerEngine extends BaseEngineAdapter<SetMemberPowerResponse> {
    public static final String TAG = SetMemberPowerEngine.class.getSimpleName();
    /**
     * Built eagerly when the class is initialized; the private constructor prevents any other
     * instance.
     */
    private static final SetMemberPowerEngine INSTANCE = new SetMemberPowerEngine();


    public static SetMemberPowerEngine getInstance(){
        return INSTANCE;
    }

    private SetMemberPowerEngine(){
    }

    @Override
    public void onSent(String from, SetMemberPowerResponse response, int status) {
    }

    @Override
    public void onReceived(String belongId, SetMemberPowerResponse response) {
        Logger.debug(TAG,"群权限改变入库");
        SetMemberPowerResponse.Request request = response.getData();
        List<ImGroupMemberTable> list = new ArrayList<>();
        // Names are matched to ids by position, and a missing or shorter list falls back to the id
        // text. Example: ids [7, 8] with names ["A"] give the names "A" and "8".
        List<String> userNames = request.getUserNames();
        for(int i=0 ; i<request.getUserIds().size();i++ ){
            String userId = String.valueOf(request.getUserIds().get(i));
            String userName = null;
            if(userNames == null){
                userName = String.valueOf(request.getUserIds().get(i));
            }else if(userNames.size() - 1 < i){
                userName = String.valueOf(request.getUserIds().get(i));
            }else{
                userName = userNames.get(i);
            }

            ImGroupMemberTable queryParam = new ImGroupMemberTable();
            queryParam.setBelongId(belongId);
            queryParam.setGroupId(request.getGroupId());
            queryParam.setUserId(userId);
            // The lookup uses receiving account, group and user. A member with no local row gets
            // no power update but still gets the history message.
            ImGroupMemberTable local = GroupMemberManager.getInstance().findMember(queryParam);
            if(local!=null){
                // admin sets power 1 and unAdmin sets 0; any other type keeps the stored power,
                // but the row is still written back.
                switch (request.getType()) {
                    case "admin":
                        local.setUserPower(1);
                        break;
                    case "unAdmin":
                        local.setUserPower(0);
                        break;
                    default:
                        break;
                }
                list.add(local);
            }
            // The message carries the response id and the response time parsed to milliseconds.
            ImClient.getInstance().getMessageManager().saveMemberPowerMessage(request.getGroupId()
                    , userName, userId,request.getType(),response.getId(),IMTools.parseTimeMillis(response.getTime(),true));
            // The own role uses a different scale: 1 for admin, and 2 for unAdmin or any other
            // type.
            if(userId.equals(belongId)){
                int role = 2;
                switch (request.getType()){
                    case "admin":
                        role = 1;
                        break;
                    case "unAdmin":
                        role = 2;
                        break;
                    default:
                        break;
                }
                GroupHelper.setSelfRole(belongId,request.getGroupId(), role);
            }
        }
        // One batch write after the loop; when no member was found locally, the list is empty.
        GroupMemberManager.getInstance().insertOrReplaceEntities(list);
    }
}
