/*
 * Binds a shared-post row. It shows the body's text, a play icon only when the media type is 1,
 * and a picture loaded through PhotoUtils.displayRawDefault. bindViews resolves the three views
 * first. A message whose body is null or of another type returns right after the base binding,
 * leaving the views unchanged.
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
import com.talnoza.imkit.bean.message.IMShareDynamicBody;
import com.talnoza.imkit.util.image.PhotoUtils;

public class ShareDynamicHolder extends ContentMessageViewHolder {

    private TextView contentTextView;

    private ImageView imageView;

    private View playIconView;

    public ShareDynamicHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);

        // getBody() is called directly, so message itself must be non-null here.
        if (message.getBody() == null || !(message.getBody() instanceof IMShareDynamicBody)) {
            return;
        }

        IMShareDynamicBody body = (IMShareDynamicBody) message.getBody();

        String text = body.getText();
        // Null or empty text is written as an empty string, so the view is cleared rather than
        // keeping earlier text.
        if (TextUtils.isEmpty(text)) {
            contentTextView.setText("");
        } else {
            contentTextView.setText(text);
        }

        //媒体为视频的时候,显示播放Icon
        if (body.getMediaType() == 1) {
            // Visibility is set on both paths, so each bind decides it afresh.
            playIconView.setVisibility(View.VISIBLE);
        } else {
            playIconView.setVisibility(View.GONE);
        }

        String imageUrl = body.getImg();
        // A null URL fails the prefix test and takes the second branch.
        if (imageUrl != null && (imageUrl.startsWith("https://") || imageUrl.startsWith("http://"))) {
            //网络图片
            PhotoUtils.displayRawDefault(context, imageUrl, imageView);
        } else {
            //本地图片
            PhotoUtils.displayRawDefault(context, imageUrl, imageView);
        }
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        contentTextView = findView(R.id.message_share_dynamic_content);
        imageView = findView(R.id.message_share_dynamic_image);
        // The play icon id is the only view this holder has that the space holder does not look
        // up.
        playIconView= findView(R.id.message_share_dynamic_play_icon);
    }
}
