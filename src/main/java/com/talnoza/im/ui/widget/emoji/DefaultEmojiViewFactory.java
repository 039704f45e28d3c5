/*
 * Lazily created singleton that turns an emoji type into the view for that type's page. Only
 * DEFAULT_GIF yields an IMDefaultEmojiView. NORMAL, OFFICE, any other value and null all yield an
 * IMNormalEmojiView, because null fails every identity check and falls to the last branch. The
 * holder class creates the instance when getInstance first reads it.
 */
package com.talnoza.im.ui.widget.emoji;

import android.content.Context;

import com.talnoza.im.ui.bean.IMEmojiBean;

/**
 * 默认表情的View工厂类，单例
 */
public class DefaultEmojiViewFactory implements EmojiViewFactory {

    private DefaultEmojiViewFactory() {
    }

    public static DefaultEmojiViewFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public IMAbsEmojiView createEmojiView(Context context, IMEmojiBean.Type type) {
        if (IMEmojiBean.Type.NORMAL == type) {
            return new IMNormalEmojiView(context);
        } else if (IMEmojiBean.Type.DEFAULT_GIF == type) {
            return new IMDefaultEmojiView(context);
        } else if (IMEmojiBean.Type.OFFICE == type) {
            return new IMNormalEmojiView(context);
        } else {
            return new IMNormalEmojiView(context);
        }
    }

    private static class SingletonHolder {
        private static final DefaultEmojiViewFactory INSTANCE = new DefaultEmojiViewFactory();
    }
}
