/*
 * Envelope that passes "UpdateFriendRelation" and 1020 to the base constructor. The payload's
 * relationType pairs with the constants declared beside it, TYPE_NOMORL (0) and TYPE_BLACK (1).
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 更新好友关系请求
 */

public class UpdateFriendRelationRequest extends IMBaseProtocol<UpdateFriendRelationRequest.Request> {

    public UpdateFriendRelationRequest() {
        super("UpdateFriendRelation", 1020);
    }

    public static class Request {
        public static final int TYPE_NOMORL = 0;
        public static final int TYPE_BLACK = 1;//黑名单

        public String userId;//自己的ID
        public String friendId;//好友ID
        public int relationType;
    }
}
