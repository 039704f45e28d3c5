/*
 * Renders the prompt to switch a chat to a temporary conversation, laid out one of two ways
 * depending on the body's red-packet flag. Without a red packet, the notice string and the action
 * string are joined into one span in the notice view, and the secondary text view is hidden. With
 * a red packet, the notice stays plain and the action is linked in the secondary view, placed
 * below the notice. Both links pass the message to the listener that bindActions stored, so
 * bindActions must run before a tap.
 */
package com.talnoza.im.ui.message.holder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SpanUtils;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChangeToTempBody;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMessageBody;

/**
 * 转临时会话消息 holder
 */

public class TempChangeViewHolder extends SystemMessageHolder {
    public static final String TAG = TempChangeViewHolder.class.getSimpleName();
    private TextView changeTextView;
    /**
     * Saved in bindActions and read only when a link is tapped, not while binding.
     */
    private ChatItemListener chatListener;

    public TempChangeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        changeTextView = findView(R.id.message_txt_change);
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
        if (!(body instanceof IMChangeToTempBody)) {
            Logger.warn(TAG, "body is wrong");
            return;
        }
        // Each branch removes the positioning rule that the other branch adds before adding its
        // own. As a result, a holder rebound from one case to the other never carries both
        // RIGHT_OF and BELOW.
        if (!((IMChangeToTempBody) body).isRedPacket()) {
            String partStr = context.getString(R.string.chat_need_change_to_temp_msg)
                    + context.getString(R.string.chat_need_change_to_temp_has_something_msg);
            // The params are cast to RelativeLayout.LayoutParams, so the view must sit inside a
            // RelativeLayout in this layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) changeTextView.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.message_txt_notice);
            SpanUtils.enableLinks(noticeText);
            // the last 5 characters are the clickable action
            SpannableStringBuilder builder = SpanUtils.createClickableRange(partStr, partStr.length() - 5, partStr.length(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatListener.onMessageClick(null, message);
                }
            }, context.getResources().getColor(R.color.comm_link_normal));

            // Hidden because its action text is already part of the notice span in this branch.
            changeTextView.setVisibility(View.GONE);
            noticeText.setText(builder);
        } else {
            String notice = context.getString(R.string.chat_need_change_to_temp_red_packet_msg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) changeTextView.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.message_txt_notice);
            // The notice here is plain text with no link.
            noticeText.setText(notice);

            String changeStr = context.getString(R.string.chat_need_change_to_temp_has_something_msg);
            SpanUtils.enableLinks(changeTextView);
            // Only the action string is linked here, again over its last five characters.
            SpannableStringBuilder changeTempBuilder = SpanUtils.createClickableRange(changeStr, changeStr.length() - 5, changeStr.length(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatListener.onMessageClick(null, message);
                }
            }, context.getResources().getColor(R.color.comm_link_normal));
            changeTextView.setVisibility(View.VISIBLE);
            changeTextView.setText(changeTempBuilder);
        }
    }
}
