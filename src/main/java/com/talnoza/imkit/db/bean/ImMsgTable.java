/*
 * Holds one row of a message or conversation list: the owning id, the target, display text, an
 * unread count, two times, a message id and several int status codes. It is a plain data holder
 * with a shallow clone and a toString for logging. otherType may be null in storage but reads as 0
 * through its getter.
 */
package com.talnoza.imkit.db.bean;

import com.talnoza.imkit.constants.MessageStatus;

public class ImMsgTable implements SuperTable {

    @Override
    @SuppressWarnings("unchecked")
    public ImMsgTable clone() throws CloneNotSupportedException {
        // All fields are primitives, Strings or boxed numbers, so the Object.clone copy shares no
        // mutable state with the original.
        return (ImMsgTable)super.clone();
    }

    /**
     * Stays null until set.
     */
    private Long id;
    @MessageStatus.MsgTypeMarker
    private int msgType;//消息类型
    private String belongId;//消息所属id
    private long unreadMsgCount;//未读消息数
    private long opTime;//操作时间
    private long reciveTime;//接收时间
    @MessageStatus.StickStateMarker
    private int stickState;//置顶状态
    private String icon;//头像
    private String name;//姓名
    private String targetId;//目标id
    private String content;//显示内容
    private boolean isError;//是否报错
    private boolean skipMsg;//消息是否免打扰
    private long messageId;
    @MessageStatus.DisplayTypeMarker
    private int dispalyType;//显示类型
    @MessageStatus.StatusMarker
    private Integer otherType;//其它状态

    /**
     * Arguments follow the field order, with otherType last and allowed to be null.
     */
    public ImMsgTable(Long id, int msgType, String belongId,
            long unreadMsgCount, long opTime, long reciveTime, int stickState,
            String icon, String name, String targetId,
            String content, boolean isError, boolean skipMsg,
            long messageId, int dispalyType,
            Integer otherType) {
        this.id = id;
        this.msgType = msgType;
        this.belongId = belongId;
        this.unreadMsgCount = unreadMsgCount;
        this.opTime = opTime;
        this.reciveTime = reciveTime;
        this.stickState = stickState;
        this.icon = icon;
        this.name = name;
        this.targetId = targetId;
        this.content = content;
        this.isError = isError;
        this.skipMsg = skipMsg;
        this.messageId = messageId;
        this.dispalyType = dispalyType;
        this.otherType = otherType;
    }

    /**
     * Leaves otherType null, so getOtherType reads 0 until one of the setters runs.
     */
    public ImMsgTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public @MessageStatus.MsgTypeMarker
    int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(@MessageStatus.MsgTypeMarker int msgType) {
        this.msgType = msgType;
    }

    public String getBelongId() {
        return this.belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public long getUnreadMsgCount() {
        return this.unreadMsgCount;
    }

    public void setUnreadMsgCount(long unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public long getOpTime() {
        return this.opTime;
    }

    public void setOpTime(long opTime) {
        this.opTime = opTime;
    }

    public long getReciveTime() {
        return this.reciveTime;
    }

    public void setReciveTime(long reciveTime) {
        this.reciveTime = reciveTime;
    }

    public @MessageStatus.StickStateMarker
    int getStickState() {
        return this.stickState;
    }

    public void setStickState(@MessageStatus.StickStateMarker int stickState) {
        this.stickState = stickState;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsError() {
        return this.isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public boolean getSkipMsg() {
        return this.skipMsg;
    }

    public void setSkipMsg(boolean skipMsg) {
        this.skipMsg = skipMsg;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public @MessageStatus.DisplayTypeMarker
    int getDispalyType() {
        return this.dispalyType;
    }

    public void setDispalyType(@MessageStatus.DisplayTypeMarker int dispalyType) {
        this.dispalyType = dispalyType;
    }

    @Override
    public String toString() {
        // Leaves out otherType, so two rows that differ only there print the same.
        return "ImMsgTable{" +
                "id=" + id +
                ", msgType=" + msgType +
                ", belongId='" + belongId + '\'' +
                ", unreadMsgCount=" + unreadMsgCount +
                ", opTime=" + opTime +
                ", reciveTime=" + reciveTime +
                ", stickState=" + stickState +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", targetId='" + targetId + '\'' +
                ", content='" + content + '\'' +
                ", isError=" + isError +
                ", skipMsg=" + skipMsg +
                ", messageId='" + messageId + '\'' +
                ", dispalyType=" + dispalyType +
                '}';
    }
    /**
     * An int argument picks this overload over the Integer one, because an exact primitive match
     * wins; for example, setOtherType(3) stores a boxed 3.
     */
    public void setOtherType(@MessageStatus.StatusMarker int otherType) {
        this.otherType = otherType;
    }
    public int getOtherType() {
        // Unboxes with a default, so null gives 0 and callers never get an unboxing
        // NullPointerException.
        return otherType == null ? 0 : otherType;
    }

    /**
     * The only way to store null: setOtherType(null) can only match this overload, and afterwards
     * getOtherType returns 0.
     */
    public void setOtherType(Integer otherType) {
        this.otherType = otherType;
    }

}
