/*
 * Tells whether a nickname-like text breaks the allowed character set or the length limit.
 */
package com.talnoza.kefang.util;

import java.util.regex.Pattern;

/**
 * 昵称等文字的合法性
 */
public class StringUtil {
    private static final Pattern LEGAL = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]*$");

    /** 含有汉字、字母、数字和下划线以外的字符, 或长度(汉字算两个)超过 maxLength */
    public static boolean isIllegal(String text, int maxLength) {
        // Empty text passes because the pattern allows zero chars; 小明_1 counts 6, so it is illegal
        // for a maxLength of 5.
        return text == null || !LEGAL.matcher(text).matches() || PasswordValidator.countLength(text) > maxLength;
    }
}
