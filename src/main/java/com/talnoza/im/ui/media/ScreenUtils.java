/*
 * Reads the current display width in pixels from the context's resources, for use when sizing
 * media views.
 */
package com.talnoza.im.ui.media;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /** 屏幕宽度 (px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
