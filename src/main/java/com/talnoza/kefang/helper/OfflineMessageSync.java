/*
 * Fetches chat-room messages missed while offline and stores them through ChatRecordManager. The
 * newest stored message time picks the mode. With none, one request goes out stamped with the
 * current time and arguments 20 and 0. Otherwise pages are requested from that time with arguments
 * 100 and 1, and a page whose last item is not bigtxt triggers the next request from that
 * message's send time. bigtxt messages go through BigTextMerger first and are stored only when a
 * merged request comes back.
 */
package com.talnoza.kefang.helper;

import android.content.Context;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.protocol.PullOfflineMessageRequest;
import com.talnoza.imkit.bean.protocol.PullOfflineMessageResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ProtocolDispatcher;
import com.talnoza.imkit.core.BigTextMerger;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.ui.space.room.ChatroomRemoteSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取离线消息同步
 *
 */

public class OfflineMessageSync {

    public void pullOfflineMessages(final Context context, final String imId, final String ownerRoomId) {
        long timeStamp = ChatRecordManager.getInstance().getLastMessageTime(imId, ownerRoomId, 3);
        // Zero is taken to mean nothing is stored for this user and room, so the request is
        // stamped with the current time formatted to milliseconds.
        if (timeStamp == 0) {
            String format = DateUtils.formatDateTimeMs(System.currentTimeMillis());
            PullOfflineMessageRequest request = DynamicRequestFactory.createPullOfflineRequest(ownerRoomId, format, 20, 0);
            ChatroomRemoteSource roomRemoteSource = new ChatroomRemoteSource();
            roomRemoteSource.pullOfflineMessage(context, request, RequestParams.buildParams(ImClient.getInstance().getUserName()))
                    .subscribe(new BaseApiSubscriber() {
                        @Override
                        protected void onHandlerSuccess(ApiResult result) {
                            handleResponse((PullOfflineMessageResponse) result);
                        }

                        @Override
                        public void onHandlerError(int errorCode, String errorMessage) {
                            super.onHandlerError(errorCode, errorMessage);
                        }

                        protected void handleResponse(final PullOfflineMessageResponse response) {

                            // A null list stores nothing, and an empty one just skips the loop.
                            List<PullOfflineMessageResponse.SpaceRoomMessage> offlineMsgList = response.getOfflineMsgList();
                            if (offlineMsgList != null) {

                                List<IMChatMessage> chatMessages = new ArrayList<>();
                                for (PullOfflineMessageResponse.SpaceRoomMessage spaceRoomMessage : offlineMsgList) {
                                    MessageRequest<?> messageRequest = ProtocolDispatcher.parseMessageRequest(spaceRoomMessage.getItem());
                                    //如果是文本大字，先合并大字文本
                                    if ("bigtxt".equals(messageRequest.getData().getSubType())) {
                                        MessageRequest mergedRequest = BigTextMerger.getInstance().mergeBigText(messageRequest);
                                        if (mergedRequest != null) {
                                            chatMessages.add(IMChatMessage.converFromMessageRequest(mergedRequest));
                                        }
                                    } else {
                                        IMChatMessage rawMessage = IMChatMessage.converFromMessageRequest(messageRequest);
                                        rawMessage.setRead(true);
                                        ChatRecordManager.getInstance().saveMessage(rawMessage);
                                    }
                                }
                                for (IMChatMessage chatMessage : chatMessages) {
                                    ChatRecordManager.getInstance().insertOrReplaceMessage(chatMessage);
                                }
                            }

                        }
                    });
        } else {
            pullOfflineMessagesSince(context, ownerRoomId, timeStamp);
        }
    }

    /**
     * 指定时间的离线消息
     */
    private void pullOfflineMessagesSince(final Context context, final String ownerRoomId, long timeStamp) {
        String datetime = DateUtils.formatDateTimeMs(timeStamp);
        PullOfflineMessageRequest request = DynamicRequestFactory.createPullOfflineRequest(ownerRoomId, datetime, 100, 1);
        ChatroomRemoteSource roomRemoteSource = new ChatroomRemoteSource();
        roomRemoteSource.pullOfflineMessage(context,request,RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber() {
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        handleResponse((PullOfflineMessageResponse) result);
                    }

                    @Override
                    public void onHandlerError(int errorCode, String errorMessage) {
                        super.onHandlerError(errorCode, errorMessage);
                    }

                    protected void handleResponse(final PullOfflineMessageResponse response) {

                        List<PullOfflineMessageResponse.SpaceRoomMessage> offlineMsgList = response.getOfflineMsgList();
                        // A null or empty page ends the paging chain.
                        if (offlineMsgList != null && offlineMsgList.size() != 0) {
                            for (int index = 0; index < offlineMsgList.size(); index++) {
                                MessageRequest<?> messageRequest = ProtocolDispatcher.parseMessageRequest(offlineMsgList.get(index).getItem());
                                //如果是文本大字，先合并大字文本
                                if ("bigtxt".equals(messageRequest.getData().getSubType())) {
                                    MessageRequest mergedRequest = BigTextMerger.getInstance().mergeBigText(messageRequest);
                                    if (mergedRequest != null) {
                                        IMChatMessage chatMessage = IMChatMessage.converFromMessageRequest(mergedRequest);
                                        ChatRecordManager.getInstance().insertOrReplaceMessage(chatMessage);
                                    }
                                } else {
                                    IMChatMessage rawMessage = IMChatMessage.converFromMessageRequest(messageRequest);

                                    ChatRecordManager.getInstance().insertOrReplaceMessage(rawMessage);

                                    // The next page is requested only when the final item is not
                                    // bigtxt. For example, a page whose 100th message was sent at
                                    // time T asks again from T, so that message can return on the
                                    // next page. When the final item is bigtxt, paging stops after
                                    // this page.
                                    if (index == offlineMsgList.size() - 1) {
                                        pullOfflineMessagesSince(context, ownerRoomId, rawMessage.getSendTime());
                                    }

                                }

                            }

                        }

                    }
                });
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, once and thread-safely.
     */
    private static class OfflineSyncHolder {
        private static final OfflineMessageSync INSTANCE = new OfflineMessageSync();
    }

    public static OfflineMessageSync getInstance() {
        return OfflineSyncHolder.INSTANCE;
    }

    /**
     * A private constructor leaves getInstance as the only way to obtain the shared instance.
     */
    private OfflineMessageSync() { }

}
