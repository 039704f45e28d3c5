/*
 * Declares read and write access to an image's width and height.
 */
package com.talnoza.kefang.bean;

public interface IImageInfo {

    int getImageHeight();

    int getImageWidth();

    void setImageWidth(int width);

    void setImageHeight(int height);
}
