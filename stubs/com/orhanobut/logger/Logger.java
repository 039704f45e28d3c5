/*
 * Stand-in for the Logger library (com.orhanobut.logger 2.x): only the members the app calls.
 * Log lines go to android.util.Log (and, with DiskLogAdapter, to a CSV file).
 */
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    private static final List<LogAdapter> adapters = new ArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        synchronized (adapters) {
            adapters.add(adapter);
        }
    }

    public static void clearLogAdapters() {
        synchronized (adapters) {
            adapters.clear();
        }
    }

    public static void v(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    public static void d(Object object) {
        // String.valueOf is used here, so an array prints as its type and hash code. The library's
        // d(Object) prints the array's contents.
        log(Log.DEBUG, String.valueOf(object));
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    /**
     * Pretty-prints a JSON object or array at debug level.
     */
    public static void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            d("Empty/Null json content");
            return;
        }
        try {
            String text = json.trim();
            d(text.startsWith("[") ? new JSONArray(text).toString(2) : new JSONObject(text).toString(2));
        } catch (Exception e) {
            e("Invalid Json");
        }
    }

    private static void log(int priority, String message, Object... args) {
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        synchronized (adapters) {
            for (LogAdapter adapter : adapters) {
                if (adapter.isLoggable(priority, null)) {
                    adapter.log(priority, null, text);
                }
            }
        }
    }
}
