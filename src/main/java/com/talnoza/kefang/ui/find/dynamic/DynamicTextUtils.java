/*
 * Static helpers for dynamic text and layout. The width helpers turn dp values into whole pixels
 * by adding 0.5 before truncating. buildReplySpan builds a reply line as a spannable whose user
 * names are tinted and open a business card when clicked. setHighlightSpan tints a range and
 * attaches a caller-supplied click span to it.
 */
package com.talnoza.kefang.ui.find.dynamic;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;

import com.talnoza.comm.util.TextClickSpan;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.ui.IntentFactory;

public class DynamicTextUtils {

    private static final String TAG = DynamicTextUtils.class.getSimpleName();

    /**
     * Returns the screen width minus 32dp; for example, 1080 px at density 3 gives 1080 - 96 =
     * 984.
     */
    public static int getNarrowWidth(Context context) {
        // A null context falls back to the IM client's context, and 0 is returned when that is
        // also null.
        if (context == null) {
            context = ImClient.getInstance().getContext();
            if (context == null) {
                return 0;
            }
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels - (int) (32 * metrics.density + 0.5f);
    }

    /**
     * Returns 240dp in pixels, for example 480 at density 2; a null context gives 0 with no
     * fallback.
     */
    public static int getWideWidth(Context context) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (240 * metrics.density + 0.5f);
    }

    /**
     * Returns 200dp in pixels, for example 600 at density 3; a null context gives 0.
     */
    public static int getMediumWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (200 * metrics.density + 0.5f);
    }

    @NonNull
    public static SpannableStringBuilder buildReplySpan(final Context context, final DynamicReply reply) {
        // Empty content becomes a single space, so something always follows the colon.
        String replyContent = TextUtils.isEmpty(reply.getReplyContent()) ? " " : reply.getReplyContent();

        SpannableStringBuilder builder = new SpannableStringBuilder(reply.getReplyUserName());
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comm_text_main)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextClickSpan() {
            @Override
            public void onClick(View widget) {
                // The click opens the replier's business card, built with the captured outer
                // context.
                widget.getContext().startActivity(IntentFactory.createBusinessCardIntent(context, 2, reply.getReplyUserId() + "", false));
            }
        }, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The reply-to part is added only when the target id is non-empty and not "0".
        if (!TextUtils.isEmpty(reply.getReplyAtUserId()) && !TextUtils.equals("0", reply.getReplyAtUserId())) {
            long millis = DateUtils.parseMillis(reply.getReplyTime());
            // For replies timed before a fixed cutoff, the first 回复[...] marker is stripped from
            // the content.
            if (millis < DateUtils.parseSlashMillis("2018/07/26 00:00:00")) {
                replyContent = replyContent.replaceFirst("(回复\\[)([^\\]]+)(\\])", "");
            }

            builder.append(" 回复 ");
            String replyAtName = TextUtils.isEmpty(reply.getReplyAtUserName()) ? "" : reply.getReplyAtUserName();
            // Offsets are taken before the append so both spans cover exactly the name; an empty
            // name gives an empty range.
            int start = builder.length();
            int end = start + replyAtName.length();
            builder.append(replyAtName);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_txt_reply_at)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TextClickSpan() {
                @Override
                public void onClick(View widget) {
                    widget.getContext().startActivity(IntentFactory.createBusinessCardIntent(context, 2, reply.getReplyAtUserId() + "", false));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(":");
        builder.append(replyContent);
        return builder;
    }

    /**
     * Makes sure a builder exists, then tints start..end and attaches the given click span. With a
     * null context, or an empty or reversed range, the builder is returned untouched.
     */
    public static SpannableStringBuilder setHighlightSpan(Context context, SpannableStringBuilder ssb, String text, boolean isBoy, int start, int end, TextClickSpan span) {
        if (ssb == null) {
            ssb = new SpannableStringBuilder(text);
        }
        if (context == null || start >= end) {
            return ssb;
        }

        Resources resources = context.getResources();
        // isBoy selects the boy highlight color; otherwise the same reply-at color as
        // buildReplySpan is used.
        ssb.setSpan(new ForegroundColorSpan(isBoy ? resources.getColor(R.color.comm_text_boy_highlight) :
                resources.getColor(R.color.dynamic_txt_reply_at)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }


}
