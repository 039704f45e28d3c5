package com.talnoza.im.ui.message.holder;

import android.view.View;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFaceMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.image.ImageLoader2;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows face messages as animated GIFs, loaded through ImageLoader2.
 */
public class GifViewHolder extends ContentMessageViewHolder {
    private GifImageView gifView;

    public GifViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        if (message.getBody() instanceof IMImageMessageBody) {
            IMFaceMessageBody faceMessageBody = ((IMFaceMessageBody) message.getBody());
            String path = faceMessageBody.getMediaPath();
            // Uses the image load config from the client's data store, so GIFs follow the same
            // loading settings as other chat images.
            ImageLoader2.loadGif(context, path, gifView, ImClient.getInstance().getDataStore().getImageLoadConfig());
        }
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Must run before bindData, which loads into gifView.
        gifView = (GifImageView) findView(R.id.message_gif);
    }
}
