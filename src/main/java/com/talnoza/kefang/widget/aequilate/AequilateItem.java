/*
 * Plain holder for an image URL and its pixel width and height, which the grid adapter compares to
 * choose a tall, wide or single-cell placement.
 */
package com.talnoza.kefang.widget.aequilate;

public class AequilateItem {

    private String url;
    private int width;
    private int height;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 根据宽高的大小，显示不同的样式
     * 1、宽大于高，那就横排显示
     * 2、高大于宽，那就竖排显示
     *
     * @param url
     * @param width
     * @param height
     */
    public AequilateItem(String url, int width, int height) {
        // isTallItem reads a 0 by 0 size as not tall.
        this.url = url;
        this.width = width;
        this.height = height;
    }

}
