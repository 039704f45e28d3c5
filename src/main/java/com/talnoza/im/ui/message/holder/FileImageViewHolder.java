/*
 * Shows an image sent as a file. It reuses the image holder's rendering, adds a label with the
 * file name, and takes the image size from the file body's width and height instead of the image
 * body's.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;

public class FileImageViewHolder extends ImageMessageHolder {
    private TextView imageNameView;

    public FileImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        imageNameView = findView(R.id.message_tv_image_name);
    }

    @Override
    public void bind(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        // The name label is filled only when the body is a file body.
        if (message.getBody() instanceof com.talnoza.imkit.bean.message.IMFileMessageBody) {
            IMFileMessageBody imFileBody = (IMFileMessageBody) message.getBody();
            imageNameView.setText(imFileBody.getFileName());
        }
    }

    /**
     * Callers must pass an IMFileMessageBody, because the cast throws ClassCastException for any
     * other media body.
     */
    @Override
    protected int getImageWidth(IMMediaMessageBody body) {
        return ((IMFileMessageBody) body).getFileWidth();
    }

    @Override
    protected int getImageHeight(IMMediaMessageBody body) {
        return ((IMFileMessageBody) body).getFileHeight();
    }
}
