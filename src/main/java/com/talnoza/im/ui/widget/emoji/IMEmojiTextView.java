/*
 * TextView that replaces emoji text in its content with inline images. Every non-empty setText
 * goes through replaceEmojiSpans, which runs each pattern from EmojiManager over the text. It puts
 * an ImageSpan over each match, using the drawable resource mapped to that pattern. Image size is
 * the current text size times emojiSize, which can come from the emojiSize XML attribute.
 */
package com.talnoza.im.ui.widget.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.media.EmojiManager;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情TextView，将文本中的表情文字替换为表情图片
 *
 */
public class IMEmojiTextView extends AppCompatTextView {

    private static final float DEFAULT_EMOJI_SIZE = 1.5f; // 默认表情大小，为文字大小的倍数
    private boolean isGif = false; // 是否是动态表情
    /**
     * Field initializers run only after the superclass constructor returns, so any text set during
     * that constructor is parsed while this is still 0, and its images get 0x0 bounds.
     */
    private float emojiSize = DEFAULT_EMOJI_SIZE;

    public IMEmojiTextView(Context context) {
        super(context);
        this.initAttributes(null);
    }

    public IMEmojiTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(attrs);
    }

    public IMEmojiTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(attrs);
    }

    /**
     * Without attrs, emojiSize keeps its 1.5 default. The closing setText call parses the current
     * text again with the final emojiSize, replacing the spans built during superclass
     * construction.
     */
    private void initAttributes(AttributeSet attrs) {
        // 自定义属性
        if (attrs == null) {
            isGif = false;
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.attr_emoji);
            isGif = typedArray.getBoolean(R.styleable.attr_emoji_isGif, false);
            emojiSize = typedArray.getFloat(R.styleable.attr_emoji_emojiSize,
                    DEFAULT_EMOJI_SIZE);
            typedArray.recycle();
        }

        // 重新设置Text，解析表情
        this.setText(this.getText());
    }

    /* (non-Javadoc)
         * @see android.widget.TextView#setText(java.lang.CharSequence,
         * android.widget.TextView.BufferType)
         */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text is passed through untouched. Anything else is copied into a
        // SpannableString so spans can be added, and is always stored as SPANNABLE whatever buffer
        // type was requested.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
        } else {
            SpannableString spannableString = new SpannableString(text);
            replaceEmojiSpans(spannableString);
            super.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Returns true when at least one span was added. For each match, every ImageSpan overlapping
     * it is checked: spans lying wholly inside the match are removed and replaced by a fresh span.
     * If any overlapping span reaches outside the match, the match is left alone, since it sits
     * inside a larger emoji. Example: with a span already on [10,17), a match on [12,15) is
     * skipped, while a match on [10,17) replaces it.
     */
    private boolean replaceEmojiSpans(Spannable spannable) {
        boolean modified = false;
        Set<Map.Entry<Pattern, Object>> mPatterns = EmojiManager.getPatterns().
                entrySet();
        for (Map.Entry<Pattern, Object> entry : mPatterns) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean notEmojiPart = true;

                ImageSpan[] emojiSpans = spannable.getSpans(matcher.start(), matcher.end(),
                        ImageSpan.class);
                for (ImageSpan emoji : emojiSpans) {
                    int spanStart = spannable.getSpanStart(emoji);
                    int spanEnd = spannable.getSpanEnd(emoji);
                    if (spanStart >= matcher.start() && spanEnd <= matcher.end()) {
                        spannable.removeSpan(emoji); // 已经存在的表情部分
                    } else {
                        notEmojiPart = false;
                        break;
                    }
                }

                if (notEmojiPart) {
                    // The map value is cast to int, so each pattern must map to an Integer
                    // drawable resource id; any other value throws ClassCastException here.
                    spannable.setSpan(createEmojiSpan((int) entry.getValue()), matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * 实例化Span对象，实际上是图片
     */
    private ImageSpan createEmojiSpan(int emojiResId) {
        // Example: a text size of 28 px with emojiSize 1.5 gives 42, so the drawable is a 42x42
        // square.
        int size = Math.round(this.getTextSize() * emojiSize);
        Drawable drawable = this.getContext().getResources().getDrawable(emojiResId);
        drawable.setBounds(0, 0, size, size);
        // ALIGN_BOTTOM lines the image up with the bottom of the line rather than the text
        // baseline.
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
