/*
 * Sends one long text message as several smaller parts over the TCP socket and reports success
 * only after every part is acknowledged. onRequest splits the text into chunks of at most
 * MAX_PART_LENGTH characters. Each chunk goes into a cloned request with its own random id and a
 * bigtxt body that uses the task id as part name. All chunks are written, and the task is added to
 * the task timer. handleResponse removes each acknowledged id, and once none remain it calls
 * success and stores status 2. Other failure codes end the task, call error and store status 3.
 */
package com.talnoza.imkit.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.TaskPoolManager;
import com.talnoza.imkit.engine.ChatMessageEngine;
import com.talnoza.imkit.socket.TcpSocketClient;
import com.talnoza.imkit.util.IMTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendBigMessageTask extends MessageTask {
    private static final String TAG = "SendBigMessageTask";

    /**
     * Ids of parts still waiting for a successful reply, kept in split order. resend walks this
     * list, so parts that were already acknowledged are not sent again. onFinish sets it to null.
     */
    private List<String> pendingIds;
    /**
     * Every part request keyed by its id, acknowledged ones included, so a part can be found for
     * resending. onFinish sets it to null.
     */
    private Map<String, MessageRequest> pendingRequests;
    private int bigPartCount;

    public static final int MAX_PART_LENGTH = 200;//过长的大报文，自动分包机制的，每一个子报文包含的最大字符数

    /**
     * Leaves pendingIds and pendingRequests null. Only the two-argument constructor creates them,
     * and resend and onFinish check for null.
     */
    public SendBigMessageTask(){

    }

    public SendBigMessageTask(String taskId, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        super(taskId, callback);
        pendingIds = new ArrayList<>();
        pendingRequests = new HashMap<>();
    }

    @Override
    public void onRequest(MessageRequest request) {
        this.request = request;
        // When the parent reports sending as blocked, nothing is split or written and the timer is
        // not set.
        if (!isSendBlocked()) {
            // Holds the JSON of the whole unsplit request. The parts are written with their own
            // JSON, built in resendPart.
            requestJson = new Gson().toJson(request);
            try {
                //将大文本切分，并发送
                splitTextIntoParts(request);

                // Iterates the HashMap key set, so parts may leave in any order. Each part carries
                // its partOrder index.
                for (String id : pendingRequests.keySet()) {
                    resendPart(pendingRequests.get(id));
                }
                // Keyed by taskId, which is also the partName of every part.
                ImClient.getInstance().getTaskTimer().addTask(taskId, this);
            } catch (Exception e) {
                // Any exception from splitting or writing is only printed. Parts already written
                // stay sent, the timer registration is skipped and the callback is not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes this one part, registers this task in TaskPoolManager under the part id when the
     * id is non-empty, and writes the JSON to the socket. First sends, retries and beforeSend all
     * use it.
     */
    protected void resendPart(MessageRequest request) {
        String requestJson = new Gson().toJson(request);
        if (!TextUtils.isEmpty(request.getId())) {
            TaskPoolManager.getInstance().addTask(request.getId(), this);
        }
        TcpSocketClient.getInstance().writeMessage(requestJson);
    }

    @Override
    public void onSuccessResponse(MessageRequest object) {
        handleResponse(object);
    }

    @Override
    protected void beforeSend(MessageRequest<?> protocol) {
        // Whatever protocol the parent passes here is written as a single part.
        resendPart(protocol);
    }

    @Override
    protected void resend() {
        // After onFinish both collections are null, so a resend only logs a warning.
        if(pendingIds!=null&&pendingRequests!=null) {
            for (String id : pendingIds) {
                resendPart(pendingRequests.get(id));
            }
            EventReporter.reportChatSendResult(false,true, true);
        } else {
            Logger.warn(TAG, " re send error ==> ids :" + pendingIds + ",map package:" + pendingRequests);
        }
    }

    @Override
    public void handleResponse(MessageRequest response) {
        String id = response.getId();
        int backCode = response.getCode();
        // These relation codes are handled first. Since they are non-zero, they then also take the
        // failure path below.
        if (backCode == 635) {
            ImClient.getInstance().getMessageManager().handleSendCode635(request.getTo());
        } else if (response.getCode() == 643) {
            ImClient.getInstance().getMessageManager().handleSendCode643(request.getTo());
        } else if (response.getCode() == 642) {
            ImClient.getInstance().getMessageManager().handleChatRelation(request.getTo(), false);
        } else if (response.getCode() == 646) {
            ImClient.getInstance().getMessageManager().handleChatRelation(request.getTo(), true);
        }
        if (backCode != 0) {//发送失败，
            // -4 resends only the part this reply names and leaves the task pending. The plain
            // failure report after this if/else still runs, so one -4 reply reports twice: as a
            // retry, then as a failure.
            if (backCode == -4) {//重新发送
                resendPart(pendingRequests.get(id));
                EventReporter.reportChatSendResult(false,true, true);
            } else {
                // Any other non-zero code stops waiting for the remaining parts. onFinish clears
                // every pending id first, then the callback receives the original request.
                onFinish();//发送失败
                //告诉上层发送失败
                if (callback != null) {
                    callback.error(request);
                }
                ChatMessageEngine.getInstance().updateSendStatus(request.getFrom(), request, 3);
            }
            EventReporter.reportChatSendResult(false,true, false);
        } else {
            // One part succeeded, so its id leaves the list and TaskPoolManager. For example, 450
            // characters gives 3 parts, and only the third success reply reaches the branch below.
            removePendingId(id);
            if (pendingIds == null || pendingIds.isEmpty()) {
                //收到全部回复了
                request.setTime(response.getTime());
                onFinish();
                if (callback != null) {//通知上层，发送成功
                    callback.success(request);
                }
                //更新本地聊天记录
                ChatMessageEngine.getInstance().updateSendStatus(request.getFrom(), request, 2);

                // Subtype 21 is reported through the chatroom event, every other subtype through
                // the chat event.
                if(request.getChatMessage().getSubType() == 21){
                    EventReporter.reportChatroomSendResult(true,true,false);
                }else {
                    EventReporter.reportChatSendResult(true,true, false);
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        //对发送列表，长连接有唤醒的task进行任务移除
        if (pendingIds != null) {
            for (String id : pendingIds) {
                TaskPoolManager.getInstance().removeTask(id);
            }
            pendingIds.clear();
            pendingIds = null;
        }

        if (pendingRequests != null) {
            pendingRequests.clear();
            pendingRequests = null;
        }
    }

    private void removePendingId(String id) {
        if (pendingIds != null) {
            pendingIds.remove(id);
        } else {
            Logger.warn(TAG, "缓存 ids is null !");
        }
        // Runs even when the list is already null, so the pool entry is always dropped.
        TaskPoolManager.getInstance().removeTask(id);
    }

    //将文本切分，存在对应的集合中
    private void splitTextIntoParts(MessageRequest<?> request) throws CloneNotSupportedException {
        MessageRequest.Request<MessageRequest.TxtBody> baseData = (MessageRequest.Request<MessageRequest.TxtBody>) request.getData();
        String fullText = baseData.getBody().getText();
        int fullLength = fullText.length();
        // Ceiling division. 200 characters give 199/200+1 = 1 part, 201 give 2, and 450 give 3
        // parts of 200, 200 and 50. Empty text gives -1/200+1 = 1 part with an empty substring.
        bigPartCount = ((fullText.length() - 1) / MAX_PART_LENGTH) + 1;

        // Every part shares this name, which is what ties the parts to one message.
        String partName = taskId;
        for (int i = 0; i < bigPartCount; i++) {
            //构建bigtxt类型的body
            MessageRequest.BigTxtBody bigTxtBody = new MessageRequest.BigTxtBody();
            bigTxtBody.setPartName(partName);
            bigTxtBody.setPartTotal(bigPartCount);
            bigTxtBody.setPartOrder(i);

            int start = i * MAX_PART_LENGTH;
            // Clamps the last chunk to the text length, so for 450 characters the third part is
            // 400 to 450.
            int end = ((i + 1) * MAX_PART_LENGTH) > fullLength ? fullLength : ((i + 1) * MAX_PART_LENGTH);
            bigTxtBody.setText(fullText.substring(start, end));

            //生成id
            String partId = IMTools.generateRandomId();

            //克隆请求
            MessageRequest childRequest = request.clone();
            MessageRequest.Request childData = baseData.clone();

            //设置id
            childRequest.setId(partId);
            //设置对应的body
            childData.setBody(bigTxtBody);
            //设置类型为bigtxt
            childData.setSubType("bigtxt");
            childRequest.setData(childData);

            // Both collections receive the same id: the list keeps split order, and the map holds
            // the request for resending.
            pendingRequests.put(partId, childRequest);
            pendingIds.add(partId);
        }
    }

}
