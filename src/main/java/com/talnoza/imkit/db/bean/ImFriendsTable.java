/*
 * Holds one friend row seen from one side: userId is the owner and partnerUserId is the friend,
 * alongside the friend's name, photo, remark, contact state, delete type, mute flag, sex, photo
 * style, pin time and creation time. Identity is the pair userId and partnerUserId. equals and
 * hashCode use only those two, so rows for the same pair compare equal even when every other field
 * differs. getUsefulName picks the label to show, preferring the remark over the user name. The
 * rest is get and set access, a shallow clone and a debug toString.
 */
package com.talnoza.imkit.db.bean;

import android.text.TextUtils;

import com.talnoza.imkit.constants.ContactFlags;
import com.talnoza.imkit.constants.ReplyFlags;

public class ImFriendsTable implements SuperTable<ImFriendsTable> {

    private Long id;

    private String userId;//自己的ID

    private String userName;   //用户名 的朋友

    private String photo;  //头像 的朋友

    private String partnerUserId; //朋友的id 

    /**
     * The contact state marker is repeated on the getter and on the setter parameter, so the
     * constrained value set covers reads and writes alike.
     */
    @ContactFlags.ContactStateMarker
    private int linkType;  //状态

    /**
     * The underscore form carries into the accessor names getLink_del_type and setLink_del_type,
     * so renaming the field means renaming both accessors.
     */
    @ReplyFlags.LinkDelTypeMarker
    private int link_del_type;  //状态


    @ContactFlags.DoNotDisturbMarker
    private int doNotDisturb;//会话是否免打扰

    @ContactFlags.SexMarker
    private int sex;//  朋友 性别

    private int photoStyle;

    private String partnerRemark;//朋友备注

    private long friendTopTime;//	好友置顶时间

    private long createTime;//好友建立时间



    private String expand1;//备用字段1
    private String expand2;//备用字段2
    private int expand3;//备用字段3


    /**
     * Prints the core fields for debugging; expand1 to expand3 are not included.
     */
    @Override
    public String toString() {
        return "ImFriendsTable{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", photo='" + photo + '\'' +
                ", partnerUserId='" + partnerUserId + '\'' +
                ", linkType=" + linkType +
                ", link_del_type=" + link_del_type +
                ", doNotDisturb=" + doNotDisturb +
                ", sex=" + sex +
                ", photoStyle=" + photoStyle +
                ", partnerRemark='" + partnerRemark + '\'' +
                ", friendTopTime=" + friendTopTime +
                ", createTime=" + createTime +
                '}';
    }

    /**
     * Arguments map onto fields in declaration order. The run of int parameters (linkType,
     * link_del_type, doNotDisturb, sex, photoStyle) can be swapped without a compile error, so
     * callers must keep this exact order.
     */
    public ImFriendsTable(Long id, String userId, String userName, String photo, String partnerUserId, int linkType, int link_del_type, int doNotDisturb, int sex, int photoStyle, String partnerRemark, long friendTopTime, long createTime, String expand1, String expand2, int expand3) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.photo = photo;
        this.partnerUserId = partnerUserId;
        this.linkType = linkType;
        this.link_del_type = link_del_type;
        this.doNotDisturb = doNotDisturb;
        this.sex = sex;
        this.photoStyle = photoStyle;
        this.partnerRemark = partnerRemark;
        this.friendTopTime = friendTopTime;
        this.createTime = createTime;
        this.expand1 = expand1;
        this.expand2 = expand2;
        this.expand3 = expand3;
    }

    public ImFriendsTable() {
    }

    /**
     * Shallow copy through Object.clone, returned already typed as ImFriendsTable.
     */
    @Override
    public ImFriendsTable clone() throws CloneNotSupportedException {
        return (ImFriendsTable) super.clone();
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

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPartnerUserId() {
        return this.partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    @ContactFlags.ContactStateMarker
    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(@ContactFlags.ContactStateMarker int linkType) {
        this.linkType = linkType;
    }

    @ReplyFlags.LinkDelTypeMarker
    public int getLink_del_type() {
        return link_del_type;
    }

    public void setLink_del_type(@ReplyFlags.LinkDelTypeMarker int link_del_type) {
        this.link_del_type = link_del_type;
    }

    @ContactFlags.DoNotDisturbMarker
    public int getDoNotDisturb() {
        return this.doNotDisturb;
    }

    public void setDoNotDisturb(@ContactFlags.DoNotDisturbMarker int doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }
    @ContactFlags.SexMarker
    public int getSex() {
        return this.sex;
    }

    public void setSex(@ContactFlags.SexMarker int sex) {
        this.sex = sex;
    }

    public int getPhotoStyle() {
        return photoStyle;
    }

    public void setPhotoStyle(int photoStyle) {
        this.photoStyle = photoStyle;
    }


    public String getPartnerRemark() {
        return partnerRemark;
    }

    /**
     * Returns partnerRemark unless TextUtils.isEmpty reports it null or of length 0, and otherwise
     * falls back to userName, which may itself be null. Example: remark "" with userName "abc"
     * gives "abc"; remark "xyz" gives "xyz".
     */
    public String getUsefulName() {
        return TextUtils.isEmpty(partnerRemark)?userName:partnerRemark;
    }

    public void setPartnerRemark(String partnerRemark) {
        this.partnerRemark = partnerRemark;
    }

    public long getFriendTopTime() {
        return friendTopTime;
    }

    public void setFriendTopTime(long friendTopTime) {
        this.friendTopTime = friendTopTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    @Override
    public boolean equals(Object o) {
        // Type check first, then equality on the two id fields only. this.userId and
        // this.partnerUserId must be non-null here because equals is invoked on them. A null id in
        // the other object just yields false.
        if(o == null||(!(o instanceof ImFriendsTable))){

            return false;
        }
        ImFriendsTable table = (ImFriendsTable) o;
        if(this.userId.equals(table.getUserId())&&this.partnerUserId.equals(table.getPartnerUserId())){

            return  true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal rows land in the same hash bucket; a null
        // field counts as 0. Example: userId "a" (hash 97) and partnerUserId "b" (hash 98) give 31
        // * 97 + 98 = 3105.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (partnerUserId != null ? partnerUserId.hashCode() : 0);
        return result;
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
