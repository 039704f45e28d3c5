/*
 * Checks phone numbers and passwords against fixed patterns, normalizes contact-book numbers, and
 * measures or cuts text where every non-ASCII char counts as two.
 */
package com.talnoza.kefang.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号、密码的校验, 以及昵称等文字的长度(汉字算两个字符)
 */
public class PasswordValidator {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * The two lookaheads require at least one letter and one digit; the body then allows only
     * letters and digits, 8 to 16 of them.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,16}$");

    /** 11位, 1开头 */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** 8到16位, 字母和数字都要有 */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 通讯录里的号码去掉空格、横线和 +86/86 前缀; 不是手机号时抛出 IllegalArgumentException
     */
    public static String formatPhone(String phone) {
        // phone must not be null. Spaces and dashes go first, so +86 138-1234-5678 becomes
        // +8613812345678 and then 13812345678. A bare 86 prefix is cut only when 13 chars remain,
        // that is 86 plus eleven digits.
        String mobile = phone.replace(" ", "").replace("-", "");
        if (mobile.startsWith("+86")) {
            mobile = mobile.substring(3);
        } else if (mobile.startsWith("86") && mobile.length() == 13) {
            mobile = mobile.substring(2);
        }
        if (!isValidPhone(mobile)) {
            throw new IllegalArgumentException("not a mobile number: " + phone);
        }
        return mobile;
    }

    /** 汉字(非 ASCII)算两个, 其余算一个 */
    public static int countLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts as
            // 4.
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /** 截到 countLength 不超过 maxLength */
    public static String truncate(String text, int maxLength) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
            // Cuts before the char that first pushes the total past maxLength: ab汉字 with a
            // maxLength of 3 keeps ab, since 汉 would bring the total to 4.
            if (length > maxLength) {
                return text.substring(0, i);
            }
        }
        return text;
    }
}
