/*
 * Plain holder for one cached message piece: owner, the other side and the operator, a type code,
 * the text, and a total and _order pair for numbered pieces, plus a file name and a message id.
 * Nothing here checks values. The class only carries them between callers through two
 * constructors, getters and setters.
 */
package com.talnoza.imkit.db.bean;

public class ImCacheMsgTable {

    /**
     * 数据库ID <br/>
     **/
    private Long id;
    /**
     * 自己用户ID <br/>
     **/
    private String belong_id;

    /**
     * 聊天对象ID <br/>
     **/
    private String target_id;

    /**
     * 操作者ID
     **/
    private String opare_id;
    /**
     * 消息分类
     **/

    private int type;
    /**
     * 发送的消息内容
     **/
    private String msg;

    /**
     * 总段数 <br/>
     **/
    private int total;

    /**
     * 当前序列数 <br/>
     **/
    private int _order;

    /**
     * 附加文件名 <br/>
     **/
    private String name;
    /**
     * 消息ID <br/>
     **/
    private String msg_id;

    /**
     * The three expand fields are set only by the full constructor or their setters; the short
     * constructor leaves them null and 0.
     */
    private String expand1;

    private String expand2;

    private int expand3;

    /**
     * Leaves id null and every other field at its default.
     */
    public ImCacheMsgTable() {
    }

    /**
     * Sets every field except id and the three expand fields, which stay null, null and 0; the
     * argument named order lands in _order.
     */
    public ImCacheMsgTable(String belong_id, String target_id, String opare_id, int type, String msg, int total, int order, String name, String msg_id) {
        this.belong_id = belong_id;
        this.target_id = target_id;
        this.opare_id = opare_id;
        this.type = type;
        this.msg = msg;
        this.total = total;
        this._order = order;
        this.name = name;
        this.msg_id = msg_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The leading underscore is kept in both accessor names, so callers use get_order and
     * set_order.
     */
    public int get_order() {
        return _order;
    }

    public void set_order(int _order) {
        this._order = _order;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpare_id() {
        return opare_id;
    }

    public void setOpare_id(String opare_id) {
        this.opare_id = opare_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(String belong_id) {
        this.belong_id = belong_id;
    }

    /**
     * id is a boxed Long and may be null, as both the no-arg and the short constructor leave it.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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



    /**
     * Takes every field, id included, in the order the fields are declared.
     */
    public ImCacheMsgTable(Long id, String belong_id, String target_id,
                           String opare_id, int type, String msg, int total,
                           int _order, String name, String msg_id, String expand1,
                           String expand2, int expand3) {
        this.id = id;
        this.belong_id = belong_id;
        this.target_id = target_id;
        this.opare_id = opare_id;
        this.type = type;
        this.msg = msg;
        this.total = total;
        this._order = _order;
        this.name = name;
        this.msg_id = msg_id;
        this.expand1 = expand1;
        this.expand2 = expand2;
        this.expand3 = expand3;
    }
}
