/*
 * Binds an image message row. It sizes the image container from the body's stored dimensions,
 * draws upload progress over the image while an outgoing message is being sent, and loads the
 * picture from the best available source. bindViews must have run first, because bindData writes
 * to the two view fields it fills. Container sizing and image loading both use the chat manager's
 * small image size from ImClient, so the box and the loaded picture aim at one target size. Width
 * and height are read through the overridable getImageWidth and getImageHeight, the only places
 * the body is treated as an image body.
 */
package com.talnoza.im.ui.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.widget.ProgressImageView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.image.PhotoUtils;

public class ImageMessageHolder extends ContentMessageViewHolder {
    public static final String TAG = ImageMessageHolder.class.getSimpleName();

    /**
     * Image view that receives the bubble mask, the overlay type and the progress value on every
     * bind.
     */
    private ProgressImageView progressImage;
    /**
     * Parent of the image whose size is recomputed per message; its layout params are cast to
     * RelativeLayout.LayoutParams, so it must sit inside a RelativeLayout.
     */
    private RelativeLayout imageContainer;

    public ImageMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindActions(final IMChatMessage message, final int position, final ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);

        // Any media body enters this branch; other body types get only the base binding.
        if (message.getBody() instanceof IMMediaMessageBody) {
            IMMediaMessageBody body = (IMMediaMessageBody) message.getBody();
            int width = getImageWidth(body);
            int height = getImageHeight(body);

            progressImage.reset();
            //添加标记
            progressImage.setType(ProgressImageView.TYPE_BOTTOM_TO_TOP);

            // Outgoing messages use the "my" bubble mask and may show progress. Incoming ones use
            // the "other" mask and never show progress. GIFs get no mask on either side.
            if (message.getBody().isSend()) {

                //判断是不是Gif消息,不是的才加上气泡背景
                if (!FileUtils.isGifMessage(message)) {
                    progressImage.setMaskResId(R.drawable.im_msg_image_my);
                }

                // The bottom-to-top overlay set above survives only for status 4 with progress
                // under 100. For example, progress 40 shows 40 percent, while 100 or more switches
                // to TYPE_NONE. Every other status and every incoming message ends with TYPE_NONE.
                if (message.getSendStatus() == 4) {
                    //正在发送
                    int process = body.getProcess();

                    if (process >= 100) {
                        //进度完成,加载框消失
                        progressImage.setType(ProgressImageView.TYPE_NONE);
                    } else {
                        progressImage.setProgress(process);
                    }

                } else if (message.getSendStatus() == 3) {
                    progressImage.setType(ProgressImageView.TYPE_NONE);
                } else {
                    progressImage.setType(ProgressImageView.TYPE_NONE);
                }

            } else {
                //判断是不是Gif消息,不是的才加上气泡背景
                if (!FileUtils.isGifMessage(message)) {
                    progressImage.setMaskResId(R.drawable.im_msg_image_other);
                }

                progressImage.setType(ProgressImageView.TYPE_NONE);
            }

            //计算显示图片宽高
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();

            //这里拿不到宽高,使用默认宽高
            if (width == 0 || height == 0) {
                // A zero in either dimension, for example a body with width 0 and height 300,
                // skips fitting and uses the fixed small image size as is.
                layoutParams.width = ImClient.getInstance().getChatManager().getSmallImageSize().getWidth();
                layoutParams.height = ImClient.getInstance().getChatManager().getSmallImageSize().getHeight();
            } else {
                // fitWidth and fitHeight both take height first and then width, the reverse of the
                // local variable order.
                layoutParams.width = ImClient.getInstance().getChatManager().getSmallImageSize().fitWidth(height, width);
                layoutParams.height = ImClient.getInstance().getChatManager().getSmallImageSize().fitHeight(height, width);
            }

            // The params are assigned back so the container picks up the new width and height.
            imageContainer.setLayoutParams(layoutParams);

            String imagePath = ChatMediaUtil.getUsefulMediaPath(message);
            String thumbnailImage = ChatMediaUtil.getLocalPreviewImage(message);
            String previewImage = ChatMediaUtil.getPreviewImage(message);

            // Source order: a non-empty local preview is loaded raw. Otherwise a non-empty preview
            // is loaded transformed. Otherwise the media path is loaded transformed when FileUtils
            // reports no cached image, or raw when it reports one.
            if (!TextUtils.isEmpty(thumbnailImage)) {
                //显示缩略图先,一定要判断下是不是Gif消息
                if (!FileUtils.isGifMessage(message)) {
                    PhotoUtils.displayTransformedRaw(context, thumbnailImage, progressImage, ImClient.getInstance().getChatManager().getSmallImageSize());
                } else {
                    //显示本地的Gif图片
                    PhotoUtils.displayTransformedRaw(context, thumbnailImage, progressImage, ImClient.getInstance().getChatManager().getSmallImageSize());
                }

            } else if (!TextUtils.isEmpty(previewImage)) {
                //缩略图为空的时候
                //显示高清图
                if (!FileUtils.isGifMessage(message)) {
                    PhotoUtils.displayTransformed(context, previewImage, progressImage, ImClient.getInstance().getChatManager().getSmallImageSize());
                } else {
                    PhotoUtils.displayTransformed(context, previewImage, progressImage, ImClient.getInstance().getChatManager().getSmallImageSize());
                }

                if (message.getSendStatus() != 5) {

                }

            } else if (!FileUtils.hasCachedImage(message)) {
                //都是网络图片
                PhotoUtils.displayTransformed(context, imagePath, progressImage, ImClient.getInstance().getChatManager().getSmallImageSize());

            } else {
                //都是本地图片
                PhotoUtils.displayTransformedRaw(context, imagePath, progressImage, ImClient.getInstance().getChatManager().getSmallImageSize());
            }
        }
    }

    /**
     * Casts to the image body. bindData calls this for any media body, so a non-image body throws
     * ClassCastException unless a subclass overrides it. A result of 0 selects the default
     * container size.
     */
    protected int getImageWidth(IMMediaMessageBody body) {
        return ((IMImageMessageBody) body).getWidth();
    }

    /**
     * Same cast and override point as getImageWidth, returning the height.
     */
    protected int getImageHeight(IMMediaMessageBody body) {
        return ((IMImageMessageBody) body).getHeight();
    }

    /**
     * Calls super first, then resolves the image view and its sizing container by id.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        progressImage = findView(R.id.message_iv_image);
        imageContainer = findView(R.id.message_rl_image);
    }
}
