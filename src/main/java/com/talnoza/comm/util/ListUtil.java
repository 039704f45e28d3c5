/*
 * A null-safe list lookup, plus building a mention span that covers the whole given text.
 */
package com.talnoza.comm.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtil {

    /**
     * 列表为空时返回 false
     */
    public static <T> boolean contains(List<T> list, T item) {
        return list != null && list.contains(item);
    }

    /**
     * @ 某人的文字, 带着被 @ 的用户 id(MentionSpan), 发送时据此取出被 @ 的成员
     */
    public static SpannableString createMentionSpan(Context context, String text, int color, String userId) {
        SpannableString span = new SpannableString(text);
        // Exclusive on both ends, so characters typed right before or after the mention do not
        // take its colour or id.
        span.setSpan(new MentionSpan(color, userId), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
