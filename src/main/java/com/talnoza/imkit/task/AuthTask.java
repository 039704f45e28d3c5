package com.talnoza.imkit.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.bean.protocol.AuthRequest;
import com.talnoza.imkit.bean.protocol.AuthResponse;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ImEventPoster;
import com.talnoza.imkit.core.TaskPoolManager;
import com.talnoza.imkit.socket.TcpSocketClient;
import com.talnoza.imkit.util.DateUtils;

import java.io.UnsupportedEncodingException;

/**
 * onRequest sends the request. onSuccess handles the result and onReceive
 * handles error codes.
 */
public class AuthTask extends AbstractTask {

    private static final String TAG = "AuthTask";

    AuthTask() {
    }

    @Override
    public void onRequest(IMBaseProtocol request) {
        sendAuthRequest((AuthRequest) request);
    }

    @Override
    protected void onSuccess(IMBaseProtocol response, boolean isResponse) {
        handleAuthResult((AuthResponse) response, isResponse);
    }

    @Override
    protected void onReceive(IMBaseProtocol response) {
        handleAuthError((AuthResponse) response);
    }

    public AuthTask(String taskId, TaskCallback<AuthRequest, AuthResponse> callback) {
        super(taskId, TYPE_UPDATE, callback);
        useRx = false;
    }

    public void sendAuthRequest(AuthRequest request) {
        // Sends only while isSendBlocked() is false; otherwise the call is ignored. The request and its
        // JSON are kept so resend() writes the same payload.
        if (!isSendBlocked()) {
            this.request = request;
            requestJson = new Gson().toJson(request);
            // Registers in the pool and timer before the write (a fast reply finds its task) and only
            // with a nonzero type and a non-empty taskId. The public constructor passes type 1.
            if (type != 0
                    && !TextUtils.isEmpty(taskId)) {
                TaskPoolManager.getInstance().addTask(taskId, this);
                ImClient.getInstance().getTaskTimer().addTask(taskId, this);
            }
            Logger.verbose(TAG, "write 向服务器书写信息");
            try {
                // An encoding failure is only logged; the task stays registered.
                TcpSocketClient.getInstance().sendBytesAsync(TcpSocketClient.encodeText
                        (requestJson));
                Logger.verbose(TAG, "start auth !");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    protected void handleAuthResult(AuthResponse response,
                                                      boolean isResponse) {
        super.onSuccess(response, isResponse);

        AuthResponse.Response data = response.getData();
        if (data != null) {
            // Only pcStatus 2 sets the PC online flag; any other value clears it. The flag is
            // updated before the event is posted.
            if (data.getPcStatus() == 2) {
                ImClient.getInstance().getChatHelper().setPcOnline(true);
                ImClient.getInstance().getEventBus().post(new Actions("action_pc_status", true));
            } else {
                ImClient.getInstance().getChatHelper().setPcOnline(false);
                ImClient.getInstance().getEventBus().post(new Actions("action_pc_status", false));
            }
        }

    }

    protected void handleAuthError(AuthResponse response) {
        // Only code 403 is handled. It logs out first, then posts the last login time as HH:mm,
        // e.g. "09:05", or "" when there is no data.
        switch (response.getCode()) {
            case 403:
                ImClient.getInstance().logout();
                AuthResponse.Response data = response.getData();

                String time = "";

                if (data != null) {
                    time = DateUtils.formatMillis(DateUtils.parseIsoMillis(data.getLastLoginTime()), "HH:mm");
                }

                ImEventPoster.postKickOutTime(time);

                break;
        }
    }

    @Override
    protected void resend() {
        try {
            TcpSocketClient.getInstance().sendBytesAsync(TcpSocketClient.encodeText
                    (requestJson));
            Logger.verbose(TAG, "reSend  auth !");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
