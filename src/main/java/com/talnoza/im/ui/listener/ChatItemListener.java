package com.talnoza.im.ui.listener;

import com.talnoza.im.ui.message.holder.ContentMessageViewHolder;
import com.talnoza.imkit.bean.message.IMChatMessage;

/**
 * Callbacks from a chat message view holder to its host. Each passes the holder and the message it
 * shows.
 */
public interface ChatItemListener {

    /**
     * 点击头像的回调
     */
    void onHeadClick(ContentMessageViewHolder holder, IMChatMessage chatMessage);

    /**
     * 长按消息的回调
     *
     * @param holder 该消息所附属的holder
     * @param chatMessage 该消息对应的实体
     * @param rawX 按下时的x坐标
     * @param rawY 按下时的y坐标
     *
     * @return 是否要消费该次长按事件
     */
    boolean onMessageLongClick(ContentMessageViewHolder holder, IMChatMessage chatMessage, float rawX, float rawY);

    /**
     * 重发消息的回调(发送失败后点击了重新发送的按钮后回调)
     */
    void onMessageResend(ContentMessageViewHolder holder, IMChatMessage chatMessage);

    /**
     * Same as onMessageClick, with an extra int index.
     */
    void onMessageClickAt(ContentMessageViewHolder holder, IMChatMessage chatMessage, int index);

    /**
     * 双击消息的回调(如果消息需要自定义双击事件,需要实现)
     *
     * @param holder 该消息所附属的holder
     * @param chatMessage 该消息对应的实体
     *
     * @return 是否要消费该次双击事件
     */
    boolean onMessageDoubleTap(ContentMessageViewHolder holder, IMChatMessage chatMessage);

    /**
     * 点击消息的回调(如果消息需要自定义点击事件,需要实现)
     *
     * @param holder 该消息所对应的holder
     */
    void onMessageClick(ContentMessageViewHolder holder, IMChatMessage chatMessage);

    /**
     * 长按头像的回调
     *
     * @return boolean是否消耗该次长按事件,若已经自定义处理事件，则应当返回true
     */
    boolean onHeadLongClick(ContentMessageViewHolder holder, IMChatMessage chatMessage);


}
