/*
 * Formats and parses dates with SimpleDateFormat patterns, and renders millisecond durations as
 * zero-padded clock or unit strings. Each call builds its own formatter. The parse helpers swallow
 * exceptions and return null. The millisecond parse helpers call getTime on that result, so
 * unparsable input makes them throw NullPointerException. The duration helpers split a value into
 * centiseconds, seconds, minutes and larger units with division and remainder.
 */
package com.talnoza.imkit.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";
    public static final String DATE_FORMAT_SLASH_DATETIME = "yyyy/MM/dd HH:mm:ss";
    public static final String DATE_FORMAT_DAY_ALT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_CHINESE_MONTH = "yyyy年MM月";
    public static final String DATE_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    public static String getCurrentDay() {
        Date currentTime = new Date();
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
        // between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_DAY, Locale.getDefault());
        return formatter.format(currentTime);
    }

    public static String formatChineseDateTime(long millis) {
        Date date = new Date(millis);
        return formatDate(date, "yyyy年MM月dd日HH时mm分ss秒");
    }

    public static String formatMinute(long millis) {
        Date date = new Date(millis);
        return formatDate(date, DATE_FORMAT_MINUTE);
    }

    public static String formatMillis(long millis, String pattern) {
        Date date = new Date(millis);
        return formatDate(date, pattern);
    }

    /**
     * Returns "" when the input cannot be parsed with fromPattern, for example "abc".
     */
    public static String reformatDate(String date, String fromPattern, String toPattern) {
        Date dateObj = parseDate(date, fromPattern);
        if(dateObj == null) {
            return "";
        }
        return formatDate(dateObj, toPattern);
    }

    /**
     * Returns null for an empty pattern. An invalid pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException.
     */
    public static String formatDate(Date date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_FORMAT_SECOND);
    }

    public static Date parseDateTime(String datetime) {
        Date date = null;
        try {
            if (!TextUtils.isEmpty(datetime)) {
                // A string containing "-" is parsed with yyyy-MM-dd HH:mm:ss, and any other string
                // with yyyy/MM/dd HH:mm:ss. Both patterns need a time part, so a bare date yields
                // null.
                int idx = datetime.indexOf("-");
                if (idx >= 0) {
                    date = TimeUtils.parseDate(datetime, DATE_FORMAT_SECOND);
                } else {
                    date = TimeUtils.parseDate(datetime, DATE_FORMAT_SLASH_DATETIME);
                }
            }
        }
        catch (Exception ignored) {
        }

        return date;
    }

    public static Date parseDate(String date, String pattern) {
        Date d = null;
        try {
            if (!TextUtils.isEmpty(date)) {
                // SimpleDateFormat is lenient by default, so an out-of-range month rolls into the
                // next year instead of failing. Text after the matched pattern is ignored.
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                d = sdf.parse(date);
            }
        }
        catch (Exception ignored) {
        }
        return d;
    }

    public static long parseTimeMillis(String date, String pattern) {
        // When parsing fails, parseDate returns null, and this call then throws
        // NullPointerException.
        return parseDate(date, pattern).getTime();
    }

    public static long parseDateTimeMillis(String datetime) {
        return parseDateTime(datetime).getTime();
    }

    /**
     * Example: 125340 ms gives centiseconds 12534 % 100 = 34, seconds 125 % 60 = 5 and minutes
     * 125340 / 60000 = 2, so "02:05:34". Minutes never roll into hours, so 3600000 gives
     * "60:00:00". Zero or negative input gives "00:00:00".
     */
    public static CharSequence formatClock(long milliSeconds) {
        if (milliSeconds > 0) {
            long centiSeconds = milliSeconds / 10 % 100;
            long seconds = milliSeconds / 1000 % 60;
            long minutes = milliSeconds / 60000;
            String centiSecondStr = String.format(Locale.getDefault(), "%02d", centiSeconds);
            String secondStr = String.format(Locale.getDefault(), "%02d", seconds);
            String minuteStr = String.format(Locale.getDefault(), "%02d", minutes);

            return new StringBuilder(minuteStr).append(":")
                    .append(secondStr).append(":")
                    .append(centiSecondStr);

        }
        return "00:00:00";
    }

    /**
     * Example: 90061000 ms gives seconds 90061 % 60 = 1, minutes 1501 % 60 = 1, hours 25 % 24 = 1
     * and days 1, so "01天01小时01分01秒". Input below one second, such as 500, returns "".
     */
    public static CharSequence formatDuration(long milliSeconds) {
        CharSequence sb = "";
        if (milliSeconds > 0) {
            long centiSeconds = milliSeconds / 10 % 100;
            long seconds = milliSeconds / 1000 % 60;
            long minutes = milliSeconds / 1000 / 60 % 60;
            long hours = milliSeconds / 1000 / 60 / 60 % 24;
            long days = milliSeconds / 1000 / 60 / 60 / 24;
            String secondStr = String.format(Locale.getDefault(), "%02d", seconds);
            String minuteStr = String.format(Locale.getDefault(), "%02d", minutes);
            String hourStr = String.format(Locale.getDefault(), "%02d", hours);
            String dayStr = String.format(Locale.getDefault(), "%02d", days);
            // Leading units that are zero are dropped, but lower zeros are kept, so 3600000 gives
            // "01小时00分00秒".
            if (days >= 1) {
                sb = new StringBuilder(dayStr).append("天")
                        .append(hourStr).append("小时")
                        .append(minuteStr).append("分")
                        .append(secondStr).append("秒");

            } else if (hours >= 1) {
                sb = new StringBuilder(hourStr).append("小时")
                        .append(minuteStr).append("分")
                        .append(secondStr).append("秒");
            } else if (minutes >= 1) {
                sb = new StringBuilder(minuteStr).append("分")
                        .append(secondStr).append("秒");
            } else if (seconds > 0) {
                sb = new StringBuilder(secondStr).append("秒");
            }
        }
        return sb;
    }

    /**
     * Uses the same split as formatClock but returns minutes, seconds and centiseconds as separate
     * strings, with "00" each for zero or negative input.
     */
    public static String[] splitClock(long milliSeconds) {
        String centiSecondStr;
        String secondStr;
        String minuteStr;
        if (milliSeconds > 0) {
            long centiSeconds = milliSeconds / 10 % 100;
            long seconds = milliSeconds / 1000 % 60;
            long minutes = milliSeconds / 60000;
            centiSecondStr = String.format(Locale.getDefault(), "%02d", centiSeconds);
            secondStr = String.format(Locale.getDefault(), "%02d", seconds);
            minuteStr = String.format(Locale.getDefault(), "%02d", minutes);
        } else {
            centiSecondStr = "00";
            secondStr = "00";
            minuteStr = "00";

        }
        return new String[]{minuteStr, secondStr, centiSecondStr};
    }

    public static CharSequence formatCountdown(long milliSeconds, int cancelCountdownSeconds) {
        CharSequence text = "";
        // Text is produced only when milliSeconds is at most cancelCountdownSeconds; otherwise the
        // result is "".
        if (milliSeconds <= cancelCountdownSeconds) {
            long seconds = milliSeconds / 1000 % 60;
            // Unlike formatClock, minutes wrap at 60 here. For example, 65430 ms gives "01:05:43"
            // from minutes 1, seconds 65 % 60 = 5 and centiseconds 6543 % 100 = 43.
            long minutes = milliSeconds / 1000 / 60 % 60;
            long centiSeconds = milliSeconds / 10 % 100;
            String centiSecondStr = String.format(Locale.getDefault(), "%02d", centiSeconds);
            String secondStr = String.format(Locale.getDefault(), "%02d", seconds);
            String minuteStr = String.format(Locale.getDefault(), "%02d", minutes);
            text = new StringBuffer(minuteStr).append(":")
                    .append(secondStr).append(":")
                    .append(centiSecondStr);
        }
        return text;
    }
}
