package com.talnoza.kefang.db.decorate.size;

public class DecorateSize {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int width;
    public int height;

    /**
     * offsetX, offsetY and rotation are write-only in this class: they have setters but no
     * getters.
     */
    private float offsetX;
    private float offsetY;
    private float rotation;

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
