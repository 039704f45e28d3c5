/*
 * Join-group request envelope. The constructor fixes api "JoinGroup" and apiId 1023, and the
 * payload carries group, user, inviter and invitee ids plus remark and photo.
 */
package com.talnoza.imkit.bean.protocol;

public class RequestJoinGroupRequest extends IMBaseProtocol<RequestJoinGroupRequest.Request> {

    public static class Request {
        public String groupId;
        public String userId;

        //被邀请人的id
        public String inviteUserId;

        //邀请人的id
        public String inviteId;

        //邀请人的名字
        public String userName;

        public String remark;
        public String photo;
    }

    public RequestJoinGroupRequest() {
        this.api = "JoinGroup";
        this.apiId = 1023;
    }
}
