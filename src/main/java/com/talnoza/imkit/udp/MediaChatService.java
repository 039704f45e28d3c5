/*
 * Operations a media-call backend offers: opening a call screen, sending call signals for a
 * MediaChatInfo with results through a TaskCallback, writing or deleting call records, and
 * checking whether a chat mark is still live. sendRequest is the only method returning a value,
 * the request id, which implementations reuse as record content.
 */
package com.talnoza.imkit.udp;

import android.content.Context;
import android.content.Intent;

import com.talnoza.imkit.bean.MediaChatInfo;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.task.TaskCallback;

public interface MediaChatService {
    void startCall(Context context, Intent intent, String fromJID, String toJID, String mediaType);

    void endCall(MediaChatInfo mediaChatInfo);

    void accept(MediaChatInfo mediaChatInfo, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);

    void recordChat(MediaChatInfo mediaChatInfo, String contentId);

    void reject(MediaChatInfo mediaChatInfo, String contentId, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);

    void removeCallMessage(String contentId);

    /**
     * Takes an untyped TaskCallback, unlike the typed callbacks of the other signalling methods.
     */
    void resend(String id, MediaChatInfo mediaChatInfo, TaskCallback defaultSendListener);

    void cancel(MediaChatInfo mediaChatInfo, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);

    void interrupt(MediaChatInfo mediaChatInfo, String contentId, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);

    /**
     * Receives a chat mark; the implementation gates each follow-up signal on it.
     */
    boolean isChatActive(String contentId);

    void decline(MediaChatInfo mediaChatInfo, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);

    void hangUp(MediaChatInfo mediaChatInfo, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);

    void invite(MediaChatInfo mediaChatInfo, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);

    void inviteAudio(MediaChatInfo mediaChatInfo, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);

    String sendRequest(MediaChatInfo mediaChatInfo, TaskCallback<MessageRequest<?>, MessageRequest> defaultSendListener);
}
