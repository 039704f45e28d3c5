/*
 * Mirrors upload progress into a chat message. For an IMChatMessage source, it writes the percent
 * to the message's media body and asks ChatMessageEngine to refresh the send status of the target
 * MessageRequest with code 4. Other sources are ignored.
 */
package com.talnoza.imkit.http.uploader;

import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.engine.ChatMessageEngine;
import com.talnoza.imkit.http.uploader.bean.ProgressModel;

public class ProgressUpdater {

    public static void updateProgress(com.talnoza.imkit.http.uploader.bean.UploadTask uploadInfo, ProgressModel progressModel) {
        // Multiplying before dividing keeps the integer percent exact, e.g. 50 of 200 bytes gives
        // 25; a total of 0 makes the division throw ArithmeticException.
        int process = (int) ((progressModel.getCurrent() * 100) / progressModel.getTotal());
        if (uploadInfo.source instanceof IMChatMessage) {
            IMChatMessage message = (IMChatMessage) uploadInfo.source;
            IMMediaMessageBody body = (IMMediaMessageBody) message.getBody();
            body.setProcess(process);
            MessageRequest requestBean = (MessageRequest) uploadInfo.target;
            ChatMessageEngine.getInstance().updateSendStatus(requestBean.getFrom(), requestBean, 4);
        }
    }
}
