/*
 * Represents one notice about a dynamic, as built and stored by DynamicNoticeManager, and lets it
 * pass between Android components through Parcelable. Equality depends only on the reply id and
 * the dynamic id, ordering only on date, and cloning yields a field-by-field copy through copy().
 * writeToParcel and the Parcel constructor must list fields in the same order and with matching
 * types, because a Parcel carries no field names.
 */
package com.talnoza.imkit.db.dynamic;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnoza.imkit.db.bean.SuperTable;

/**
 * Implements SuperTable and Comparable without type arguments, so clone returns Object and
 * compareTo takes Object. The Cloneable inherited from SuperTable is what lets copy call
 * Object.clone.
 */
public class DynamicNoticeTable implements Parcelable, SuperTable, Comparable {
    /**
     * Sets every field except deleted and notify, which therefore start false; mediaType may be
     * passed as null.
     */
    public DynamicNoticeTable(Long id, String belongId, int type, int dynamicId, int dynamicReplyId, String content
                              , String dynamicPhoto, String userId, String userName, String userPhoto, long date, boolean read
                              , String replyAtUserId, Integer mediaType, String mediaUrl, String replyUserName, String replyUserPhoto
                              , boolean replyFlag) {
        this.id = id;
        this.belongId = belongId;
        this.type = type;
        this.dynamicId = dynamicId;
        this.dynamicReplyId = dynamicReplyId;
        this.content = content;
        this.dynamicPhoto = dynamicPhoto;
        this.userId = userId;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.date = date;
        this.read = read;
        this.replyAtUserId = replyAtUserId;
        this.mediaType = mediaType;
        this.mediaUrl = mediaUrl;
        this.replyUserName = replyUserName;
        this.replyUserPhoto = replyUserPhoto;
        this.replyFlag = replyFlag;
    }

    /**
     * Boxed so it can be null. The Parcel code writes it with writeValue, so a null id survives
     * the round trip.
     */
    private Long id;

    /**
     * 所属id 即通知是通知给谁的
     */
    private String belongId;

    /**
     * 当前动态通知类型
     */
    private
    int type;

    /**
     * 动态id
     */
    private int dynamicId;

    /**
     * 评论或者点赞id
     */
    private int dynamicReplyId;

    /**
     * 评论内容
     */
    private String content;

    /**
     * 动态图片
     */
    private String dynamicPhoto;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 用户名字
     */
    private String userName;

    /**
     * 用户头像
     */
    private String userPhoto;

    /**
     * 时间戳
     */
    private long date;

    /**
     * 是否已经读
     */
    private boolean read;

    /**
     * 提到的人
     */
    private String replyAtUserId;

    /**
     * 消息类型
     */
    private Integer mediaType;

    /**
     * 媒体地址
     */
    private String mediaUrl;

    /**
     * 被回复的人姓名
     */
    private String replyUserName;

    /**
     * 被回复的人头像
     */
    private String replyUserPhoto;

    /**
     * 表示有对应的评论
     */
    private boolean replyFlag;

    /** 已经删除 */
    private boolean deleted;

