/*
 * Holds one stranger record kept under a user: the stranger's id, name and photo, an attention
 * status, topTime, a do-not-disturb value, a creation time string and three spare fields. It is a
 * plain holder with full and empty constructors, accessors, toString and a shallow clone. It does
 * no checks or conversions, so every value is stored and returned exactly as given.
 */
package com.talnoza.imkit.db.bean;

import com.talnoza.imkit.constants.ContactFlags;
import com.talnoza.imkit.constants.SessionFlags;

public class ImTempFriendTable implements SuperTable<ImTempFriendTable> {

    @Override
    public String toString() {
        // Prints every field except expand1 to expand3.
        return "ImTempFriendTable{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", strangerName='" + strangerName + '\'' +
                ", strangerPhoto='" + strangerPhoto + '\'' +
                ", strangerId='" + strangerId + '\'' +
                ", attentionStatus=" + attentionStatus +
                ", topTime=" + topTime +
                ", doNotDisturb=" + doNotDisturb +
                ", createTime='" + createTime + '\'' +
                '}';
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImTempFriendTable clone() throws CloneNotSupportedException {
        // Every field is a primitive, a String or a Long, so the copy made by Object.clone is
        // fully independent of the original.
        return (ImTempFriendTable) super.clone();
    }

    private Long id;//id
    private String userId;//用户Id
    private String strangerName;//陌生人姓名
    private String strangerPhoto;//头像
    private String strangerId;//陌生人Id
    @SessionFlags.AttentionMarker
    private int attentionStatus;//关注状态
    private long topTime;//置顶时间
    @ContactFlags.DoNotDisturbMarker
    private int doNotDisturb;//免打扰状态
    /**
     * Kept as a String, unlike the long time fields elsewhere, and never parsed or validated here.
     */
    private String createTime;//创建时间
    private String expand1;
    private String expand2;
    private int expand3;
    /**
     * Argument order matches field order, with the expand fields last.
     */
    public ImTempFriendTable(Long id, String userId,
            String strangerName, String strangerPhoto,
            String strangerId, int attentionStatus, long topTime,
            int doNotDisturb, String createTime, String expand1,
            String expand2, int expand3) {
        this.id = id;
        this.userId = userId;
        this.strangerName = strangerName;
        this.strangerPhoto = strangerPhoto;
        this.strangerId = strangerId;
        this.attentionStatus = attentionStatus;
        this.topTime = topTime;
        this.doNotDisturb = doNotDisturb;
        this.createTime = createTime;
        this.expand1 = expand1;
        this.expand2 = expand2;
        this.expand3 = expand3;
    }
    /**
     * Leaves the id and strings null and numbers zero.
     */
    public ImTempFriendTable() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getStrangerName() {
        return this.strangerName;
    }
    public void setStrangerName(String strangerName) {
        this.strangerName = strangerName;
    }
    public String getStrangerPhoto() {
        return this.strangerPhoto;
    }
    public void setStrangerPhoto(String strangerPhoto) {
        this.strangerPhoto = strangerPhoto;
    }
    public String getStrangerId() {
        return this.strangerId;
    }
    public void setStrangerId(String strangerId) {
        this.strangerId = strangerId;
    }
    public int getAttentionStatus() {
        return this.attentionStatus;
    }
    /**
     * Takes a plain int without the field's marker annotation, so any value is accepted and stored
     * unchanged.
     */
    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
    public long getTopTime() {
        return this.topTime;
    }
    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
    public int getDoNotDisturb() {
        return this.doNotDisturb;
    }
    /**
     * Like setAttentionStatus, this takes a plain int without the marker annotation, so any value
     * is stored as given.
     */
    public void setDoNotDisturb(int doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }
    public String getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getExpand1() {
        return this.expand1;
    }
    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }
    public String getExpand2() {
        return this.expand2;
    }
    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }
    public int getExpand3() {
        return this.expand3;
    }
    public void setExpand3(int expand3) {
        this.expand3 = expand3;
    }




}
