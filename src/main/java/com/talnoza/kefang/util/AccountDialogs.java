/*
 * Shows one-button notices for account limits and for plain messages, all through the same private
 * show helper with a fixed button label. The ban and posting-limit texts embed a duration that
 * formatDuration builds from a count of seconds.
 */
package com.talnoza.kefang.util;

import android.app.Activity;
import android.content.Context;

import com.talnoza.im.ui.widget.OneButtonDialog;

/**
 * 账号受限时的提示对话框. 时长以秒计(与 HeartbeatTimer 的倒计时相同)
 */
public class AccountDialogs {

    /** 登录时账号处于封禁期 */
    public static void showNologinDialog(Activity activity, long seconds) {
        show(activity, "您的账号已被封禁，" + formatDuration(seconds) + "后解封", null);
    }

    /** 在线时收到封号通知 */
    public static void showForbiddenDialog(Activity activity, long seconds) {
        // Only this variant returns early for a null or finishing activity before building the
        // dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(activity, "您的账号已被封禁，" + formatDuration(seconds) + "后解封", null);
    }

    /** 禁止发布动态期间 */
    public static void showCountdownDialog(Context context, long seconds, OneButtonDialog.ButtonClickListener listener) {
        show(context, "您已被禁止发布动态，" + formatDuration(seconds) + "后解除", listener);
    }

    public static void showMessage(Context context, String message) {
        show(context, message, null);
    }

    private static void show(Context context, String message, OneButtonDialog.ButtonClickListener listener) {
        new OneButtonDialog(context).displayWithColors(new OneButtonDialog.DialogParams(message, "我知道了"), null, listener);
    }

    /** 按分钟向上取整, 如 1天1小时2分钟 */
    static String formatDuration(long seconds) {
        // Rounds up to whole minutes with a floor of one: 3661 seconds gives 62 minutes, which is
        // 0 days, 1 hour and 2 minutes, printed as 1小时2分钟. 0 seconds gives 1分钟, and exactly 86400
        // gives only 1天 because zero parts are skipped.
        long minutes = Math.max(1, (seconds + 59) / 60);
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        if (hours > 0) sb.append(hours).append("小时");
        if (minutes % 60 > 0) sb.append(minutes % 60).append("分钟");
        return sb.toString();
    }
}
