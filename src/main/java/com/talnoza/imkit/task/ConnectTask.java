package com.talnoza.imkit.task;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.ConnectRequest;
import com.talnoza.imkit.bean.protocol.ConnectResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.TaskPoolManager;
import com.talnoza.imkit.socket.TcpSocketClient;

import java.io.UnsupportedEncodingException;

public class ConnectTask extends AbstractTask {

    private static final String TAG = "ConnectTask";

    ConnectTask() {
    }

    @Override
    public void onRequest(IMBaseProtocol request) {
        sendConnectRequest((ConnectRequest) request);
    }

    public ConnectTask(String taskId, TaskCallback<ConnectRequest, ConnectResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
    }

    /**
     * Pool registration happens before the write and the timer after it, with no isSendBlocked, type or
     * taskId guard.
     */
    public void sendConnectRequest(ConnectRequest request) {
        //加入队列
        TaskPoolManager.getInstance().addTask(taskId, ConnectTask.this);

        requestJson = new Gson().toJson(request);
        Logger.verboseRaw(requestJson);
        try {
            TcpSocketClient.getInstance().sendBytesAsync(TcpSocketClient.encodeText
                    (requestJson));
            Logger.verbose(TAG, "start connect !");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ImClient.getInstance().getTaskTimer().addTask(taskId, this);
    }

    /**
     * Resends the raw JSON through sendAsync, not through the encodeText and sendBytesAsync path
     * of the first send.
     */
    @Override
    protected void resend() {
        TcpSocketClient.getInstance().sendAsync(requestJson);
        Logger.verbose(TAG, "timer process : re send connect !");
    }

}
