package com.talnoza.imkit.message.engine;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;

/**
 * Single entry point that hands outgoing, incoming and system messages to one handler each. Each
 * handler is created with its first message and reused after that.
 */
public class MessageEngine {

    private static final String TAG = MessageEngine.class.getSimpleName();

    private MsgHandler<MessageRequest<?>> sendTransfer;
    private MsgHandler<MessageRequest<?>> receiveTransfer;
    private MsgHandler<BaseSystemMsgBean> systemTransfer;

    private MessageEngine() {
        Logger.verbose(TAG, "new ChatMessageEngine()");
    }

    /**
     * The instance is built when InstanceHolder is first loaded, which happens on the first call
     * here.
     */
    public static MessageEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Exceptions from the handler are caught and printed here, so callers never see a failure.
     */
    public void sendMessage(String chatId, MessageRequest<?> message, int operator, long callId) {
        Logger.warn(TAG, "发送消息:"+message);
        try {
            if (sendTransfer == null) {
                sendTransfer = new SendMsgEngine();
            }
            // Handler arguments run (id, time, flag, message): callId fills the time slot and
            // operator the flag slot.
            sendTransfer.handle(chatId, callId, operator, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void receiveMessage(String from, MessageRequest<?> response, long now) {
        Logger.warn(TAG, "收到消息:"+response);
        try {
            if (receiveTransfer == null) {
                receiveTransfer = new ReceiveMsgEngine();
            }
            // Incoming messages carry no operator, so the flag slot is 0.
            receiveTransfer.handle(from, now, 0, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void receiveSystemMessage(String from, String type, int flag, BaseSystemMsgBean systemModel) {
        Logger.warn(TAG, "收到系统通知:"+systemModel);
        try {
            if (systemTransfer == null) {
                systemTransfer = new SystemNotifyTransfer();
            }
            // System notices pass 0 as time.
            systemTransfer.handle(from, 0L, flag, systemModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class InstanceHolder {
        private static final MessageEngine INSTANCE = new MessageEngine();
    }

}
