/*
 * Pairs an action name with a generic payload that can be replaced later, so a handler can return
 * a result in the same object.
 */
package com.talnoza.imkit.bean;

/**
 * 操作（通过obj传入数据和获取结果）
 *
 */
public class Actions<T> {

    public Actions(){
    }

    public Actions(String action){
        this.action=action;
    }

    public Actions(String action,T obj){
        this.action=action;
        this.obj=obj;
    }

    /**
     * No setter exists, so it stays null after the no-argument constructor.
     */
    private String action;

    private T obj;

    public String getAction() {
        return action;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "Actions{" +
                "action='" + action + '\'' +
                ", obj=" + obj +
                '}';
    }
}
