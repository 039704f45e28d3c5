/*
 * Drives the chat screen. It pages stored messages from ChatRecordManager onto the view, sends and
 * resends every kind of message through IMChatManager, and keeps read state. Taps open images,
 * play voice, open video, or download and then open files. Between start and stop it is registered
 * on ImClient's event bus, which is how onFileDownload hears from DownloadManager. The flags
 * loadingHistory and noMoreHistory are shared by the paging methods, so one page load runs at a
 * time and paging stops at the end.
 */
package com.talnoza.kefang.ui.chat;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Pair;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.activity.file.FileOpenActivity;
import com.talnoza.im.ui.activity.smallvideo.VideoActivity;
import com.talnoza.im.ui.message.holder.ContentMessageViewHolder;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.message.IMChangeToTempBody;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMRequestJoinGroupMessageBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.chat.IMChatManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.db.chatrecord.sync.MsgHelper;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.http.download.DownloadManager;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.compat.CompatUtil;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.group.groupsetting.IMRequestJoinGroupDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat screen's work: pages of stored messages (ChatRecordManager), sending every kind of
 * message through imkit's IMChatManager (the message is stored and shown by imkit's engine and the
 * list adapter, which follows ChatRecordManager), read state, resend, delete, retract and what a
 * tap on a message opens.
 */
public class ChatPresenter implements ChatMessageContract.Presenter {
    private static final String TAG = "ChatPresenter";

    private final ChatMessageContract.View2 view;
    /**
     * Set while a page query runs and cleared on its result or error. loadHistoryBefore refuses to
     * start while it is set, so scroll callbacks cannot stack queries.
     */
    private boolean loadingHistory;
    /**
     * Set once a page comes back short or empty, or after everything has been loaded. loadMessages
     * clears it for a fresh first page.
     */
    private boolean noMoreHistory;
    /**
     * At most one voice plays at a time; stopVoice clears both this player and playingVoice.
     */
    private MediaPlayer voicePlayer;
    private IMChatMessage playingVoice;
    /** Received files being downloaded, by message id: the chat message and DownloadManager's copy of it. */
    private final Map<String, Pair<IMChatMessage, com.talnoza.imkit.bean.IMChatMessage>> downloads = new HashMap<>();

    /**
     * Registers itself on the view at once, so the view has its presenter before any other call.
     */
    public ChatPresenter(ChatMessageContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    private IMChatManager store() {
        return ImClient.getInstance().getChatManager();
    }

    private String me() {
        return ImClient.getInstance().getUserId();
    }

    /** Session display type: 4 single chats, 3 groups (imkit's MessageManager). */
    private static int displayType(int type) {
        // E.g. type 1 gives 4; any other type, including 2, gives 3.
        return type == 1 ? 4 : 3;
    }

    @Override
    public void start() {
        // Registration here and unregistration in stop bound when onFileDownload can fire; events
        // arriving after stop are not delivered here.
        ImClient.getInstance().getEventBus().register(this);
        markConversationRead();
    }

    @Override
    public void stop() {
        ImClient.getInstance().getEventBus().unregister(this);
        stopVoice();
        // Marking read again on leaving covers messages that arrived while the screen was open.
        markConversationRead();
    }

    private void markConversationRead() {
        String targetId = view.getTargetId();
        // With no target or no user id, nothing is marked.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(me())) {
            return;
        }
        int type = view.getConversationType();
        try {
            // Local records are marked first, then MsgHelper with the session display type. Any
            // exception is only logged, so opening or leaving the screen does not fail because of
            // it.
            ChatRecordManager.getInstance().markAsRead(me(), targetId, type);
            MsgHelper.markReadAndSync(me(), targetId, displayType(type));
        } catch (Exception e) {
            Logger.warn(TAG, "mark read: " + e);
        }
    }

    // ---- loading ----

