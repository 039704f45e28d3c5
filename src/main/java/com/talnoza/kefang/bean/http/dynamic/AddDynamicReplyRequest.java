/*
 * One body serves both praises and comments on a feed post, told apart by replyType. Every field
 * is set once in the constructor and nothing changes afterwards.
 */
package com.talnoza.kefang.bean.http.dynamic;

/**
 * 添加动态回复. replyType 0 为评论(带内容, 可@某人), 1 为点赞(无内容)
 */
public class AddDynamicReplyRequest {
    /**
     * A TYPE_REPLY body carries text and an optional @ target. For TYPE_PRAISE the factory passes
     * "" for both, never null.
     */
    public static final int TYPE_REPLY = 0;
    public static final int TYPE_PRAISE = 1;

    private String userId;//回复人id
    private int dynamicId;//动态id
    private String dynamicUserId;//动态发布人id
    /**
     * Holds one of the two constants above; the constructor does not check the value.
     */
    private int replyType;
    private String replyContent;//回复内容
    private String replyAtUserId;//@的人的id

    public AddDynamicReplyRequest(String userId, int dynamicId, String dynamicUserId, int replyType,
                                  String replyContent, String replyAtUserId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.dynamicUserId = dynamicUserId;
        this.replyType = replyType;
        this.replyContent = replyContent;
        this.replyAtUserId = replyAtUserId;
    }

    @Override
    public String toString() {
        // Prints every field, including the full reply text.
        return "AddDynamicReplyRequest{" +
                "userId='" + userId + '\'' +
                ", dynamicId=" + dynamicId +
                ", dynamicUserId='" + dynamicUserId + '\'' +
                ", replyType=" + replyType +
                ", replyContent='" + replyContent + '\'' +
                ", replyAtUserId='" + replyAtUserId + '\'' +
                '}';
    }
}
