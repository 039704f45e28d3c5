/*
 * Exposes the local file path an upload reads and scales.
 */
package com.talnoza.kefang.ui.my.head;

/**
 * 已选择的头像封装
 */
public interface ImageItem {
    String getPath();
}
