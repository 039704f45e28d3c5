/*
 * Holds one chat message with its sender photo and id. Identity rests on messageId alone: two
 * beans with the same id are equal whatever their photo or text, so hash-based collections treat
 * them as one message.
 */
package com.talnoza.kefang.bean;

public class SpaceChatItemBean {

    private String messageId;
    private String userPhoto;
    /**
     * 消息
     */
    private String message;

    public SpaceChatItemBean(String userPhoto, String message, String messageId) {
        this.userPhoto = userPhoto;
        this.message = message;
        this.messageId = messageId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getMessage() {
        return message;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public int hashCode() {
        // Requires a non-null messageId; equal beans share an id string and so share this hash.
        return messageId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for a null argument.
        if (!(obj instanceof SpaceChatItemBean)) {
            return false;
        }

        // Appending an empty string turns a null own id into the text "null", so this line does
        // not throw; a null id on the other bean then compares unequal.
        String tMessageId = messageId + "";
        return tMessageId.equals(((SpaceChatItemBean) obj).messageId);
    }

    @Override
    public String toString() {
        return "SpaceChatItemBean{" +
                "userPhoto='" + userPhoto + '\'' +
                ", message='" + message + '\'' +
                ", messageId='" + messageId + '\'' +
                '}';
    }
}
