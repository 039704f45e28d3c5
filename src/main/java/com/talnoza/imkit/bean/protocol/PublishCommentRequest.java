/*
 * Defines the payload of the publish-comment call. The outer class fixes the API name and numeric
 * id in its constructor, and the nested Request holds the fields that make up the protocol's data.
 * The caller fills a Request through its setters and hands it to the base protocol. Nothing here
 * checks or converts the values.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 发布评论
 */
public class PublishCommentRequest extends IMBaseProtocol<PublishCommentRequest.Request> {

    /**
     * Every instance is tied to PUBLISH_COMMENT and ID_PUBLISH_COMMENT, so this class maps to
     * exactly one API.
     */
    public PublishCommentRequest() {
        super(API.PUBLISH_COMMENT, API.ID_PUBLISH_COMMENT);
    }


    /**
     * Static, so it can be built without an outer instance. Fields left unset keep their Java
     * defaults, 0 for the ints and null for the strings, and carry those defaults.
     */
    public static class Request {
        /**
         * DynamicTypes.CommentType is documented as describing this field's values.
         */
        private int type;
        private int dynamicId;
        private int replyId;
        private String userId;
        private String userName;
        private String photo;
        private String content;
        private String dynamicPhoto;
        private String replyUserId;
        private String replyAtUserId;
        private int mediaType;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(int dynamicId) {
            this.dynamicId = dynamicId;
        }

        public int getReplyId() {
            return replyId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDynamicPhoto() {
            return dynamicPhoto;
        }

        public void setDynamicPhoto(String dynamicPhoto) {
            this.dynamicPhoto = dynamicPhoto;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public void setReplyUserId(String replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getReplyAtUserId() {
            return replyAtUserId;
        }

        public void setReplyAtUserId(String replyAtUserId) {
            this.replyAtUserId = replyAtUserId;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }
    }
}
