/*
 * Holds a width and height pair that can be changed, and exposes it through IImageInfo, so code
 * written against that interface can read and resize this bean's dimensions.
 */
package com.talnoza.kefang.bean;

public class DynamicImageViewBean implements IImageInfo {
    int width;

    public DynamicImageViewBean(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int height;

    @Override
    public int getImageHeight() {
        return height;
    }

    @Override
    public int getImageWidth() {
        return width;
    }

    @Override
    public void setImageWidth(int width) {
        this.width = width;
    }

    @Override
    public void setImageHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Prints width before height, e.g. DynamicImageViewBean{width=100, height=50}.
        return "DynamicImageViewBean{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
