/*
 * Removes friend-apply rows from the local cache when a delete-friend-apply reply succeeds. After
 * the base onSuccess, a code 0 reply whose userId is the signed-in user deletes one cached row for
 * each id in friendIds, matched on the user id and the applicant id.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.DeleteFriendApplyRequest;
import com.talnoza.imkit.bean.protocol.DeleteFriendApplyResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImFriendApplyTable;
import com.talnoza.imkit.db.cache.FriendApplyCache;

import java.util.List;

/*删除好友请求任务*/
public class DeleteFriendApplyTask extends AbstractTask<DeleteFriendApplyRequest, DeleteFriendApplyResponse> {
    private static final String TAG = "DeleteFriendApplyTask";

    private int requestType;

    public DeleteFriendApplyTask() {
        super();
    }

    public DeleteFriendApplyTask(String taskId, TaskCallback<DeleteFriendApplyRequest, DeleteFriendApplyResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(DeleteFriendApplyResponse msg, boolean isResponse) {
        super.onSuccess(msg, isResponse);

        Logger.warn(TAG, "收到消息 from:" + msg.getFrom() + " to:" + msg.getTo());
        if (msg.getCode() == 0) {
            DeleteFriendApplyResponse.Response response = msg.getData();

            String fromId = ImClient.getInstance().getUserId();
            // Replies whose userId is not the current user are ignored, so they never touch this
            // cache; fromId must be non-null, or the equals call throws.
            if(response != null && fromId.equals(response.userId)){
                List<String> friendIds = response.friendIds;
                // A null or empty list deletes nothing; a repeated id simply repeats the same
                // delete.
                if (friendIds != null && friendIds.size() > 0){
                    for (String applyUserId : friendIds){
                        ImFriendApplyTable table = new ImFriendApplyTable();
                        table.setUserId(fromId);
                        table.setApplyUserId(applyUserId);

                        FriendApplyCache.getInstance().deleteMatching(table);
                    }
                }
            }
        }
    }
}
