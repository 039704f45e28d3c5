/*
 * Protocol envelope carrying a user id, report code and nickname; no constructor here sets api or
 * apiId.
 */
package com.talnoza.imkit.bean.protocol;

public class ReportFriendRequest extends IMBaseProtocol<ReportFriendRequest.Request> {
    public static class Request {
        public int userId;//用户id
        public int reportCode;//举报方式
        public String nickname;//昵称
    }
}
