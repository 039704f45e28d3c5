/*
 * Binds a shared-space row with the body's text and picture, using the same view ids as the
 * shared-post layout. bindData stops after the base binding when the body is null or not a space
 * body. message itself must be non-null, because getBody() is called on it first.
 */
package com.talnoza.im.ui.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMShareSpaceBody;
import com.talnoza.imkit.util.image.PhotoUtils;

public class ShareSpaceHolder extends ContentMessageViewHolder {

    private TextView contentTextView;

    private ImageView imageView;

    public ShareSpaceHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);

        if (message.getBody() == null || !(message.getBody() instanceof IMShareSpaceBody)) {
            return;
        }

        IMShareSpaceBody body = (IMShareSpaceBody) message.getBody();

        String text = body.getText();
        // Null or empty text becomes an empty string, so the text view is cleared rather than left
        // as before.
        if (TextUtils.isEmpty(text)) {
            contentTextView.setText("");
        } else {
            contentTextView.setText(text);
        }

        // The picture reference goes to displayRawDefault with no check on its form, so null or
        // local values are passed as they are.
        PhotoUtils.displayRawDefault(context, body.getImg(), imageView);
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // These ids match the shared-post holder; no play icon is looked up here.
        contentTextView = findView(R.id.message_share_dynamic_content);
        imageView = findView(R.id.message_share_dynamic_image);
    }
}
