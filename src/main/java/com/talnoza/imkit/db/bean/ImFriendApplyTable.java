/*
 * Holds one friend request row: who asked (applyUserId, name, photo), who was asked (userId), its
 * audit status, send time, a message id and a read flag. Callers fill it through the all-fields
 * constructor, or the empty constructor plus setters. Most fields are public, so code can also
 * read them directly and bypass the getters. clone returns a field-by-field copy, and toString
 * prints a debug line.
 */
package com.talnoza.imkit.db.bean;

import com.talnoza.imkit.constants.RequestFlags;

public class ImFriendApplyTable implements SuperTable {

    /**
     * Boxed Long, so unlike the primitive fields it can be null; the empty constructor leaves it
     * null.
     */
    private Long id; //id

    public  String applyUserName;

    public String applyUserPhoto;
    public   String userId;    //被申请人的id 自己
    public  String applyUserId;    //申请人的id.朋友id
    /**
     * The same marker annotation sits on the field, the getter and the setter parameter, so the
     * value set it names applies on the way in and on the way out.
     */
    @RequestFlags.AuditStatusMarker
    public  int auditStatus;  //审核状态
    public long applyTime;
    public  String msgId;

    /**
     * Private, unlike the user fields; read it through getIsRead.
     */
    private  boolean isRead;        //是否已读


    private String expand1;//备用字段1
    private String expand2;//备用字段2
    private int expand3;//备用字段3

    /**
     * Arguments map one to one onto the fields in declaration order. Swapping two adjacent String
     * arguments, such as userId and applyUserId, still compiles.
     */
    public ImFriendApplyTable(Long id, String applyUserName, String applyUserPhoto, String userId, String applyUserId, int auditStatus, long applyTime, String msgId, boolean isRead, String expand1, String expand2, int expand3) {
        this.id = id;
        this.applyUserName = applyUserName;
        this.applyUserPhoto = applyUserPhoto;
        this.userId = userId;
        this.applyUserId = applyUserId;
        this.auditStatus = auditStatus;
        this.applyTime = applyTime;
        this.msgId = msgId;
        this.isRead = isRead;
        this.expand1 = expand1;
        this.expand2 = expand2;
        this.expand3 = expand3;
    }

    /**
     * Leaves the strings and id null, auditStatus, applyTime and expand3 at 0, and isRead false
     * until setters run.
     */
    public ImFriendApplyTable() {
    }

    @Override
    public ImFriendApplyTable clone() throws CloneNotSupportedException {
        return (ImFriendApplyTable) super.clone();
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApplyUserName() {
        return this.applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyUserPhoto() {
        return this.applyUserPhoto;
    }

    public void setApplyUserPhoto(String applyUserPhoto) {
        this.applyUserPhoto = applyUserPhoto;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApplyUserId() {
        return this.applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }
    @RequestFlags.AuditStatusMarker
    public int getAuditStatus() {
        return this.auditStatus;
    }

    public void setAuditStatus(@RequestFlags.AuditStatusMarker int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public long getApplyTime() {
        return this.applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }



    @Override
    public String toString() {
        // Debug text of the core fields only. expand1, expand2 and expand3 are left out, so two
        // rows that differ only there print the same text.
        return "ImFriendApplyTable{" +
                "id=" + id +
                ", applyUserName='" + applyUserName + '\'' +
                ", applyUserPhoto='" + applyUserPhoto + '\'' +
                ", userId='" + userId + '\'' +
                ", applyUserId='" + applyUserId + '\'' +
                ", auditStatus=" + auditStatus +
                ", applyTime=" + applyTime +
                ", msgId='" + msgId + '\'' +
                ", isRead=" + isRead +
                '}';
    }

    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public String getExpand2() {
        return expand2;
    }

    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }

    public int getExpand3() {
        return expand3;
    }

    public void setExpand3(int expand3) {
        this.expand3 = expand3;
    }
}
