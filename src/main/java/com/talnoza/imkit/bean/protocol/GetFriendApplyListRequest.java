/*
 * Builds a GetFriendApplyList request with id 1021. It pages applications by min and max and sends
 * a version string with the user id.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 获取好友申请列表
 */
public class GetFriendApplyListRequest extends IMBaseProtocol<GetFriendApplyListRequest.Request> {
    public GetFriendApplyListRequest() {
        super("GetFriendApplyList", 1021);
    }
    public static class Request {
        public int max;
        public int min;
        public String version;
        public String userId;
    }
}
