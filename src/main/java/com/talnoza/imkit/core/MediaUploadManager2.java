/*
 * Uploads the media of chat messages and reports progress as RxJava Observables of a per-message
 * UploadState. A singleton keeps the states by message sqlId and builds one UploadTask per
 * message. Each task runs only when its Observable is subscribed, on one shared single-thread
 * scheduler, so uploads run one after another. Inside a task the message subtype picks the path:
 * the preview image first, then the main file, each checked on the server first and uploaded only
 * when absent. Every step writes status, byte counts and server file codes into the shared state
 * and the message body, then emits that same state object.
 */
package com.talnoza.imkit.core;

import android.text.TextUtils;

import com.talnoza.comm.bean.FileIsExistResponseBean;
import com.talnoza.comm.bean.UploadFileBean;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.progress.ProgressListener;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.http.FileApi;
import com.talnoza.imkit.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Implements the untyped RxMessageHandler calls by casting each Object to IMChatMessage, so
 * passing any other type throws ClassCastException.
 */
public class MediaUploadManager2 implements RxMessageHandler {

    public static final String TAG = MediaUploadManager2.class.getSimpleName();

    private static final MediaUploadManager2 INSTANCE = new MediaUploadManager2();
    /**
     * Shared by every task. Each task makes its network calls synchronously with execute(), so a
     * second subscribed upload waits on this one thread until the running subscribe method
     * returns.
     */
    private static Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    //按消息sqlId保存的上传状态
    private Map<Long, UploadState> uploadStates = new HashMap<>();

    public static MediaUploadManager2 getInstance(){
        return INSTANCE;
    }

    private MediaUploadManager2() {

    }

    @Override
    public Observable upload(Object message) {
        return startUpload((IMChatMessage) message);
    }

    @Override
    public Object getStateOf(Object message) {
        return getState((IMChatMessage) message);
    }

    @Override
    public boolean cancelMessage(Object message) {
        return cancel((IMChatMessage) message);
    }

    @Override
    public boolean canPause(Object message) {
        return canPause((IMChatMessage) message);
    }

    @Override
    public boolean canResume(Object message) {
        return canResume((IMChatMessage)message);
    }



    /**
     * The state is created and registered at once, so getState returns it with status 0 before
     * anyone subscribes. No upload starts until the returned Observable is subscribed. Calling
     * again for the same sqlId replaces the stored state, and cancel then reaches only the newest
     * task.
     */
    public Observable<UploadState> startUpload(IMChatMessage message) {
        UploadState state = createState(message);


        return Observable.create(new UploadTask(state)).subscribeOn(scheduler);

    }

    /**
     * Builds the same lazy Observable as startUpload for each message, in list order, and returns
     * them unsubscribed. The list must hold IMChatMessage items or the cast in the loop fails. In
     * whatever order they are subscribed, the single-thread scheduler runs them one at a time.
     */
    @Override
    public List observeAll(List messages) {
        List observables = new ArrayList();
        for(IMChatMessage message : (List<IMChatMessage>)messages) {
            UploadState state = createState(message);

            state.message = message;
            observables.add(Observable.create(new UploadTask(state)).subscribeOn(scheduler));
        }

        return observables;
    }


    /**
     * Pausing and resuming are not offered: both checks return false for every message.
     */
    public boolean canResume(IMChatMessage message) {
        return false;

    }

    public boolean canPause(IMChatMessage message) {
        return false;
    }

    /**
     * Returns false only when no state exists for the message's sqlId. Otherwise it flags the
     * task, which stops all later onNext and onComplete calls, including the final completion. A
     * request already inside execute() is not interrupted and may still change the message body.
     */
    public boolean cancel(IMChatMessage message) {
        UploadState state = getState(message);
        if(state == null) {
            return false;
        }else {
            state.task.cancel();
            return true;
        }
    }

    /**
     * This class removes no entries, so after an upload ends this still returns its last state.
     */
    public UploadState getState(IMChatMessage message) {
        return uploadStates.get(message.getSqlId());
    }

    /**
     * Each call makes a fresh state with zero bytes and status 0, and overwrites any earlier entry
     * under the same sqlId.
     */
    private UploadState createState(IMChatMessage message) {
        UploadState state = new UploadState();

        state.message = message;
        state.messageId = message.getSqlId();
        state.uploadedBytes = 0;
        state.totalBytes = 0;
        state.status = 0;

        uploadStates.put(message.getSqlId(), state);
        return state;
    }


