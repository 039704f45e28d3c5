/*
 * Deletes friend applications and is sent as DELETE_FRIEND_APPLY with ID 1048. One request names a
 * user and a list of friend IDs, so several applications go in one call.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 删除加好友请求
 */
public class DeleteFriendApplyRequest extends IMBaseProtocol<DeleteFriendApplyRequest.Request> {

    public DeleteFriendApplyRequest() {
        super(API.DELETE_FRIEND_APPLY, API.ID_DELETE_FRIEND_APPLY);
    }

    public static class Request{
        public String userId;
        public List<String> friendIds;
    }
}
