/*
 * Phone address-book entry that carries the number, photo, nickname, user JID and relation type.
 * It is built empty through the no-argument constructor and then filled in by its setters.
 */
package com.talnoza.imkit.bean;

/**
 * 手机通讯录联系人; type: 0 未注册 1 已注册 2 已是好友 4 已邀请 5 已申请加好友
 */
public class IMMobileContactBean extends SortBean<Object> {
    private String phone;
    private String contactPhoto;
    private String nickname;
    private String userJid;
    /**
     * Defaults to 0 until setType is called.
     */
    private int type;

    public IMMobileContactBean() {
        // Passes null to the SortBean constructor, so the data SortBean holds is empty; the
        // contact's details live only in the fields of this class.
        super(null);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(String contactPhoto) {
        this.contactPhoto = contactPhoto;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
