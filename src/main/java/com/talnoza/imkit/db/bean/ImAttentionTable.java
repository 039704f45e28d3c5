/*
 * Holds one row of per-user data about another person: display and sync states, two pin times,
 * chat flags, a link id and three spare fields. Rows are built through the full constructor or the
 * setters. equals treats two objects as the same row when both userId and strangerId match, even
 * if their ids differ. friendType is set only through its own setter, and clone copies a row so it
 * can be changed without touching the original.
 */
package com.talnoza.imkit.db.bean;

import android.text.TextUtils;

import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.constants.ContactFlags;
import com.talnoza.imkit.constants.SessionFlags;

/**
 * 会话表
 */
public class ImAttentionTable implements SuperTable {

    /**
     * 主键id <br/>
     **/
    private Long id;

    /**
     * 用户id <br/>
     **/
    private String userId;

    /**
     * 陌生人用户名 <br/>
     **/
    private String strangerName;

    /**
     * 陌生人用户头像 <br/>
     **/
    private String strangerPhoto;

    /**
     * 陌生人id <br/>
     **/
    private String strangerId;

    /*该陌生人性别*/
    @ContactFlags.SexMarker
    private int sex;

    /**
     * 陌生人显示状态 <br/>
     **/
    @SessionFlags.AttentionMarker
    private int attentionStatus;

    /**
     * 用户操作行为的价值状态 <br/>
     **/
    @SessionFlags.SyncMarker
    private int pastStatus;

    /**
     * 注意（关注）的陌生人置顶时间 <br/>
     **/
    private long attentionTopTime;
    /**
     * 用户删除别人再次关注对方置顶的时间 <br/>
     **/
    private long pastTopTime;

    /**
     * 聊天时是否主动结束过 <br/>
     **/
    private boolean endChat;

    /**
     * 将当前状态恢复成删除状态的时间戳 <br/>
     **/
    private long recoverChatTime;

    /**
     * 是否有聊过天 <br/>
     **/
    private boolean haveChat;

    /**
     * 好友建立时间 <br/>
     **/
    private long createTime;

    /**
     * 陌生人的userid，translportId组成
     */
    private int strangerLinkId;

    // 冗余字段
    private String expand1;
    // 冗余字段
    private String expand2;
    // 冗余字段
    private int expand3;

    /**
     * Leaves every field at its Java default: id and the strings null, numbers 0, flags false, so
     * the row is filled by setters afterwards.
     */
    public ImAttentionTable() {

    }

    @Override
    public ImAttentionTable clone() throws CloneNotSupportedException {
        // When super.clone succeeds, Object.clone copies each field as it is, friendType and the
        // expand fields included. The copy shares the same String and Long references, but a
        // setter on the copy replaces its own reference and leaves the original as it was.
        ImAttentionTable clone = (ImAttentionTable) super.clone();
        return clone;
    }

    /**
     * Arguments are positional and do not follow field order: sex and strangerLinkId come after
     * createTime, then the three expand fields. friendType is not among them and stays 0 until
     * setFriendType is called.
     */
    public ImAttentionTable(Long id, String userId, String strangerName, String strangerPhoto, String strangerId, int attentionStatus, int pastStatus, long attentionTopTime, long pastTopTime, boolean endChat, long recoverChatTime, boolean haveChat, long createTime, int sex, int strangerLinkId, String expand1, String expand2, int expand3) {
        this.id = id;
        this.userId = userId;
        this.strangerName = strangerName;
        this.strangerPhoto = strangerPhoto;
        this.strangerId = strangerId;
        this.attentionStatus = attentionStatus;
        this.pastStatus = pastStatus;
        this.attentionTopTime = attentionTopTime;
        this.pastTopTime = pastTopTime;
        this.endChat = endChat;
        this.recoverChatTime = recoverChatTime;
        this.haveChat = haveChat;
        this.createTime = createTime;
        this.sex = sex;
        this.strangerLinkId = strangerLinkId;
        this.expand1 = expand1;
        this.expand2 = expand2;
        this.expand3 = expand3;
    }

    /**
     * No constructor sets this field and toString leaves it out; its only writer here is
     * setFriendType, and clone carries it over.
     */
    private
    @ImConstants.FriendType
    int friendType;

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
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

    public String getStrangerId() {
        return strangerId;
    }

    public void setStrangerId(String strangerId) {
        this.strangerId = strangerId;
    }

    @SessionFlags.AttentionMarker
    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(@SessionFlags.AttentionMarker int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    @SessionFlags.SyncMarker
    public int getPastStatus() {
        return pastStatus;
    }

    public void setPastStatus(@SessionFlags.SyncMarker int pastStatus) {
        this.pastStatus = pastStatus;
    }

    public long getAttentionTopTime() {
        return attentionTopTime;
    }

    public void setAttentionTopTime(long attentionTopTime) {
        this.attentionTopTime = attentionTopTime;
    }

    public long getPastTopTime() {
        return pastTopTime;
    }

    public void setPastTopTime(long pastTopTime) {
        this.pastTopTime = pastTopTime;
    }

    public boolean getEndChat() {
        return endChat;
    }

    public void setEndChat(boolean endChat) {
        this.endChat = endChat;
    }

    public long getRecoverChatTime() {
        return recoverChatTime;
    }

    public void setRecoverChatTime(long recoverChatTime) {
        this.recoverChatTime = recoverChatTime;
    }

    public boolean getHaveChat() {
        return haveChat;
    }

    public void setHaveChat(boolean haveChat) {
        this.haveChat = haveChat;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStrangerName() {
        return strangerName;
    }

    public void setStrangerName(String strangerName) {
        this.strangerName = strangerName;
    }

    public String getStrangerPhoto() {
        return strangerPhoto;
    }

    public void setStrangerPhoto(String strangerPhoto) {
        this.strangerPhoto = strangerPhoto;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStrangerLinkId() {
        return strangerLinkId;
    }

    public void setStrangerLinkId(int strangerLinkId) {
        this.strangerLinkId = strangerLinkId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ImAttentionTable) {
            ImAttentionTable attentionTable = (ImAttentionTable) obj;
            // Emptiness is checked only on the argument's ids; this object's ids are then compared
            // with equals, so a null userId on this side just makes the match fail. Example: rows
            // with id 1 and id 2 that both hold userId "u1" and strangerId "s9" are equal.
            if (!TextUtils.isEmpty(attentionTable.getUserId())
                    && !TextUtils.isEmpty(attentionTable.getStrangerId())
                    && attentionTable.getUserId().equals(this.userId)
                    && attentionTable.getStrangerId().equals(this.strangerId)) {
                return true;
            }
        }
        // When either id of the argument is null or empty, or the pair differs, Object.equals
        // decides, so only the very same instance matches.
        return super.equals(obj);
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

    @Override
    public String toString() {
        // Leaves out friendType and the three expand fields.
        return "ImAttentionTable{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", strangerName='" + strangerName + '\'' +
                ", strangerPhoto='" + strangerPhoto + '\'' +
                ", strangerId='" + strangerId + '\'' +
                ", attentionStatus=" + attentionStatus +
                ", pastStatus=" + pastStatus +
                ", attentionTopTime=" + attentionTopTime +
                ", pastTopTime=" + pastTopTime +
                ", endChat=" + endChat +
                ", recoverChatTime=" + recoverChatTime +
                ", haveChat=" + haveChat +
                ", createTime=" + createTime +
                ", sex=" + sex +
                ", strangerLinkId=" + strangerLinkId +
                '}';
    }
}
