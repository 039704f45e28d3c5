/*
 * Interface with one method that returns a data address as a string.
 */
package com.talnoza.comm.bean;

public interface INineData {
    /**
     * 获取数据的地址
     */
    String getDataUrl();
}
