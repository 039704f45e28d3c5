/*
 * Queues media messages for upload one at a time, in two phases. First, a background
 * MediaUploadTask turns each message into a MessageRequest. Then the message waits at the head of
 * the queue until nothing else is uploading. For image and small-video messages, one pass uploads
 * the local preview and a second pass uploads the media file, after which the request is updated
 * and sent. All state lives in static collections changed under one lock: pendingMessages and
 * queue hold accepted ids, requests holds prepared requests, uploadingMessages holds the one in
 * flight, and cancelledIds records ids cancelled or finished so that late results are dropped.
 */
package com.talnoza.imkit.chat.upload;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.http.uploader.ProgressUpdater;
import com.talnoza.imkit.http.uploader.bean.ProgressModel;
import com.talnoza.imkit.http.uploader.bean.UploadTask;
import com.talnoza.imkit.http.uploader.bean.UploadToken;
import com.talnoza.imkit.task.SendNormalMessageTask;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.FileUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class UploadManager {
    /**
     * At most this many messages may be in uploadingMessages; with 1, the second pass of a message
     * and every other message wait for the current upload.
     */
    private static final int MAX_CONCURRENT = 1;
    private static final UploadManager INSTANCE = new UploadManager();
    String TAG = UploadManager.class.getSimpleName();
    private static android.support.v4.util.ArrayMap<String, IMChatMessage> uploadingMessages = new android.support.v4.util.ArrayMap<>();
    private static android.support.v4.util.ArrayMap<String, IMChatMessage> pendingMessages = new android.support.v4.util.ArrayMap<>();
    /**
     * Prepared requests by message id; the id at the queue head is uploaded only once it appears
     * here.
     */
    private static android.support.v4.util.ArrayMap<String, MessageRequest> requests = new android.support.v4.util.ArrayMap<>();
    private static LinkedList<String> queue = new LinkedList<>();
    /**
     * Ids of cancelled or finished messages; a MediaUploadTask success for one of them is dropped.
     * Cleared only when upload is called with an empty queue.
     */
    private static ArrayList<String> cancelledIds = new ArrayList<>();

    private final Object lock = new Object();

    private UploadManager() {

    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * A message id already in pendingMessages is ignored, so calling twice before a cancel queues
     * it once. AsyncTask.execute runs MediaUploadTask on AsyncTask's serial executor.
     */
    public void upload(final IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        synchronized (lock) {
        // Cancelled ids are only forgotten when the queue is empty at the time of a new upload.
        if (queue.size() == 0) {
            cancelledIds.clear();
        }
        if (!pendingMessages.containsKey(message.getMessageId())) {
            pendingMessages.put(message.getMessageId(), message);
            queue.offer(message.getMessageId());
            AsyncTask.execute(new MediaUploadTask(message, new UploadCallback<IMChatMessage, MessageRequest>() {
                @Override
                public void onSuccess(IMChatMessage source, MessageRequest result) {
                    synchronized (lock) {
                        // A message cancelled while its request was being built is removed from
                        // cancelledIds and never uploaded.
                        if (cancelledIds.contains(source.getMessageId())) {
                            cancelledIds.remove(source.getMessageId());
                        } else {
                            requests.put(source.getMessageId(), result);
                            // uploadNext runs while the lock is held here; Java monitors are
                            // reentrant, so its own synchronized block enters without blocking.
                            uploadNext();
                        }
                    }
                }

                @Override
                public void onFailure(IMChatMessage source) {
                    // A failed preparation is handled as a cancel, which removes the message from
                    // every collection.
                    cancel(source);
                }
            }));
        }
        }
    }

    /**
     * 上传队列中下一个文件
     */
    private void uploadNext() {
        IMChatMessage messageToUpload = null;
        synchronized (lock) {
            // Only the first id can start, and only once its request exists, so a ready message
            // behind an unprepared one waits behind it.
            if (uploadingMessages.size() < MAX_CONCURRENT && queue.size() > 0 && requests.containsKey(queue.getFirst())) {
                messageToUpload = pendingMessages.get(queue.removeFirst());
                uploadingMessages.put(messageToUpload.getMessageId(), messageToUpload);
            }
        }
        if (messageToUpload != null) {
            UploadTask uploadTask = new UploadTask();
            uploadTask.source = messageToUpload;
            // url holds the message id, the same string cancel passes to the HTTP uploader.
            uploadTask.url = messageToUpload.getMessageId();
            String path = "";
            switch (messageToUpload.getSubType()) {
                case 2:
                    IMImageMessageBody messageBody = (IMImageMessageBody) messageToUpload.getBody();
                    // An empty previewImage means the preview has not been uploaded yet, so this
                    // pass sends the local preview; once it is set, the next pass sends the media
                    // file.
                    if (TextUtils.isEmpty(messageBody.getPreviewImage())) {
                        path = messageBody.getLocalPreviewImage();
                        uploadTask.cancelled = false;
                        uploadTask.tag = "image";
                    } else {
                        path = messageBody.getLocalMediaPath();
                        uploadTask.cancelled = false;
                        uploadTask.tag = "image";
                    }
                    break;
                case 7:
                    IMSmallVideoMessageBody videoMessageBody = (IMSmallVideoMessageBody) messageToUpload.getBody();
                    if (TextUtils.isEmpty(videoMessageBody.getPreviewImage())) {
                        path = videoMessageBody.getLocalPreviewImage();
                        uploadTask.cancelled = false;
                        uploadTask.tag = "image";
                    } else {
                        path = videoMessageBody.getLocalMediaPath();
                        uploadTask.cancelled = true;
                        uploadTask.tag = "fileName";
                    }
                    break;
            }
            // For any other subtype the path stays empty and the tag unset.
            uploadTask.path = path;
            // The request stored by the MediaUploadTask success travels with the task as its
            // target.
            uploadTask.target = requests.get(messageToUpload.getMessageId());
            uploadTask.callback = new com.talnoza.imkit.http.uploader.callback.UploadCallback() {
                @Override
                public void onSuccess(UploadTask source, UploadToken result) {
                    Log.i(TAG, "result = " + source.path);
                    if (source.source instanceof IMChatMessage) {
                        IMChatMessage imChatMessage = (IMChatMessage) source.source;
                        switch (imChatMessage.getSubType()) {
                            case 2:
                                IMImageMessageBody messageBody = (IMImageMessageBody) imChatMessage.getBody();
                                // After the preview pass the token becomes previewImage, and the
                                // id returns to the queue front and leaves uploadingMessages. The
                                // next uploadNext therefore picks the same message for its media
                                // pass before any other.
                                if (TextUtils.isEmpty(messageBody.getPreviewImage())) {
                                    messageBody.setPreviewImage(result.token);
                                    synchronized (lock) {
                                        queue.addFirst(imChatMessage.getMessageId());
                                        uploadingMessages.remove(imChatMessage.getMessageId());
                                    }
                                    uploadNext();
                                } else {
                                    // Media pass done: the token becomes mediaPath, and the
                                    // message is finished before the queue moves on.
                                    messageBody.setMediaPath(result.token);
                                    onUploadFinished(imChatMessage);
                                    uploadNext();
                                }
                                break;
                            case 7:
                                IMSmallVideoMessageBody videoMessageBody = (IMSmallVideoMessageBody) imChatMessage.getBody();
                                if (TextUtils.isEmpty(videoMessageBody.getPreviewImage())) {
                                    videoMessageBody.setPreviewImage(result.token);
                                    synchronized (lock) {
                                        queue.addFirst(imChatMessage.getMessageId());
                                        uploadingMessages.remove(imChatMessage.getMessageId());
                                    }
                                    uploadNext();
                                } else {
                                    videoMessageBody.setMediaPath(result.token);
                                    // When the local video is not already at MEDIA_DIR plus the
                                    // token, resolveFilePath gives a new local path, which is kept
                                    // only if non-empty.
                                    if (!videoMessageBody.getLocalMediaPath().equals(ImConstants.MEDIA_DIR + result.token)){
                                        String filePath = FileUtils.resolveFilePath(videoMessageBody.getLocalMediaPath(),result.token, ImConstants.MEDIA_DIR);
                                        if (!TextUtils.isEmpty(filePath))
                                            videoMessageBody.setLocalMediaPath(filePath);
                                    }
                                    onUploadFinished(imChatMessage);
                                    uploadNext();

                                }
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(UploadTask source, Exception result) {
                    // A failed pass cancels the message without calling uploadNext, so the next
                    // upload starts only when another call reaches uploadNext.
                    if (source.source instanceof IMChatMessage) {
                        cancel(((IMChatMessage) source.source));
                    }
                }
            };
            uploadTask.progressCallback = new com.talnoza.imkit.http.uploader.callback.ProgressCallback() {
                @Override
                public void onProgress(UploadTask source, ProgressModel process) {
                    if (source.source instanceof IMChatMessage) {
                        IMChatMessage imChatMessage = (IMChatMessage) source.source;
                        switch (imChatMessage.getSubType()) {
                            case 7:
                                IMSmallVideoMessageBody videoMessageBody = (IMSmallVideoMessageBody) imChatMessage.getBody();

                                // Progress is forwarded only for small videos in their media pass,
                                // when previewImage is already set; image uploads and preview
                                // passes report none.
                                if (!TextUtils.isEmpty(videoMessageBody.getPreviewImage())) {
                                    ProgressUpdater.updateProgress(source, process);
                                }
                                break;
                        }
                    }
                }
            };

            // This is the HTTP uploader's own UploadManager, a different class with the same
            // simple name.
            com.talnoza.imkit.http.uploader.UploadManager.getInstance().enqueue(uploadTask);
        }
    }

    /**
     * Merges the uploaded paths into the stored request and sends it with no callback. It then
     * calls cancel to clear the message from every collection, which also puts its id in
     * cancelledIds.
     */
    private void onUploadFinished(IMChatMessage message) {
        MessageRequest request = requests.get(message.getMessageId());
        request.updateMediaInfo(message);
        new SendNormalMessageTask(request.getId(), null).onRequest(request);
        cancel(message);
    }

    /**
     * 取消文件发送
     */
    public void cancel(IMChatMessage message) {
        // The HTTP uploader is told first, outside the lock, using the message id that uploadNext
        // put in the task's url.
        com.talnoza.imkit.http.uploader.UploadManager.getInstance().cancel(message.getMessageId());
        synchronized (lock) {
            String msgId = message.getMessageId();
            if (pendingMessages.containsKey(msgId)) {
                pendingMessages.remove(msgId);
            }
            if (queue.contains(msgId)) {
                queue.remove(msgId);
            }
            if (uploadingMessages.containsKey(msgId)) {
                uploadingMessages.remove(msgId);
            }
            if (requests.containsKey(msgId)) {
                requests.remove(msgId);
            }
            // The id is recorded once even when cancel runs again, and it stays until upload is
            // next called with an empty queue.
            if (!cancelledIds.contains(msgId)) {
                cancelledIds.add(msgId);
            }
        }
    }

}
