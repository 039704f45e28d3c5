/*
 * Pairs a user id string with an int reply id. The constructor sets both, and setters can change
 * them.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class DeleteReplyRequest {
    private int dynamicReplyId;
    private String userId;

    /**
     * Takes userId first, although the fields are declared with the reply id first.
     */
    public DeleteReplyRequest(String userId, int dynamicReplyId) {
        this.dynamicReplyId = dynamicReplyId;
        this.userId=userId;
    }

    public int getDynamicReplyId() {
        return dynamicReplyId;
    }

    public void setDynamicReplyId(int dynamicReplyId) {
        this.dynamicReplyId = dynamicReplyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "DeleteReplyRequest{" +
                "dynamicReplyId=" + dynamicReplyId +
                ", userId='" + userId + '\'' +
                '}';
    }
}
