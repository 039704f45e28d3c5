/*
 * Mutable holder for the path of one local image picked as an avatar. path stays null until set.
 */
package com.talnoza.kefang.bean;

/**
 * 选择头像时的一张本地图片
 */
public class PhotoSelectBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
