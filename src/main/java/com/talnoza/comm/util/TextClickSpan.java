/*
 * Subclasses supply onClick. Drawing skips ClickableSpan's default, which would apply the link
 * colour and an underline.
 */
package com.talnoza.comm.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的文字片段：颜色由同一段文字上的其他样式决定，不加下划线
 */
public abstract class TextClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
