/*
 * Reads hidden system properties by reflection to tell MIUI and EMUI devices apart, and wraps
 * display, navigation bar, cache directory and package version lookups. Property and package
 * lookups that fail yield an empty string, 0 or OTHER instead of throwing.
 */
package com.talnoza.comm.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 系统信息：ROM 类型（从系统属性判断）、屏幕尺寸、导航栏高度、版本号。
 */
public class SystemUtils {

    public enum UIType {
        MIUI, EMUI, OTHER
    }

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    /**
     * 读系统属性，读不到时返回空串
     */
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is looked up by name; any reflection
            // failure lands in the catch and yields an empty string.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static UIType getUIType() {
        // MIUI is checked first, so a device reporting both properties is treated as MIUI. An
        // empty or unreadable property counts as absent.
        if (!TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME))) {
            return UIType.MIUI;
        }
        if (!TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION))) {
            return UIType.EMUI;
        }
        return UIType.OTHER;
    }

    public static boolean isMiui(Context context) {
        return getUIType() == UIType.MIUI;
    }

    /**
     * MIUI V6 及以上
     */
    public static boolean isMiuiV6(Context context) {
        String name = getSystemProperty(KEY_MIUI_VERSION_NAME);
        try {
            // Expects a name like V10: the part after V is parsed, and 10 >= 6 gives true. A name
            // not starting with V, or not followed by a whole number, gives false.
            return name.startsWith("V") && Integer.parseInt(name.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Point getScreenSize(Context context) {
        return new Point(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    public static Point getDisplaySize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point;
    }

    public static Point getRealDisplaySize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Reads the system dimension only and does not check whether a navigation bar is shown; it
        // returns 0 when the resource is missing.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 外部缓存目录是否可用
     */
    public static boolean checkCacheAvailable(Context context) {
        return context.getExternalCacheDir() != null;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
