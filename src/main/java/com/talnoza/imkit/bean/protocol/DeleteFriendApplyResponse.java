/*
 * Reply to the deletion, with the same shape as the request: a userId and a friendIds list.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 删除加好友请求
 */
public class DeleteFriendApplyResponse extends IMBaseProtocol<DeleteFriendApplyResponse.Response> {

    public static class Response{
        public String userId;
        public List<String> friendIds;
    }
}
