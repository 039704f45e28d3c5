/*
 * Prepares a local media chat message for sending and then follows its upload. startUpload runs a
 * preparation step on one shared single-thread scheduler. That step makes a preview image, fills
 * in dimensions (and, for small videos, duration and size), and for an image without dimensions
 * writes a compressed copy that replaces the local media path. It then turns the message into a
 * MessageRequest kept in currentRequest and hands the message to MediaUploadManager2. Each
 * UploadState that upload emits comes back through onNext to onUploadEvent, which updates progress
 * and send status, and on success sends the request with the upload result merged in; any
 * exception or null source ends in onError.
 */
package com.talnoza.imkit.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMFileMessageBody;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.core.MediaUploadManager2;
import com.talnoza.imkit.core.MediaUploadManager2.UploadState;
import com.talnoza.imkit.engine.ChatMessageEngine;
import com.talnoza.imkit.task.SendNormalMessageTask;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.imkit.util.BitmapUtils;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.FileUtils2;
import com.talnoza.imkit.util.compat.CompatUtil;
import com.talnoza.imkit.util.image.ExifUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * <p/>
 * 本地文件上传服务类
 */
public class LocalFileUploader implements Observer<UploadState> {
    public static final String TAG = LocalFileUploader.class.getSimpleName();

    /**
     * Static and backed by one thread, so the preparation step of every LocalFileUploader runs one
     * message at a time, in the order startUpload was called.
     */
    private static Scheduler uploadScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Not called here; it is handed to SendNormalMessageTask once the upload succeeds.
     */
    private final TaskCallback<MessageRequest<?>, MessageRequest> callback;
    /**
     * The preparation step edits this message's body in place. onUploadEvent casts the body to
     * IMMediaMessageBody, which holds because an upload only starts for media bodies.
     */
    private final IMChatMessage message;

    /**
     * Every state emitted by the upload observable is handled the same way, by onUploadEvent.
     */
    @Override
    public void onNext(@NonNull UploadState uploadState) {
        onUploadEvent(uploadState);
    }

    /**
     * Null until the preparation step converts the message. It is set on the upload thread and
     * read by onUploadEvent and onError, which is why onError falls back to converting the message
     * itself.
     */
    private MessageRequest currentRequest;

    /**
     * Only stores its arguments; nothing runs until startUpload is called.
     */
    public LocalFileUploader(IMChatMessage message, TaskCallback<MessageRequest<?>, MessageRequest> callback) {
        this.message = message;
        this.callback = callback;
    }

    /**
     * The Disposable is not kept, so this class offers no way to stop a running upload.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    /**
     * Dispatches on the state: status 4 is treated as success, 5 as failure, and any other state
     * with a positive totalBytes as progress. A state with another status and totalBytes of zero
     * or less changes nothing. Send status 4 is the value also set when preparation ends, and 7 is
     * the one onError sets.
     */
    public void onUploadEvent(@NonNull UploadState state) {
        IMMediaMessageBody body = (IMMediaMessageBody) message.getBody();

        if (state.status == 4) {
            Logger.verbose(TAG, "success");
            //修改body信息
            currentRequest.updateMediaInfo(state.message);
            // Only file subtype 10 keeps its own status field, so other subtypes need no body
            // change on success; the success path relies on currentRequest having been set before
            // the upload began.
            switch (message.getSubType()) {
                case 10:
                    IMFileMessageBody fileMessageBody = (IMFileMessageBody) body;
                    fileMessageBody.setFileStatus(5);
                    break;
            }
            // The merged request is sent as a normal message, with the constructor's callback
            // handed to that task.
            new SendNormalMessageTask(currentRequest.getId(), callback).onRequest(currentRequest);
        } else if (state.status == 5) {
            Logger.verbose(TAG, "failed");
            // Progress goes back to 0 for every subtype. A file body also moves to file status 3,
            // against 1 while uploading and 5 after success.
            switch (message.getSubType()) {
                case 10:
                    IMFileMessageBody fileBody= (IMFileMessageBody) body;
                    fileBody.setFileStatus(3);
                    fileBody.setProcess(0);
                    break;
                default:
                    body.setProcess(0);
            }
            ChatMessageEngine.getInstance().updateSendStatus(currentRequest.getFrom(), currentRequest, 7);
        } else if (state.totalBytes > 0) {
            // Whole percent, rounded down by integer division: 256000 of 1024000 bytes gives
            // 25600000 / 1024000 = 25.
            int process = (int) (state.uploadedBytes * 100 / state.totalBytes);
            Logger.verbose(TAG, "process:" + process);
//            通知更新Body里面的process
            //更新内存
            switch (message.getSubType()) {
                case 10:
                    IMFileMessageBody fileBody= (IMFileMessageBody) body;
                    fileBody.setFileStatus(1);
                    fileBody.setProcess(process);
                    break;
                default:
                    body.setProcess(process);
            }

            // Called for each progress event, each time with status 4 and the new process value
            // already in the body.
            ChatMessageEngine.getInstance().updateSendStatus(currentRequest.getFrom(), currentRequest, 4);
        }
    }

