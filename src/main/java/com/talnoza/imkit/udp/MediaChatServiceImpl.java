/*
 * Carries out media-call signalling on a MediaChatInfo that callers share: the signalling
 * operations stamp a status code on it, build a call message with RequestFactory, hand it to a
 * SendNormalMessageTask and queue a chat record on a background pool. invite and inviteAudio send
 * unconditionally; the other signals and endCall first require isChatActive on the chat mark and
 * otherwise do nothing, interrupt only logging. saveChatRecord works on a clone and writes only
 * for statuses 300, 400, 500, 600, 900, 1000 and 1600, so the status at save time decides whether
 * a row appears. Except in reject and resend, which pass the caller's callback straight through,
 * timeouts reach callers as errors.
 */
package com.talnoza.imkit.udp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.R;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.MediaChatInfo;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.chat.RequestFactory;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.db.ChatDatabaseOperator;
import com.talnoza.imkit.db.bean.ImChatRecordTable;
import com.talnoza.imkit.task.SendNormalMessageTask;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.imkit.util.ImPreferences;

import org.greenrobot.eventbus.EventBus;

public final class MediaChatServiceImpl implements MediaChatService {

    /**
     * Builds a fresh call description and puts it in the given Intent under mediachat_info before
     * starting it. The chat mark is the sender id without domain, an asterisk and the current
     * millis, e.g. u1 and 5000 give u1*5000; type is 1 when mediaType contains video, else 0, and
     * a null mediaType throws before anything starts.
     */
    @Override
    public void startCall(Context context, Intent intent, String fromJID, String toJID, String mediaType) {
        MediaChatInfo info = new MediaChatInfo();
        info.setFromJID(fromJID);
        info.setToJID(toJID);
        info.setChatMark(IMTools.stripDomain(fromJID) + "*" + System.currentTimeMillis());
        info.setMediaType(mediaType);
        info.setType(mediaType.contains("video") ? 1 : 0);
        info.setChatType(1);
        intent.putExtra("mediachat_info", info);
        context.startActivity(intent);
    }

    /**
     * Sends status 100 with no active-mark check, so it can open a new mark. On success
     * saveLocalRecord clones the info at that moment, and status 100 is not among the statuses
     * saveChatRecord writes. Errors and timeouts with a non-null request log, show the
     * trying-error toast and call callback.error; with a null request the callback is never
     * called.
     */
    @Override
    public void invite(final MediaChatInfo info, final TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        info.setStatus(100);
        this.sendRequest(info, new TaskCallback() {
            @Override
            public void success(Object o) {
                handleSuccess((MessageRequest) o);
            }

            @Override
            public void error(Object o) {
                handleError((MessageRequest) o);
            }

            @Override
            public void timeOut(Object o) {
                handleTimeOut((MessageRequest) o);
            }

            public void handleSuccess(MessageRequest request) {
                MediaChatServiceImpl.this.saveLocalRecord(info, request.getId());
                if (callback != null) {
                    callback.success(request);
                }

            }

            public void handleError(MessageRequest request) {
                if (request != null) {
                    Logger.warn("IMSystemUtils", "error == > " + request.getCode() + "," + request.getError());
                    ToastUtil.showResource(ImClient.getInstance().getContext(), R.string.im_mediachat_tip_trying_error);
                    if (callback != null) {
                        callback.error(request);
                    }
                }

            }

            public void handleTimeOut(MessageRequest request) {
                if (request != null) {
                    Logger.warn("IMSystemUtils", "error == > " + request.getCode() + "," + request.getError());
                    ToastUtil.showResource(ImClient.getInstance().getContext(), R.string.im_mediachat_tip_trying_error);
                    if (callback != null) {
                        callback.error(request);
                    }
                }

            }
        });
    }

