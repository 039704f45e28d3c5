/*
 * API result describing a user's space: follow and praise counts with flags for the viewer,
 * profile data, the placed decorations, room messages, labels, a background category and a maximum
 * decoration count. All fields are private and reached through getters and setters; booleans use
 * the is prefix. DecorateInfo items here carry the positions and images needed to draw each
 * decoration. toString prints everything except decorateMaxNum, then appends ApiResult's own text.
 */
package com.talnoza.kefang.bean.http.space;

import com.talnoza.comm.bean.ApiResult;

import java.util.List;

public class GetSpaceBaseInfoResponse extends ApiResult {

    /**
     * fans_num keeps its underscore in the field and in its getFans_num and setFans_num accessors,
     * unlike the other counts.
     */
    private int attentionNum;
    private boolean attentioned;
    private int fans_num;
    private int praiseNum;
    private boolean praised;
    private boolean blacked;

    private String photo;
    private int sex;
    /**
     * An int here, while GetSpaceBaseInfoRequest sends userId as a String.
     */
    private int userId;
    private String userPartnerName;

    /**
     * Each element follows DecorateInfo's equality, so two entries with the same non-zero
     * decorateUserId count as equal in list lookups.
     */
    private List<DecorateInfo> decorateList;
    private List<SpaceRoomMessage> roomMsgList;
    private String userName;
    private int visitorNum;
    private List<SpaceLabInfo> labList;
    private String bgCategory;
    /**
     * Only this field is missing from toString.
     */
    private int decorateMaxNum;

    public int getDecorateMaxNum() {
        return decorateMaxNum;
    }

    public void setDecorateMaxNum(int decorateMaxNum) {
        this.decorateMaxNum = decorateMaxNum;
    }

    public String getUserPartnerName() {
        return userPartnerName;
    }

    public int getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(int visitorNum) {
        this.visitorNum = visitorNum;
    }

    public List<SpaceLabInfo> getLabList() {
        return labList;
    }

    public void setLabList(List<SpaceLabInfo> labList) {
        this.labList = labList;
    }


    public String getBgCategory() {
        return bgCategory;
    }

    public void setBgCategory(String bgCategory) {
        this.bgCategory = bgCategory;
    }

    public void setUserPartnerName(String userPartnerName) {
        this.userPartnerName = userPartnerName;
    }

    public boolean isBlacked() {
        return blacked;
    }

    public void setBlacked(boolean blacked) {
        this.blacked = blacked;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public boolean isAttentioned() {
        return attentioned;
    }

    public void setAttentioned(boolean attentioned) {
        this.attentioned = attentioned;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<DecorateInfo> getDecorateList() {
        return decorateList;
    }

    public void setDecorateList(List<DecorateInfo> decorateList) {
        this.decorateList = decorateList;
    }

    public List<SpaceRoomMessage> getRoomMsgList() {
        return roomMsgList;
    }

    public void setRoomMsgList(List<SpaceRoomMessage> roomMsgList) {
        this.roomMsgList = roomMsgList;
    }

    @Override
    public String toString() {
        return "GetSpaceBaseInfoResponse{" +
                "attentionNum=" + attentionNum +
                ", attentioned=" + attentioned +
                ", fans_num=" + fans_num +
                ", praiseNum=" + praiseNum +
                ", praised=" + praised +
                ", blacked=" + blacked +
                ", photo='" + photo + '\'' +
                ", sex=" + sex +
                ", userId=" + userId +
                ", userPartnerName='" + userPartnerName + '\'' +
                ", decorateList=" + decorateList +
                ", roomMsgList=" + roomMsgList +
                ", userName='" + userName + '\'' +
                ", visitorNum=" + visitorNum +
                ", labList=" + labList +
                ", bgCategory='" + bgCategory + '\'' +
                "} " + super.toString();
    }
}
