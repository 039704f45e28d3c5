/*
 * Callers must first call start or one of syncMessages, loadHistory and sendTextMessage, because
 * these record the user and room that markUnreadRead needs. Server pulls go through
 * ChatroomRemoteSource and local pages through ChatRecordManager observables. Every subscription
 * is held in one CompositeDisposable so destroy can cancel it, and each callback checks the view
 * for null because destroy drops it.
 */
package com.talnoza.kefang.ui.space.room;

import android.text.TextUtils;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.PullOfflineMessageRequest;
import com.talnoza.imkit.bean.protocol.PullOfflineMessageResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ProtocolDispatcher;
import com.talnoza.imkit.core.BigTextMerger;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.util.DateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Presenter of a space's chat room. Room messages are chat records of type 3 whose target is the
 * space owner's id. Sent and pulled messages are stored in ChatRecordManager; the message list
 * picks them up from there (its adapter listens to the store), so this class only stores, sends,
 * pages local history and keeps the unread count.
 */
public class SpaceRoomPresenterImpl implements ChatroomContract.ChatroomPresenter {
    private static final String TAG = SpaceRoomPresenterImpl.class.getSimpleName();
    /**
     * Message type of a space room (1 single chat, 2 group).
     */
    private static final int TYPE_SPACE = 3;

    private ChatroomContract.ChatroomView view;
    private final ChatroomContract.ChatroomDataSource source = new ChatroomRemoteSource();
    /**
     * Holds the pull and page subscriptions; cleared in destroy so no callback outlives the
     * screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The current user and room are set by whichever entry point ran last; markUnreadRead does
     * nothing while either is null.
     */
    private String userId;
    private String roomId;

    public SpaceRoomPresenterImpl(ChatroomContract.ChatroomView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Only the user is known here; the room is learned from the first send, sync or history
        // call.
        userId = ImClient.getInstance().getUserId();
    }

    @Override
    public void destroy() {
        // Clearing before dropping the view cancels pending work; the null checks in the callbacks
        // cover anything already delivered.
        disposables.clear();
        view = null;
    }

    @Override
    public void sendTextMessage(String targetId, String text) {
        // Null, empty and whitespace-only text is ignored and nothing is stored.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        // Records the room so a later markUnreadRead applies to it.
        roomId = targetId;
        send(IMChatMessage.obtainTextMessage(targetId, null, null, TYPE_SPACE, 0, text, null));
    }

    /**
     * Only a text message of the current user that failed (status 3) is sent again.
     */
    @Override
    public void resendMessage(IMChatMessage message) {
        // A null message, or one in any other state or from another sender, is ignored without
        // notice.
        if (message != null && message.getSendStatus() == 3
                && TextUtils.equals(message.getSendId(), ImClient.getInstance().getUserId())) {
            send(message);
        }
    }

    /**
     * Stored as sending (status 1) first, so the list shows it at once; the send task stores
     * status 2 on the server's answer and 3 on a refusal.
     */
    private void send(IMChatMessage message) {
        message.setSendStatus(1);
        ChatRecordManager.getInstance().insertOrReplaceMessage(message);
        ImClient.getInstance().getChatManager().sendNormalText(message, null);
    }

