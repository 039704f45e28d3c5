/*
 * Immutable body that withdraws a user's praise on a post, keyed by user and post id rather than
 * by the praise's reply id.
 */
package com.talnoza.kefang.bean.http.dynamic;

public class DeletePraiseRequest {
    private String userId;
    private int dynamicId;

    public DeletePraiseRequest(String userId, int dynamicId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
    }

    @Override
    public String toString() {
        return "DeletePraiseRequest{" +
                "userId='" + userId + '\'' +
                ", dynamicId=" + dynamicId +
                '}';
    }
}
