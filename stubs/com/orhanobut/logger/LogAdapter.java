/*
 * Stand-in for the Logger library (com.orhanobut.logger 2.x): only the members the app calls.
 * Log lines go to android.util.Log (and, with DiskLogAdapter, to a CSV file).
 */
package com.orhanobut.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
