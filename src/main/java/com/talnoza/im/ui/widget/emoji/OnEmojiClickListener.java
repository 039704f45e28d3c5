/*
 * Single callback receiving a clicked emoji together with a view.
 */
package com.talnoza.im.ui.widget.emoji;

import android.view.View;

import com.talnoza.im.ui.bean.IMEmojiBean;

/**
 * 表情点击回调
 */
public interface OnEmojiClickListener {

    void onEmojiClick(View wrapper, IMEmojiBean emoji);
}
