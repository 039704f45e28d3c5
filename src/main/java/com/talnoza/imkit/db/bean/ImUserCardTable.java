/*
 * Holds one user card record kept under an owning user. It carries the card user's id and info
 * text, hintCount, a source type, partner message settings, album and dynamic image lists, a fan
 * count, and background and photo-wall strings. It is a plain holder: nested objects and lists are
 * stored by reference, so callers who edit them also change this card.
 */
package com.talnoza.imkit.db.bean;

import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.GetCardResponse;

import java.util.List;

public class ImUserCardTable implements SuperTable<ImUserCardTable> {

    @Override
    @SuppressWarnings("unchecked")
    public ImUserCardTable clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the clone shares partnerMsgSet and the albums and
        // dynamicImage lists with the original; editing those through either copy changes both.
        return (ImUserCardTable) super.clone();
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public String getSpaceImage() {
        return spaceImage;
    }

    public void setSpaceImage(String spaceImage) {
        this.spaceImage = spaceImage;
    }

    private Long id;//ID
    private String belongId;//所属用户ID
    private String userId;//用户名片ID
    private String userInfo;//好友信息
    private int hintCount;//用户的打招呼次数
    /**
     * A raw int with no marker annotation, so any value is stored unchanged.
     */
    private int type;//名片来源
    private GetCardResponse.PartnerMsgSet partnerMsgSet;
    private List<AddPhotoRequest.Album> albums;//相册信息
    private List<GetCardResponse.ImageBean> dynamicImage;//动态图片
    private String expand;
    private String expand1;
    private int strangerLinkId;
    private String dynamicBackground;// 个人动态页背景图
    private int fansNum;//粉丝数量
    private String spaceImage;//相片墙数据
    /**
     * Parameter order differs from field order: strangerLinkId, dynamicBackground, fansNum and
     * spaceImage come before expand and expand1. Positional calls must follow this signature
     * rather than the field list.
     */
    public ImUserCardTable(Long id, String belongId,
            String userId, String userInfo, int hintCount,
            int type, GetCardResponse.PartnerMsgSet partnerMsgSet,
            List<AddPhotoRequest.Album> albums,
            List<GetCardResponse.ImageBean> dynamicImage,
            int strangerLinkId, String dynamicBackground, int fansNum,
            String spaceImage, String expand, String expand1) {
        this.id = id;
        this.belongId = belongId;
        this.userId = userId;
        this.userInfo = userInfo;
        this.hintCount = hintCount;
        this.type = type;
        this.partnerMsgSet = partnerMsgSet;
        // Keeps the caller's list references as passed; no copy is made here.
        this.albums = albums;
        this.dynamicImage = dynamicImage;
        this.strangerLinkId = strangerLinkId;
        this.dynamicBackground = dynamicBackground;
        this.fansNum = fansNum;
        this.spaceImage = spaceImage;
        this.expand = expand;
        this.expand1 = expand1;
    }
    /**
     * Leaves the lists and partnerMsgSet null, so readers must handle null before iterating or
     * dereferencing.
     */
    public ImUserCardTable() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getBelongId() {
        return this.belongId;
    }
    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserInfo() {
        return this.userInfo;
    }
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
    public int getHintCount() {
        return this.hintCount;
    }
    public void setHintCount(int hintCount) {
        this.hintCount = hintCount;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public GetCardResponse.PartnerMsgSet getPartnerMsgSet() {
        return this.partnerMsgSet;
    }
    public void setPartnerMsgSet(GetCardResponse.PartnerMsgSet partnerMsgSet) {
        this.partnerMsgSet = partnerMsgSet;
    }
    public List<AddPhotoRequest.Album> getAlbums() {
        return this.albums;
    }
    /**
     * Replaces the reference only; the old list is neither cleared nor merged.
     */
    public void setAlbums(List<AddPhotoRequest.Album> albums) {
        this.albums = albums;
    }
    public List<GetCardResponse.ImageBean> getDynamicImage() {
        return this.dynamicImage;
    }
    /**
     * Same as setAlbums: the given list becomes the card's list, so later changes to it show
     * through getDynamicImage.
     */
    public void setDynamicImage(List<GetCardResponse.ImageBean> dynamicImage) {
        this.dynamicImage = dynamicImage;
    }
    public String getExpand() {
        return this.expand;
    }
    public void setExpand(String expand) {
        this.expand = expand;
    }
    public String getExpand1() {
        return this.expand1;
    }
    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }
    public int getStrangerLinkId() {
        return this.strangerLinkId;
    }
    public void setStrangerLinkId(int strangerLinkId) {
        this.strangerLinkId = strangerLinkId;
    }
    public String getDynamicBackground() {
        return this.dynamicBackground;
    }
    public void setDynamicBackground(String dynamicBackground) {
        this.dynamicBackground = dynamicBackground;
    }


}
