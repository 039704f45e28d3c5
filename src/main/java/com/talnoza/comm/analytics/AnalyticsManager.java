/*
 * Static facade over one AnalyticsTracker. init picks a configuration, creates the Umeng-backed
 * tracker on its first call, and pushes the config's switches into it. After that, every other
 * static method forwards to that tracker. Each forwarder catches Exception and prints the stack
 * trace, so exceptions from the tracker never reach callers. Call init first: an earlier call hits
 * a null tracker, and the resulting NullPointerException is caught and printed, so that event is
 * lost.
 */
package com.talnoza.comm.analytics;

import android.content.Context;

import java.util.Map;

public class AnalyticsManager {
    private AnalyticsManager() {

    }

    /**
     * Shared by all methods. It is null until init runs, and init never replaces it once set, so
     * later init calls only reconfigure the same instance.
     */
    private static AnalyticsTracker tracker;

    /**
     * A null config falls back to defaultConfig: debug off, auto location on, uncaught-exception
     * capture off. The switches are applied on every call, so calling init again with another
     * config overrides the earlier values.
     */
    public static void init(AnalyticsConfig config) {
        if (config == null) {
            config = defaultConfig();
        }

        if (tracker == null) {
            tracker = new UmengAnalyticsTracker();
        }
        tracker.setAutoLocation(config.isAutoLocation());
        tracker.setCatchUncaughtExceptions(config.isCatchUncaughtExceptions());
        tracker.setDebugMode(config.isDebugMode());
        // Scenario type is not part of AnalyticsConfig; it is always set to false here.
        tracker.setScenarioType(false);
    }

    /**
     * Every forwarder below follows this pattern: delegate, then catch Exception, so a missing
     * tracker or an SDK failure only prints a stack trace.
     */
    public static void onResume(Context context) {
        try {
            tracker.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            tracker.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageStart(String pageName) {
        try {
            tracker.onPageStart(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageEnd(String pageName) {
        try {
            tracker.onPageEnd(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void onEvent(Context context, String eventId) {
        try {
            tracker.onEvent(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        try {
            tracker.onEventWithLabel(context, eventId, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithMap(Context context, String eventId, Map<String, String> map) {
        try {
            tracker.onEventWithMap(context, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(String eventId) {
        try {
            tracker.onEvent(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithLabel(String eventId, String label) {
        try {
            tracker.onEventWithLabel(eventId, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flush() {
        try {
            tracker.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second argument is passed as the page-name parameter of the tracker's Context-taking
     * onPageEnd.
     */
    public static void onPageEnd(Context context, String msg) {
        try {
            tracker.onPageEnd(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportError(Context context, Throwable error) {
        try {
            tracker.reportError(context, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onKillProcess(Context context) {
        try {
            tracker.onKillProcess(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These runtime switches change the tracker directly and are not written back to any
     * AnalyticsConfig, so a later init reapplies the config values over them.
     */
    public static void setDebugMode(boolean enabled) {
        try {
            tracker.setDebugMode(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCatchUncaughtExceptions(boolean catchOn) {
        try {
            tracker.setCatchUncaughtExceptions(catchOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void setAutoLocation(boolean autoLocation) {
        try {
            tracker.setAutoLocation(autoLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static AnalyticsConfig defaultConfig() {
        return AnalyticsConfig.create()
                .setDebugMode(false)
                .setAutoLocation(true)
                .setCatchUncaughtExceptions(false);
    }

    /**
     * Mutable builder for init. The private constructor forces creation through create(), and each
     * setter returns this for chaining. All three flags are false until set.
     */
    public static class AnalyticsConfig {
        private boolean debugMode;
        private boolean catchUncaughtExceptions;
        private boolean autoLocation;

        private AnalyticsConfig() {
        }

        public boolean isDebugMode() {
            return debugMode;
        }

        public AnalyticsConfig setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public boolean isCatchUncaughtExceptions() {
            return catchUncaughtExceptions;
        }

        public AnalyticsConfig setCatchUncaughtExceptions(boolean catchUncaughtExceptions) {
            this.catchUncaughtExceptions = catchUncaughtExceptions;
            return this;
        }

        public boolean isAutoLocation() {
            return autoLocation;
        }

        public AnalyticsConfig setAutoLocation(boolean autoLocation) {
            this.autoLocation = autoLocation;
            return this;
        }

        public static AnalyticsConfig create() {
            return new AnalyticsConfig();
        }
    }

}
