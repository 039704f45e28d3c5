/*
 * Immutable body naming the user and the id of the post to delete. toString prints both.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class DeleteDynamicRequest {
    private String userId;
    private int dynamicId;

    public DeleteDynamicRequest(String userId, int dynamicId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
    }

    @Override
    public String toString() {
        return "DeleteDynamicRequest{" +
                "userId='" + userId + '\'' +
                ", dynamicId=" + dynamicId +
                '}';
    }
}
