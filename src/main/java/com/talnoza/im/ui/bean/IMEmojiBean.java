/*
 * Holds one emoji as a serializable bean. The constructors set the icon, name and type, and the
 * setters fill in the rest, such as the path, package name and gif tag. The nested Type enum
 * separates built-in, sticker and custom emoji kinds.
 */
package com.talnoza.im.ui.bean;

/**
 * 表情bean
 *
 */

public class IMEmojiBean implements java.io.Serializable {

    private String identityCode;  // 表情唯一标识
    private String name;  // 表情名称
    private Type type;  //  表情类型
    private int icon;  // 默认表情：表情资源
    private String path;  // 动态表情：表情路径
    private String belong;  // 所属表情包称
    private String tag;  // gif的自定义标识

    /**
     * Leaves every field unset, so type stays null and icon stays 0 until the setters run.
     */
    public IMEmojiBean() {
    }

    public IMEmojiBean(int icon, String name) {
        this(icon, name, Type.NORMAL);
    }

    public IMEmojiBean(int icon, String name, Type type) {
        this.icon = icon;
        this.name = name;
        this.type = type;
    }

    /**
     * Also defaults the type to NORMAL; a bare null third argument matches both this and the Type
     * constructor, so callers must pass a typed value.
     */
    public IMEmojiBean(int icon, String name, String tag) {
        this(icon, name, Type.NORMAL);
        this.tag = tag;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "IMEmojiBean{" +
                "identityCode='" + identityCode + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", icon=" + icon +
                ", path='" + path + '\'' +
                ", belong='" + belong + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * IMEmojiPackageBean parcels this enum by ordinal, so reordering or inserting constants
     * changes which type a stored ordinal reads back as.
     */
    public enum Type {
        // 默认表情
        NORMAL,
        // 默认动态表情
        DEFAULT_GIF,
        // 官方贴纸
        OFFICE,
        // 自定义表情
        CUSTOM,
        // 自定义动态表情
        CUSTOM_GIF,
    }

}
