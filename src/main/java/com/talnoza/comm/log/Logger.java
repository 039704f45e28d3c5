/*
 * Static logging front end. init copies a LogConfig into static fields and, when logging is
 * enabled, creates a DefaultLogPrinter. Each log method then checks the enabled flag, the
 * configured level and a non-null printer before forwarding. Levels are numbers where higher
 * admits more: ERROR 0, WARN 1, INFO 2, DEBUG 3, VERBOSE 5. A call passes when the configured
 * level is at least its own.
 */
package com.talnoza.comm.log;

import android.os.Environment;

public class Logger {
    private static final String TAG = "LOG";

    public static final int LEVEL_WARN = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_ERROR = 0;
    public static final int LEVEL_VERBOSE = 5;

    private static LogPrinter printer;
    private static boolean enabled;
    private static boolean fileLogEnabled;
    private static String logDir;
    private static int level;

    /**
     * A fresh LogConfig has enabled false, so this no-argument form turns output off.
     */
    public static void init() {
        init(new LogConfig().newConfig());
    }

    /**
     * Settings are overwritten on each call. A printer is built only when enabled is true. With
     * enabled false, any earlier printer is kept, but the enabled check stops all output.
     */
    public static void init(LogConfig config) {
        enabled = config.isEnabled();
        fileLogEnabled = config.isFileLogEnabled();
        logDir = config.getLogDir();
        level = config.getLevel();
        if (enabled) {
            // Constructing DefaultLogPrinter clears and re-registers the logger library's
            // adapters, so each enabled init replaces the earlier adapters.
            printer = new DefaultLogPrinter(fileLogEnabled);
        }
    }

    public static void verbose(String tag,String msg) {
        // Example: with the default level 3, verbose needs 5 and is dropped, while debug (3), info
        // (2), warn (1) and error (0) pass.
        if (enabled && (level >= LEVEL_VERBOSE) && (printer != null)) {
            printer.printVerbose(tag,msg);
        }
    }

    public static void debug(String tag,String msg) {
        if (enabled && (level >= LEVEL_DEBUG) && (printer != null)) {
            printer.printDebug(tag,msg);
        }
    }

    public static void info(String tag,String msg) {
        if (enabled && (level >= LEVEL_INFO) && (printer != null)) {
            printer.printInfo(tag,msg);
        }
    }

    public static void warn(String tag,String msg) {
        if (enabled && (level >= LEVEL_WARN) && (printer != null)) {
            printer.printWarn(tag, msg);
        }
    }

    public static void error(String tag,String msg) {
        // LEVEL_ERROR is 0, so once logging is enabled and a printer exists, error passes for any
        // level of 0 or more.
        if (enabled && (level >= LEVEL_ERROR) && (printer != null)) {
            printer.printError(tag, msg);
        }
    }

    //使用固定tag "LOG"
    public static void verbose(String msg) {
        if (enabled && (level >= LEVEL_VERBOSE) && (printer != null)) {
            printer.printVerbose(TAG,msg);
        }
    }

    public static void debug(String msg) {
        if (enabled && (level >= LEVEL_DEBUG) && (printer != null)) {
            printer.printDebug(TAG,msg);
        }
    }

    public static void info(String msg) {
        if (enabled && (level >= LEVEL_INFO) && (printer != null)) {
            printer.printInfo(TAG,msg);
        }
    }

    public static void warn(String msg) {
        if (enabled && (level >= LEVEL_WARN) && (printer != null)) {
            printer.printWarn(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled && (level >= LEVEL_ERROR) && (printer != null)) {
            printer.printError(TAG, msg);
        }
    }

    public static void debugRaw(String msg) {
        if (enabled && (level >= LEVEL_DEBUG) && (printer != null)) {
            printer.printVerbose(TAG,msg);
        }
    }

    public static void verboseRaw(String msg) {
        if (enabled && (level >= LEVEL_VERBOSE) && (printer != null)) {
            printer.printDebug(msg);
        }
    }

    public static class LogConfig {
        private boolean enabled;
        private boolean fileLogEnabled;
        private boolean consoleEnabled;
        private String tag;
        /**
         * The default is DEBUG (3), which admits everything except verbose.
         */
        private int level = LEVEL_DEBUG;
        /**
         * This is evaluated each time a LogConfig is constructed, from the external storage root.
         */
        private String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mjbChat/log/";

        public boolean isEnabled() {
            return enabled;
        }

        public LogConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public boolean isFileLogEnabled() {
            return fileLogEnabled;
        }

        public LogConfig setFileLogEnabled(boolean fileLogEnabled) {
            this.fileLogEnabled = fileLogEnabled;
            return this;
        }

        public LogConfig setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig setLogDir(String dir) {
            this.logDir = dir;
            return this;
        }

        public int getLevel() {
            return level;
        }

        public LogConfig setLevel(int level) {
            this.level = level;
            return this;
        }

        public String getLogDir() {
            return logDir;
        }

        /**
         * Returns a new LogConfig with default values; this instance's fields play no part.
         */
        public LogConfig newConfig() {
            return new LogConfig();
        }
    }
}
