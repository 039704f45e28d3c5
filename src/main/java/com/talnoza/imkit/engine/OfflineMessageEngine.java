/*
 * Collects offline messages across pages and passes them, grouped by conversation, to the chat
 * message engine. enqueue appends each page to a pending list kept in the singleton. A complete
 * call copies that list, clears it and processes the copy on RxJava's single-thread scheduler.
 * There extractBatch keeps pulling out all messages that match the first one's type and
 * conversation id, and each batch goes to receiveBatch until the copy is empty.
 */
package com.talnoza.imkit.engine;

import android.text.TextUtils;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetOfflineMessageListResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.MessageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线消息的引擎
 * <br/>使用方法 :
 * <br/> OfflineMessageEngine.getInstance().enqueue(List<IMBaseProtocol<?>> protocolList,boolean isComplete);
 */

public class OfflineMessageEngine extends BaseEngineAdapter<GetOfflineMessageListResponse> {
    private static final String TAG = "GetFriendApplyEngine";

    private OfflineMessageEngine() {
    }

    public static class OfflineMessageEngineHolder {
        private static final OfflineMessageEngine INSTANCE = new OfflineMessageEngine();
    }

    public static OfflineMessageEngine getInstance() {
        return OfflineMessageEngineHolder.INSTANCE;
    }

    @Override
    public void onSent(String userId, GetOfflineMessageListResponse response, int errorCode) {

    }

    @Override
    public void onReceived(String userId, GetOfflineMessageListResponse response) {

    }

    /**
     * Holds the messages from pages received since the last complete call.
     */
    private List<IMBaseProtocol<?>> mTaskQueue = new ArrayList<>();

    public void enqueue(List<IMBaseProtocol<?>> protocolList, boolean complete) {
        if (protocolList != null) {
            mTaskQueue.addAll(protocolList);
        }

        if (complete) {
            // The copy lets new pages queue while earlier ones are still being processed. Example:
            // pages of 3 and 2 messages, the second marked complete, send 5 messages on and leave
            // the queue empty.
            List<IMBaseProtocol<?>> workList = new ArrayList<>(mTaskQueue);
            mTaskQueue.clear();
            io.reactivex.Observable.just(workList)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                    .subscribe(new DefaultObserver<List<IMBaseProtocol<?>>>() {
                        @Override
                        public void onNext(List<IMBaseProtocol<?>> imBaseProtocols) {
                            // Each pass shrinks the list because extractBatch removes what it
                            // returns. On failure it removes the failing message and any partial
                            // batch.
                            while (imBaseProtocols.size() > 0) {
                                List<IMBaseProtocol<?>> receives = extractBatch(imBaseProtocols);
                                if (receives != null) {
                                    ChatMessageEngine.getInstance().receiveBatch(receives);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                            Logger.verbose(TAG, "已处理完一页离线消息-------->");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                            Logger.warn(TAG, "处理离线消息错误-------->" + e.getLocalizedMessage());
                        }
                    });
        }
    }


    /**
     * 从整个list中找出与第一条消息类别相同、会话id也相同的消息,并从list中移除
     */
    private List<IMBaseProtocol<?>> extractBatch(List<IMBaseProtocol<?>> offLines) {
        List<IMBaseProtocol<?>> lines = null;
        IMBaseProtocol<?> current = null;
        try {
            String lastCharId = null;
            String lastCharType = null;
            for (IMBaseProtocol<?> line : offLines) {
                current = line;
                String charType = (((MessageRequest.Request) line.getData()).getType());
                String charId;
                // For a chat the conversation id is the sender. For any other type it is the group
                // id in the message body.
                if (TextUtils.equals(charType, "chat")) {
                    charId = line.getFrom();
                } else {
                    charId = ((MessageRequest.Request) line.getData()).getGroupInfo().getGroupId();
                }
                if (TextUtils.isEmpty(lastCharType)) {
                    //如果是初始化--》一个新数组开始收集
                    lines = new ArrayList<>();
                    lastCharId = charId;
                    lastCharType = charType;
                }

                // Non-matching messages stay in the list for later passes. Example: chat A, chat
                // B, chat A, group G give the batch chat A, chat A and leave chat B, group G.
                if (TextUtils.equals(lastCharId, charId) && TextUtils.equals(lastCharType, charType)) {
                    lines.add(line);
                }
            }
            if (lines != null && lines.size() > 0) {
                offLines.removeAll(lines);
            }
        } catch (Exception e) {
            e.printStackTrace();
            offLines.remove(current);
            if (lines != null) {
                offLines.removeAll(lines);
            }
        }
        return lines;
    }

}
