/*
 * Routes outgoing, incoming and system messages to three handlers behind one process-wide
 * instance. Each handler is created on its first use and then reused. Every call logs the payload
 * and forwards it to the handler's handle method. Any exception thrown there is printed and
 * swallowed, so callers get no failure signal.
 */
package com.talnoza.imkit.message.engine;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;

public class MessageEngine {

    private static final String TAG = MessageEngine.class.getSimpleName();

    private MsgHandler<MessageRequest<?>> sendTransfer;
    private MsgHandler<MessageRequest<?>> receiveTransfer;
    private MsgHandler<BaseSystemMsgBean> systemTransfer;

    private MessageEngine() {
        Logger.verbose(TAG, "new ChatMessageEngine()");
    }

    /**
     * The holder class loads on the first call, so the single instance is built lazily through the
     * JVM's class initialization.
     */
    public static MessageEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void sendMessage(String userId, MessageRequest<?> message, int sendStatus, long messageId) {
        Logger.warn(TAG, "发送消息:"+message);
        try {
            if (sendTransfer == null) {
                sendTransfer = new SendMsgEngine();
            }
            // Handler arguments run (user, cursor, flag, message): messageId fills the cursor slot
            // and sendStatus the flag slot.
            sendTransfer.handle(userId, messageId, sendStatus, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void receiveMessage(String userId, MessageRequest<?> response, long messageId) {
        Logger.warn(TAG, "收到消息:"+response);
        try {
            if (receiveTransfer == null) {
                receiveTransfer = new ReceiveMsgEngine();
            }
            // Incoming messages carry no send status, so the flag slot is 0.
            receiveTransfer.handle(userId, messageId, 0, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void receiveSystemMessage(String from, String msgId, int flag, BaseSystemMsgBean systemModel) {
        Logger.warn(TAG, "收到系统通知:"+systemModel);
        try {
            if (systemTransfer == null) {
                systemTransfer = new SystemNotifyTransfer();
            }
            // System notices pass 0 as cursor.
            systemTransfer.handle(from, 0L, flag, systemModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the singleton; its field is initialized when this class loads.
     */
    public static class InstanceHolder {
        private static final MessageEngine INSTANCE = new MessageEngine();
    }

}
