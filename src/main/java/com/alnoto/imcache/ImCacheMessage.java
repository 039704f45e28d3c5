/*
 * Holds one cached instant-message record. The static constants name the im_cache_message table
 * and its columns, and the instance fields carry one row's values through plain getters and
 * setters. Apart from ID, each column constant has a matching field. ownerId has no column
 * constant and is filled only through its setter. The full constructor sets every field except
 * ownerId, while the empty one leaves callers to fill the object field by field.
 */
package com.alnoto.imcache;

public class ImCacheMessage {

    //表名
    public static final String TABLE = "im_cache_message";
    //主键
    public static final String ID = "id";
    //归属
    public static final String BELONG_ID = "belong_id";
    //通讯对象ID
    public static final String TARGET_ID = "target_id";
    //操作者ID
    public static final String OPARE_ID = "opare_id";
    //消息类型
    public static final String TYPE = "type";
    //消息详情
    public static final String MSG = "msg";
    //分片总数
    public static final String TOTAL = "total";
    //当前分片序号
    public static final String ORDER = "_order";
    //文件名
    public static final String NAME = "name";
    //消息ID
    public static final String MSG_ID = "msg_id";

    /**
     * 所属者
     */
    private Long ownerId;

    /**
     * 归属
     */
    private String belongId;

    /**
     * 目标
     */
    private String targetId;

    /**
     * 操作者ID
     */
    private String opareId;

    /**
     * 消息类型
     */
    private int type;

    /**
     * 消息详情
     */
    private String msg;

    /**
     * 分片总数
     */
    private int total;

    /**
     * 分片序号
     */
    private int order;

    /**
     * 文件名
     */
    private String name;

    /**
     * 消息ID
     */
    private String msgId;

    /**
     * ownerId is a boxed Long, so it stays null until setOwnerId is called, because neither
     * constructor assigns it.
     */
    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getOpareId() {
        return opareId;
    }

    public void setOpareId(String opareId) {
        this.opareId = opareId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The value returned here is the one stored under the _order column constant, so row mapping
     * must use ORDER rather than the field name order.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * The arguments follow the column constants in order from BELONG_ID to MSG_ID, and ownerId is
     * left null, so it must be set separately.
     */
    public ImCacheMessage(String belongId, String targetId, String opareId, int type, String msg,
                          int total, int order, String name, String msgId) {
        this.belongId = belongId;
        this.targetId = targetId;
        this.opareId = opareId;
        this.type = type;
        this.msg = msg;
        this.total = total;
        this.order = order;
        this.name = name;
        this.msgId = msgId;
    }

    /**
     * This leaves type, total and order at 0 and every other field null, for callers that fill the
     * object with the setters.
     */
    public ImCacheMessage() {
    }
}
