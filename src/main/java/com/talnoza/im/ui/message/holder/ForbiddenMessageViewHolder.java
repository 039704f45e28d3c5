/*
 * Shows a notice that the user is barred from sending messages. The remaining ban duration is
 * formatted into a localised tip, and the tail of the tip becomes a tappable link. bindActions
 * stores the listener that the link's click handler reads later, so bindActions must have run
 * before the link is tapped.
 */
package com.talnoza.im.ui.message.holder;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SpanUtils;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMForbiddenSendMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.util.DateUtils;

/**
 * 禁止发言消息holder
 */

public class ForbiddenMessageViewHolder extends SystemMessageHolder {
    private static final String TAG = IMForbiddenSendMessageBody.class.getSimpleName();
    /**
     * Saved in bindActions because the click handler built in bindData reads it after binding.
     */
    private ChatItemListener chatListener;

    public ForbiddenMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
        chatListener = listener;
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        if (message == null) {
            Logger.warn(TAG, "body is null");
            return;
        }
        IMMessageBody body = message.getBody();
        if (!(body instanceof IMForbiddenSendMessageBody)) {
            Logger.warn(TAG, "body is wrong");
            return;
        }
        long forbiddenTime = ((IMForbiddenSendMessageBody) body).getForbiddenTime();
        // The duration from getForbiddenTime is formatted by DateUtils.formatDurationDhm and
        // inserted into the forbidden_message_tips string.
        String time = DateUtils.formatDurationDhm(forbiddenTime);
        String result = context.getString(R.string.forbidden_message_tips, time);
        // The link covers the text after the last full-width colon. If the tip has none,
        // lastIndexOf returns -1, the range starts at 0, and the whole tip becomes a link.
        int index = result.lastIndexOf("：");
        String span = result.substring(index + 1);
        SpanUtils.enableLinks(noticeText);
        // Clicking the link passes the message to onMessageClick with a null first argument.
        SpannableStringBuilder builder = SpanUtils.createClickableRange(result, index + 1, result.length(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatListener.onMessageClick(null, message);
            }
        }, context.getResources().getColor(R.color.comm_link_normal));
        noticeText.setText(builder);
    }
}
