/*
 * Binds a large-video message on top of the shared content binding. It shows the preview image
 * tagged with the body's media path and a bottom caption. It then chooses between a progress
 * caption and a play icon from the message's send status. A null message, or a body that is not a
 * video body, is logged and leaves the views as they were.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;
import android.widget.ImageView;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.widget.MaskProcessImageView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMVideoMessageBody;

public class LargeVideoMessageHolder extends ContentMessageViewHolder {

    private static String TAG = LargeVideoMessageHolder.class.getSimpleName();


    private MaskProcessImageView previewImage;
    private ImageView playIcon;


    public LargeVideoMessageHolder(View itemView) {
        super(itemView);

    }

    protected void bindViews() {
        super.bindViews();
        previewImage = findView(R.id.message_video_preview);
        playIcon = findView(R.id.message_video_play);
    }

    @Override
    protected void bindData(IMChatMessage bean, int position, ChatMessageAdapter adapter) {
        super.bindData(bean, position, adapter);

        if (null == bean) {
            Logger.debug(TAG, "onUpView bean is null") ;
            return;
        }

        IMMessageBody body = bean.getBody();
        if (!(body instanceof IMVideoMessageBody)) {
            Logger.debug(TAG, "onUpView bean.getBody() is wrong") ;
            return;
        }

        IMVideoMessageBody vBody = (IMVideoMessageBody) body;


        // 设置哪个视频预览图
        previewImage.setVisibility(View.VISIBLE);
        previewImage.setTag(vBody.getMediaPath());

        // 设置进度下面的描述文字
        previewImage.setBottomText("13M", "22:46", !vBody.isSend());

        // Only send status 4 shows the body's progress in the caption and hides the play icon.
        // Every other status passes -1 as the progress and shows the play icon.
        if (bean.getSendStatus() == 4) {
            Logger.debug(TAG, "大视频进度设置") ;
            previewImage.setBottomTextProgress(vBody.getProcess());
            playIcon.setVisibility(View.GONE);
        } else {
            previewImage.setBottomTextProgress(-1);
            playIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        // Adds no handlers beyond the inherited ones.
        super.bindActions(message, position, listener);
    }

}