    /**
     * Like deleted, it is set only by its setter or from a Parcel; neither the all-fields
     * constructor nor toString covers it.
     */
    private boolean notify;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so both calls produce the same shallow copy.
        return copy();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Casts without checking, so comparing with any other type throws ClassCastException.
        // Sorting a list of these orders them oldest first.
        return compareByDate((DynamicNoticeTable) o);
    }

    public DynamicNoticeTable() {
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

    public
    int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDynamicId() {
        return this.dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getDynamicReplyId() {
        return this.dynamicReplyId;
    }

    public void setDynamicReplyId(int dynamicReplyId) {
        this.dynamicReplyId = dynamicReplyId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDynamicPhoto() {
        return this.dynamicPhoto;
    }

    public void setDynamicPhoto(String dynamicPhoto) {
        this.dynamicPhoto = dynamicPhoto;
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

    public String getUserPhoto() {
        return this.userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getReplyAtUserId() {
        return replyAtUserId;
    }

    public void setReplyAtUserId(String replyAtUserId) {
        this.replyAtUserId = replyAtUserId;
    }


    public boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean getNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /**
     * Compares explicitly instead of subtracting, so large timestamps cannot overflow into a wrong
     * sign. Example: 100 against 200 gives -1, 200 against 100 gives 1, and equal dates give 0.
     */
    public int compareByDate(@NonNull DynamicNoticeTable that) {
        return this.date > that.getDate() ? 1 : (this.date < that.getDate() ? -1 : 0);
    }

    /**
     * Two notices match by dynamicReplyId when both have a non-zero one, and by dynamicId
     * otherwise. Example: replies 10 and 11 on dynamic 1 differ, while reply 0 and reply 11 on
     * dynamic 1 match. belongId, id, userId and date play no part, and null or any other type
     * gives false. List.contains, indexOf and remove rely on this rule.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof DynamicNoticeTable) {
            int dynamicReplyId = ((DynamicNoticeTable) obj).dynamicReplyId;
            int dynamicId = ((DynamicNoticeTable) obj).dynamicId;
            if (dynamicReplyId != 0 && this.dynamicReplyId != 0) {
                result = dynamicReplyId == this.dynamicReplyId;
            } else {
                result = dynamicId == this.dynamicId;
            }
        }
        return result;
    }

    public boolean getRead() {
        return this.read;
    }

    public void setRead(boolean read){
        this.read = read;
    }

    public DynamicNoticeTable copy() throws CloneNotSupportedException {
        // Object.clone copies every field. All fields are primitives or immutable types, so
        // setters on the copy never change the original.
        return (DynamicNoticeTable) super.clone();
    }

    @Override
    public String toString() {
        // Leaves out mediaType, mediaUrl, replyUserName, replyUserPhoto, replyFlag and notify, and
        // prints deleted under the label delete.
        return "DynamicNoticeTable{" +
                "id=" + id +
                ", belongId='" + belongId + '\'' +
                ", type=" + type +
                ", dynamicId=" + dynamicId +
                ", dynamicReplyId=" + dynamicReplyId +
                ", content='" + content + '\'' +
                ", dynamicPhoto='" + dynamicPhoto + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", date=" + date +
                ", read=" + read +
                ", replyAtUserId='" + replyAtUserId + '\'' +
                ", delete=" + deleted +
                '}';
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyUserPhoto() {
        return replyUserPhoto;
    }

    public void setReplyUserPhoto(String replyUserPhoto) {
        this.replyUserPhoto = replyUserPhoto;
    }

    public boolean getReplyFlag() {
        return replyFlag;
    }

    public void setReplyFlag(boolean replyFlag) {
        this.replyFlag = replyFlag;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for id and mediaType so that nulls are recorded; writeLong and
        // writeInt could not carry null.
        dest.writeValue(this.id);
        dest.writeString(this.belongId);
        dest.writeInt(this.type);
        dest.writeInt(this.dynamicId);
        dest.writeInt(this.dynamicReplyId);
        dest.writeString(this.content);
        dest.writeString(this.dynamicPhoto);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        dest.writeLong(this.date);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeString(this.replyAtUserId);
        dest.writeValue(this.mediaType);
        dest.writeString(this.mediaUrl);
        dest.writeString(this.replyUserName);
        dest.writeString(this.replyUserPhoto);
        dest.writeByte(this.replyFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        // notify is written last, so a field added here must be read back at the same position in
        // the Parcel constructor.
        dest.writeByte(this.notify ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later field.
     */
    protected DynamicNoticeTable(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.belongId = in.readString();
        this.type = in.readInt();
        this.dynamicId = in.readInt();
        this.dynamicReplyId = in.readInt();
        this.content = in.readString();
        this.dynamicPhoto = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.date = in.readLong();
        this.read = in.readByte() != 0;
        this.replyAtUserId = in.readString();
        this.mediaType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mediaUrl = in.readString();
        this.replyUserName = in.readString();
        this.replyUserPhoto = in.readString();
        this.replyFlag = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.notify = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so a receiver can rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<DynamicNoticeTable> CREATOR = new Creator<DynamicNoticeTable>() {
        @Override
        public DynamicNoticeTable createFromParcel(Parcel source) {
            return new DynamicNoticeTable(source);
        }

        @Override
        public DynamicNoticeTable[] newArray(int size) {
            return new DynamicNoticeTable[size];
        }
    };

    public int getMediaType() {
        // A null mediaType, as left by handleDynamicNotice or the no-argument constructor, reads
        // as 0.
        return mediaType == null ? 0 : mediaType;
    }

    /**
     * Accepts null, which getMediaType turns into 0 on the way out.
     */
    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }
}
