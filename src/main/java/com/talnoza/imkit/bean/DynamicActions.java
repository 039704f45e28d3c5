/*
 * Adds the id of the dynamic that an Actions event refers to. The action and object are handled by
 * Actions.
 */
package com.talnoza.imkit.bean;

/**
 * 动态变化的事件: 哪条动态(id), 什么变化(action), 变化的数据(obj)
 */
public class DynamicActions<T> extends Actions<T> {

    private final int id;

    public DynamicActions(int id, String action, T obj) {
        super(action, obj);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Wraps the parent's text, e.g. DynamicActions{id=5, <Actions text>}.
        return "DynamicActions{id=" + id + ", " + super.toString() + "}";
    }
}
