/*
 * Builds an InviteJoinGroup request with id 1025. It lists the invited user ids together with
 * details of the group and the inviter, and it supports copying through clone.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 邀请加群Request
 */
public class InviteJoinGroupRequest extends IMBaseProtocol<InviteJoinGroupRequest.Request> implements Cloneable {
    public InviteJoinGroupRequest() {
        super("InviteJoinGroup", 1025);
    }

    @Override
    public InviteJoinGroupRequest clone() throws CloneNotSupportedException {
        // The inherited clone copies the protocol object, then the payload is cloned as well, so
        // the copy does not share the same Request object. A null payload stays null.
        InviteJoinGroupRequest request = (InviteJoinGroupRequest) super.clone();
        if (data != null) {
            request.setData(data.clone());
        }
        return request;
    }
    /**
     * groupId: 群Id
     userIds: 被添加人Id集合
     groupPhoto: 群头像
     groupIntroduction:  群介绍
     groupName: 群名称
     InviteUserId:邀请的用户Id
     inviteUserPhoto:邀请的用户头像
     inviteUserName:邀请的用户昵称
     */
    public static class Request implements Cloneable {
        public List<String> userIds;
        public String groupId;
        public String InviteUserId;
        public String groupName;
        public String groupPhoto;
        public String groupIntroduction;
        public String inviteUserPhoto;
        public String inviteUserName;

        @Override
        public Request clone() throws CloneNotSupportedException {
            // Object.clone makes a shallow copy, so both Request copies still share the same
            // userIds list and strings.
            return (Request) super.clone();
        }
    }
}
