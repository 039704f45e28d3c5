package com.talnoza.imkit.bean.protocol;

/**
 * @描述 解除群禁言 请求实体类
 */
public class UnForbidGroupRequest extends IMBaseProtocol<UnForbidGroupRequest.Request> {
    /**
     * Package-private, so only classes in this package can build this payload.
     */
    static class Request {
        public int groupId;//群组ID
        public int adminId;//管理员ID
        public String time;//禁言时间
    }
}
