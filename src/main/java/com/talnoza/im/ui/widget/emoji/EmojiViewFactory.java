package com.talnoza.im.ui.widget.emoji;

import android.content.Context;

import com.talnoza.im.ui.bean.IMEmojiBean;

/**
 * 表情显示View工厂类，根据表情类型创建表情View
 */
public interface EmojiViewFactory {

    /**
     * 创建一个表情列表页面
     *
     * @param context 上下文
     * @param type    表情的类型
     * @return 表情的View
     */
    IMAbsEmojiView createEmojiView(Context context, IMEmojiBean.Type type);
}