    /**
     * One task serves one UploadState, and the constructor links the two both ways. All work
     * happens inside subscribe on the scheduler thread. Every helper reports by mutating state and
     * then calling emit.
     */
    private static class UploadTask implements ObservableOnSubscribe<UploadState> {

        private final UploadState state;
        private boolean cancelled;
        private ObservableEmitter<UploadState> emitter;

        /**
         * Runs the whole upload synchronously. The steps are: store the emitter, emit status 2,
         * run the subtype branch, then complete.
         */
        @Override
        public void subscribe(@NonNull ObservableEmitter<UploadState> emitter) throws Exception {
            Logger.verbose(TAG, "subscribe ");
            Logger.warn(TAG,"开始任务 thread:"+Thread.currentThread().getId());

            // Stored before any emit, because emit, complete and error do nothing while emitter is
            // null.
            this.emitter = emitter;
            // Progress callbacks write the byte counts into the state and emit it, so subscribers
            // receive the same object many times. Read its fields when each item arrives, because
            // later steps keep changing them.
            ProgressListener listener = new ProgressListener() {
                @Override
                public void onProgress(long uploaded, long total, boolean done) {
                    state.uploadedBytes = uploaded;
                    state.totalBytes = total;
                    emit(state);
                    Logger.warn(TAG,"文件进度:"+uploaded+"/"+total);
                }
            };

            List listeners = new ArrayList();
            listeners.add(listener);


            List<String> localFiles = new ArrayList<>();

            IMMessageBody body;
            body = state.message.getBody();
            // A message without a media body completes at once, with status left at 0 and no item
            // emitted.
            if(!(body instanceof IMMediaMessageBody)){
                Logger.warn(TAG,"body is not immediamessagebody");
                complete();
                return;
            }

            IMMediaMessageBody mediaBody = (IMMediaMessageBody)body;
            String localPath = mediaBody.getLocalMediaPath();
            int dotIndex = localPath.lastIndexOf(".");
            // For example "/sdcard/pic.jpg" gives ".jpg", and a path with no dot gives an empty
            // suffix. The suffix is used only to build the image name below.
            String suffix = dotIndex >= 0 ? localPath.substring(dotIndex) : "";

            state.status = 2;

            // Sent before any network call, so subscribers can show the upload as started.
            emit(state);

            FileIsExistResponseBean responseBean;
            // The subtype picks the path: 2 is handled as an image, 10 as a file, 7 as a short
            // video, and anything else as a plain media upload. The casts below assume the body
            // class matches the subtype.
            switch (state.message.getSubType()){
                case 2:
                    IMImageMessageBody imageBody = (IMImageMessageBody)body;
                    // The preview's server name is its MD5 plus the suffix of the main media path.
                    // The same preview bytes therefore map to the same name, which checkFileExists
                    // can find again.
                    byte[] imageBytes = FileUtils.loadFileBytes(false,imageBody.getLocalPreviewImage(),1);
                    String imageName = Md5Util.md5Bytes(imageBytes)+suffix;
                    String previewPath = imageBody.getLocalPreviewImage();
                    localFiles.add(previewPath);

                    if(imageName == null) {
                        //预览图为空为失败
                        Logger.warn(TAG,"图片消息没有预览图则失败"+previewPath);
                        state.status = 5;
                        emit(state);
                    }else {
                        try {
                            Logger.warn(TAG,"尝试上传预览图"+previewPath);
                            // A failed or empty response and an IOException all lead to uploading
                            // the preview, so an unanswered existence check costs only a repeat
                            // upload.
                            retrofit2.Response<FileIsExistResponseBean> response = FileApi.checkFileExists(ImClient.getInstance().getUserName(), imageName).execute();
                            if (response.isSuccessful() && response.body() != null) {
                                FileIsExistResponseBean bean = response.body();
                                Logger.verbose(TAG, "--------" + body);
                                if (body != null && bean.isExist()) {
                                    //预览图存在
                                    ((IMImageMessageBody)state.message.getBody()).setPreviewImage(bean.getFileCode());
                                    // With the preview found, status 4 is emitted before the main
                                    // image is handled.
                                    state.status = 4;
                                    emit(state);
                                    Logger.warn(TAG,"预览图存在"+previewPath);
                                } else {
                                    //上传预览图
                                    if (!uploadPreview(previewPath, imageBytes, listener)) {
                                        // This break leaves the switch and skips the main image
                                        // upload. The complete() after the switch still runs, so
                                        // the stream ends after a status 5 item.
                                        break;
                                    }
                                }

                            }else {
                                if (!uploadPreview(previewPath, imageBytes, listener)) {
                                    break;
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            //上传预览图
                            if (!uploadPreview(previewPath, imageBytes, listener)) {
                                break;
                            }
                        }
                        // Called with updateLocalTag true, so the main image uploads silently.
                        // Status stays at the 4 set by the preview step, and neither the upload's
                        // progress nor its failure is reported.
                        uploadMedia(listener, localPath,true);

                    }
                    break;
                case 10:
                    IMFileMessageBody fileBody = (IMFileMessageBody)body;

                    String localImage = fileBody.getFileLocalPreviewImage();
                    //重特判文件消息
                    if(!TextUtils.isEmpty(localImage)) {

                        // Only the bean's isExist and file code are used here, as a lookup of
                        // whether the server already holds this file.
                        responseBean = FileApi.downloadFile(localImage, false);

                        if (responseBean != null && responseBean.isExist()) {
                            fileBody.setFilePreviewImage(responseBean.getFileCode());
                        }else {
                            UploadFileBean uploadFileBean = uploadImage(localImage, "image");
                            if(uploadFileBean != null && uploadFileBean.isSuccess()) {
                                fileBody.setFilePreviewImage(uploadFileBean.getUploadResult().get(0).getFileCode());
                            }
                        }
                    }
                    // updateLocalTag is false here, so this call passes progress to the listener
                    // and reports status 4 or 5.
                    uploadMedia(listener,  localPath,false);
                    break;
                case 7:
                    IMSmallVideoMessageBody sbody = (IMSmallVideoMessageBody)body;
                    //上传预览图
                    String pobjectName = sbody.getLocalPreviewImage();

                    // The video preview follows the same best-effort lookup-then-upload as the
                    // file case. Its failure does not stop the video upload.
                    responseBean = FileApi.downloadFile(pobjectName, false);

                    if (responseBean != null && responseBean.isExist()) {
                        sbody.setPreviewImage(responseBean.getFileCode());
                    }else {
                        UploadFileBean uploadFileBean = uploadImage(pobjectName, "image");
                        if(uploadFileBean != null && uploadFileBean.isSuccess()) {
                            sbody.setPreviewImage(uploadFileBean.getUploadResult().get(0).getFileCode());
                        }

                    }

                    responseBean = FileApi.downloadFile(localPath, false);

                    if (responseBean != null && responseBean.isExist()) {
                        sbody.setMediaPath(responseBean.getFileCode());
                        // The local path is moved only when it differs from MEDIA_DIR plus the
                        // file code. For example, with code "abc" and local path MEDIA_DIR+"abc",
                        // the path stays. An empty result from resolveFilePath also keeps the old
                        // path.
                        if(!localPath.equals(ImConstants.MEDIA_DIR+responseBean.getFileCode())) {
                            String newLocalPath = FileUtils.resolveFilePath(localPath, responseBean.getFileCode(), ImConstants.MEDIA_DIR);
                            if(!TextUtils.isEmpty(newLocalPath)) {
                                mediaBody.setLocalMediaPath(newLocalPath);
                            }
                        }
                        state.status = 4;
                        emit(state);
                    }else {
                        // When the video is not found on the server, it is uploaded with progress.
                        // After a success the local path moves to the one derived from the
                        // returned file code.
                        uploadWithProgress(localPath, "fileName", true, listener,false);
                    }


                    break;
                default:
                    uploadMedia(listener, localPath,false);
                    break;
            }
            // Reached after every case, including those that emitted status 5, so failures the
            // helpers report still end in onComplete. An exception escaping subscribe is turned
            // into onError by RxJava's create.
            complete();

        }

        /**
         * Uploads without progress and parses the JSON into UploadFileBean. Returns null on a
         * non-2xx response or an IOException and leaves state untouched, so callers treat the
         * result as optional.
         */
        private UploadFileBean uploadImage( String path, String sizeType) {
            try {
                retrofit2.Response<okhttp3.ResponseBody> response = FileApi.uploadFile(ApiUrls.fileUploadUrl, path, sizeType, RequestParams.buildParams(ImClient.getInstance().getUserName()), null).execute();


                if (response.isSuccessful()) {
                    okhttp3.ResponseBody responseBody = response.body();

                    String json = responseBody.string();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    return gson.fromJson(json, UploadFileBean.class);
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * @param updateLocalTag 上传完成后是否更新localPath保存的地址
         * @param forceFail 是否静默上传，为true时不处理上传结果
         */
        private boolean uploadWithProgress(String localPath, String sizeType, boolean updateLocalTag, ProgressListener listener, boolean forceFail) {
            // With forceFail true, the listener is withheld and the method returns true once the
            // request returns or throws, without reading the response or touching state.
            // Otherwise, success sets the media path, optionally moves the local path, and emits
            // status 4. Any failure emits 5 and returns false.
            try {
                retrofit2.Response<okhttp3.ResponseBody> response = FileApi.uploadFile(ApiUrls.fileUploadUrl, localPath, sizeType, RequestParams.buildParams(ImClient.getInstance().getUserName()),  forceFail?null:listener).execute();

                if(forceFail) {
                    Logger.warn(TAG, "silence上传文件:"+localPath);
                    return true;
                }
                if (response.isSuccessful()) {
                    okhttp3.ResponseBody responseBody = response.body();

                    String json = responseBody.string();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    UploadFileBean bean = gson.fromJson(json, UploadFileBean.class);
                    if(bean.isSuccess()) {

                        List<UploadFileBean.FileUploadResult> result = bean.getUploadResult();

                        IMMediaMessageBody mediaBody = (IMMediaMessageBody)state.message.getBody();
                        // Only the first upload result is used. An empty result list throws here
                        // and lands in the catch below, which counts it as a failure.
                        String fileCode = result.get(0).getFileCode();
                        mediaBody.setMediaPath(fileCode);
                        //替换localMedia
                        if(updateLocalTag) {
                            String newLocalPath = FileUtils.resolveFilePath(localPath, fileCode, ImConstants.MEDIA_DIR);
                            if(!TextUtils.isEmpty(newLocalPath)) {
                                mediaBody.setLocalMediaPath(newLocalPath);
                            }
                        }
                        state.status = 4;
                        emit(state);

                        Logger.warn(TAG, "文件上传成功" + localPath);
                    }else {
                        Logger.warn(TAG, "文件上传失败" + localPath);
                        state.status = 5;
                        emit(state);
                        return false;
                    }
                }else {
                    Logger.warn(TAG, "文件上传失败" + localPath);
                    state.status = 5;
                    emit(state);
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn(TAG, "文件上传失败" + localPath+"--"+e.toString());
                if(forceFail) {

                }else {
                    state.status = 5;
                    emit(state);
                    return false;
                }
            }
            return true;
        }

        /**
         * 先查询是否存在，不存在则上传
         * @param updateLocalTag 上传完成后是否更新localPath保存的地址
         */
        private void uploadMedia(ProgressListener progressListener, String uri, boolean updateLocalTag) {
            // When the server already has the file, only the media path is set, and status 4 is
            // emitted only when updateLocalTag is false. On a miss, or when the lookup throws, the
            // file goes to uploadFile, and the boolean it returns is not used.
            try {
                Logger.warn(TAG, "尝试上传文件" + uri);

                FileIsExistResponseBean responseBean = FileApi.downloadFile(uri, false);

                if (responseBean != null && responseBean.isExist()) {
                    IMMediaMessageBody mediaBody = (IMMediaMessageBody)state.message.getBody();
                    mediaBody.setMediaPath(responseBean.getFileCode());
                    if(!updateLocalTag) {
                        state.status = 4;

                        emit(state);

                        Logger.warn(TAG, "文件存在" + uri);
                    }
                }else{
                    if (!uploadFile(uri, progressListener, updateLocalTag)) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!uploadFile(uri, progressListener, updateLocalTag)) {

                }
            }
        }

        /**
         * Uploads preview bytes already in memory, with progress, and stores the first returned
         * file code as the image body's preview. Returns false after emitting status 5 on a
         * non-2xx response, an unsuccessful bean or an IOException. Other exceptions, such as a
         * JSON parse error, are not caught here.
         */
        private boolean uploadPreview(String uri, byte[] bytes,ProgressListener progressListener) {
            try {
                retrofit2.Response<okhttp3.ResponseBody> response = FileApi.uploadImage(ApiUrls.fileUploadUrl, uri, bytes, RequestParams.buildParams(ImClient.getInstance().getUserName()), progressListener).execute();

                if (response.isSuccessful()) {
                    okhttp3.ResponseBody responseBody = response.body();

                    String json = responseBody.string();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    UploadFileBean bean = gson.fromJson(json, UploadFileBean.class);
                    if(bean.isSuccess()) {
                        List<UploadFileBean.FileUploadResult> result = bean.getUploadResult();
                        ((IMImageMessageBody)state.message.getBody()).setPreviewImage(result.get(0).getFileCode());
                        state.status = 4;
                        emit(state);

                        Logger.warn(TAG, "预览图上传成功" + uri);
                    }else {
                        Logger.warn(TAG, "预览图上传失败");
                        state.status = 5;
                        emit(state);
                        return false;
                    }
                }else {
                    Logger.warn(TAG, "预览图上传失败");
                    state.status = 5;
                    emit(state);
                    return false;
                }

            } catch (IOException e) {
                e.printStackTrace();
                Logger.warn(TAG, "预览图上传失败");
                state.status = 5;
                emit(state);
                return false;
            }
            return true;
        }

        /**
         * @param updateLocalTag 上传完成后是否更新localPath保存的地址
         */
        private boolean uploadFile( String uri, ProgressListener listener, boolean updateLocalTag) {
            // updateLocalTag also selects silent mode. The listener is not passed, and the method
            // returns true right after the request returns or throws, without reading the
            // response, setting the media path or emitting. With false it works like
            // uploadWithProgress, minus the local path move.
            try {
                retrofit2.Response<okhttp3.ResponseBody> response = FileApi.uploadFile(ApiUrls.fileUploadUrl, uri,"fileName", RequestParams.buildParams(ImClient.getInstance().getUserName()), updateLocalTag?null:listener).execute();
                Logger.warn(TAG, "文件上传响应完成");
                if(updateLocalTag) {
                    Logger.warn(TAG, "silence上传文件:"+uri);
                    return true;
                }
                if (response.isSuccessful()) {
                    okhttp3.ResponseBody responseBody = response.body();

                    String json = responseBody.string();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    UploadFileBean bean = gson.fromJson(json, UploadFileBean.class);
                    if(bean.isSuccess()) {
                        List<UploadFileBean.FileUploadResult> result = bean.getUploadResult();
                        ((IMMediaMessageBody)state.message.getBody()).setMediaPath(result.get(0).getFileCode());

                        state.status = 4;
                        emit(state);

                        Logger.warn(TAG, "文件上传成功" + uri);
                    }else {
                        Logger.warn(TAG, "文件上传失败" + uri);
                        state.status = 5;
                        emit(state);
                        return false;
                    }

                }else {
                    Logger.warn(TAG, "文件上传失败" + uri);
                    state.status = 5;
                    emit(state);
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn(TAG, "文件上传失败" + uri+"--"+e.toString());
                if(updateLocalTag) {
                }else {
                    state.status = 5;
                    emit(state);
                    return false;
                }
            }
            return true;
        }

       /**
        * Back-links the state, so cancel, which starts from the stored state, can reach this task.
        */
       public UploadTask(UploadState state) {
           this.state = state;
           state.task = this;
        }

        public void cancel() {
            this.cancelled = true;
        }

        /**
         * The three emitter methods share one guard: nothing is sent before subscribe stores the
         * emitter, after the subscriber disposes, or after cancel. Calls from helpers at those
         * times are silently dropped.
         */
        public void emit(UploadState state) {
            if(emitter == null || emitter.isDisposed() || cancelled) {
                return;
            }
            emitter.onNext(state);
        }
        public void complete() {
            if(emitter == null || emitter.isDisposed() || cancelled) {
                return;
            }
            emitter.onComplete();
        }
        public void error(Throwable error) {
            if(emitter == null || emitter.isDisposed() || cancelled) {
                return;
            }
            emitter.onError(error);
        }

    }

    /**
     * A mutable record shared by the manager's map, the task and every subscriber. The byte counts
     * stay 0 until the first progress callback and are not reset between the preview upload and
     * the main upload.
     */
    public static class UploadState {
        public long uploadedBytes;
        public long totalBytes;

        public long messageId;
        //0 等待, 2 上传中, 4 完成, 5 失败
        public int status;
        public IMChatMessage message;
        /**
         * Set by the UploadTask constructor; cancel follows it from the stored state to the
         * running task.
         */
        protected UploadTask task;
    }

}
