/*
 * Models the JoinGroupAccepted reply with the same name and id, 1024, as the request. Its payload
 * has the same shape, and its nested type is also called Request.
 */
package com.talnoza.imkit.bean.protocol;

import com.talnoza.imkit.chat.ChatConstants;

/**
 * 允许入群Response
 */
public class JoinGroupAcceptedResponse extends IMBaseProtocol<JoinGroupAcceptedResponse.Request> {
    public JoinGroupAcceptedResponse() {
        super("JoinGroupAccepted", 1024);
    }
    /**
     * groupId
     memberId: 被同意的人Id
     adminId:管理员Id
     auditStatus: 审批状态；2=待群主审核；时需要显示两条申请信息，1开始审批,3拒绝该申请;4=待被邀请人同意,5=允许入群;6=主动拒绝该申请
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
