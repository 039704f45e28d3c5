/*
 * Stand-in for the Logger library (com.orhanobut.logger 2.x): only the members the app calls.
 * Log lines go to android.util.Log (and, with DiskLogAdapter, to a CSV file).
 */
package com.orhanobut.logger;

public class DiskLogAdapter implements LogAdapter {
    private final FormatStrategy formatStrategy;

    public DiskLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
