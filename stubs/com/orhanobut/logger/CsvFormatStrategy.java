/*
 * Stand-in for the Logger library (com.orhanobut.logger 2.x): only the members the app calls.
 * Log lines go to android.util.Log (and, with DiskLogAdapter, to a CSV file).
 */
package com.orhanobut.logger;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends one CSV line (time, level, tag, message) per log to logger/logs.csv on external storage.
 */
public class CsvFormatStrategy implements FormatStrategy {
    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};
    private final String tag;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);

    private CsvFormatStrategy(Builder builder) {
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public synchronized void log(int priority, String onceOnlyTag, String message) {
        File folder = new File(Environment.getExternalStorageDirectory(), "logger");
        String line = dateFormat.format(new Date()) + "," + LEVELS[priority] + ","
                + (onceOnlyTag == null ? tag : tag + "-" + onceOnlyTag) + ","
                + message.replace("\n", " <br> ") + "\n";
        try {
            folder.mkdirs();
            try (FileWriter writer = new FileWriter(new File(folder, "logs.csv"), true)) {
                writer.append(line);
            }
        } catch (Exception e) {
            // the line is dropped when the file cannot be written
        }
    }

    public static class Builder {
        private String tag = "PRETTY_LOGGER";

        public Builder tag(String val) {
            tag = val;
            return this;
        }

        public CsvFormatStrategy build() {
            return new CsvFormatStrategy(this);
        }
    }
}
