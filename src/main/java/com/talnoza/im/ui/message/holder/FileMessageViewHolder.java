/*
 * Renders a generic file message row: the icon, a readable size, a shortened name, and either a
 * status label or a progress bar driven by the body's file status. For file type code 1 the icon
 * is a rounded preview image, taken from the local path first and from the download server second,
 * with a music icon as placeholder. Other codes use a static icon chosen from the file name.
 * Bodies that are not file bodies are logged and left as the base class bound them.
 */
package com.talnoza.im.ui.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ChatMessageAdapter;
import com.talnoza.im.ui.listener.ChatItemListener;
import com.talnoza.im.ui.media.MediaFileUtil2;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.IMTools;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

public class FileMessageViewHolder extends ContentMessageViewHolder {
    private static final String TAG = FileMessageViewHolder.class.getSimpleName();
    private ImageView fileIconView;
    private TextView fileNameView;
    private TextView fileSizeView;
    private TextView fileStatusView;
    private ProgressBar progressBar;

    public FileMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindActions(IMChatMessage message, int position, ChatItemListener listener) {
        super.bindActions(message, position, listener);
    }

    @Override
    protected void bindData(IMChatMessage message, int position, ChatMessageAdapter adapter) {
        super.bindData(message, position, adapter);
        // Guards the cast below. instanceof is already false for null, so the null check only
        // makes the intent explicit.
        if (message.getBody() == null || !(message.getBody() instanceof com.talnoza.imkit.bean.message.IMFileMessageBody)) {
            Logger.warn(TAG, "onUpView body is wrong");
            return;
        }

        IMFileMessageBody imFileBody = (IMFileMessageBody) message.getBody();
        String fileName = imFileBody.getFileName();
        if (1 == ChatMediaUtil.getFileTypeCode(fileName)) {
            /**
             * 本地、网络加载音乐文件预览图
             */
            String localImg = imFileBody.getFileLocalPreviewImage();
            String netImg = imFileBody.getFilePreviewImage();
            // The local preview wins when both paths are set, so the server image is requested
            // only when no local path exists.
            if (!TextUtils.isEmpty(localImg)) {
                ImageLoader.loadWithOptions(context, "" + localImg
                        , fileIconView, 0.0f
                        , ImageLoader.createRoundedOptions(R.mipmap.icon_music, DensityUtil.dpToPx(context, 10.0f)));
            } else if (!TextUtils.isEmpty(netImg)) {
                // Server previews are names appended to ApiUrls.fileDownloadUrl.
                ImageLoader.loadWithOptions(context, ApiUrls.fileDownloadUrl + netImg
                        , fileIconView, 0.0f
                        , ImageLoader.createRoundedOptions(R.mipmap.icon_music, DensityUtil.dpToPx(context, 10.0f)));
            } else {
                // With neither preview path set, the icon falls back to the static one for the
                // file name.
                fileIconView.setImageResource(MediaFileUtil2.getFileIcon(fileName));
            }
        } else {
            fileIconView.setImageResource(MediaFileUtil2.getFileIcon(fileName));
        }
        fileSizeView.setText(ChatMediaUtil.formatFileSize(imFileBody.getMediaSize()));
        // Measuring with unspecified specs gives the name view a measurement pass before its paint
        // and padding feed the width calculation below.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        fileNameView.measure(w, h);
        // Shortens the name with IMTools.ellipsizeToWidth, passing 2 and a "..." suffix. The width
        // is the im_msg_file_name_size dimension minus the view's horizontal padding; for example,
        // a 200px dimension with 10px padding on each side leaves 180px.
        fileName = IMTools.ellipsizeToWidth(fileName,
                2, "...",
                fileNameView.getPaint(),
                context.getResources().getDimension(R.dimen.im_msg_file_name_size) - fileNameView.getPaddingLeft() - fileNameView.getPaddingRight());
        fileNameView.setText(fileName);
        // Every branch sets both the label and the progress bar explicitly, so no state from an
        // earlier bind of this holder remains.
        switch (imFileBody.getFileStatus()) {
            // Status 0: received files show the not-downloaded label, and sent files show no
            // label.
            case 0:
                if (imFileBody.isSend()) {
                    fileStatusView.setVisibility(View.GONE);
                } else {
                    fileStatusView.setVisibility(View.VISIBLE);
                    fileStatusView.setText(R.string.im_file_undownload);
                }
                progressBar.setVisibility(View.INVISIBLE);
                break;
            // Status 1 is the only case that shows the bar, with getProcess() as its value.
            case 1:
                fileStatusView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(imFileBody.getProcess());
                break;
            case 2:
                fileStatusView.setVisibility(View.VISIBLE);
                fileStatusView.setText(R.string.im_file_pause);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            // Statuses 3 and 4 share one failure label, chosen by direction.
            case 3:
            case 4:
                fileStatusView.setVisibility(View.VISIBLE);
                if (imFileBody.isSend()) {
                    fileStatusView.setText(R.string.im_file_upload_fail);
                } else {
                    fileStatusView.setText(R.string.im_file_download_fail);
                }
                progressBar.setVisibility(View.INVISIBLE);
                break;
            // Status 5 on a received file shows download success. On a sent file, the label
            // depends on the message send status below.
            case 5:
                fileStatusView.setVisibility(View.VISIBLE);
                if (imFileBody.isSend()) {
                    // send status 2 means uploaded, 3 and 6 mean the upload failed
                    switch (message.getSendStatus())
                    {
                        case 2:
                            fileStatusView.setText(R.string.im_file_upload_success);
                        break;
                        case 3:
                        case 6:
                            fileStatusView.setText(R.string.im_file_upload_fail);
                            break;
                        // Any other send status hides the label, even though status 5 made it
                        // visible above.
                        default:
                            fileStatusView.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    fileStatusView.setText(R.string.im_file_download_success);
                }
                progressBar.setVisibility(View.INVISIBLE);
                break;
            // Unrecognised statuses hide both views.
            default:
                fileStatusView.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        fileIconView = findView(R.id.message_file_icon_iv);
        fileNameView = findView(R.id.message_file_name_tv);
        fileSizeView = findView(R.id.message_file_size_tv);
        fileStatusView = findView(R.id.message_file_status_tv);
        progressBar = findView(R.id.message_file_progressbar);
    }
}
