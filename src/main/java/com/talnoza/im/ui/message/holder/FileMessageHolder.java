/*
 * Shows a file message in the video-message card. It reuses VideoMessageHolder's thumbnail,
 * progress and status handling. After the inherited bind, it writes the file name and replaces the
 * duration label with the size label. The thumbnail box is sized from the file body's width and
 * height instead of the small-video body's.
 */
package com.talnoza.im.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;

public class FileMessageHolder extends VideoMessageHolder {

    private TextView videoNameText; //文件名

    public FileMessageHolder(View itemView) {
        super(itemView);
    }

    protected void bindViews() {
        super.bindViews();
        videoNameText = findView(R.id.message_tv_video_name);
    }

    public void bind(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        // This runs after super.bind, so the visibilities set below replace the ones it left. A
        // body that is not a file body keeps the inherited appearance.
        super.bind(message, position, adapter);
        if (!(message.getBody() instanceof IMFileMessageBody)) {
            return;
        }
        IMFileMessageBody bodys = (IMFileMessageBody) message.getBody();
        videoNameText.setText(bodys.getFileName());
        durationText.setVisibility(View.GONE);
        sizeText.setVisibility(View.VISIBLE);
    }



    /**
     * 子类重写此方法,返回媒体文件的宽度值
     */
    protected int getMediaWidth(IMMediaMessageBody body) {
        // The inherited bindData calls this to size the content box. The cast throws
        // ClassCastException for any other body type.
        return ((IMFileMessageBody) body).getFileWidth();
    }

    /**
     * 子类重写此方法,返回媒体文件的高度值
     */
    protected int getMediaHeight(IMMediaMessageBody body) {
        return ((IMFileMessageBody) body).getFileHeight();
    }

}
