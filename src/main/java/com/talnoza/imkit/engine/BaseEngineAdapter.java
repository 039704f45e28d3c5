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
    public void onErrorCode(String uid, IMBaseProtocol t, int errCode) {
        // 发送
        if (uid.equals(t.getFrom())) {
            onSent(uid, (T) t, errCode);
        } else {
            Logger.warn(TAG, "error ==> 不是自己发送的信息 !");
        }
    }

    @Override
    public void onSuccess(String uid, IMBaseProtocol t) {
        // 接收
        // 接收的消息目标为自己
        if (uid.equals(t.getTo())) {
            onReceived(uid, (T) t);
        } else {
            Logger.warn(TAG, "error ==> 不是自己要接收的信息 !");
        }
    }

    public abstract void onSent(String uid, T t, int errCode);

    public abstract void onReceived(String uid, T t);

    @Override
    public void onFailure(String uid, IMBaseProtocol t) {
        // Failures go to onEvent, which does nothing unless a subclass overrides it.
        onEvent(uid, (T) t);
    }

    public void onEvent(String uid, T t) {

    }

    protected void cacheResponse(String uid, IMBaseProtocol<?> t, int errCode) {
        Gson gson = new Gson();
        // 响应服务器 确认消息 已接收
        String json = gson.toJson(RequestFactory.createConfirmRequest(t.getId(), uid));
        TcpSocketClient.getInstance().writeMessage(json);
    }
}
