/*
 * An Android input filter for amounts: it builds the text an edit would produce and accepts it
 * only as digits, an optional point and at most two decimals.
 */
package com.talnoza.kefang.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只收数字和一个小数点，小数最多两位，开头的小数点补成 "0."。
 */
public class AmountInputFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Clearing the whole field is allowed.
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0," + DECIMAL_DIGITS + "})?")) {
            return "";
        }
        if (result.startsWith(".")) {
            // E.g. typing "." into an empty field inserts "0." instead.
            return "0" + source.subSequence(start, end);
        }
        return null;
    }
}
