/*
 * Builds a JoinGroupAccepted request with id 1024 to approve one member into a group. The payload
 * names the group, the approved member and the admin, plus the member's display name and photo.
 * auditStatus carries the ChatConstants.Mode annotation, and auditRemark is free text.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.chat.ChatConstants;

/**
 * 允许入群Request
 */
public class JoinGroupAcceptedRequest extends IMBaseProtocol<JoinGroupAcceptedRequest.Request> {
    public JoinGroupAcceptedRequest() {
        super("JoinGroupAccepted", 1024);
    }
    /**
     * groupId
     memberId: 被同意的人Id
     adminId:管理员Id
     auditStatus: 审批状态；2=主动申请入群待群主审核通过;3=被前端邀请入群待群主审核通过（例如群主和管理员邀请入群）;4=被前端邀请入群待被邀请人同意（例如普通群员邀请入群）;5=陌生人扫码分享或二维码加群待群主审核通过;6=陌生人扫码分享或二维码加群待被分享人同意;
     auditRemark： 如果auditStatus是被邀请入群，则存入邀请人Name和Photo，管理员Id是被邀请人Id
     userName: 同意入群人的昵称
     photo:  同意入群人的头像
     */
    public static class Request {
        public String groupId;
        public String memberId;
        public String adminId;
        public String userName;
        public String photo;
        @ChatConstants.Mode
        public int auditStatus;
        public String auditRemark;
    }
}
