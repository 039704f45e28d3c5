/*
 * Entity stored by DynamicTableDao: each field maps to one DYNAMIC_TABLE column in declaration
 * order. The DAO calls the full constructor when it reads rows, and the setters when it refreshes
 * an existing object. The reply list is the only field that is not a plain column value; the
 * nested RepliesConverter turns it into JSON text and back. clone returns a shallow copy, so the
 * original and the copy share the same reply list.
 */
package com.talnoza.kefang.db.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnoza.imkit.db.bean.SuperTable;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import java.util.ArrayList;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 本地缓存的动态, belongId 为缓存它的登录用户
 */
public class DynamicTable implements SuperTable<DynamicTable> {
    /**
     * A null id means the row has not been inserted yet; the DAO fills it with the rowid after an
     * insert.
     */
    private Long id;
    private String belongId;//登录用户
    private String dynamicId;
    private String userId;//发布人
    private String userName;
    private String userPhoto;
    private String createTime;
    /**
     * Counters and flags are primitives, so they default to 0 or false and are never NULL in the
     * table.
     */
    private int replyNum;
    private int praiseNum;
    private int shareNum;
    private boolean isPraise;
    private int type;//动态类型
    private String content;//动态内容 JSON
    /**
     * Stored as one JSON column. A null here stays NULL in the database and comes back as null,
     * not as an empty list.
     */
    private ArrayList<DynamicReply> dynamicReplies;
    private int friendType;

    public DynamicTable() {
    }

    /**
     * The parameter order must match the column order the DAO reads, because readEntity passes
     * values by position.
     */
    public DynamicTable(Long id, String belongId, String dynamicId, String userId, String userName, String userPhoto, String createTime, int replyNum, int praiseNum, int shareNum, boolean isPraise, int type, String content, ArrayList<DynamicReply> dynamicReplies, int friendType) {
        this.id = id;
        this.belongId = belongId;
        this.dynamicId = dynamicId;
        this.userId = userId;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.createTime = createTime;
        this.replyNum = replyNum;
        this.praiseNum = praiseNum;
        this.shareNum = shareNum;
        this.isPraise = isPraise;
        this.type = type;
        this.content = content;
        this.dynamicReplies = dynamicReplies;
        this.friendType = friendType;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * Named getIsPraise rather than isPraise, and the DAO calls it by this name when binding.
     */
    public boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<DynamicReply> getDynamicReplies() {
        return dynamicReplies;
    }

    public void setDynamicReplies(ArrayList<DynamicReply> dynamicReplies) {
        this.dynamicReplies = dynamicReplies;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    @Override
    public DynamicTable clone() throws CloneNotSupportedException {
        // The copy is shallow: its dynamicReplies is the same ArrayList, so a reply added through
        // one object shows up in the other.
        return (DynamicTable) super.clone();
    }

    /**
     * 回复列表以 JSON 存在一列里
     */
    public static class RepliesConverter implements PropertyConverter<ArrayList<DynamicReply>, String> {
        @Override
        public ArrayList<DynamicReply> convertToEntityProperty(String databaseValue) {
            // The TypeToken keeps the full ArrayList<DynamicReply> type, which Gson needs to build
            // DynamicReply elements. For example, "[]" gives an empty list and null gives null.
            // Malformed JSON makes Gson throw JsonSyntaxException.
            return databaseValue == null ? null
                    : new Gson().<ArrayList<DynamicReply>>fromJson(databaseValue, new TypeToken<ArrayList<DynamicReply>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(ArrayList<DynamicReply> entityProperty) {
            // A new Gson is created on every call; an empty list becomes "[]", and null stays
            // null.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

}
