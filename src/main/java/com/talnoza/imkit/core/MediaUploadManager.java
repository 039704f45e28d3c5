/*
 * Downloads the file behind a media chat message and reports its progress as a stream of
 * UploadTask snapshots. mapToObservable creates a task, registers it in uploadTasks under the
 * message's sqlId and wraps it in an UploadSubscriber. The request is made only when that
 * observable is subscribed. The subscriber posts to the file download URL, emits the task on each
 * state or progress change, checks the finished file against the MD5 in the remote name and then
 * completes. map and cancelUpload look tasks up by sqlId, and cancelling only silences the
 * subscriber's emitter.
 */
package com.talnoza.imkit.core;

import com.talnoza.comm.download.DownloadListener;
import com.talnoza.comm.download.DownloadSubscriber;
import com.talnoza.comm.http.HttpManager;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Media upload manager.
 */
public class MediaUploadManager  implements ObservableMapper<IMChatMessage, MediaUploadManager.UploadTask> {


    /**
     * The constant TAG.
     */
    public static final String TAG = MediaUploadManager.class.getSimpleName();

    /**
     * The constant INSTANCE.
     */
    private static final MediaUploadManager INSTANCE = new MediaUploadManager();

    /**
     * The Upload tasks.
     */
    private Map<Long, UploadTask> uploadTasks = new HashMap<>();

    public static MediaUploadManager getInstance() {
        return INSTANCE;
    }

    private MediaUploadManager() {
    }

    @Override
    public boolean canSend(IMChatMessage input) {
        return false;
    }

    @Override
    public boolean canReceive(IMChatMessage input) {
        return false;
    }

    /**
     * Cancel upload boolean.
     *
     * @param message the message
     * @return the boolean
     */
    @Override
    public boolean cancelUpload(IMChatMessage message){
        // Returns false when no task was ever created for this sqlId. Otherwise the subscriber's
        // cancelled flag is set, so its later emits, completion and errors are dropped.
        UploadTask task = map(message);
        if(task == null){
            return false;
        }
        // subscriber is set for every task in the map, because mapToObservable hands each new task
        // to an UploadSubscriber right after creating it.
        task.subscriber.cancel();
        return true;
    }

    /**
     * Gets upload task.
     *
     * @param message the message
     * @return the upload task
     */
    @Override
    public UploadTask map(IMChatMessage message) {
        // Returns null for a message that has no registered task.
        return uploadTasks.get(message.getSqlId());
    }

    /**
     * Start upload observable.
     *
     * @param message the message
     * @return the observable
     */
    @Override
    public Observable<UploadTask> mapToObservable(IMChatMessage message) {
        // The task is built and registered at call time, so map and cancelUpload can find it
        // before anyone subscribes.
        UploadTask task = createUploadTask(message);
        // Observable.create runs UploadSubscriber.subscribe once per subscriber, so subscribing
        // twice makes two requests, and the second emitter replaces the first.
        return Observable.create(new UploadSubscriber(task));
    }

    @Override
    public List<UploadTask> mapList(List<IMChatMessage> inputs) {
        return null;
    }

    /**
     * Create upload task upload task.
     *
     * @param message the message
     * @return the upload task
     */
    private UploadTask createUploadTask(IMChatMessage message) {
        // Starts at state 0 with both byte counts at zero. A later task for the same sqlId
        // replaces this one in uploadTasks, so lookups then reach only the newest.
        UploadTask task = new UploadTask();
        task.message = message;
        task.sqlId = message.getSqlId();
        task.uploadedBytes = 0;
        task.totalBytes = 0;
        task.state = 0;
        uploadTasks.put(message.getSqlId(), task);
        return task;
    }

    /**
     * The type Upload task.
     */
    public static class UploadTask{

        /**
         * The Remote path.
         */
        public String remotePath;

        /**
         * The Sql id.
         */
        public long sqlId;

        /**
         * The State.
         */
        public int state;

        /**
         * The Uploaded bytes.
         */
        public long uploadedBytes;

        /**
         * The Total bytes.
         */
        public long totalBytes;

        /**
         * The Message.
         */
        public IMChatMessage message;

        /**
         * The Subscriber.
         */
        protected UploadSubscriber subscriber;
    }

    /**
     * The type Upload subscriber.
     */
    private static class UploadSubscriber implements ObservableOnSubscribe<UploadTask> {
        private final UploadTask task;

        /**
         * The Emitter.
         */
        private ObservableEmitter<UploadTask> emitter;

        /**
         * The Cancelled.
         */
        private boolean cancelled;

