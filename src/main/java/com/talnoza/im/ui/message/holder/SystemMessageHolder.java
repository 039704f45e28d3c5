/*
 * Binds a system notice. It looks up only the notice text view, fills it with the system body's
 * text and attaches no click handlers. Its bindViews does not call the superclass version.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMSystemMessageBody;

/**
 * 系统消息
 */
public class SystemMessageHolder extends BaseMessageViewHolder {

    private static String TAG = "IMSystemMessageHolder";

    protected TextView noticeText;

    public SystemMessageHolder(View itemView) {
        super(itemView);
    }

    protected void bindViews() {
        noticeText= findView(R.id.message_txt_notice);
    }

    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        // For a null message, or a body of another type, a warning is logged and the text from the
        // previous bind stays in the view.
        if(message == null){
            Logger.warn(TAG,"body is null");
            return;
        }
        if(!(message.getBody() instanceof IMSystemMessageBody)){
            Logger.warn(TAG,"body is wrong");
            return;
        }
        IMSystemMessageBody msgBodys = (IMSystemMessageBody)message.getBody();
        noticeText.setText(msgBodys.getText());
    }

    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {

    }
}
