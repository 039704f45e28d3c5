/*
 * Contract for an analytics backend that AnalyticsManager drives. It covers activity resume and
 * pause, page start and end, events with an optional label or string map, error reports, flushing,
 * a process-kill notice and global switches. Several calls exist both with and without a Context.
 */
package com.talnoza.comm.analytics;

import android.content.Context;

import java.util.Map;

public interface AnalyticsTracker {
    void onResume(Context context);

    void onPause(Context context);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onEvent(String eventId);

    void onEventWithLabel(String eventId, String label);

    void onEvent(Context context, String eventId);

    void onEventWithLabel(Context context, String eventId, String label);

    void onEventWithMap(Context context, String eventId, Map<String, String> map);

    void onPageEnd(Context context, String pageName);

    void flush();
    void reportError(Context context, Throwable error);

    void onKillProcess(Context context);

    void setDebugMode(boolean enable);

    void setCatchUncaughtExceptions(boolean catchOn);

    /**
     * 设置是否动态获取地理位置
     */
    void setAutoLocation(boolean enable);

    /**
     * AnalyticsManager.init always passes false here.
     */
    void setScenarioType(boolean enable);
}
