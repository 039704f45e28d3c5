/*
 * Previews an image message full-screen. When a usable local path exists, it shows the stored
 * media. Otherwise it shows the message's preview image and may start a download for the message.
 * Any tap on the image or its container dismisses the popup.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talnoza.im.ui.R;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.chat.MessageSendObserver;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.image.PhotoUtils;

public class GifPreviewPopup extends PopupWindow implements View.OnClickListener {

    private final IMChatMessage message;
    private final ImageView gifView;
    private final View scrollView;

    public GifPreviewPopup(Context context, IMChatMessage chatMessage) {
        super(context);

        this.message = chatMessage;

        View contentView = View.inflate(context, R.layout.layout_im_chat_gif, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        // The message body must be an IMImageMessageBody; any other body type makes this cast
        // throw before the popup is built.
        IMImageMessageBody messageBody = (IMImageMessageBody) message.getBody();
        String filePath = ChatMediaUtil.getUsefulMediaPath(message);
        gifView = (ImageView) contentView.findViewById(R.id.im_chat_gif);
        scrollView = contentView.findViewById(R.id.sv_im_chat_gif);
        // A null or empty path means there is no usable local file, so the preview image is shown
        // instead; the download is skipped when the send status equals 5.
        if (TextUtils.isEmpty(filePath)) {
            PhotoUtils.displayDefault(context, messageBody.getPreviewImage(), gifView);
            if (message.getSendStatus() != 5)
                new MessageSendObserver(message).startDownload();
        } else {
            // With a local file, the file path is displayed directly and no download starts.
            PhotoUtils.displayRawDefault(context, filePath, gifView);
        }
        gifView.setOnClickListener(this);
        scrollView.setOnClickListener(this);
    }

    public void showAtCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


}
