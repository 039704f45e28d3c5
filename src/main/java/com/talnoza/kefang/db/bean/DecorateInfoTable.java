/*
 * Holds one decoration record in a mutable object that implements SuperTable. It carries owner and
 * space ids, the decoration's id, type and level, an edit flag, a DecorateSize layout object,
 * several MD5 digest strings for image variants, an attribute string and three extra values.
 * Callers fill it either through the all-arguments constructor or field by field through the
 * setters, and read it back through the matching getters. clone gives a field-for-field copy, so
 * an edited copy can be made without touching the original's primitive and string values.
 */
package com.talnoza.kefang.db.bean;

import com.talnoza.imkit.db.bean.SuperTable;
import com.talnoza.kefang.db.decorate.size.DecorateSize;

public class DecorateInfoTable implements SuperTable {

    /**
     * Each argument is assigned straight to the field of the same name, with no checks or
     * defaults, so null strings and a null size are stored as given. Positional callers must
     * follow this exact order, which differs from the getter order: decorateLevel comes after
     * decorateInfoSize, and decorateAttr comes after the four thumbnail digests.
     */
    public DecorateInfoTable(Long id, String userId, String spaceId, int decorateId, int decorateUserId, String
            decorateName, int decorateTypeId, boolean editstate, DecorateSize decorateInfoSize, int decorateLevel,
                             String sourceMd5, String thumbMd5, String thumbMd5Highlight, String thumbMd5Entrance,
                             String thumbMd5Share, String decorateAttr, String expand2, int expand3, boolean expand4) {
        this.id = id;
        this.userId = userId;
        this.spaceId = spaceId;
        this.decorateId = decorateId;
        this.decorateUserId = decorateUserId;
        this.decorateName = decorateName;
        this.decorateTypeId = decorateTypeId;
        this.editstate = editstate;
        this.decorateInfoSize = decorateInfoSize;
        this.decorateLevel = decorateLevel;
        this.sourceMd5 = sourceMd5;
        this.thumbMd5 = thumbMd5;
        this.thumbMd5Highlight = thumbMd5Highlight;
        this.thumbMd5Entrance = thumbMd5Entrance;
        this.thumbMd5Share = thumbMd5Share;
        this.decorateAttr = decorateAttr;
        this.expand2 = expand2;
        this.expand3 = expand3;
        this.expand4 = expand4;
    }

    /**
     * Leaves every int at 0, both booleans false and every reference, the Long id included, null
     * until a setter runs.
     */
    public DecorateInfoTable() {
    }

    /**
     * super.clone copies each field's value, so the copy gets its own primitives but shares the
     * same DecorateSize object. A change made through getDecorateInfoSize() on either copy shows
     * in both; give the copy a new DecorateSize through setDecorateInfoSize to keep the two apart.
     */
    @Override
    public DecorateInfoTable clone() throws CloneNotSupportedException {
        return (DecorateInfoTable) super.clone();
    }

    private Long id;                   // 主键ID
    private String userId;             // 用户ID
    private String spaceId;            // 空间ID
    private int decorateId;              //装饰ID
    private int decorateUserId;       //装饰所属用户id
    private String decorateName;       //装饰名称
    private int decorateTypeId;          //装饰类型ID
    private boolean editstate;          // 编辑状态
    /**
     * This is the only field that points to a mutable object; every other field is a primitive, a
     * String or a Long.
     */
    private DecorateSize decorateInfoSize;        // 装饰大小
    private int decorateLevel;          //装饰层级
    private String sourceMd5;          // 原图MD5
    private String thumbMd5;           // 缩略图MD5
    private String thumbMd5Highlight;  // 高亮缩略图MD5
    private String thumbMd5Entrance;   // 入口缩略图MD5
    private String thumbMd5Share;      // 分享缩略图MD5
    private String decorateAttr;          //装饰属性
    private String expand2;            // 扩展字段2
    private int expand3;             // 扩展字段3
    private boolean expand4;            // 扩展字段4

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDecorateUserId() {
        return decorateUserId;
    }

    public void setDecorateUserId(int decorateUserId) {
        this.decorateUserId = decorateUserId;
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

    public int getDecorateId() {
        return decorateId;
    }

    public void setDecorateId(int decorateId) {
        this.decorateId = decorateId;
    }

    public String getDecorateName() {
        return decorateName;
    }

    public void setDecorateName(String decorateName) {
        this.decorateName = decorateName;
    }

    public int getDecorateTypeId() {
        return decorateTypeId;
    }

    public void setDecorateTypeId(int decorateTypeId) {
        this.decorateTypeId = decorateTypeId;
    }

    /**
     * This boolean accessor uses the get prefix rather than is, and so does getExpand4.
     */
    public boolean getEditstate() {
        return editstate;
    }

    public void setEditstate(boolean editstate) {
        this.editstate = editstate;
    }

    /**
     * Returns the stored object itself, so edits made to it change this record without a setter
     * call.
     */
    public DecorateSize getDecorateInfoSize() {
        return decorateInfoSize;
    }

    public void setDecorateInfoSize(DecorateSize decorateInfoSize) {
        this.decorateInfoSize = decorateInfoSize;
    }


    public String getSourceMd5() {
        return sourceMd5;
    }

    public void setSourceMd5(String sourceMd5) {
        this.sourceMd5 = sourceMd5;
    }

    public String getThumbMd5() {
        return thumbMd5;
    }

    public void setThumbMd5(String thumbMd5) {
        this.thumbMd5 = thumbMd5;
    }

    public String getThumbMd5Highlight() {
        return thumbMd5Highlight;
    }

    public void setThumbMd5Highlight(String thumbMd5Highlight) {
        this.thumbMd5Highlight = thumbMd5Highlight;
    }

    public String getThumbMd5Entrance() {
        return thumbMd5Entrance;
    }

    public void setThumbMd5Entrance(String thumbMd5Entrance) {
        this.thumbMd5Entrance = thumbMd5Entrance;
    }

    public String getThumbMd5Share() {
        return thumbMd5Share;
    }

    public void setThumbMd5Share(String thumbMd5Share) {
        this.thumbMd5Share = thumbMd5Share;
    }

    public String getDecorateAttr() {
        return decorateAttr;
    }

    public void setDecorateAttr(String decorateAttr) {
        this.decorateAttr = decorateAttr;
    }

    public int getDecorateLevel() {
        return decorateLevel;
    }

    public void setDecorateLevel(int decorateLevel) {
        this.decorateLevel = decorateLevel;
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

    public boolean getExpand4() {
        return expand4;
    }

    public void setExpand4(boolean expand4) {
        this.expand4 = expand4;
    }
}