    @Override
    public void loadMessages(String userId, String targetId, int type, long beforeTime, int pageSize) {
        // A new first page resets the end flag and takes the loading flag, so a scroll-triggered
        // loadHistoryBefore waits for it.
        noMoreHistory = false;
        loadingHistory = true;
        ChatRecordManager.getInstance().loadNonEmptyMessages(userId, targetId, type, beforeTime, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<IMChatMessage>>() {
                    @Override
                    public void onNext(List<IMChatMessage> list) {
                        loadingHistory = false;
                        // A page shorter than requested means there is nothing older, e.g. 7 rows
                        // for a pageSize of 20.
                        if (list.size() < pageSize) {
                            noMoreHistory = true;
                        }
                        view.prependMessages(new ArrayList<>(list));
                        // Only the first page scrolls to the newest message; history pages keep
                        // the user's place.
                        view.scrollToLatest();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on error lets a later scroll try again, since
                        // noMoreHistory stays false.
                        loadingHistory = false;
                    }
                });
    }

    @Override
    public void loadHistoryBefore(IMChatMessage oldest, final int pageSize) {
        // Each guard makes repeated scroll callbacks harmless: one query at a time, none after the
        // end, and none without an oldest message to anchor on.
        if (loadingHistory || noMoreHistory || oldest == null) {
            return;
        }
        Observable<List<IMChatMessage>> page = ChatRecordManager.getInstance().loadMessagesBefore(oldest, pageSize);
        // When loadMessagesBefore gives null, no query starts and loadingHistory stays clear.
        if (page == null) {
            return;
        }
        loadingHistory = true;
        page.observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<List<IMChatMessage>>() {
            @Override
            public void onNext(List<IMChatMessage> list) {
                loadingHistory = false;
                // An empty page ends paging without touching the view.
                if (list.isEmpty()) {
                    noMoreHistory = true;
                    return;
                }
                if (list.size() < pageSize) {
                    noMoreHistory = true;
                }
                view.prependMessages(new ArrayList<>(list));
            }

            @Override
            public void onError(Throwable e) {
                loadingHistory = false;
            }
        });
    }

    @Override
    public void loadUnreadCount(String userId, String targetId, int type) {
        // The count is strictly greater than PAGE_SIZE, e.g. for a PAGE_SIZE of 20, 35 unread
        // shows "35" and 20 unread shows no banner.
        long unread = ChatRecordManager.getInstance().countUnread(userId, targetId, type);
        // more than the first page: the banner offers to show them all
        view.showUnreadBanner(unread > IMChatActivity.PAGE_SIZE ? String.valueOf(unread) : null);
        boolean mentioned = false;
        if (type == 2 && unread > 0) {
            // blockingFirst waits on the calling thread, so all the queries here finish before the
            // banners are set.
            List<IMChatMessage> unreadList = ChatRecordManager.getInstance().loadUnreadMessages(userId, targetId, type).blockingFirst();
            for (IMChatMessage m : unreadList) {
                // A mention is an unread group message whose talkIds contain the user; the first
                // one found is enough.
                if (m.getTalkIds() != null && m.getTalkIds().contains(userId)) {
                    mentioned = true;
                    break;
                }
            }
        }
        view.showMentionBanner(mentioned);
        view.showJoinRequestBanner(false);
        // Marked read only after counting, so the count and mention check above still see these
        // messages as unread.
        markConversationRead();
    }

    @Override
    public void onMessageVisible(IMChatMessage message) {
        // Only someone else's unread message is marked, and only on the object; nothing is stored
        // here.
        if (message != null && !message.isRead() && !me().equals(message.getSendId())) {
            message.setRead(true);
        }
    }

    @Override
    public void showUnreadMessages() {
        // Hides the banner, then loads the conversation's whole history; because that is
        // everything, paging ends.
        view.showUnreadBanner(null);
        ChatRecordManager.getInstance().loadAllChatMessages(me(), view.getTargetId(), view.getConversationType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<IMChatMessage>>() {
                    @Override
                    public void onNext(List<IMChatMessage> list) {
                        noMoreHistory = true;
                        view.prependMessages(new ArrayList<>(list));
                    }
                });
    }

    @Override
    public void showMentions() {
        view.showMentionBanner(false);
        // Mentions are among the unread messages, so showing all unread covers them.
        showUnreadMessages();
    }

    @Override
    public void openJoinRequests() {
        view.showJoinRequestBanner(false);
    }

    // ---- sending ----

    @Override
    public void sendText(String targetId, String targetName, String targetPhoto, int type, int chatType, String text, List<String> atMembers) {
        // Whitespace-only text is not sent. An empty atMembers list is passed as null, the same as
        // none.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMChatMessage message = IMChatMessage.obtainTextMessage(targetId, targetName, targetPhoto, type, chatType, text,
                atMembers == null || atMembers.isEmpty() ? null : atMembers);
        store().sendNormalText(message, null);
    }

    @Override
    public void sendVoice(String targetId, String targetName, String targetPhoto, int type, int chatType, String path, int seconds) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        store().sendAudio(IMChatMessage.obtainAudioMessage(targetId, targetName, targetPhoto, type, chatType, path, seconds), null);
    }

    @Override
    public void sendImage(String targetId, String targetName, String targetPhoto, int type, int chatType, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        store().sendImage(IMChatMessage.obtainImageMessage(targetId, targetName, targetPhoto, type, chatType, path), null);
    }

    @Override
    public void sendVideo(String targetId, String targetName, String targetPhoto, int type, int chatType, String path, int seconds, long size, String cover) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Size and duration fall back to the file. E.g. size 0 becomes file.length(), and seconds
        // 0 is read with CompatUtil.getVideoDuration and left at 0 if that throws.
        if (size <= 0) {
            size = file.length();
        }
        if (seconds <= 0) {
            try {
                seconds = CompatUtil.getVideoDuration(path);
            } catch (Exception e) {
                seconds = 0;
            }
        }
        store().sendSmallVideo(IMChatMessage.obtainSmallVideoMessage(targetId, targetName, targetPhoto, type, chatType, path,
                seconds, size, cover), null);
    }

    @Override
    public void sendFile(String targetId, String targetName, String targetPhoto, int type, int chatType, String fileName, String path, long size, String mimeType, String preview) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            // E.g. "/sdcard/a/report.pdf" gives "report.pdf".
            fileName = new File(path).getName();
        }
        if (size <= 0) {
            size = new File(path).length();
        }
        store().sendFile(IMChatMessage.obtainFileMessage(targetId, targetName, targetPhoto, type, chatType, fileName, path,
                size, mimeType, preview), null);
    }

    @Override
    public void sendRedPacket(String targetId, String targetName, String targetPhoto, int type, int chatType, float amount, int distributionType, long redPacketId, String remark) {
        store().sendRedPacket(IMChatMessage.obtainRedPacketSendOutMessage(targetId, targetName, targetPhoto, type, chatType,
                amount, distributionType, redPacketId, remark), null);
    }

    /** The same message again (same id), by its kind. */
    @Override
    public void resend(IMChatMessage message) {
        // Only the user's own messages are resent. The same object goes back to the sender method
        // for its subtype, so its id stays the same.
        if (message == null || !me().equals(message.getSendId())) {
            return;
        }
        switch (message.getSubType()) {
            case 1:
                store().sendNormalText(message, null);
                break;
            case 2:
                store().sendImage(message, null);
                break;
            case 6:
                store().sendAudio(message, null);
                break;
            case 7:
                store().sendSmallVideo(message, null);
                break;
            case 8:
                store().sendVideo(message, null);
                break;
            case 10:
                store().sendFile(message, null);
                break;
            case 13:
                store().sendFace(message, null);
                break;
            case 17:
                store().sendRedPacket(message, null);
                break;
            case 20:
                store().sendShareDynamic(message, null);
                break;
            case 21:
                store().sendShareSpace(message, null);
                break;
            default:
                // A subtype with no sender listed here, e.g. 3, is only logged and not resent.
                Logger.warn(TAG, "resend: subtype " + message.getSubType());
        }
    }

    @Override
    public void deleteMessage(IMChatMessage message) {
        if (message == null) {
            return;
        }
        // Compared by reference. Deleting the voice that is playing stops it first, so the player
        // does not outlive its message.
        if (message == playingVoice) {
            stopVoice();
        }
        ChatRecordManager.getInstance().deleteEntity(message);
    }

    @Override
    public void retract(IMChatMessage message, TaskCallback callback) {
        // message must not be null. The retract goes to the screen's current target, type and
        // relation and carries only the original's id; the target nickname and head path are
        // copied from the original.
        IMChatMessage retract = IMChatMessage.obtainRetractMessage(view.getTargetId(), view.getConversationType(),
                view.getRelationType(), message.getMessageId());
        retract.setTargetNickName(message.getTargetNickName());
        retract.setTargetHeadPath(message.getTargetHeadPath());
        store().sendRetractMessage(retract, callback);
    }

    // ---- taps on messages ----

    @Override
    public void openMessage(ContentMessageViewHolder holder, IMChatMessage message) {
        if (message == null) {
            return;
        }
        IMMessageBody body = message.getBody();
        // Special bodies are checked before subtype: a change-to-temporary notice switches the
        // chat type, and a join request opens its detail page.
        if (body instanceof IMChangeToTempBody) {
            changeToTemp();
            return;
        }
        if (body instanceof IMRequestJoinGroupMessageBody) {
            IMRequestJoinGroupDetailActivity.start(view.getContext(),
                    ((IMRequestJoinGroupMessageBody) body).getRequestJoinGroupResponse());
            return;
        }
        switch (message.getSubType()) {
            case 2:
            case 13:
                openImages(message);
                break;
            case 6:
                toggleVoice(message);
                break;
            case 7:
            case 8:
                openVideo(message);
                break;
            case 10:
                openFile(message);
                break;
            case 17:
                // view.getContext() is cast to BaseActivity, so the red packet popup needs the
                // screen's activity as context.
                new com.talnoza.kefang.ui.redpacket.RedPacketPopupWindow((com.talnoza.comm.ui.BaseActivity) view.getContext(), message)
                        .show(holder.getContentView());
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoAction(ContentMessageViewHolder holder, IMChatMessage message, int action) {
        // Action 9 resends; every other action, such as 4, opens the video.
        if (action == 9) {
            resend(message);
        } else {
            openVideo(message);
        }
    }

    /** A stranger chat becomes a temporary one: records and screen take chatType 2. */
    private void changeToTemp() {
        // Only this user's records with this target and chatType 1 change; records of other chat
        // types are left as they are.
        ChatRecordManager.getInstance().updateChatTypeAll(me(), view.getTargetId(), 1, 2);
        MsgHelper.refreshStrangerSummary(me());
        view.updateChatInfo(null, 2);
    }

    private static String mediaSource(IMChatMessage message) {
        // A usable local copy wins. Otherwise a media body's server path is joined to
        // fileDownloadUrl, e.g. "a.amr" plays from fileDownloadUrl + "a.amr". null means neither
        // exists.
        String local = ChatMediaUtil.getUsefulMediaPath(message);
        if (!TextUtils.isEmpty(local)) {
            return local;
        }
        IMMessageBody body = message.getBody();
        if (body instanceof IMMediaMessageBody && !TextUtils.isEmpty(((IMMediaMessageBody) body).getMediaPath())) {
            return ApiUrls.fileDownloadUrl + ((IMMediaMessageBody) body).getMediaPath();
        }
        return null;
    }

    private void openImages(IMChatMessage message) {
        ArrayList<IMChatMessage> images = new ArrayList<>();
        int position = 0;
        // Collects every image in the shown list (subtype 2 or 13) and finds the tapped one's
        // index, e.g. the third image gives position 2. If it is not found, position stays 0.
        for (IMChatMessage m : view.getMessages()) {
            if (m.getSubType() == 2 || m.getSubType() == 13) {
                if (m.equals(message)) {
                    position = images.size();
                }
                images.add(m);
            }
        }
        // An empty list still gets the tapped message, so the viewer has one item.
        if (images.isEmpty()) {
            images.add(message);
        }
        view.getContext().startActivity(IntentFactory.createImagesDetailIntent(view.getContext(), position, images, 0, 0, 0, 0));
    }

    private void openVideo(IMChatMessage message) {
        IMMessageBody body = message.getBody();
        if (!(body instanceof IMMediaMessageBody)) {
            return;
        }
        IMMediaMessageBody media = (IMMediaMessageBody) body;
        // Only a small video has a preview image. Server paths become full URLs by prefixing
        // fileDownloadUrl, and an empty path becomes null.
        String preview = body instanceof IMSmallVideoMessageBody ? ((IMSmallVideoMessageBody) body).getPreviewImage() : null;
        String url = TextUtils.isEmpty(media.getMediaPath()) ? null : ApiUrls.fileDownloadUrl + media.getMediaPath();
        VideoActivity.start(view.getContext(), url, ChatMediaUtil.getUsefulMediaPath(message),
                TextUtils.isEmpty(preview) ? null : ApiUrls.fileDownloadUrl + preview, media.getMediaSize(), message, true);
    }

    /** A file on the device opens; a received one not yet here is downloaded first (onFileDownload). */
    private void openFile(IMChatMessage message) {
        String local = ChatMediaUtil.getUsefulMediaPath(message);
        // Only null counts as missing here, while mediaSource also treats an empty local path as
        // missing.
        if (local != null) {
            FileOpenActivity.start(view.getContext(), local);
            return;
        }
        // The body is cast to IMFileMessageBody, so this path is only for file messages.
        IMFileMessageBody body = (IMFileMessageBody) message.getBody();
        if (TextUtils.isEmpty(body.getMediaPath())) {
            view.showToast("文件不存在");
            return;
        }
        // A second tap during a download starts nothing, because the map is keyed by message id.
        if (downloads.containsKey(message.getMessageId())) {
            return;
        }
        // no sqlId: the chat record is saved from onFileDownload
        com.talnoza.imkit.bean.IMChatMessage download = new com.talnoza.imkit.bean.IMChatMessage();
        // DownloadManager works on its own IMChatMessage type, so id, sender, server path, name
        // and size are copied into one. The pair keeps both, so events can update the shown
        // message.
        download.setMsgId(message.getMessageId());
        download.setUserId(message.getSendId());
        download.setSubType(10);
        download.setFilePath(body.getMediaPath());
        download.setFileName(body.getFileName());
        download.setFileSize(body.getMediaSize());
        downloads.put(message.getMessageId(), Pair.create(message, download));
        DownloadManager.getInstance().startDownload(download, ApiUrls.fileDownloadUrl + body.getMediaPath());
    }

    /** DownloadManager's progress and end of a download: shown on the bubble; once done the file opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileDownload(Event.ImTransport event) {
        // Events for downloads this presenter did not start are ignored.
        Pair<IMChatMessage, com.talnoza.imkit.bean.IMChatMessage> download = downloads.get(event.msgId);
        if (download == null) {
            return;
        }
        IMFileMessageBody body = (IMFileMessageBody) download.first.getBody();
        // Progress sets status 1 and the reported progress. Any other event ends the download,
        // removes its entry, and takes status and progress from DownloadManager's copy.
        if (event instanceof Event.ImTransportOnProgress) {
            body.setFileStatus(1);
            body.setProcess(((Event.ImTransportOnProgress) event).progress);
        } else {
            downloads.remove(event.msgId);
            body.setFileStatus(download.second.getFilestatus());
            body.setProcess(download.second.getFilePro());
            if (body.getFileStatus() == 5) {
                // DownloadManager gives back the local file as the file name
                body.setLocalMediaPath(download.second.getFileName());
            }
        }
        // Every event, progress or end, writes the message back, so the bubble, which follows
        // ChatRecordManager, shows the new state.
        ChatRecordManager.getInstance().insertOrReplaceMessage(download.first);
        // Status 5 is the only one that opens the file, using the local path set just above.
        if (body.getFileStatus() == 5) {
            FileOpenActivity.start(view.getContext(), body.getLocalMediaPath());
        }
    }

    private void toggleVoice(IMChatMessage message) {
        // Tapping the voice that is playing stops it; tapping another one stops the old voice and
        // starts the new one.
        boolean same = message.equals(playingVoice);
        stopVoice();
        if (same) {
            return;
        }
        String source = mediaSource(message);
        if (source == null) {
            view.showToast("语音不存在");
            return;
        }
        try {
            voicePlayer = new MediaPlayer();
            voicePlayer.setDataSource(source);
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            // MediaPlayer.prepare is synchronous, so a remote URL is fetched on the calling thread
            // before playback starts.
            voicePlayer.prepare();
            voicePlayer.start();
            playingVoice = message;
            // The first play of an unheard voice marks it read and stores it.
            if (!message.isRead()) {
                message.setRead(true);
                ChatRecordManager.getInstance().insertOrReplaceEntity(message);
            }
        } catch (Exception e) {
            // Any failure while setting up or starting leaves no player behind.
            Logger.warn(TAG, "voice: " + e);
            stopVoice();
        }
    }

    private void stopVoice() {
        // Does nothing to the player when none exists, so stop, delete, completion and a new tap
        // can all call it; errors from release are ignored.
        playingVoice = null;
        if (voicePlayer != null) {
            try {
                voicePlayer.release();
            } catch (Exception ignored) {
            }
            voicePlayer = null;
        }
    }
}
