/*
 * Converts between dp and px using the display density, and keeps the soft-keyboard height in dp
 * in private SharedPreferences. Storing dp lets a saved height fit any density; callers convert it
 * back with dp2px. adjustHeight raises bottom-panel heights to at least the keyboard threshold.
 */
package com.talnoza.im.ui.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * dp/px 换算，以及软键盘高度的记录（以 dp 存在 SharedPreferences 中）
 */
public class DensityUtils {

    private static final String PREFS_NAME = "im_keyboard";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";
    /** 还没有记录时的键盘高度 (dp) */
    private static final int DEFAULT_KEYBOARD_HEIGHT = 260;
    /** 小于此高度 (dp) 的变化不算键盘弹出 */
    private static final int KEYBOARD_THRESHOLD = 100;

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest px: at density 2.75, 100 dp gives 275 px, and at density 1.5, 25
        // dp gives 37.5, which rounds to 38.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** 记录的键盘高度 (dp) */
    public static int getKeyboardHeight(Context context) {
        // Returns 260 dp until saveKeyboardHeight has stored a value.
        return prefs(context).getInt(KEY_KEYBOARD_HEIGHT, DEFAULT_KEYBOARD_HEIGHT);
    }

    public static void saveKeyboardHeight(Context context, int dpHeight) {
        // apply() writes to disk asynchronously, but getKeyboardHeight sees the new value at once.
        prefs(context).edit().putInt(KEY_KEYBOARD_HEIGHT, dpHeight).apply();
    }

    /** 底部布局高度 (px)：0 表示收起，其余不低于键盘阈值 */
    public static int adjustHeight(Context context, int height) {
        // Zero or negative means collapsed. Any other height is raised to the threshold: at
        // density 2, 150 px becomes 200 px, while 600 px stays 600.
        if (height <= 0) {
            return 0;
        }
        return Math.max(height, getKeyboardThreshold(context));
    }

    /** 键盘判定阈值 (px) */
    public static int getKeyboardThreshold(Context context) {
        return dp2px(context, KEYBOARD_THRESHOLD);
    }

    /** 状态栏高度 (dp) */
    public static int getStatusBarHeight(Context context) {
        // systemDimension gives px, which is converted to dp here; getNavigationBarHeight leaves
        // its value in px.
        return px2dp(context, systemDimension(context, "status_bar_height"));
    }

    /** 导航栏高度 (px) */
    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so a missing dimension yields 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
