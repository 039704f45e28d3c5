/*
 * Process-wide facade for media calls: each call first makes sure a MediaChatServiceImpl exists,
 * most also store the passed info as the current call, and then it forwards to the service, whose
 * methods set a status code and send or record the call. Several facade names forward to a
 * differently named service method (accept runs invite, decline runs accept, cancel runs decline,
 * hangUp runs cancel, finishCall runs hangUp), so check the mapping before changing either side.
 * release drops service, listener and info; the next call recreates the service with a warning,
 * but startCallActivity throws until setListener is called again.
 */
package com.talnoza.imkit.udp;

import android.content.Context;
import android.content.Intent;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.MediaChatInfo;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.task.TaskCallback;

public class MediaChatManager {
    private static final String TAG = "IMCallSdk";
    private MediaChatInfo currentInfo;
    private IntentSource listener;
    /**
     * Created with the instance; release sets it to null and ensureImCall rebuilds it on the next
     * call.
     */
    private MediaChatServiceImpl imCall = new MediaChatServiceImpl();

    private MediaChatManager() {
    }

    public static MediaChatManager getInstance() {
        return MediaChatManager.SingletonHolder.INSTANCE;
    }

    /**
     * Throws a RuntimeException while no IntentSource is set; otherwise the listener supplies the
     * Intent and the service fills in a new call description and starts it.
     */
    public void startCallActivity(Context context, String fromJID, String toJID, String mediaType) {
        if (this.listener == null) {
            throw new RuntimeException("OnCallListener is not be null !");
        } else {
            Intent intent = this.listener.createIntent();
            this.ensureImCall();
            this.imCall.startCall(context, intent, fromJID, toJID, mediaType);
        }
    }

    /**
     * Runs the service's invite: status 100 is sent without an active-mark check, and on success a
     * record is saved and the callback told.
     */
    public void accept(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.invite(this.currentInfo, callback);
    }

    /**
     * Runs the service's decline, which sends status 600 only while the chat mark is still active.
     */
    public void cancel(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.decline(this.currentInfo, callback);
    }

    /**
     * Runs the service's accept: status 200 is sent and, on success, the info moves to status 300
     * and is recorded.
     */
    public void decline(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.accept(this.currentInfo, callback);
    }

    /**
     * Runs the service's cancel, which sends status 500 and queues the record at once under the
     * new request id.
     */
    public void hangUp(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.cancel(this.currentInfo, callback);
    }

    /**
     * contentId names the in-call message that the service deletes and replaces with a record of
     * the status 400 request.
     */
    public void reject(MediaChatInfo info, String contentId, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.reject(this.currentInfo, contentId, callback);
    }

    /**
     * Same replacement as reject, with status 1600; an inactive mark only logs a warning.
     */
    public void interrupt(MediaChatInfo info, String contentId, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.interrupt(this.currentInfo, contentId, callback);
    }

    /**
     * Runs the service's hangUp, status 600, the same effect as decline.
     */
    public void finishCall(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.hangUp(this.currentInfo, callback);
    }

    /**
     * Sends nothing; the service only records status 900 for an active mark.
     */
    public void endCall(MediaChatInfo info) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.endCall(this.currentInfo);
    }

    public void recordChat(MediaChatInfo info, String contentId) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.recordChat(info, contentId);
    }

    /**
     * Leaves currentInfo untouched, like resend and isChatActive.
     */
    public void removeCallMessage(String contentId) {
        this.ensureImCall();
        this.imCall.removeCallMessage(contentId);
    }

    public void resend(String id, MediaChatInfo info, TaskCallback<MessageRequest, MessageRequest> callback) {
        this.ensureImCall();
        this.imCall.resend(id, info, callback);
    }

    public void inviteAudio(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.inviteAudio(this.currentInfo, callback);
    }

    public void sendRequest(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.sendRequest(info, callback);
    }

    public void saveChat(MediaChatInfo info, String content, boolean reverse, boolean saved, boolean notifyUI) {
        this.ensureImCall();
        this.currentInfo = info;
        this.imCall.saveChatRecord(this.currentInfo, content, reverse, saved, notifyUI);
    }

    /**
     * Takes the chat mark itself; a mark with no stored status counts as active.
     */
    public boolean isChatActive(String id) {
        this.ensureImCall();
        return this.imCall.isChatActive(id);
    }

    public void release() {
        this.currentInfo = null;
        this.imCall = null;
        this.listener = null;
    }

    /**
     * Guards every forwarding method after release, logging a warning when it has to rebuild the
     * service.
     */
    private void ensureImCall() {
        if (this.imCall == null) {
            Logger.warn(TAG, "error == > imCall is null !");
            this.imCall = new MediaChatServiceImpl();
        }

    }

    public IntentSource getListener() {
        return this.listener;
    }

    public void setListener(IntentSource listener) {
        this.listener = listener;
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance, so the single
     * instance is created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static MediaChatManager INSTANCE = new MediaChatManager();

        private SingletonHolder() {
        }
    }
}
