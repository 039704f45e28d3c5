/*
 * Opens a full-screen player for a chat video, deciding from the launch extras where the video
 * comes from. It can play a local file, a cached copy of a server fileCode, or a remote URL
 * through the cache proxy. initConfig builds one VideoConfig and hands it to the player.
 * finishIfVideoMissing closes the screen when an offline video's file is absent, both at creation
 * and on every resume. While alive the activity is registered on ImClient's event bus, and
 * existence or download events update the send status of the passed chat message and save it
 * through ChatRecordManager.
 */
package com.talnoza.im.ui.activity.smallvideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.media.VideoCacheManager;
import com.talnoza.im.ui.widget.videoplayer.JZVideoPlayerStandard;
import com.talnoza.im.ui.widget.videoplayer.VideoConfig;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.FileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能： 视频详情播放 activity
 *
 */

public class VideoActivity extends BaseActivity {

    public static final String EXTRA_URL_VIDEO_LOCAL = "URL_VIDEO_LOCAL";
    public static final String EXTRA_URL_VIDEO = "URL_VIDEO";
    public static final String EXTRA_URL_PREVIEW = "URL_PREVIEW";
    public static final String EXTRA_URL_PREVIEW_LOCAL = "URL_PREVIEW_LOCAL";
    public static final String EXTRA_FILE_SIZE = "FILE_SIZE";
    public static final String EXTRA_BEAN = "EXTAR_BEAN";
    public static final String EXTRA_AUTO_PLAY = "EXTAR_AUTO_PLAY";
    public static final String EXTRA_NEED_COMPRESS = "EXTAR_NEED_COMPRESS";
    public static final String EXTRA_SHOW_SELECT = "EXTAR_SHOW_SELECT";
    public static final String EXTRA_SHOW_TITLE = "EXTAR_SHOW_TITLE";

    public static boolean playerHidden = false;

    /**
     * Static, so every instance shares one value. It is set false on create and resume and true on
     * destroy, and the latest change from any instance wins.
     */
    public static boolean activityDestroyed;

