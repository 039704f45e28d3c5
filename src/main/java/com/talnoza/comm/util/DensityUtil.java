/*
 * Converts dp and sp using the context's display metrics, and reads the status bar height from the
 * platform dimension resource. The four int dp methods all round through dpToPx.
 */
package com.talnoza.comm.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp 与 px 换算、屏幕尺寸和状态栏高度。
 */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds: 3 dp at density 2.625 is 7.875, plus 0.5 is
        // 8.375, giving 8.
        return (int) (dpToPxFloat(context, dp) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * sp 转 px（用作文字大小）
     */
    public static float toPx(Context context, float sp) {
        // SP also scales with the user's font size setting, unlike dp.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(context));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the resource does not exist.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
