/*
 * Binds a call message row. After the base content binding, it picks an audio or a video call icon
 * from the message sub type and sets a fixed call label. bindViews looks up the icon and label
 * views, so it must run before bindData writes to them.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;

class CallMessageViewHolder extends ContentMessageViewHolder {

    private ImageView callIconView;
    private TextView callTextView;

    public CallMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        // sub type 11 is shown as an audio call, anything else as a video call
        if (message.getSubType() == 11) {
            callIconView.setImageResource(R.mipmap.im_chat_mediacall_audio_right);
        } else {
            callIconView.setImageResource(R.mipmap.im_chat_mediacall_video_right);
        }
        // The label is the same constant text for audio and video calls and is not read from the
        // message.
        callTextView.setText("语音视频通话");
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        callIconView = findView(R.id.message_call_icon);
        callTextView = findView(R.id.message_call_text);
    }
}
