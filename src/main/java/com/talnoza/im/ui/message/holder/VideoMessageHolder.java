/*
 * Binds a small-video message into a thumbnail card; subclasses reuse it for other media bodies
 * through overridable size getters. bindData sizes the content box and sets up the sender name. It
 * derives a display state from direction and send status, toggles the progress, retry, play and
 * error views to match, and then fills in the avatar, duration, size and thumbnail. Nickname and
 * avatar are reloaded in the background, applied on the main thread, and written back to the
 * message store when they change. bindActions routes taps on the operate icon and the progress
 * overlay to the ChatItemListener by direction and send status.
 */
package com.talnoza.im.ui.message.holder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.util.FileUtils;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.widget.CircleProgressView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.imkit.util.image.PhotoUtils;

/**
 * 视频
 */
public class VideoMessageHolder extends ContentMessageViewHolder {

    /**
     * These views are looked up in bindViews. They are protected so subclasses, such as the file
     * holder, can adjust them after binding.
     */
    protected ImageView thumbImage;
    protected ImageView operateImage;
    protected CircleProgressView progressView;
    protected TextView progressText;
    protected FrameLayout progressContainer;
    protected TextView durationText;
    protected TextView sizeText;
    protected View errorView;
    protected LinearLayout errorLayout;
    protected ImageView errorImage;
    protected TextView errorMsgText;
    protected RelativeLayout contentLayout;

    public VideoMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindData(final IMChatMessage message, int position, ChatMessageAdapter adapter) {
        // A body that is not a media body returns early, so every view keeps its state from the
        // previous bind.
        if (!(message.getBody() instanceof IMMediaMessageBody)) {
            return;
        }
        IMMediaMessageBody bodys = (IMMediaMessageBody)message.getBody();

        // 设置图片显示宽高
        int width = getMediaWidth(bodys);
        int height = getMediaHeight(bodys);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The thumbnail-size helper is given height first, then width, both for the box width and
        // for the box height.
        params.width = ImClient.getInstance().getChatManager().getThumbnailSize().fitWidth(height, width);
        params.height = ImClient.getInstance().getChatManager().getThumbnailSize().fitHeight(height, width);
        Log.i(TAG, "onUpView: position = "+position+", name="+bodys.getFileName());
        contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Checked once here. A missing local file together with an empty media path selects the
        // error layout below.
        boolean exist = IMTools.fileExists(bodys.getLocalMediaPath());
        // 处理发送者昵称显示，并确定显示用的发送状态
        int sendState;
        // Sent messages keep their real send status as the display state. Every received message
        // gets display state 2, which falls to the default case and shows the play icon.
        if (bodys.isSend()) {
            nameView.setVisibility(View.GONE);
            sendState = message.getSendStatus();
        } else {
            // Message type 1 hides the sender name and type 2 shows it in gray. Any other type
            // leaves the name view's visibility unchanged.
            if(message.getType()== 1) {
                nameView.setVisibility(View.GONE);
                sendState = 2;
            }else if(message.getType()== 2){
                nameView.setTextColor(context.getResources().getColor(R.color.text_gray));
                nameView.setVisibility(View.VISIBLE);
                final String nickName = message.getNickName();
                nameView.setText(nickName);
                // The cached nickname is shown at once and then replaced by the loaded one. A
                // different, non-null result is stored on the message and passed to
                // ChatRecordManager.insertOrReplaceMessage.
                ImClient.getInstance().getChatManager().getChatName(message)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver() {
                            @Override
                            public void onNext(Object o) {
                                onNickNameLoaded((String)o);
                            }
                            public void onNickNameLoaded(String newName){
                                if(newName!=null&&!newName.equals(nickName)) {
                                    message.setNickName(newName);
                                    ChatRecordManager.getInstance().insertOrReplaceMessage(message);
                                }
                                // The name view is set even when newName is null or equals the
                                // cached name.
                                nameView.setText(newName);
                            }
                        });
                sendState = 2;
            }else {
                sendState = 2;
            }
        }

