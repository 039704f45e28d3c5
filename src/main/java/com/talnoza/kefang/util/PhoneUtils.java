/*
 * Formats eleven-character phone strings for display; any other length, and empty or null input,
 * comes back unchanged.
 */
package com.talnoza.kefang.util;

import android.text.TextUtils;

/**
 * 手机号的显示
 */
public class PhoneUtils {

    /** 138 1234 5678 */
    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** 138****5678 */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        // Keeps the first 3 and the last 4 characters; the characters are not checked to be
        // digits.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
