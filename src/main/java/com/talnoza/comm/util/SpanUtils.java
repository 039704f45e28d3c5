/*
 * Builds SpannableStringBuilder texts with size, colour or clickable spans for TextViews.
 * Clickable spans only react to taps once enableLinks has set LinkMovementMethod on the TextView
 * that shows them.
 */
package com.talnoza.comm.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.R;

public class SpanUtils {

    /**
     * Styles by length only. For length 5 or more, such as "12:34", "12" gets 28 dip and "34" gets
     * 14 dip, while index 2 stays unstyled. Length 2 gets black at 28 dip. Lengths 0, 1, 3 and 4
     * get no spans.
     */
    @Deprecated
    public static SpannableStringBuilder createSizedText(Context context, String string) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        int length = string.length();
        Resources res = context.getResources();
        if (length >= 5) {
            AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(28, true);
            builder.setSpan(textSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan codeSpan = new AbsoluteSizeSpan(14, true);
            builder.setSpan(codeSpan, 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (length == 2) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(res.getColor(R.color.comm_text_black));
            builder.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(28, true);
            builder.setSpan(textSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Covers the whole text, from 0 to its length.
     */
    public static SpannableStringBuilder createClickableSpan(String text, View.OnClickListener listener, int color) {
        int len = text.length();
        return createClickableRange(text, 0, len, listener, color);
    }

    /**
     * start and end must satisfy 0 <= start <= end <= text length; otherwise setSpan throws
     * IndexOutOfBoundsException.
     */
    public static SpannableStringBuilder createClickableRange(String text, int start, int end, View.OnClickListener listener, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ClickableColorSpan span = new ClickableColorSpan(listener, color);
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Without this movement method, the TextView never passes taps on to clickable spans.
     */
    public static void enableLinks(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
