/*
 * Gives implementers a typed public clone, while Cloneable lets Object.clone succeed.
 */
package com.talnoza.imkit.db.bean;

public interface SuperTable<T> extends Cloneable {

    /**
     *  克隆对象
     */
    public T clone() throws CloneNotSupportedException;
}
