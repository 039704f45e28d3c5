/*
 * Groups the three interfaces the chatroom screens use. ChatroomPresenter holds the commands a
 * view issues, ChatroomView the callbacks the presenter uses to update a view, and
 * ChatroomDataSource the remote pull of offline messages. ChatroomActivity and
 * ChatroomDialogFragment implement the view, and ChatroomRemoteSource implements the data source.
 */
package com.talnoza.kefang.ui.space.room;

import android.content.Context;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.PullOfflineMessageRequest;
import com.talnoza.imkit.bean.protocol.PullOfflineMessageResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class ChatroomContract {

    interface ChatroomPresenter extends BasePresenter {

        void sendTextMessage(String targetId, String text);

        void resendMessage(IMChatMessage message);

        void syncMessages(String currentId, String targetId, int chatType);

        /**
         * ChatroomActivity passes timestamp 0 and PAGE_SIZE here to get the newest page.
         */
        void loadHistory(String currentId, String targetId, int chatType, long timestamp, int limit);

        void markUnreadRead();

        /**
         * model is the anchor message, the list's first entry in ChatroomActivity, and length is
         * the page size.
         */
        void loadOlderMessages(IMChatMessage model, int length);

    }

    interface ChatroomView extends BaseView<ChatroomPresenter> {

        void showUnreadCount(String count);

        void showMessages(List<IMChatMessage> messageList);

        List<IMChatMessage> getMessages();

        void deleteMessageAt(int index);

        void addMessage(IMChatMessage message);

    }


    interface  ChatroomDataSource{

        Observable<PullOfflineMessageResponse> pullOfflineMessage(Context context, PullOfflineMessageRequest request,
                                                         HashMap<String,String> encryptInfo);
    }
}
