/*
 * Pairs a data object with a checked flag, so a list can track selection without changing the data
 * type.
 */
package com.talnoza.imkit.bean;

/**
 * 可选中的数据项: 包装一个数据对象和它的选中状态
 */
public class SelectBean<T> {
    /**
     * Final, so the wrapped object is fixed for the life of this item.
     */
    private final T data;
    /**
     * Starts false.
     */
    private boolean checked;

    public SelectBean(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
