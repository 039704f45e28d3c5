/*
 * Unfollow request that adds a strangerLinkId to the senderId and followerId pair it passes up to
 * AddAttentionRequest.
 */
package com.talnoza.kefang.bean.http.friend;

/**
 * 取消关注请求
 */
public class DeleteAttentionRequest extends AddAttentionRequest {
    //与陌生人的关注ID
    private int strangerLinkId;

    public DeleteAttentionRequest(String senderId, String followerId, int strangerLinkId) {
        super(senderId, followerId);
        this.strangerLinkId = strangerLinkId;
    }
}
