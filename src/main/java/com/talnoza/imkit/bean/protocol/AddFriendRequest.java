/*
 * Friend application sent as ADD_FRIEND with ID 1015; the payload holds a name, a photo and a
 * remark plus userId and friendId.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 加好友请求
 */
public class AddFriendRequest extends IMBaseProtocol<AddFriendRequest.Request> {
    public AddFriendRequest() {
        super(API.ADD_FRIEND, API.ID_ADD_FRIEND);
    }
    public static class Request {
        public String remark;
        public String userName;
        public String photo;
        public String userId;
        public String friendId;
    }
}
