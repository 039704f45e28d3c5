package com.talnoza.comm.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Stateless pass-through: each method makes exactly one MobclickAgent call without checking its
 * arguments. Exceptions propagate to the caller; AnalyticsManager catches them.
 */
public class UmengAnalyticsTracker implements AnalyticsTracker {
    @Override
    public void onResume(Context context) {
        MobclickAgent.b(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.a(context);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.a(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.b(pageName);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        MobclickAgent.c(context, eventId);
    }


    @Override
    public void onEventWithLabel(Context context, String eventId, String label) {
        // Makes the same call as onEvent(context, eventId); the label is not forwarded.
        MobclickAgent.c(context, eventId);
    }

    @Override
    public void onEventWithMap(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.a(context, eventId, map);
    }

    @Override
    public void onEvent(String eventId) {
        MobclickAgent.c(eventId);
    }

    @Override
    public void onEventWithLabel(String eventId, String label) {
        MobclickAgent.a(eventId, label);
    }

    @Override
    public void flush() {
        MobclickAgent.b();
    }

    @Override
    public void onPageEnd(Context context, String pageName) {
        MobclickAgent.b(context, pageName);
    }

    @Override
    public void reportError(Context context, Throwable error) {
        MobclickAgent.a(context, error);
    }

    @Override
    public void onKillProcess(Context context) {
        MobclickAgent.c(context);
    }

    @Override
    public void setDebugMode(boolean enable) {
        MobclickAgent.a(enable);
    }

    @Override
    public void setCatchUncaughtExceptions(boolean catchOn) {
        MobclickAgent.e(catchOn);
    }

    @Override
    public void setAutoLocation(boolean enable) {
        MobclickAgent.b(enable);
    }

    @Override
    public void setScenarioType(boolean enable) {
        MobclickAgent.d(enable);
    }
}
