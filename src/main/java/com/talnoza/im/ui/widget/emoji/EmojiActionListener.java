/*
 * Callbacks for user actions in the emoji panel: sticker or emoji selection, item long press,
 * reset and delete.
 */
package com.talnoza.im.ui.widget.emoji;

import android.view.View;

import com.talnoza.im.ui.bean.IMEmojiBean;

/**
 * 用户操作事件回调
 */
public interface EmojiActionListener {

    void onStickerSelected(IMEmojiBean item);

    void onItemSelected(IMEmojiBean item);

    void onItemLongClick(View view, IMEmojiBean item);

    void onReset();

    void onDeleteClick();
}
