/*
 * Colours text like ForegroundColorSpan and keeps a user id that can be read back from the span
 * later.
 */
package com.talnoza.comm.util;

import android.text.style.ForegroundColorSpan;

/**
 * 输入框里 @ 某人的文字: 着色, 并记住被 @ 的用户 id
 */
public class MentionSpan extends ForegroundColorSpan {
    private final String userId;

    public MentionSpan(int color, String userId) {
        super(color);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
