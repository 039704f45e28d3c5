/*
 * Holds one collage slot's pixel position and square size, filled by CollageLayout.computeLayout
 * and drawn by CollageBuilder; divide is a shared static spacing value.
 */
package com.talnoza.imkit.util.image;

/**
 * A class to bundle Collage parameters
 */
public class CollageCell {
    float posX;
    float posY;
    float width;
    float height;
    static int divide = 1;
    //该CollageCell所包含的Bitmap在其InputBitmap列表中的索引
    int index = -1;

    @Override
    public String toString() {
        return "MyBitmap [x=" + posX + ", y=" + posY + ", width=" + width + ", height=" + height + ", devide=" + divide + ", index=" + index + "]";
    }
}
