/*
 * Implements AnalyticsTracker by forwarding each call straight to the static MobclickAgent API of
 * the Umeng analytics SDK. It keeps no state of its own, so any two instances behave the same.
 * AnalyticsManager creates one in init and wraps every call in a catch block, so exceptions thrown
 * here are printed rather than propagated. The label and map variants map onto
 * MobclickAgent.onEvent overloads instead of separately named methods.
 */
package com.talnoza.comm.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengAnalyticsTracker implements AnalyticsTracker {
    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }


    @Override
    public void onEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    @Override
    public void onEventWithMap(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    @Override
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(eventId);
    }

    @Override
    public void onEventWithLabel(String eventId, String label) {
        MobclickAgent.onEvent(eventId, label);
    }

    @Override
    public void flush() {
        MobclickAgent.flush();
    }

    /**
     * Unlike the one-argument onPageEnd, this overload passes the Context along to the SDK.
     */
    @Override
    public void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(context, pageName);
    }

    @Override
    public void reportError(Context context, Throwable error) {
        MobclickAgent.reportError(context, error);
    }

    @Override
    public void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * MobclickAgent is static, so this switch and the ones below affect the whole SDK, not just
     * this instance.
     */
    @Override
    public void setDebugMode(boolean enable) {
        MobclickAgent.setDebugMode(enable);
    }

    @Override
    public void setCatchUncaughtExceptions(boolean catchOn) {
        MobclickAgent.setCatchUncaughtExceptions(catchOn);
    }

    @Override
    public void setAutoLocation(boolean enable) {
        MobclickAgent.setAutoLocation(enable);
    }

    @Override
    public void setScenarioType(boolean enable) {
        MobclickAgent.setScenarioType(enable);
    }
}
