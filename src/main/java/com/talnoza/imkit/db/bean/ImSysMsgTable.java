/*
 * Holds one system message as a mutable bean whose body stays a raw JSON string in data, so any
 * code that needs the body's fields has to parse it. Two constructors and a shallow clone follow
 * the same pattern as the other table beans.
 */
package com.talnoza.imkit.db.bean;

/**
 * 系统消息: data 是消息体的 JSON, msgType 是它的 subType
 */
public class ImSysMsgTable implements SuperTable<ImSysMsgTable> {

    private Long id;
    private String belongId;//所属用户ID
    private String msgId;//消息ID
    private int msgType;//消息子类型
    private boolean isRead;//是否已读
    private long reciveTime;//接收时间
    /**
     * Not parsed or checked here, so any string is accepted, including text that is not valid
     * JSON.
     */
    private String data;//消息体 JSON

    public ImSysMsgTable(Long id, String belongId, String msgId, int msgType, boolean isRead, long reciveTime, String data) {
        this.id = id;
        this.belongId = belongId;
        this.msgId = msgId;
        this.msgType = msgType;
        this.isRead = isRead;
        this.reciveTime = reciveTime;
        this.data = data;
    }

    public ImSysMsgTable() {
    }

    @Override
    public ImSysMsgTable clone() throws CloneNotSupportedException {
        // A shallow copy is enough here, because every reference field is an immutable String or
        // Long.
        return (ImSysMsgTable) super.clone();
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

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * The getter is getIsRead, keeping the full field name after "get" rather than the usual
     * isRead() form for a boolean.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getReciveTime() {
        return reciveTime;
    }

    public void setReciveTime(long reciveTime) {
        this.reciveTime = reciveTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
