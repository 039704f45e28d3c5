/*
 * Pairs the chat screen with its presenter. The view reports lifecycle, scrolling and taps; the
 * presenter loads stored messages or sends, then answers through prependMessages, addMessage, the
 * banners and updateChatInfo. The presenter is registered on the event bus only between start and
 * stop, so start must come first. The view also answers getters (target, user, conversation and
 * relation type), which the presenter reads on each call instead of keeping copies.
 */
package com.talnoza.kefang.ui.chat;

import android.content.Context;

import com.talnoza.im.ui.message.holder.ContentMessageViewHolder;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.task.TaskCallback;

import java.util.List;

/**
 * The chat screen (IMChatActivity) and its presenter (ChatPresenter). type is the conversation
 * (1 single, 2 group); chatType the relation of a single chat (0 friend, 1 stranger, 2 temporary).
 */
public interface ChatMessageContract {

    interface Presenter {
        /** Screen shown: the conversation's session and messages count as read. */
        void start();

        /**
         * Must balance start. It also stops voice playback and marks the conversation read again.
         */
        void stop();

        /** The newest page of stored messages. */
        void loadMessages(String userId, String targetId, int type, long beforeTime, int pageSize);

        /** The page before the oldest message shown. */
        void loadHistoryBefore(IMChatMessage oldest, int pageSize);

        /** Unread count (banner when more than a page) and the @-me banner. */
        void loadUnreadCount(String userId, String targetId, int type);

        /** A message scrolled into view. */
        void onMessageVisible(IMChatMessage message);

        /**
         * The send methods share the same first five arguments: the target's id, name and photo,
         * then type and chatType. ChatPresenter drops a text that is empty or only whitespace.
         */
        void sendText(String targetId, String targetName, String targetPhoto, int type, int chatType, String text, List<String> atMembers);

        void sendVoice(String targetId, String targetName, String targetPhoto, int type, int chatType, String path, int seconds);

        void sendImage(String targetId, String targetName, String targetPhoto, int type, int chatType, String path);

        /**
         * ChatPresenter takes a size or seconds of 0 or less from the file itself.
         */
        void sendVideo(String targetId, String targetName, String targetPhoto, int type, int chatType, String path, int seconds, long size, String cover);

        /**
         * An empty fileName becomes the path's last segment, and a size of 0 or less becomes the
         * file length.
         */
        void sendFile(String targetId, String targetName, String targetPhoto, int type, int chatType, String fileName, String path, long size, String mimeType, String preview);

        void sendRedPacket(String targetId, String targetName, String targetPhoto, int type, int chatType, float amount, int distributionType, long redPacketId, String remark);

        /** A failed message's status icon. */
        void resend(IMChatMessage message);

        /** A message's content tapped: show the picture, play the voice, open the file or video. */
        void openMessage(ContentMessageViewHolder holder, IMChatMessage message);

        /** The video holder's status (9) and progress (4) taps. */
        void onVideoAction(ContentMessageViewHolder holder, IMChatMessage message, int action);

        void deleteMessage(IMChatMessage message);

        /**
         * Sends a retract message naming the given message's id; the callback reports on that
         * send.
         */
        void retract(IMChatMessage message, TaskCallback callback);

        /** The unread banner: show everything unread. */
        void showUnreadMessages();

        /** The @ banner. */
        void showMentions();

        /** The join-request banner of a group. */
        void openJoinRequests();
    }

    interface View2 {
        void setPresenter(Presenter presenter);

        Context getContext();

        /** Older messages, put on top. */
        void prependMessages(List<IMChatMessage> messages);

        void addMessage(IMChatMessage message);

        /**
         * ChatPresenter searches this list when an image is opened, to find its place among all
         * shown images.
         */
        List<IMChatMessage> getMessages();

        void scrollToLatest();

        /** Empty hides the banner. */
        void showUnreadBanner(String count);

        void showJoinRequestBanner(boolean show);

        void showMentionBanner(boolean show);

        void setUnreadCount(int unreadCount);

        /** A new name or relation (chatType) of the conversation. */
        void updateChatInfo(String targetName, int chatType);

        String getTargetId();

        String getCurrentUserId();

        int getConversationType();

        /**
         * Read by the presenter each time it builds a retract message.
         */
        int getRelationType();

        void showToast(String message);
    }
}
