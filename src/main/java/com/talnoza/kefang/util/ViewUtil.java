/*
 * Renders a laid-out view into a new ARGB_8888 bitmap that the caller owns.
 */
package com.talnoza.kefang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 视图相关
 */
public class ViewUtil {

    /** 把视图当前的样子画成图片; 视图还没有大小时返回 null */
    public static Bitmap captureView(View view) {
        // Zero width or height means the view has not been laid out, and createBitmap rejects
        // sizes of zero.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