    /**
     * Pulls the room's messages from the server: the latest page when nothing is stored yet, else
     * those after the last stored one. New ones are stored unread, then the unread count is shown.
     */
    @Override
    public void syncMessages(final String currentId, final String targetId, final int chatType) {
        // Records the user and room for markUnreadRead.
        userId = currentId;
        roomId = targetId;
        // A last time of zero means nothing is stored for this room yet.
        long last = ChatRecordManager.getInstance().getLastMessageTime(currentId, targetId, chatType);
        // The first pull is anchored at now, takes a page of ChatroomActivity.PAGE_SIZE and passes
        // 0 last. A follow-up pull is anchored at the last stored time, takes up to 100 and passes
        // 1 last.
        PullOfflineMessageRequest request = last == 0
                ? new PullOfflineMessageRequest(targetId, DateUtils.formatDateTimeMs(System.currentTimeMillis()), ChatroomActivity.PAGE_SIZE, 0)
                : new PullOfflineMessageRequest(targetId, DateUtils.formatDateTimeMs(last), 100, 1);
        // view.getContext() is called without a null check, so this must run before destroy.
        disposables.add(source.pullOfflineMessage(view.getContext(), request, RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribeWith(new BaseApiSubscriber<PullOfflineMessageResponse>() {
                    @Override
                    protected void onHandlerSuccess(PullOfflineMessageResponse response) {
                        storeMessages(response.getOfflineMsgList(), currentId);
                        showUnreadCount(currentId, targetId, chatType);
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        Logger.warn(TAG, "pull room messages failed: " + code + " " + msg);
                        // A failed pull still shows the unread count of what is already stored.
                        showUnreadCount(currentId, targetId, chatType);
                    }
                }));
    }

    private void storeMessages(List<PullOfflineMessageResponse.SpaceRoomMessage> items, String currentId) {
        // A null list stores nothing; an item that cannot be parsed or has no data is skipped.
        if (items == null) {
            return;
        }
        for (PullOfflineMessageResponse.SpaceRoomMessage item : items) {
            MessageRequest<?> request = ProtocolDispatcher.parseMessageRequest(item.getItem());
            if (request == null || request.getData() == null) {
                continue;
            }
            if ("bigtxt".equals(request.getData().getSubType())) {
                // Big text items pass through BigTextMerger first; when it returns null, nothing
                // is stored for that item.
                request = BigTextMerger.getInstance().mergeBigText(request);
                if (request == null) {
                    continue;
                }
            }
            // A null conversion result is skipped by the duplicate check below.
            IMChatMessage message = IMChatMessage.converFromMessageRequest(request);
            // already stored (own messages, or pulled before)
            if (message == null || ChatRecordManager.getInstance().findRecordByMessageId(currentId, message.getMessageId()) != null) {
                continue;
            }
            // The belong id ties the record to the current user, the same key
            // findRecordByMessageId used above.
            message.setBelongId(currentId);
            boolean own = TextUtils.equals(message.getSendId(), currentId);
            // Own messages are stored as read and sent (status 2), so only other members' pulled
            // messages raise the unread count.
            message.setRead(own);
            if (own) {
                message.setSendStatus(2);
            }
            ChatRecordManager.getInstance().insertOrReplaceMessage(message);
        }
    }

    private void showUnreadCount(String currentId, String targetId, int chatType) {
        if (view == null) {
            return;
        }
        long count = ChatRecordManager.getInstance().countUnread(currentId, targetId, chatType);
        // Zero is passed as null rather than as "0".
        view.showUnreadCount(count > 0 ? String.valueOf(count) : null);
    }

    @Override
    public void loadHistory(String currentId, String targetId, int chatType, long timestamp, int limit) {
        userId = currentId;
        roomId = targetId;
        // timestamp and limit page through the local store only; nothing is fetched from the
        // server here.
        show(ChatRecordManager.getInstance().loadNonEmptyMessages(currentId, targetId, chatType, timestamp, limit));
    }

    @Override
    public void markUnreadRead() {
        if (userId == null || roomId == null) {
            return;
        }
        // Always marks with TYPE_SPACE, not the chat type passed to the other calls.
        ChatRecordManager.getInstance().markAsRead(userId, roomId, TYPE_SPACE);
        if (view != null) {
            view.showUnreadCount(null);
        }
    }

    /**
     * The page of up to length messages older than model (the first one shown).
     */
    @Override
    public void loadOlderMessages(IMChatMessage model, int length) {
        // Falls back to the model's own target when no room was recorded yet; the model's belong
        // id, type and send time anchor the page.
        String room = roomId != null ? roomId : model.getTargetId();
        show(ChatRecordManager.getInstance().loadNonEmptyMessages(model.getBelongId(), room, model.getType(), model.getSendTime(), length));
    }

    private void show(Observable<List<IMChatMessage>> page) {
        // Pages are delivered on the main thread. An error is logged and hands null to the view.
        disposables.add(page.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IMChatMessage>>() {
                    @Override
                    public void accept(List<IMChatMessage> messages) throws Exception {
                        if (view != null) {
                            view.showMessages(messages);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.warn(TAG, "load room messages failed: " + throwable);
                        if (view != null) {
                            view.showMessages(null);
                        }
                    }
                }));
    }
}
