/*
 * Plain holder for one cached reply to a dynamic, with a getter and a setter for each field.
 * Identity comes only from dynamicReplyId: equals and hashCode both use it, so sets and list
 * lookups treat two objects with the same reply id as one reply, even when their content, author
 * or local id differ. clone makes a shallow field-by-field copy.
 */
package com.talnoza.kefang.db.bean;

import com.talnoza.imkit.db.bean.SuperTable;

/**
 * 本地缓存的动态回复
 */
public class DynamicCommentTable implements SuperTable<DynamicCommentTable> {
    /**
     * id is the local row key. It is separate from dynamicReplyId, which is the only field
     * equality looks at.
     */
    private Long id;
    private String belongId;
    private String dynamicId;
    private String dynamicReplyId;
    private String content;
    private int replyUserId;
    private String name;
    private String userPhoto;
    private String replyAtUserId;
    private String replyTime;
    private boolean isFriend;//好友的回复
    /**
     * expand, expand1 and expand2 have no meaning inside this class; it only stores them and hands
     * them back.
     */
    private String expand;
    private String expand1;
    private int expand2;

    public DynamicCommentTable() {
    }

    /**
     * Arguments are taken in field order and stored without checks; nulls stay null.
     */
    public DynamicCommentTable(Long id, String belongId, String dynamicId, String dynamicReplyId, String content, int replyUserId, String name, String userPhoto, String replyAtUserId, String replyTime, boolean isFriend, String expand, String expand1, int expand2) {
        this.id = id;
        this.belongId = belongId;
        this.dynamicId = dynamicId;
        this.dynamicReplyId = dynamicReplyId;
        this.content = content;
        this.replyUserId = replyUserId;
        this.name = name;
        this.userPhoto = userPhoto;
        this.replyAtUserId = replyAtUserId;
        this.replyTime = replyTime;
        this.isFriend = isFriend;
        this.expand = expand;
        this.expand1 = expand1;
        this.expand2 = expand2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicReplyId() {
        return dynamicReplyId;
    }

    public void setDynamicReplyId(String dynamicReplyId) {
        this.dynamicReplyId = dynamicReplyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getReplyAtUserId() {
        return replyAtUserId;
    }

    public void setReplyAtUserId(String replyAtUserId) {
        this.replyAtUserId = replyAtUserId;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public boolean getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public int getExpand2() {
        return expand2;
    }

    public void setExpand2(int expand2) {
        this.expand2 = expand2;
    }

    @Override
    public DynamicCommentTable clone() throws CloneNotSupportedException {
        // Object.clone copies fields one by one, so the copy shares the same String references.
        // The cast holds because super.clone returns an object of the same runtime class.
        return (DynamicCommentTable) super.clone();
    }

    /**
     * 同一条回复: 回复id相同
     */
    @Override
    public boolean equals(Object obj) {
        // Anything that is not a DynamicCommentTable, including null, is unequal; instanceof also
        // lets subclasses through.
        if (obj instanceof DynamicCommentTable) {
            String otherId = ((DynamicCommentTable) obj).dynamicReplyId;
            // Two replies whose dynamicReplyId are both null count as equal, so replies without an
            // id collapse into one entry in a set.
            return dynamicReplyId == null ? otherId == null : dynamicReplyId.equals(otherId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which matches equals treating all null ids as equal; equal objects
        // always get equal hashes.
        return dynamicReplyId == null ? 0 : dynamicReplyId.hashCode();
    }

}