    /**
     * Like invite but with status 700 and the media type forced to audio_call before sending;
     * errors and timeouts reach callback.error even for a null request, with no toast.
     */
    @Override
    public void inviteAudio(final MediaChatInfo info, final TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        info.setStatus(700);
        info.setMediaType("audio_call");
        this.sendRequest(info, new TaskCallback() {
            @Override
            public void success(Object o) {
                handleSuccess((MessageRequest) o);
            }

            @Override
            public void error(Object o) {
                handleError((MessageRequest) o);
            }

            @Override
            public void timeOut(Object o) {
                handleTimeOut((MessageRequest) o);
            }

            public void handleSuccess(MessageRequest request) {
                MediaChatServiceImpl.this.saveLocalRecord(info, request.getId());
                if (callback != null) {
                    callback.success(request);
                }

            }

            public void handleError(MessageRequest request) {
                if (callback != null) {
                    callback.error(request);
                }

            }

            public void handleTimeOut(MessageRequest request) {
                if (callback != null) {
                    callback.error(request);
                }

            }
        });
    }

    /**
     * Gated on an active chat mark. Sends status 200, and only after success switches the shared
     * info to 300, a status saveChatRecord records, so a failed accept queues no record.
     */
    @Override
    public void accept(final MediaChatInfo info, final TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if (this.isChatActive(info.getChatMark())) {
            info.setStatus(200);
            this.sendRequest(info, new TaskCallback() {
                @Override
                public void success(Object o) {
                    handleSuccess((MessageRequest) o);
                }

                @Override
                public void error(Object o) {
                    handleError((MessageRequest) o);
                }

                @Override
                public void timeOut(Object o) {
                    handleTimeOut((MessageRequest) o);
                }

                public void handleSuccess(MessageRequest request) {
                    info.setStatus(300);
                    MediaChatServiceImpl.this.saveLocalRecord(info, request.getId());
                    if (callback != null) {
                        callback.success(request);
                    }

                }

                public void handleError(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }

                public void handleTimeOut(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }
            });
        }

    }

    /**
     * Saves with reverse true, so any row is created through createSendChatRecord.
     */
    @Override
    public void recordChat(MediaChatInfo info, String content) {
        this.saveChat(info, content, true);
    }

    /**
     * Status 500 is sent and the record queued at once under the id sendRequest returns, before
     * any result arrives, so the row is written whatever the send's outcome.
     */
    @Override
    public void cancel(final MediaChatInfo info, final TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if (this.isChatActive(info.getChatMark())) {
            info.setStatus(500);
            this.saveLocalRecord(info, this.sendRequest(info, new TaskCallback() {
                @Override
                public void success(Object o) {
                    this.handleSuccess((MessageRequest) o);
                }

                @Override
                public void error(Object o) {
                    this.handleError((MessageRequest) o);
                }

                @Override
                public void timeOut(Object o) {
                    this.handleTimeOut((MessageRequest) o);
                }

                public void handleSuccess(MessageRequest request) {
                    if (callback != null) {
                        callback.success(request);
                    }

                }

                public void handleError(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }

                public void handleTimeOut(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }
            }));
        }

    }

    @Override
    public void removeCallMessage(String contentId) {
        this.deleteMessage(contentId);
    }

    /**
     * The caller's callback goes straight to the send task. onMessageSent then deletes the message
     * stored under contentId and queues a status 400 record under the new request id.
     */
    @Override
    public void reject(MediaChatInfo info, String contentId, final TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if (this.isChatActive(info.getChatMark())) {
            info.setStatus(400);
            this.onMessageSent(info, contentId, this.sendRequest(info, callback));
        }

    }

    /**
     * Status 600 is sent and the record queued at once under the returned request id, the same
     * steps as hangUp.
     */
    @Override
    public void decline(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if (this.isChatActive(info.getChatMark())) {
            info.setStatus(600);
            this.saveLocalRecord(info, this.sendRequest(info, new TaskCallback() {
                @Override
                public void success(Object o) {
                    this.handleSuccess((MessageRequest) o);
                }

                @Override
                public void error(Object o) {
                    this.handleError((MessageRequest) o);
                }

                @Override
                public void timeOut(Object o) {
                    this.handleTimeOut((MessageRequest) o);
                }

                public void handleSuccess(MessageRequest request) {
                    if (callback != null) {
                        callback.success(request);
                    }

                }

                public void handleError(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }

                public void handleTimeOut(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }
            }));
        }

    }

