/*
 * Holds a decoration's on-screen placement. The edges are public floats, the pixel size and screen
 * size are public ints, and the transform values (offset, rotation and scale ratios) are private.
 * The transform values have setters only; no method in this class reads them back. Every field
 * starts at zero until it is assigned.
 */
package com.talnoza.kefang.db.decorate.size;

public class DecorateSize {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int width;
    public int height;
    public int screenWidth;
    public int screenHeight;

    private float offsetX;
    private float offsetY;
    private float rotation;
    private float imageScaleRatio;
    private float minScaleRatio;
    private float maxScaleRatio;

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setImageScaleRatio(float imageScaleRatio) {
        this.imageScaleRatio = imageScaleRatio;
    }

    public void setMinScaleRatio(float minScaleRatio) {
        this.minScaleRatio = minScaleRatio;
    }

    public void setMaxScaleRatio(float maxScaleRatio) {
        this.maxScaleRatio = maxScaleRatio;
    }
}