    private VideoConfig videoConfig;
    private IMChatMessage chatMessage;
    private String videoPath;
    private String defaultVideoUrl = "http://203.0.113.10:8090/api/File/Download?fileCode=1F57CD28DF171E3D712591FB5A4C87F0.MP4";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initConfig can call finish, and paired with the unregister call in
        // onDestroy.
        ImClient.getInstance().getEventBus().register(this);
        activityDestroyed = false;
        initConfig();
        setNavigationBarBlack();
    }

    private void initConfig() {
        videoConfig = new VideoConfig();
        Intent intent = getIntent();
        // Defaults when an extra is absent: no title, selection shown, auto play on and
        // compression on.
        videoConfig.showTitle =intent.getBooleanExtra(EXTRA_SHOW_TITLE, false);
        videoConfig.showSelect = intent.getBooleanExtra(EXTRA_SHOW_SELECT, true);
        chatMessage = intent.getParcelableExtra(EXTRA_BEAN);
        videoConfig.playUrl = intent.getStringExtra(EXTRA_URL_VIDEO);
        videoConfig.localPath = intent.getStringExtra(EXTRA_URL_VIDEO_LOCAL);
        videoConfig.autoPlay = intent.getBooleanExtra(EXTRA_AUTO_PLAY, true);
        videoConfig.needCompress = intent.getBooleanExtra(EXTRA_NEED_COMPRESS, true);

        videoConfig.previewUrl= intent.getStringExtra(EXTRA_URL_PREVIEW);
        // remoteUrl starts as the raw intent value and is joined with the download base only
        // below. playUrl keeps the raw value unless a later branch replaces it.
        videoConfig.remoteUrl= videoConfig.playUrl;
        // With neither a URL nor a local path there is nothing to play, so the screen closes at
        // once.
        if (TextUtils.isEmpty(videoConfig.playUrl) && TextUtils.isEmpty(videoConfig.localPath)) {
            ToastUtil.showResource(this, R.string.no_url);
            finish();
            return;
        }

        if (!TextUtils.isEmpty(videoConfig.remoteUrl)) {
            videoConfig.remoteUrl = ApiUrls.joinUrl(ApiUrls.fileDownloadUrl, videoConfig.remoteUrl);
            videoConfig.isOnline = true;
            videoConfig.isLocal = false;

            // 不是fileCode资源
            if (!videoConfig.remoteUrl.startsWith(ApiUrls.fileDownloadUrl)) {
                // A joined URL that does not start with the download base is not a fileCode
                // resource. It is played through the URL that the cache proxy server gives for it.
                videoConfig.fromFileCode = false;
                videoConfig.playUrl = VideoCacheManager.getInstance().getProxyServer().getProxyUrl(videoConfig.remoteUrl);
            } else {
                String fileCode = Uri.parse(videoConfig.remoteUrl).getQueryParameter("fileCode");
                if (VideoCacheManager.UrlFileNameGenerator.isPlainName(fileCode)) {
                    // For fileCode URLs whose code is a plain file name, localPath is replaced by
                    // the cache file named after the code. The intent's local path is then no
                    // longer used.
                    videoConfig.localPath= ImConstants.FILE_CACHE_DIR + fileCode;
                    if(FileUtils.fileExists(videoConfig.localPath)){
                        videoConfig.playUrl="file:///"+videoConfig.localPath;
                    }
                }
            }

        } else {
            // With no remote URL, the intent's local path is played directly. The check just after
            // closes the screen if that file is missing.
            videoConfig.isOnline = false;
            videoConfig.playUrl=videoConfig.localPath;
            videoConfig.isLocal = true;
        }
        if(finishIfVideoMissing()){
            return ;
        }
        if (chatMessage != null) {
            // A chat message with no remote URL overrides the isLocal set in the local branch and
            // hides selection.
            if (TextUtils.isEmpty(videoConfig.remoteUrl)) {
                videoConfig.isLocal = false;
                videoConfig.showSelect = false;
            }
            if (chatMessage.getBody() instanceof IMFileMessageBody) {
                videoConfig.isFile = true;
                if (FileUtils.fileExists(videoConfig.localPath)) {
                    videoConfig.playUrl= videoConfig.localPath;
                }
            }
        }
        // Any other player is released before the full-screen player starts with playUrl.
        // videoConfig is passed as its single extra object.
        JZVideoPlayerStandard.releaseAllVideos();
        JZVideoPlayerStandard.startFullscreen(this, JZVideoPlayerStandard.class, videoConfig.playUrl, new Object[]{videoConfig});


    }


    /**
     * Runs on an EventBus background thread. The bean's contents are not inspected, so any such
     * event sets the message's send status to -2 and saves it.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onURLcheckEvent(FileIsExistResponseBean bean) {
        if (chatMessage != null) {
            chatMessage.setSendStatus(-2);
            ChatRecordManager.getInstance().saveMessage(chatMessage);
        }
    }

    /**
     * 文件下载成功
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFileDownloadSuccessEvent(VideoConfig fileDownEvent) {
        // The event is a VideoConfig, and a message matches when the event's remoteUrl contains
        // the body's media path. A file body already at send status 2 and file status 5 is left
        // alone; otherwise a match sets both values and saves. A small-video body not yet at
        // status 2 gets status 2 on a match. Example: media path X.MP4 matches a URL containing
        // fileCode=X.MP4.
        if (chatMessage != null) {
            if (chatMessage.getSendStatus() == 2 || !(chatMessage.getBody() instanceof IMSmallVideoMessageBody)) {
                if (chatMessage.getBody() instanceof IMFileMessageBody) {
                    IMFileMessageBody body = (IMFileMessageBody) chatMessage.getBody();
                    if (chatMessage.getSendStatus() == 2 && body.getFileStatus() == 5) {
                        return;
                    }
                    if (fileDownEvent.remoteUrl.contains(body.getMediaPath())) {
                        body.setFileStatus(5);
                        chatMessage.setBody(body);
                        chatMessage.setSendStatus(2);
                        ChatRecordManager.getInstance().saveMessage(chatMessage);
                    }
                }
            } else {
                IMSmallVideoMessageBody body = (IMSmallVideoMessageBody) chatMessage.getBody();
                if (fileDownEvent.remoteUrl.contains(body.getMediaPath())) {
                    chatMessage.setSendStatus(2);
                    ChatRecordManager.getInstance().saveMessage(chatMessage);
                }
            }
        }
    }

    @Deprecated
    public static void start(Context context, String localVideoPath, String previewPath, boolean auto) {
        // Local-only playback: no URL, size 0 and no chat message, with selection shown and no
        // title.
        start(context, null, localVideoPath, previewPath, 0, null, auto, true, false);
    }

    public static void start(Context context, String localVideoPath, String previewPath, boolean auto, boolean showSelect, boolean showTitle) {
        start(context, null, localVideoPath, previewPath, 0, null, auto, showSelect, showTitle);
    }

    public static void start(Context context, String videoUrl, String localVideoPath, String previewUrl, long fileSize, IMChatMessage chatMessage, boolean auto) {
        start(context, videoUrl, localVideoPath, previewUrl, fileSize, chatMessage, auto, true, false);
    }

    public static void start(Context context, String videoUrl, String localVideoPath, String previewUrl, long fileSize, IMChatMessage chatMessage, boolean auto, boolean showSelect, boolean showTitle) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_URL_VIDEO, videoUrl);
        intent.putExtra(EXTRA_URL_PREVIEW, previewUrl);
        intent.putExtra(EXTRA_URL_VIDEO_LOCAL, localVideoPath);
        intent.putExtra(EXTRA_FILE_SIZE, fileSize);
        intent.putExtra(EXTRA_BEAN, chatMessage);
        intent.putExtra(EXTRA_AUTO_PLAY, auto);
        intent.putExtra(EXTRA_SHOW_SELECT, showSelect);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        // Needed because the context may not be an Activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The file is checked again because it can be removed while the screen is in the
        // background. The player resumes only if the file is still there.
        if(!finishIfVideoMissing()){
            activityDestroyed=false;
            JZVideoPlayerStandard.goOnPlayOnResume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player; onResume resumes it.
        JZVideoPlayerStandard.goOnPlayOnPause();
    }

    private boolean finishIfVideoMissing(){

        // Only offline configs are checked, so online playback never closes here, even without a
        // cached file.
        if (!videoConfig.isOnline && !FileUtils.fileExists(videoConfig.localPath)) {
            ToastUtil.showShort(this,getString(R.string.video_not_found));
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityDestroyed = true;
        ImClient.getInstance().getEventBus().unregister(this);
        // Releases any player still holding this video once the screen is gone.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
