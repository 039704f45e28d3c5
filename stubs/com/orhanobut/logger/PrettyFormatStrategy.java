/*
 * Stand-in for the Logger library (com.orhanobut.logger 2.x): only the members the app calls.
 * Log lines go to android.util.Log (and, with DiskLogAdapter, to a CSV file).
 */
package com.orhanobut.logger;

/**
 * Writes each message through its LogStrategy under its tag, with the thread name in front when
 * showThreadInfo is set.
 */
public class PrettyFormatStrategy implements FormatStrategy {
    private final boolean showThreadInfo;
    private final LogStrategy logStrategy;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        logStrategy = builder.logStrategy == null ? new LogcatLogStrategy() : builder.logStrategy;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        // Only a thread-name prefix is added. There are no box borders, method stack lines or
        // splitting of long messages as in the library, and methodCount and methodOffset are never
        // read.
        String text = showThreadInfo ? "Thread: " + Thread.currentThread().getName() + " | " + message : message;
        logStrategy.log(priority, onceOnlyTag == null ? tag : tag + "-" + onceOnlyTag, text);
    }

    public static class Builder {
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private int methodOffset = 0;
        private LogStrategy logStrategy;
        private String tag = "PRETTY_LOGGER";

        public Builder showThreadInfo(boolean val) {
            showThreadInfo = val;
            return this;
        }

        public Builder methodCount(int val) {
            methodCount = val;
            return this;
        }

        public Builder methodOffset(int val) {
            methodOffset = val;
            return this;
        }

        public Builder logStrategy(LogStrategy val) {
            logStrategy = val;
            return this;
        }

        public Builder tag(String val) {
            tag = val;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
