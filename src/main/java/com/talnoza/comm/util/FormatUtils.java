/*
 * Turns numbers into short display strings: counts clamped to a badge range, and floats rounded to
 * two decimals.
 */
package com.talnoza.comm.util;

import android.annotation.SuppressLint;

public class FormatUtils {

    public static String formatCount(long count) {
        String result;
        // Negative counts also print "0"; 99 prints as is, while 100 and above print "99+".
        if (count <= 0) {
            result = "0";
        } else if (count > 99) {
            result = "99+";
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDecimal(float floatValue) {
        return String.format("%.2f", floatValue);
    }

}
