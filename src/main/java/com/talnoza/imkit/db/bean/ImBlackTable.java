/*
 * Holds one blacklist row as a mutable bean. The all-argument constructor fills every column at
 * once, the no-argument one leaves filling to the setters, and clone makes copies. Every field is
 * a primitive, String or Long, so a clone shares nothing that can change.
 */
package com.talnoza.imkit.db.bean;

/**
 * 黑名单: userId 拉黑 partnerUserId
 */
public class ImBlackTable implements SuperTable<ImBlackTable> {

    /**
     * A boxed Long, so it may be null, unlike the primitive fields that default to 0.
     */
    private Long id;
    private String userId;//自己的ID
    private String partnerUserId;//被拉黑者的ID
    private String userName;//被拉黑者用户名
    private String photo;//被拉黑者头像
    private int linkType;//关系类型
    private long createTime;//拉黑时间

    /**
     * Takes the arguments in field order: id, owner, blocked user, name, photo, link type, time.
     */
    public ImBlackTable(Long id, String userId, String partnerUserId, String userName, String photo, int linkType, long createTime) {
        this.id = id;
        this.userId = userId;
        this.partnerUserId = partnerUserId;
        this.userName = userName;
        this.photo = photo;
        this.linkType = linkType;
        this.createTime = createTime;
    }

    public ImBlackTable() {
    }

    @Override
    public ImBlackTable clone() throws CloneNotSupportedException {
        // super.clone() copies every field. It throws CloneNotSupportedException unless the class
        // is Cloneable, which can come only through SuperTable.
        return (ImBlackTable) super.clone();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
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

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