    /**
     * Identical in effect to decline: both send status 600 and record immediately.
     */
    @Override
    public void hangUp(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if (this.isChatActive(info.getChatMark())) {
            info.setStatus(600);
            this.saveLocalRecord(info, this.sendRequest(info, new TaskCallback() {
                @Override
                public void success(Object o) {
                    this.handleSuccess((MessageRequest) o);
                }

                @Override
                public void error(Object o) {
                    this.handleError((MessageRequest) o);
                }

                @Override
                public void timeOut(Object o) {
                    this.handleTimeOut((MessageRequest) o);
                }

                public void handleSuccess(MessageRequest request) {
                    if (callback != null) {
                        callback.success(request);
                    }

                }

                public void handleError(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }

                public void handleTimeOut(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }
            }));
        }

    }

    /**
     * Sends nothing: with status 900 it only queues a record whose content is the current millis
     * followed by fromJID, e.g. 5000 and a@b give 5000a@b.
     */
    @Override
    public void endCall(MediaChatInfo info) {
        if (this.isChatActive(info.getChatMark())) {
            info.setStatus(900);
            this.saveAndNotify(info, System.currentTimeMillis() + info.getFromJID(), true, false);
        }

    }

    /**
     * Status 1600 request; as in reject, the old message under contentId is replaced by a record
     * keyed by the new request id, but here the caller's callback is wrapped so timeouts arrive as
     * errors.
     */
    @Override
    public void interrupt(MediaChatInfo info, String contentId, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        if (this.isChatActive(info.getChatMark())) {
            info.setStatus(1600);
            this.onMessageSent(info, contentId, this.sendRequest(info, new TaskCallback() {
                @Override
                public void success(Object o) {
                    this.handleSuccess((MessageRequest) o);
                }

                @Override
                public void error(Object o) {
                    this.handleError((MessageRequest) o);
                }

                @Override
                public void timeOut(Object o) {
                    this.handleTimeOut((MessageRequest) o);
                }

                public void handleSuccess(MessageRequest request) {
                    if (callback != null) {
                        callback.success(request);
                    }

                }

                public void handleError(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }

                public void handleTimeOut(MessageRequest request) {
                    if (callback != null) {
                        callback.error(request);
                    }

                }
            }));
        } else {
            Logger.warn("IMSystemUtils", "");
        }

    }

    /**
     * Rebuilds the call message from info and overwrites its id with the given one, so the retry
     * is sent and tracked under the original id.
     */
    @Override
    public void resend(String id, MediaChatInfo info, TaskCallback callback) {
        MessageRequest request = RequestFactory.createCallMessage(info);
        request.setId(id);
        (new SendNormalMessageTask(request.getId(), callback)).onRequest(request);
    }

    /**
     * Returns the new request's id right after handing it to the send task; the result comes
     * through the callback, and cancel, decline, hangUp, reject and interrupt use this id as
     * record content.
     */
    @Override
    public String sendRequest(MediaChatInfo info, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        MessageRequest req = RequestFactory.createCallMessage(info);
        (new SendNormalMessageTask(req.getId(), callback)).onRequest(req);
        return req.getId();
    }

    // True while the chat mark is set and its stored status is not one of the finished states.
    @Override
    public boolean isChatActive(String id) {
        // A mark with no stored status reads as -1 and so counts as active; an empty id is never
        // active. Example: stored 600 gives false, a missing entry gives true.
        String currentStatus = ImPreferences.getInstance().getString(id, "-1");
        Logger.debug("IMSystemUtils", "judgeTheChatIsOver 标识状态==currentStatus;" + currentStatus);
        boolean isActive = false;
        if (!TextUtils.isEmpty(id) && !currentStatus.equals("400") && !currentStatus.equals("600") && !currentStatus.equals("1000") && !currentStatus.equals("900") && !currentStatus.equals("1600") && !currentStatus.equals("500")) {
            isActive = true;
        } else {
            Logger.debug("IMSystemUtils", "judgeTheChatIsOver判断聊天信息 没有唯一标识或此标识状态表示通话已经结束状态");
        }

        return isActive;
    }

