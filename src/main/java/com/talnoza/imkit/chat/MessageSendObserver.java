/*
 * Observer that tracks one outgoing media message through its upload and stores each status change
 * in the chat record cache. The constructor sets send status 5 (and file status 1 for subtype 10)
 * and saves the message. startDownload then subscribes this observer to the upload observable on
 * the IO scheduler. Each UploadTask reaching onNext is mapped by its state to a success, failure
 * or progress update of the record.
 */
package com.talnoza.imkit.chat;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.core.MediaUploadManager;
import com.talnoza.imkit.db.cache.ChatRecordManager;
import com.talnoza.imkit.util.ChatMediaUtil;

public class MessageSendObserver extends DefaultObserver {

    public static final String TAG = MessageSendObserver.class.getSimpleName();

    /**
     * The message whose starting status is saved in the constructor. Updates work on the message
     * carried by each task.
     */
    private final IMChatMessage message;

    public MessageSendObserver(IMChatMessage message) {
        this.message = message;
        // Only subtype 10 has its body cast to IMFileMessageBody. Any other subtype keeps its body
        // unchanged here.
        switch (this.message.getSubType()) {
            case 10:
                ((IMFileMessageBody) this.message.getBody()).setFileStatus(1);
                break;
            default:
                break;
        }
        this.message.setSendStatus(5);
        ChatRecordManager.getInstance().insertOrReplaceMessage(message);
    }

    @Override
    public void onNext(Object o) {
        // Every emitted item is cast to UploadTask, so the observable from MediaUploadManager must
        // emit only those.
        updateStatus((MediaUploadManager.UploadTask) o);
    }

    public void updateStatus(MediaUploadManager.UploadTask task) {
        IMChatMessage message = task.message;
        // The body is cast to IMMediaMessageBody for every subtype, so each message sent through
        // here needs a media body.
        IMMediaMessageBody body = (IMMediaMessageBody) message.getBody();
        // State 4 is logged as success and state 5 as failure. Any other state is treated as
        // progress.
        if (task.state == 4) {
            Logger.verbose(TAG, "success");
            switch (message.getSubType()) {
                case 10:
                    IMFileMessageBody fileBody = (IMFileMessageBody) body;
                    fileBody.setFileStatus(5);
                    // File type codes 1, 2 and 4 trigger a media scan of the message's usable
                    // path. Other codes skip the scan.
                    int fileTypeCode = ChatMediaUtil.getFileTypeCode(fileBody.getFileName());
                    if (fileTypeCode == 1) {
                        ChatMediaUtil.scanMediaFile(ImClient.getInstance().getContext(), ChatMediaUtil.getUsefulMediaPath(message));
                    } else if (fileTypeCode == 2
                            || fileTypeCode == 4) {
                        // 更新媒体库
                        ChatMediaUtil.scanMediaFile(ImClient.getInstance().getContext(), ChatMediaUtil.getUsefulMediaPath(message));
                    }
                    break;
                default:
                    break;
            }
            message.setSendStatus(2);
            ChatRecordManager.getInstance().insertOrReplaceMessage(message);
        } else if (task.state == 5) {
            Logger.verbose(TAG, "failed");
            switch (message.getSubType()) {
                case 10:
                    ((IMFileMessageBody) body).setFileStatus(3);
                    // A failed upload resets the progress to 0 for every subtype and stores send
                    // status 8.
                    body.setProcess(0);
                    break;
                default:
                    body.setProcess(0);
                    break;
            }
            message.setSendStatus(8);
            ChatRecordManager.getInstance().insertOrReplaceMessage(message);
        } else {
            // With a zero or negative total, nothing is written. For example, 512 of 2048 bytes
            // gives 512 * 100 / 2048 = 25. The 100L keeps the multiplication in long arithmetic.
            if (task.totalBytes > 0) {
                int process = (int) (task.uploadedBytes * 100L / task.totalBytes);
                Logger.verbose(TAG, "process:" + process);
                switch (message.getSubType()) {
                    case 10:
                        ((IMFileMessageBody) body).setFileStatus(1);
                        body.setProcess(process);
                        break;
                    default:
                        body.setProcess(process);
                        break;
                }
                message.setSendStatus(5);
                ChatRecordManager.getInstance().insertOrReplaceMessage(message);
            }
        }
    }

    @Override
    public void onError(Throwable ex) {
        // Beyond the parent handler this only logs. No status is written, so the record keeps the
        // last stored one.
        super.onError(ex);
        Logger.warn(TAG, " downLoad error ===>");

    }

    public void startDownload() {
        Logger.verbose(TAG, "begin");
        // Subscribing starts the upload on an IO thread. With no observeOn, onNext runs on
        // whichever thread the observable emits on.
        MediaUploadManager.getInstance().mapToObservable(message).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(this);
    }
}
