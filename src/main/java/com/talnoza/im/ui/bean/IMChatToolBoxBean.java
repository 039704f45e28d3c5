/*
 * Describes one chat toolbox entry by three int IDs, which the field comments call the name
 * resource, the icon resource and the event ID, plus an optional click listener; the constructors
 * set every field, and nothing changes them afterwards.
 */
package com.talnoza.im.ui.bean;

public class IMChatToolBoxBean {

    private int name; // 工具名称资源ID
    private int icon; // 工具图标资源ID
    private int id;   // 工具事件ID
    private OnToolBoxClickListener listener;

    /**
     * Without a listener, getListener returns null, so check for null before calling
     * onToolBoxClick.
     */
    public IMChatToolBoxBean(int name, int icon, int id) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public IMChatToolBoxBean(int name, int icon, int id, OnToolBoxClickListener listener) {
        this(name, icon, id);
        this.listener = listener;
    }

    public int getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public OnToolBoxClickListener getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "IMChatToolBoxBean{" +
                "name='" + name + '\'' +
                ", icon=" + icon +
                ", id=" + id +
                '}';
    }

    /**
     * Receives the clicked entry itself, so one listener can serve several entries and tell them
     * apart by getId.
     */
    public interface OnToolBoxClickListener {
        void onToolBoxClick(IMChatToolBoxBean bean);
    }

}