        // 处理消息发送过程状态
        if (message.getSendStatus() == -2 || (TextUtils.isEmpty(bodys.getMediaPath())&&!exist)) {
            progressContainer.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            operateImage.setVisibility(View.GONE);
            thumbImage.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            sizeText.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            // Display states 1 and 4 show the progress ring. States 3, 6 and 7 show the status
            // view and a refresh icon on the operate button. Any other state shows the play icon.
            switch (sendState) {
                case 1:
                case 4:
                    errorView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    operateImage.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.VISIBLE);
                    sizeText.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    thumbImage.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                    progressView.setProgress(bodys.getProcess());
                    // The percentage label uses the raw progress value; for example, 37 is shown
                    // as "37%".
                    progressText.setText(bodys.getProcess() + "%");
                    break;
                case 3:
                case 7:
                case 6:
                    statusView.setVisibility(View.VISIBLE);
                    operateImage.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                    sizeText.setVisibility(View.VISIBLE);
                    operateImage.setImageResource(R.drawable.icon_refresh);
                    thumbImage.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                    break;
                default:
                    statusView.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    operateImage.setVisibility(View.VISIBLE);
                    thumbImage.setVisibility(View.VISIBLE);
                    sizeText.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                    operateImage.setImageResource(R.drawable.ic_video_play);
                    break;
            }
        }

        // The cached avatar is shown at once. A different, non-null loaded path is stored on the
        // message and saved, following the same pattern as the nickname.
        final String headPath = message.getHeadPath();
        PhotoUtils.displayAccountContext(context, headPath, headView);
        ImClient.getInstance().getChatManager().getChatPhoto(message)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        onHeadPathLoaded((String)o);
                    }
                    public void onHeadPathLoaded(String newHead){
                        if(newHead!=null&&!newHead.equals(headPath)) {
                            message.setHeadPath(newHead);
                            ChatRecordManager.getInstance().insertOrReplaceMessage(message);
                        }
                        // newHead is displayed even when it is null or unchanged.
                        PhotoUtils.displayAccountContext(context, newHead, headView);
                    }
                });

        // formatDuration receives the media time multiplied by 1000; for example, 75 is passed as
        // 75000.
        durationText.setText(FileUtils.formatDuration(bodys.getMediaTime() * 1000, null));
        sizeText.setText(FileUtils.formatSize(bodys.getMediaSize(), null));
        // This hides the size label after every branch above, so it stays hidden unless a subclass
        // shows it again, as the file holder does after its inherited bind.
        sizeText.setVisibility(View.GONE);

        String imagePath = ChatMediaUtil.getUsefulMediaPath(message);
        String thumbImagePath = ChatMediaUtil.getLocalPreviewImage(message);
        // A local preview image is preferred, and the usable media path is the fallback. If both
        // are empty, the thumbnail keeps whatever image it already had.
        if (!TextUtils.isEmpty(thumbImagePath)) {
            PhotoUtils.displayCroppedRaw(context, thumbImagePath, thumbImage, ImClient.getInstance().getChatManager().getThumbnailSize());
        } else if (!TextUtils.isEmpty(imagePath)) {
            PhotoUtils.displayCroppedRaw(context, imagePath, thumbImage, ImClient.getInstance().getChatManager().getThumbnailSize());
        }
    }

    protected void bindActions(final IMChatMessage message, final int position, final ChatItemListener listener) {
        super.bindActions(message, position, listener);
        // Bodies that are not small-video bodies get only the inherited actions.
        if (!(message.getBody() instanceof IMSmallVideoMessageBody)) {
            return;
        }
        operateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    if(((IMSmallVideoMessageBody) message.getBody()).isSend()) {
                        // The status is read at click time, not at bind time. For a sent video, 9
                        // reports a click with code 9, 2 gives an ordinary click, and any other
                        // value asks for a resend. Received videos always give an ordinary click.
                        int sendStatus = message.getSendStatus();
                        if(sendStatus==9) {
                            listener.onMessageClickAt(VideoMessageHolder.this, message, 9);
                        } else if(sendStatus != 2) {
                            listener.onMessageResend(VideoMessageHolder.this, message);
                        } else {
                            listener.onMessageClick(VideoMessageHolder.this, message);
                        }
                    } else {
                        listener.onMessageClick(VideoMessageHolder.this, message);
                    }
                }
            }
        });
        progressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Only sent videos react here, reporting code 4; taps on a received video's
                    // overlay do nothing.
                    if(((IMSmallVideoMessageBody)message.getBody()).isSend()) {
                        listener.onMessageClickAt(VideoMessageHolder.this, message, 4);
                    }
                }
            }
        });
    }

    @Override
    protected void bindViews() {
        // bindData uses these views without null checks, so each ID must resolve in the inflated
        // layout of this holder and of every subclass.
        super.bindViews();
        thumbImage = findView(R.id.message_iv_image);
        operateImage = findView(R.id.imageOperate);
        progressView = findView(R.id.progressbarView);
        progressText = findView(R.id.tvProgress);
        progressContainer = findView(R.id.flProgress);
        durationText = findView(R.id.tvDuration);
        sizeText = findView(R.id.tvSize);
        errorView = findView(R.id.viewError);
        errorLayout = findView(R.id.rlError);
        errorImage = findView(R.id.imageError);
        errorMsgText = findView(R.id.tvErrorMsg);
        contentLayout = findView(R.id.layout);
    }

    /**
     * 子类重写此方法,返回媒体文件的宽度值
     */
    protected int getMediaWidth(IMMediaMessageBody body) {
        // The cast throws ClassCastException for other body types, so subclasses with another body
        // type override both getters.
        return ((IMSmallVideoMessageBody) body).getWidth();
    }

    /**
     * 子类重写此方法,返回媒体文件的高度值
     */
    protected int getMediaHeight(IMMediaMessageBody body) {
        return ((IMSmallVideoMessageBody) body).getHeight();
    }
}
