/*
 * Reply envelope echoing the user id, friend id and relation type of a friend-relation update.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 更新好友关系响应
 */

public class UpdateFriendRelationResponse extends IMBaseProtocol<UpdateFriendRelationResponse.Response> {

    public static class Response {

        public String userId;
        public String friendId;
        public int relationType;
    }
}
