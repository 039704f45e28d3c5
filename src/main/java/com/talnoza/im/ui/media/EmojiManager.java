/*
 * Keeps a single shared table that maps literal emoji text to drawable resource ids, and uses it
 * to turn matching text in a CharSequence into inline image spans. The private constructor fills
 * the static pattern map from the parallel emojiNames and emojiIds arrays, and addPattern can add
 * more entries later. replaceEmoji wraps the input in a new Spannable and lets addEmojiSpans scan
 * it once per registered pattern, with createEmojiSpan building each square image.
 * getDefaultPackage and getGifPackage build their picker packages from the same arrays on first
 * call and cache them in instance fields.
 */
package com.talnoza.im.ui.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.bean.IMEmojiPackageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    public static final String emptyText = "";
    public static final String emptyLabel = "";

    /**
     * Shared factory used to wrap each input in a fresh Spannable, so replaceEmoji never edits the
     * caller's CharSequence.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Static, so every caller of addPattern and getPatterns shares one table; Pattern keeps
     * identity equality, so adding the same text twice stores a second entry rather than replacing
     * the first.
     */
    private static final Map<Pattern, Object> emojiPatterns = new HashMap<Pattern, Object>();

    /**
     * Parallel to emojiIds: index i of this array names the resource at index i there, and both
     * the constructor and getDefaultPackage read them by the same index.
     */
    public static final String[] emojiNames = new String[]{
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", "", "", "", "", "", "",
        "", ""
    };

    public static final int[] emojiIds = new int[]{};

    /**
     * Parallel to gifIds, read by the same index in getGifPackage.
     */
    public static final String[] gifNames = new String[]{
        "", "", "",
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        "", "", "", ""
    };

    public static final int[] gifIds = new int[]{};

    private IMEmojiPackageBean defaultPackage;
    private IMEmojiPackageBean gifPackage;
    private IMEmojiPackageBean extraPackage;

    /**
     * The instance is created when Holder is first loaded, which the JVM does once, on the first
     * call here.
     */
    public static EmojiManager getInstance() {
        return Holder.instance;
    }

    private EmojiManager() {
        for (int i = 0; i < emojiIds.length; i++) {
            // The delete resource is a picker key, not an emoji, so it is never registered and
            // never matched in text.
            if (emojiIds[i] != R.mipmap.f_static_delete) {
                addPattern(emojiNames[i], emojiIds[i]);
            }
        }
    }

    /**
     * Built on the first call and cached, so later calls return the same package object with the
     * same list.
     */
    public IMEmojiPackageBean getDefaultPackage() {
        if (defaultPackage == null) {
            defaultPackage = new IMEmojiPackageBean(R.mipmap.ic_facetab_default, IMEmojiBean.Type.NORMAL);
            List<IMEmojiBean> emojis = new ArrayList<>(emojiIds.length);
            for (int i = 0; i < emojiIds.length; i++) {
                IMEmojiBean emoji = new IMEmojiBean(emojiIds[i], emojiNames[i]);
                // The delete key keeps its resource id but loses its name, which keeps it out of
                // any name-based use of the entry.
                if (emojiIds[i] == R.mipmap.f_static_delete) {
                    emoji.setName(emptyLabel);
                }
                emojis.add(emoji);
            }
            defaultPackage.setData(emojis);
        }
        return defaultPackage;
    }

    public IMEmojiPackageBean getGifPackage() {
        if (gifPackage == null) {
            gifPackage = new IMEmojiPackageBean(R.mipmap.qiling_icon, IMEmojiBean.Type.DEFAULT_GIF);
            int size = 19;
            List<IMEmojiBean> gifs = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                gifs.add(new IMEmojiBean(gifIds[i], gifNames[i], IMEmojiBean.Type.DEFAULT_GIF));
            }
            gifPackage.setData(gifs);
        }
        return gifPackage;
    }

    /**
     * Pattern.quote makes the text match literally, so characters such as brackets in an emoji
     * name are not read as regex syntax. The value must be an Integer resource id, because
     * addEmojiSpans casts it to Integer.
     */
    public void addPattern(String emoji, Object resourceId) {
        emojiPatterns.put(Pattern.compile(Pattern.quote(emoji)), resourceId);
    }

    /**
     * Returns a new Spannable even when nothing matched; the input itself is left unchanged.
     */
    public Spannable replaceEmoji(Context context, CharSequence input) {
        Spannable buffer = spannableFactory.newSpannable(input);
        addEmojiSpans(context, buffer);
        return buffer;
    }

    /**
     * HashMap order is unspecified, so when two patterns overlap, whichever is scanned later
     * decides the result. Returns whether at least one span was set, though replaceEmoji ignores
     * it.
     */
    private boolean addEmojiSpans(Context context, Spannable buffer) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Object> entry : emojiPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(buffer);
            while (matcher.find()) {
                // Only replace when every overlapping image span lies inside the match
                boolean set = true;
                for (ImageSpan span : buffer.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    // Example: a span over "ab" in "abc" lies inside a match on "abc", so it is
                    // removed and replaced; a span over "abcd" reaches past that match, so the
                    // match is skipped and the wider span stays.
                    if (buffer.getSpanStart(span) >= matcher.start() && buffer.getSpanEnd(span) <= matcher.end()) {
                        buffer.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }

                if (set) {
                    buffer.setSpan(createEmojiSpan(context, (Integer) entry.getValue()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hasChanges = true;
                }
            }
        }
        return hasChanges;
    }

    private ImageSpan createEmojiSpan(Context context, int res) {
        // The drawable is sized to the chat input text size dimension, truncated to whole pixels,
        // so the emoji sits on the line at text height.
        int size = context.getResources().getDimensionPixelOffset(R.dimen.input_chat_text_size);
        Drawable drawable = context.getResources().getDrawable(res);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable);
    }

    /**
     * Returns the live map itself, so entries a caller adds or removes change matching for every
     * later replaceEmoji call.
     */
    public static Map<Pattern, Object> getPatterns() {
        return emojiPatterns;
    }

    private static class Holder {
        private static final EmojiManager instance = new EmojiManager();
    }
}