    /**
     * Always passes true as saved and puts its own last argument into the notifyUI slot; endCall
     * passes false there.
     */
    private void saveAndNotify(MediaChatInfo info, String content, boolean reverse, boolean save) {
        this.saveChatRecord(info, content, reverse, true, save);
    }

    /**
     * Fixes saved to true and notifyUI to false.
     */
    private void saveChat(MediaChatInfo info, String content, boolean reverse) {
        this.saveChatRecord(info, content, reverse, true, false);
    }

    private void saveLocalRecord(MediaChatInfo info, String content) {
        this.saveChat(info, content, true);
    }

    /**
     * Clones the info on the caller's thread so later status changes on the shared object do not
     * reach the queued task, which runs on the mixed pool.
     */
    void saveChatRecord(final MediaChatInfo info, final String content, final boolean reverse, final boolean saved, boolean notifyUI) {
        final MediaChatInfo snapshot = info.clone();
        ThreadPoolManager.getMixedPool().execute(new Runnable() {
            @Override
            public void run() {
                Logger.verbose("IMSystemUtils", "" + content);
                // An empty content writes nothing.
                if (snapshot != null && !TextUtils.isEmpty(content)) {
                    int newStatus = snapshot.getStatus();
                    // Any status outside this set, such as 100, 200 or 700, is skipped.
                    if (newStatus == 400 || newStatus == 900 || newStatus == 300 || newStatus == 1000 || newStatus == 500 || newStatus == 600 || newStatus == 1600) {
                        System.currentTimeMillis();
                        String fromJID = snapshot.getFromJID();
                        String toJID = snapshot.getToJID();
                        ImChatRecordTable table = null;
                        Context context = ImClient.getInstance().getContext();
                        int type;
                        // A media type containing audio gives message type 11, any other gives 12;
                        // a null media type throws inside the task.
                        if (snapshot.getMediaType().contains("audio")) {
                            type = 11;
                            context.getString(R.string.im_audio_chat_msg);
                        } else {
                            type = 12;
                            context.getString(R.string.im_video_chat_msg);
                        }

                        // An empty status text from getCallStatusText leaves the table null, so no
                        // row is created and no event posted.
                        String onlineState = IMTools.getCallStatusText(context, reverse, snapshot.getStatus(), snapshot.getCountTime());
                        if (!TextUtils.isEmpty(onlineState)) {
                            // reverse picks the direction: true creates a sent record, false a
                            // received one, both with fromJID and toJID as given.
                            if (reverse) {
                                table = ChatDatabaseOperator.getInstance().createSendChatRecord(fromJID, toJID, content, onlineState, snapshot.getChatType(), type);
                            } else {
                                table = ChatDatabaseOperator.getInstance().createReceivedChatRecord(fromJID, toJID, content, onlineState, snapshot.getChatType(), type);
                            }
                        }

                        // Events go out only when saved is true, a row was created, the current
                        // user id equals toJID without domain and the chat type is 1, as startCall
                        // sets.
                        if (saved && table != null && ImClient.getInstance().getUserId().equals(IMTools.stripDomain(toJID)) && snapshot.getChatType() == 1) {
                            ImEventPoster.postSingleChatMsg(table, Long.valueOf(-1L));
                            ImEventPoster.postFreshMain(true);
                        }
                    }

                }
            }
        });
    }

    /**
     * Order: the in-call message under id is deleted first, then the record for msgId is queued.
     */
    public void onMessageSent(MediaChatInfo info, String id, String msgId) {
        Logger.verbose("IMSystemUtils", "" + id + ", msg id :" + msgId);
        this.deleteMessage(id);
        this.saveLocalRecord(info, msgId);
    }

    /**
     * An empty id does nothing; otherwise the row with that content id is deleted and an Actions
     * event named action_call_del_calling_msg_ui carrying the id is posted on the default
     * EventBus.
     */
    public void deleteMessage(String id) {
        Logger.verbose("IMSystemUtils", "删除 通话 中 消息 !" + id);
        if (!TextUtils.isEmpty(id)) {
            ChatDatabaseOperator.getInstance().deleteChatRecordByContentId(id);
            Actions actions = new Actions("action_call_del_calling_msg_ui");
            actions.setObj(id);
            EventBus.getDefault().post(actions);
        }

    }
}
