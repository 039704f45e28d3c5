/*
 * Base for the protocol engines; it turns the three ProtocolCallback results into typed calls. An
 * error code reaches onSent only when uid sent the packet, and a success reaches onReceived only
 * when uid is the addressee. A failure always reaches onEvent, which does nothing unless a
 * subclass overrides it. sendConfirm lets subclasses acknowledge a packet id to the server through
 * the TCP client.
 */
package com.talnoza.imkit.engine;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.RequestFactory;
import com.talnoza.imkit.socket.TcpSocketClient;

/**
 * BaseEngine
 */
public abstract class BaseEngineAdapter<T extends IMBaseProtocol> implements ProtocolCallback {

    private static final String TAG = "BaseEngineAdapter";

    @Override
    public void onErrorCode(String uid, IMBaseProtocol protocol, int errCode) {
        // 发送
        if (uid.equals(protocol.getFrom())) {
            onSent(uid, (T) protocol, errCode);
        } else {
            Logger.warn(TAG, "error ==> 不是自己发送的信息 !");
        }
    }

    @Override
    public void onSuccess(String uid, IMBaseProtocol protocol) {
        // 接收
        // 接收的消息目标为自己
        if (uid.equals(protocol.getTo())) {
            onReceived(uid, (T) protocol);
        } else {
            Logger.warn(TAG, "error ==> 不是自己要接收的信息 !");
        }
    }

    public abstract void onSent(String uid, T protocol, int errCode);

    public abstract void onReceived(String uid, T protocol);

    @Override
    public void onFailure(String uid, IMBaseProtocol protocol) {
        onEvent(uid, (T) protocol);
    }

    public void onEvent(String uid, T protocol) {

    }

    /**
     * Builds a confirm request from the packet id and uid, serialises it with Gson and writes the
     * JSON straight to the socket.
     */
    protected void sendConfirm(String uid, IMBaseProtocol<?> protocol, int errCode) {
        Gson gson = new Gson();
        // 响应服务器 确认消息 已接收
        String json = gson.toJson(RequestFactory.createConfirmRequest(protocol.getId(), uid));
        TcpSocketClient.getInstance().writeMessage(json);
    }
}
