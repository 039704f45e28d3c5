/*
 * Caches one user's view of another user's space as a mutable bean: profile fields, three counters
 * and a SpaceSet holding the viewer's own relation to the owner. Because each object is tied to a
 * viewer through userId, the same space seen by two logged-in users needs two objects, each with
 * its own spaceSet.
 */
package com.talnoza.imkit.db.bean;

import com.talnoza.imkit.bean.SpaceSet;

/**
 * 个人空间缓存: userId 是登录用户, spaceId 是空间主人的ID
 */
public class SpaceTable implements SuperTable<SpaceTable> {

    private Long id;
    private String userId;//登录用户ID
    private String spaceId;//空间主人ID
    private String userName;
    private String photo;
    private int sex;
    /**
     * The three counters are ints that start at 0 and are stored as given. Nothing here keeps them
     * non-negative.
     */
    private int fansNum;//粉丝数
    private int attentionNum;//关注数
    private int praiseNum;//点赞数
    /**
     * Not a String or a number, so it is the one field that the shallow clone below shares between
     * copies.
     */
    private SpaceSet spaceSet;//我对TA的关注/拉黑/点赞状态

    public SpaceTable(Long id, String userId, String spaceId, String userName, String photo, int sex, int fansNum, int attentionNum, int praiseNum, SpaceSet spaceSet) {
        this.id = id;
        this.userId = userId;
        this.spaceId = spaceId;
        this.userName = userName;
        this.photo = photo;
        this.sex = sex;
        this.fansNum = fansNum;
        this.attentionNum = attentionNum;
        this.praiseNum = praiseNum;
        this.spaceSet = spaceSet;
    }

    public SpaceTable() {
    }

    @Override
    public SpaceTable clone() throws CloneNotSupportedException {
        // Object.clone copies the spaceSet reference, so the original and the clone point to the
        // same SpaceSet object. Call setSpaceSet on the clone to give it its own.
        return (SpaceTable) super.clone();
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

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public SpaceSet getSpaceSet() {
        return spaceSet;
    }

    /**
     * Stores the given reference, so later changes to that object also show here.
     */
    public void setSpaceSet(SpaceSet spaceSet) {
        this.spaceSet = spaceSet;
    }
}
