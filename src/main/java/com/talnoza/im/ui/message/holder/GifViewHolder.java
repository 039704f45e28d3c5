/*
 * Binds a face-message row. After the base content binding, the body's media path is passed to
 * GifLoader together with the GifImageView that bindViews found, so bindViews must run first.
 * Click and other actions are left entirely to the base class.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFaceMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.im.ui.media.GifLoader;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows face messages as animated GIFs, loaded through GifLoader.
 */
public class GifViewHolder extends ContentMessageViewHolder {
    private GifImageView gifView;

    public GifViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        // Only image bodies trigger a load; any other body leaves the GIF view unchanged.
        if (message.getBody() instanceof IMImageMessageBody) {
            IMFaceMessageBody faceMessageBody = ((IMFaceMessageBody) message.getBody());
            String path = faceMessageBody.getMediaPath();
            GifLoader.loadGifFile(path, gifView);
        }
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The message_gif id must exist in every layout this holder is built around.
        gifView = findView(R.id.message_gif);
    }
}
