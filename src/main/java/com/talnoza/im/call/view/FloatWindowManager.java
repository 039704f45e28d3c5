/*
 * Process-wide holder for one overlay window. init captures the system WindowManager, the screen
 * size and a shared LayoutParams, and addView, moveBy, moveView and removeView then place and move
 * a view through that single params object. Drags shift the window by deltas, and at drag end
 * moveView snaps it towards a screen edge. release drops the WindowManager and params, so init
 * must run again before views can be added or moved. canDrawOverlays checks the overlay permission
 * separately, through reflection.
 */
package com.talnoza.im.call.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 悬浮窗管理类
 */
public class FloatWindowManager {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Measured once, on the first init, and not cleared by release, so later inits keep the first
     * sizes.
     */
    private int screenWidth, screenHeight;

    private FloatWindowManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialization makes that happen once.
     */
    static class SingletonHolder {
        private static final FloatWindowManager instance = new FloatWindowManager();
    }

    public static FloatWindowManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        // A null context makes init do nothing; windowManager then stays null and the later view
        // calls return without effect.
        if (context != null) {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            if (screenWidth == 0) {
                screenWidth = windowManager.getDefaultDisplay().getWidth();
            }
            if (screenHeight == 0) {
                screenHeight = windowManager.getDefaultDisplay().getHeight();
            }

            setupLayoutParams();
        }
    }

    private void setupLayoutParams() {
        if (layoutParams == null) {
            // The params object is created once and reused, so the x and y position survives
            // repeated init calls.
            // Apps may no longer add TYPE_TOAST windows from API 26; overlays take their place.
            layoutParams = new WindowManager.LayoutParams(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST);
        }
        // 设置窗口的 flags
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置窗口动画
        layoutParams.windowAnimations = 16;
        layoutParams.format = PixelFormat.RGBA_8888;
        // With START|TOP gravity, x and y are offsets from the top-left corner, which both kinds
        // of move rely on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void addView(View view) {
        if (windowManager != null && view != null) {
            if (layoutParams == null) {
                setupLayoutParams();
            }
            windowManager.addView(view, layoutParams);
        }
    }

    public void moveBy(View view, int x, int y) {
        moveView(view, x, y, false);
    }

    public void moveView(View view, int x, int y, boolean isUpdateToAbsolute) {
        if (windowManager != null && view != null && layoutParams != null) {
            if (isUpdateToAbsolute) {
                int viewW = view.getWidth();
                int viewH = view.getHeight();

                int moveX = 0;
                int moveY = 0;

                // Snap example on a 1080x1920 screen with a 200x300 view: x 600 exceeds 540, so
                // the window goes to x 880. y 1500 exceeds 1280 and lands at 1620, y 700 falls in
                // the middle band and lands at 810, and y below 640 leaves moveY at 0, the top.
                if (x > screenWidth / 2) {
                    moveX = screenWidth - viewW;
                } else {
                    moveX = 0;
                }

                if (y > 2 * screenHeight / 3) {
                    moveY = screenHeight - viewH;
                } else if (y >= screenHeight / 3) {
                    moveY = (screenHeight - viewH) / 2;
                }

                layoutParams.x = moveX;
                layoutParams.y = moveY;

            } else {
                layoutParams.x += x;
                layoutParams.y += y;
            }
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    public void removeView(View view) {
        if (windowManager != null && view != null) {
            windowManager.removeView(view);
        }
    }

    public void release() {
        // The next init builds fresh params, so the window's position restarts at 0,0.
        layoutParams = null;
        windowManager = null;
    }

    /**
     * Checks through AppOpsManager whether the app may draw overlay windows.
     */
    public static boolean canDrawOverlays(Context context) {
        boolean result = false;
        try {
            /*	'AppOpsManager.checkOp()' is not a public API */
            Object service = context.getSystemService("appops");
            if (service != null) {
                Class<?> clazz = service.getClass();
                Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                if (method != null) {
                    // checkOp is reached by reflection, and a result of 0 is
                    // AppOpsManager.MODE_ALLOWED. Any failure, including a missing method, is
                    // caught and reported as no permission.
                    result = (int) method.invoke(service, 24/*AppOpsManager.OP_SYSTEM_ALERT_WINDOW*/, Binder.getCallingUid(), context.getPackageName()) == 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