        /**
         * Instantiates a new Upload subscriber.
         *
         * @param task the task
         */
        public UploadSubscriber(UploadTask task){
            this.task = task;
            // This back-link lets cancelUpload reach the subscriber from the task alone.
            task.subscriber = this;
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<UploadTask> emitter) throws Exception {
            Logger.verbose(TAG, "subscribe ");
            this.emitter = emitter;
            IMMessageBody body =  task.message.getBody();
            // A body that is not a media body ends subscribe with no emission, completion or
            // error.
            if(!(body instanceof IMMediaMessageBody)){
                Logger.warn(TAG, "body is not immediamessagebody");
                return;
            }
            IMMediaMessageBody mediaBody = (IMMediaMessageBody) body;
            // State 2 is emitted before the request is made, so observers see the task move off 0
            // first.
            task.state = 2;
            emitTask(task);
            final String localFileName = ChatMediaUtil.getMessageFilePath(task.message);
            final String remotePath = mediaBody.getMediaPath();
            String outName;
            // Subtype 10 takes the body's own file name, and every other subtype derives the name
            // from remotePath.
            switch (task.message.getSubType()){
                case 10: // file message
                    outName = fileBaseName(((IMFileMessageBody) mediaBody).getFileName());
                    break;
                default:
                    //去掉后缀名
                    int dotIndex = remotePath.lastIndexOf(".");
                    // Example: remotePath a/b/abc.jpg is cut to a/b/abc, and fileBaseName then
                    // leaves abc.
                    outName = fileBaseName(dotIndex != -1 ? remotePath.substring(0, dotIndex) : remotePath);
                    break;
            }
            HttpManager.postAsync(ApiUrls.fileDownloadUrl + remotePath,
                    RequestParams.buildParams(ImClient.getInstance().getUserName()),
                    new DownloadSubscriber(ImClient.getInstance().getContext(), localFileName, outName, new DownloadListener<String>() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(String error) {
                            // A failure deletes the file at localFileName plus outName, emits
                            // state 5 and then completes instead of signalling an error, so
                            // observers learn of failure only from the state.
                            FileUtils.deleteFilePathAsync(localFileName + outName);
                            //传输失败
                            task.state = 5;
                            emitTask(task);
                            complete();
                        }

                        @Override
                        public void onFinished(String urls) {
                            // verify md5
                            String remoteFileName = remotePath.substring(remotePath.lastIndexOf("/") + 1);
                            int md5End = remoteFileName.lastIndexOf(".");
                            String expectedMd5 = md5End != -1 ? remoteFileName.substring(0, md5End) : remoteFileName;
                            String actualMd5 = Md5Util.md5FilePath(urls);
                            if (!expectedMd5.equalsIgnoreCase(actualMd5)) {
                                Logger.warn(TAG, "" + expectedMd5 + "," + actualMd5);
                                // A mismatch goes through onError, so the file is deleted and the
                                // task ends in state 5.
                                onError("");
                                return;
                            }
                            task.state = 4;
                            // remotePath is overwritten with the path handed to onFinished, not
                            // the server path the request used.
                            task.remotePath = urls;
                            //传输成功
                            emitTask(task);
                            complete();
                        }

                        @Override
                        public void onProgress(long read, long count, boolean done) {
                            // Each progress callback copies the byte counts into the task and
                            // emits the same task object again.
                            task.uploadedBytes = read;
                            task.totalBytes = count;
                            emitTask(task);
                        }

                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    })
            );
        }

        /**
         * Returns the last path segment of a file name.
         *
         * @param name the file name
         * @return the base name
         */
        private static String fileBaseName(String name) {
            // Null passes through. The base name is the part after the last forward or back slash,
            // and a bare . or .. becomes empty, so x\y/z.txt gives z.txt.
            if (name == null) {
                return null;
            }
            int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            String base = name.substring(sep + 1);
            if (".".equals(base) || "..".equals(base)) {
                return "";
            }
            return base;
        }

        /**
         * Emit task.
         *
         * @param task the task
         */
        public void emitTask(UploadTask task){
            // An emit is dropped before subscribe has set the emitter, after disposal and after
            // cancel.
            if(emitter != null && !emitter.isDisposed() && !cancelled){
                emitter.onNext(task);
            }
        }

        /**
         * Complete.
         */
        public void complete(){
            // Same guards as emitTask, so a cancelled or disposed stream is never completed here.
            if(emitter != null && !emitter.isDisposed() && !cancelled){
                emitter.onComplete();
            }
        }

        /**
         * Emit error.
         *
         * @param t the t
         */
        public void emitError(Throwable t){
            // Same guards again, so after cancel no error reaches the observer either.
            if(emitter != null && !emitter.isDisposed() && !cancelled){
                emitter.onError(t);
            }
        }

        /**
         * Cancel.
         */
        public void cancel(){
            // Only sets the flag, which makes every later emit, completion or error through this
            // subscriber a no-op.
            this.cancelled = true;
        }
    }
}