    /**
     * Reached when preparation throws or yields null, or when the upload observable errors. In
     * each case the send is marked with status 7 and no retry is made here.
     */
    @Override
    public void onError(@NonNull Throwable e) {
        // before preparation ends there is no request yet, so one is built from the message
        MessageRequest request = currentRequest != null ? currentRequest : IMChatMessage.converToMessageRequest(message);
        ChatMessageEngine.getInstance().updateSendStatus(request.getFrom(), request, 7);
    }

    /**
     * Nothing to do on completion: success and failure are both carried by UploadState statuses in
     * onNext.
     */
    @Override
    public void onComplete() {

    }

    /**
     * Starts preparation and upload asynchronously and returns at once. With a null message it
     * does nothing and no status is reported.
     */
    public void startUpload() {
        Logger.verbose(TAG, "begin");
        Logger.warn("LocalFileUploader", "uploadtask begin" + Thread.currentThread().getId());
        if (message != null)
            Observable.just(message).subscribeOn(uploadScheduler).flatMap(new Function<IMChatMessage, ObservableSource<UploadState>>() {
                @Override
                public ObservableSource<UploadState> apply(@NonNull IMChatMessage imChatMessage) throws Exception {
                    // Stays null when the body is not a media body, so that message goes to
                    // onError without an upload.
                    Observable<UploadState> result = null;
                    IMMessageBody body = imChatMessage.getBody();
                    if (!(body instanceof IMMediaMessageBody)) {
                        Logger.warn(TAG, "body is not immediamessagebody");
                    } else {
                        IMMediaMessageBody mediaMessageBody = (IMMediaMessageBody) body;
                        //这里添加预览图
                        String path = mediaMessageBody.getLocalMediaPath();
                        // The suffix includes the dot, e.g. ".png" for a/b.png, and is reused for
                        // the preview and compressed file names. A path with no dot makes
                        // substring(-1) throw, and a null path throws too; both end in onError.
                        String suffix = path.substring(path.lastIndexOf("."));
                        switch (imChatMessage.getSubType()) {
                            // Image: a preview is made only when the stored preview file is
                            // missing, so a retried message keeps its earlier preview.
                            case 2:
                                //如果是原图片的话，就读出来，然后生成缩略图
                                IMImageMessageBody imageMessageBody = (IMImageMessageBody) imChatMessage.getBody();
                                //获取预览图
                                if (!FileUtils.fileExists(imageMessageBody.getLocalPreviewImage())) {
                                    // The preview is loaded at 195 by 260 and named by the MD5 of
                                    // its JPEG bytes plus the source suffix, so the same picture
                                    // gives the same preview file name.
                                    Bitmap bitmap = ImageLoader2.getInstance().loadBitmapDimensions(ImClient.getInstance().getContext(), "" + path, 195, 260);
                                    if (bitmap == null) {
                                        Logger.warn(TAG, "preBitmap is null and path=" + path
                                                + "  and context is null?" + (ImClient.getInstance().getContext() == null));
                                        // Returning null here fails the stream, so onError reports
                                        // the failure and no upload starts.
                                        return null;
                                    }
                                    String fileName = Md5Util.md5Bytes(BitmapUtils.toJpegBytes(bitmap)) + suffix;
                                    String filePath = ChatMediaUtil.getPreviewDirPath(imChatMessage) + fileName;
                                    FileUtils.saveBitmap(bitmap, filePath);
                                    imageMessageBody.setLocalPreviewImage(filePath);
                                }
                                // Dimensions and the compressed copy are produced only when width
                                // or height is still 0. A body that already has both uploads its
                                // local media path unchanged.
                                if (imageMessageBody.getWidth() == 0 || imageMessageBody.getHeight() == 0) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    // With inJustDecodeBounds only outWidth and outHeight are
                                    // filled, and no pixels are decoded.
                                    BitmapFactory.decodeFile(path, options);
                                    int rotate = ExifUtils.getRotationDegrees(path);
                                    // An EXIF rotation of 90 or 270 swaps the sides: a 4000 by
                                    // 3000 file rotated 90 is stored as width 3000 and height
                                    // 4000.
                                    if (rotate == 90 || rotate == 270) {
                                        imageMessageBody.setWidth(options.outHeight);
                                        imageMessageBody.setHeight(options.outWidth);
                                    } else {
                                        imageMessageBody.setWidth(options.outWidth);
                                        imageMessageBody.setHeight(options.outHeight);
                                    }
                                    //生成文件
                                    Bitmap fullBitmap = BitmapUtils.decodeScaledFile("" + path,
                                            1080, 1920);
                                    if (fullBitmap == null) {
                                        Logger.warn(TAG, "fullBitmap is null and path=" + path
                                                + "  and context is null?" + (ImClient.getInstance().getContext() == null));
                                        return null;
                                    }
                                    // The copy is scaled to fit 1080 by 1920 and compressed toward
                                    // 512000 bytes, then named by the MD5 of those bytes, so an
                                    // identical result reuses the name.
                                    byte[] fullData = BitmapUtils.compressToMaxBytes(fullBitmap, 512000);
                                    String fullFileName = Md5Util.md5Bytes(fullData) + suffix;
                                    String fullPath = ChatMediaUtil.getMessageFilePath(imChatMessage, fullFileName);

                                    // If the write fails the step returns null, and the stream
                                    // fails before any upload.
                                    if (!FileUtils2.writeFile(fullPath, fullData, false)) {
                                        Logger.warn(TAG, "save fullBitmap failed and path=" + fullPath);
                                        return null;
                                    }
                                    // From here the upload sends the compressed copy, and
                                    // mediaPath holds only its file name.
                                    imageMessageBody.setLocalMediaPath(fullPath);
                                    imageMessageBody.setMediaPath(fullFileName);
                                }
                                break;
                            case 7:
                                // Small video: everything in this block, including duration,
                                // dimensions and size, runs only when no preview file exists yet.
                                IMSmallVideoMessageBody videoMessageBody = (IMSmallVideoMessageBody) imChatMessage.getBody();
                                if (!FileUtils.fileExists(videoMessageBody.getLocalPreviewImage())) {
                                    Uri uri = Uri.parse(videoMessageBody.getLocalMediaPath());
                                    Bitmap bitmap = CompatUtil.getVideoFrame(uri, 500L);
                                    // No frame means no preview path is set, but the duration,
                                    // dimensions and size below are still filled in.
                                    if (bitmap != null) {
                                        // The frame is JPEG-compressed at quality 60 and the
                                        // original bitmap is recycled; the bitmap is then decoded
                                        // back from those bytes, so the saved preview is built
                                        // from the compressed image.
                                        byte[] jpegBytes = BitmapUtils.compressToJpeg(bitmap, 60);
                                        bitmap.recycle();
                                        bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);

                                        // 生成文件
                                        String fileName = Md5Util.md5Bytes(jpegBytes) + ".jpg"; //预览图名
                                        String filePath = ChatMediaUtil.getPreviewDirPath(imChatMessage) + fileName; //预览图路径
                                        // The preview path is stored only when saving succeeds.
                                        if (FileUtils.saveBitmap(bitmap, filePath)) {
                                            videoMessageBody.setLocalPreviewImage(filePath);
                                        }
                                    }
                                    videoMessageBody.setMediaTime(CompatUtil.getVideoDuration(videoMessageBody.getLocalMediaPath()));
                                    int rotate = CompatUtil.getRotation(uri);
                                    int width = CompatUtil.getVideoWidth(uri);
                                    int height = CompatUtil.getVideoHeight(uri);
                                    // As for images, a rotation of 90 or 270 swaps width and
                                    // height.
                                    if (rotate == 90 || rotate == 270) {
                                        videoMessageBody.setWidth(height);
                                        videoMessageBody.setHeight(width);
                                    } else {
                                        videoMessageBody.setWidth(width);
                                        videoMessageBody.setHeight(height);
                                    }
                                    // Media size is the byte length of the local file; File.length
                                    // gives 0 when the file is absent.
                                    videoMessageBody.setMediaSize(new File(videoMessageBody.getLocalMediaPath()).length());

                                }
                                break;
                            case 10:
                                IMFileMessageBody fileMessageBody = (IMFileMessageBody) imChatMessage.getBody();
                                // The file-name type code picks the work: code 0 takes a video
                                // frame as preview, code 3 makes an image thumbnail, and any other
                                // code prepares nothing.
                                int type = ChatMediaUtil.getFileTypeCode(fileMessageBody.getFileName());
                                switch (type) {
                                    case 0:
                                        // 视频文件：取一帧作为预览图
                                        if (!FileUtils.fileExists(fileMessageBody.getFileLocalPreviewImage())) {
                                            Uri uri = Uri.parse(fileMessageBody.getLocalMediaPath());
                                            Bitmap bitmap = CompatUtil.getVideoFrame(uri, 500L);
                                            if (bitmap != null) {
                                                byte[] jpegBytes = BitmapUtils.compressToJpeg(bitmap, 60);
                                                bitmap.recycle();
                                                bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);

                                                // 生成文件
                                                String fileName = Md5Util.md5Bytes(jpegBytes) + ".jpg"; //预览图名
                                                String filePath = ChatMediaUtil.getPreviewDirPath(imChatMessage) + fileName; //预览图路径
                                                if (FileUtils.saveBitmap(bitmap, filePath)) {
                                                    fileMessageBody.setFileLocalPreviewImage(filePath);
                                                }
                                            }

                                            // Dimensions are set only inside the missing-preview
                                            // block, as for small videos.
                                            int rotate = CompatUtil.getRotation(uri);
                                            int width = CompatUtil.getVideoWidth(uri);
                                            int height = CompatUtil.getVideoHeight(uri);
                                            if (rotate == 90 || rotate == 270) {
                                                fileMessageBody.setFileWidth(height);
                                                fileMessageBody.setFileHeight(width);
                                            } else {
                                                fileMessageBody.setFileWidth(width);
                                                fileMessageBody.setFileHeight(height);
                                            }

                                        }
                                        break;
                                    case 3:
                                        // 图片文件：生成缩略图
                                        if (!FileUtils.fileExists(fileMessageBody.getFileLocalPreviewImage())) {
                                            Bitmap preBitmap = ImageLoader2.getInstance().loadBitmapDimensions(ImClient.getInstance().getContext(), "" + path, 195, 260);
                                            if (preBitmap == null) {
                                                Logger.warn(TAG, "preBitmap is null and path=" + path
                                                        + "  and context is null?" + (ImClient.getInstance().getContext() == null));
                                                return null;
                                            }
                                            // Unlike the image subtype, no compressed copy is made
                                            // here, so the original file is what gets uploaded.
                                            String fileName = Md5Util.md5Bytes(BitmapUtils.toJpegBytes(preBitmap)) + suffix;
                                            String filePath = ChatMediaUtil.getPreviewDirPath(imChatMessage) + fileName;
                                            FileUtils.saveBitmap(preBitmap, filePath);
                                            fileMessageBody.setFileLocalPreviewImage(filePath);
                                        }
                                        // Only the bounds are read here, and the EXIF rotation
                                        // swap matches the image subtype.
                                        if (fileMessageBody.getFileHeight() == 0 || fileMessageBody.getFileWidth() == 0) {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inJustDecodeBounds = true;
                                            BitmapFactory.decodeFile(path, options);
                                            int rotate = ExifUtils.getRotationDegrees(path);
                                            if (rotate == 90 || rotate == 270) {
                                                fileMessageBody.setFileWidth(options.outHeight);
                                                fileMessageBody.setFileHeight(options.outWidth);
                                            } else {
                                                fileMessageBody.setFileWidth(options.outWidth);
                                                fileMessageBody.setFileHeight(options.outHeight);
                                            }
                                        }
                                        break;
                                }
                                break;
                        }
                        // Conversion happens after all the body edits above, and the result
                        // becomes currentRequest for onUploadEvent.
                        currentRequest = IMChatMessage.converToMessageRequest(imChatMessage);
                        // Status 4 is reported before the upload begins; it is the same value
                        // later sent with each progress event.
                        ChatMessageEngine.getInstance().updateSendStatus(currentRequest.getFrom(), currentRequest, 4);
                        Logger.warn("LocalFileUploader", "uploadtask flatmap" + Thread.currentThread().getId());
                        // flatMap subscribes to the observable returned here, and its states reach
                        // onNext.
                        result = MediaUploadManager2.getInstance().startUpload(imChatMessage);
                    }
                    return result;
                }
            }).subscribe(this);
    }
}
