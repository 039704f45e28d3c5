/*
 * Binds a plain text message into the shared content layout after the superclass binding. It shows
 * the body text with line breaks normalized to "\n". When the body is missing or is not a text
 * body, it shows a localized unknown-message string instead.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMTxtMessageBody;

/**
 * 文本消息
 */
public class TextMessageHolder extends ContentMessageViewHolder {

    private TextView contentText;

    public TextMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        // instanceof is already false for null, so both cases take the fallback text.
        if (message.getBody() == null || !(message.getBody() instanceof IMTxtMessageBody)) {
            this.contentText.setText(context.getString(R.string.chat_unknow_msg));
            return;
        }
        IMTxtMessageBody body = (IMTxtMessageBody) message.getBody();
        String content = body.getText();
        // CRLF must be replaced before a lone CR, or "\r\n" would become "\n\n". For example,
        // "a\r\nb\rc" ends up as "a\nb\nc".
        content = content.replaceAll("\r\n", "\n");
        content = content.replaceAll("\r", "\n");
        contentText.setText(content);
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        contentText = findView(R.id.message_txt_text);
    }
}
