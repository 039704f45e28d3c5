/*
 * Keeps two notification counters and an image string, with getters that never report a negative
 * count. addReply and deleteReply change the reply count in place and return the new value, and
 * clear resets all three fields.
 */
package com.talnoza.kefang.bean;

public class DynamicNotifyCountBean {

    /**
     * 动态数
     */
    private long dynamicCount;
    /**
     * 回复数
     */
    private long replyCount;
    private String notifyImage;

    public void setDynamicCount(long dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public long getDynamicCount() {
        // Clamps to zero, so a stored -3 is returned as 0.
        return dynamicCount > 0 ? dynamicCount : 0;
    }

    public long getReplyCount() {
        return replyCount > 0 ? replyCount : 0;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public String getNotifyImage() {
        return notifyImage;
    }

    public void setNotifyImage(String notifyImage) {
        this.notifyImage = notifyImage;
    }

    public long deleteReply() {
        // Decrements only while positive: 2 becomes 1 and 1 is returned; at 0 nothing changes and
        // 0 is returned.
        return replyCount > 0 ? --replyCount : 0;
    }

    public long addReply() {
        return ++replyCount;
    }

    public void clear() {
        dynamicCount = 0;
        replyCount = 0;
        // Resets the image to an empty string rather than null.
        notifyImage = "";
    }

    @Override
    public String toString() {
        return "DynamicNotifyCountBean{" +
                "dynamicCount=" + dynamicCount +
                ", replyCount=" + replyCount +
                ", notifyImage='" + notifyImage + '\'' +
                '}';
    }
}
