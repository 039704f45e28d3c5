/*
 * Orders camera sizes by pixel area, smallest first when used to sort.
 */
package com.talnoza.im.ui.media;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 类描述：相机宽高比较器
 */
public class CameraSizeComparator implements Comparator<Camera.Size> {

    public int compare(Camera.Size lhs, Camera.Size rhs) {
        // 按像素面积比较
        return compareArea(lhs, rhs);

    }

    public int compareArea(Camera.Size lhs, Camera.Size rhs) {
        // Widening to long keeps the products from overflowing; 1920x1080 against 1280x720 gives
        // 1.
        return Long.signum((long) lhs.width * lhs.height - (long) rhs.width * rhs.height);
    }

}
