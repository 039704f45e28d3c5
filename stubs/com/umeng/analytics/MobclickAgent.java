/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): a plain stand-in.
 * Analytics is a remote service that can't be had here, so every call is accepted and nothing is
 * sent; only the members the app calls are present.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEvent(String eventId) {
    }

    public static void onEvent(String eventId, String label) {
    }

    public static void flush() {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void setDebugMode(boolean enable) {
    }

    /**
     * No uncaught-exception handler is installed here, whereas Umeng's call with true installs one
     * to record crashes.
     */
    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void setAutoLocation(boolean enable) {
    }

    public static void setScenarioType(boolean enable) {
    }
}
