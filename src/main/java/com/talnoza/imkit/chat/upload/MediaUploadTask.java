/*
 * Prepares a media chat message on a worker thread and reports the outcome on the main thread. run
 * lowers thread priority and handles image subtype 2 by building a preview and filling missing
 * dimensions with a resized copy. It handles small-video subtype 7 by building a frame preview,
 * duration and size. It then converts the message to a MessageRequest, records send status 4
 * through ChatMessageEngine and posts what 2 to the main-looper handler. Failures post what 4
 * instead. The request field is written on the worker and read by the handler.
 */
package com.talnoza.imkit.chat.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.bean.message.IMImageMessageBody;
import com.talnoza.imkit.bean.message.IMMediaMessageBody;
import com.talnoza.imkit.bean.message.IMMessageBody;
import com.talnoza.imkit.bean.message.IMSmallVideoMessageBody;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.engine.ChatMessageEngine;
import com.talnoza.imkit.util.BitmapUtils;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.compat.CompatUtil;
import com.talnoza.imkit.util.image.ExifUtils;

import java.io.File;

/**
 * 上传任务
 */
public class MediaUploadTask implements Runnable {
    String tag = MediaUploadTask.class.getSimpleName();
    /**
     * Called only from handler, so onSuccess and onFailure always run on the main thread.
     */
    UploadCallback<IMChatMessage, MessageRequest> callback;
    IMChatMessage message;
    /**
     * Set only after the body is prepared; onSuccess receives it, while onFailure receives just
     * the message.
     */
    private MessageRequest request;


    public MediaUploadTask(IMChatMessage message, UploadCallback<IMChatMessage, MessageRequest> callback) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            IMMessageBody body = message.getBody();
            if (body instanceof IMMediaMessageBody) {
                String localPath = ((IMMediaMessageBody) body).getLocalMediaPath();
                // The extension keeps its dot, e.g. /a/photo.png gives .png; a path with no dot
                // makes lastIndexOf return -1 and substring throw, which the catch turns into a
                // failure.
                String ext = localPath.substring(localPath.lastIndexOf("."));
                // Subtypes other than 2 and 7 skip preparation and go straight to conversion.
                switch (message.getSubType()) {
                    // 图片
                    case 2:
                        IMImageMessageBody imgBody = (IMImageMessageBody)message.getBody();
                        boolean needNew  = true;
                        // A preview file that already exists is reused rather than regenerated.
                        if(FileUtils.fileExists(imgBody.getLocalPreviewImage())){
                            needNew = false;
                        }
                        if(needNew) {
                            // Loads the image bounded to 195 by 260 for the preview; a null bitmap
                            // aborts the task with a failure.
                            Bitmap preBitmap = ImageLoader2.getInstance().loadBitmapDimensions(ImClient.getInstance().getContext(),localPath + "", 195, 260);
                            if(preBitmap == null) {
                                Logger.warn(tag, "preBitmap is null and path=" + localPath + "  and context is null?" +  (ImClient.getInstance().getContext()==null));
                                notifyFailure();
                                return;
                            }
                            // Naming by the MD5 of the JPEG bytes plus the source extension maps
                            // identical preview bitmaps to the same file name.
                            String previewImagePath = Md5Util.md5Bytes(BitmapUtils.toJpegBytes(preBitmap)) + ext;
                            previewImagePath = ChatMediaUtil.getPreviewDirPath(message) + previewImagePath;
                            FileUtils.saveBitmap(preBitmap, previewImagePath);
                            imgBody.setLocalPreviewImage(previewImagePath);
                        }
                        //保存宽高
                        if(imgBody.getHeight() ==0|| imgBody.getWidth() == 0) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(localPath, options);
                            int degree = ExifUtils.getRotationDegrees(localPath);
                            // An EXIF rotation of 90 or 270 swaps the sides, e.g. a 4000 by 3000
                            // file tagged 90 is stored as width 3000, height 4000.
                            if (degree == 90 || degree == 270) {
                                imgBody.setWidth(options.outHeight);
                                imgBody.setHeight(options.outWidth);
                            } else {
                                imgBody.setWidth(options.outWidth);
                                imgBody.setHeight(options.outHeight);
                            }
                            // The 390 by 520 copy replaces the source as the local media path, so
                            // later steps see this resized file.
                            Bitmap fullbitmap = ImageLoader2.getInstance().loadBitmapDimensions(ImClient.getInstance().getContext(), localPath + "", 390, 520);
                            if(fullbitmap == null) {
                                Logger.warn(tag, "fullBitmap is null and path=" + localPath + "  and context is null?" +  (ImClient.getInstance().getContext()==null));
                                notifyFailure();
                                return;
                            }
                            String fileName = Md5Util.md5Bytes(BitmapUtils.toJpegBytes(fullbitmap)) + ext;
                            String fullPath = ChatMediaUtil.getMessageFilePath(message, fileName);
                            // A failed write aborts before the body is pointed at fullPath.
                            if(!FileUtils.saveBitmap(fullbitmap, fullPath)) {
                                Logger.warn(tag, "save fullBitmap failed and path=" + fullPath);
                                notifyFailure();
                                return;
                            }
                            imgBody.setLocalMediaPath(fullPath);
                            imgBody.setMediaPath(fileName);
                        }
                        break;
                    // 小视频
                    case 7:
                        IMSmallVideoMessageBody smallvideoBody = (IMSmallVideoMessageBody)message.getBody();
                        if(!FileUtils.fileExists(smallvideoBody.getLocalPreviewImage())) {
                            // A null frame or a failed save leaves the preview unset but does not
                            // fail the task.
                            Bitmap bitmap = CompatUtil.getVideoFrame(Uri.parse(smallvideoBody.getLocalMediaPath()), 500L);
                            if (bitmap != null) {
                                String prepath = Md5Util.md5Bytes(BitmapUtils.toJpegBytes(bitmap)) + ".jpg";
                                prepath = ChatMediaUtil.getPreviewDirPath(message) + prepath;
                                if(FileUtils.saveBitmap(bitmap, prepath)) {
                                    smallvideoBody.setLocalPreviewImage(prepath);
                                }
                            }
                            // Duration and size are filled only on this branch, when no preview
                            // existed yet.
                            smallvideoBody.setMediaTime(CompatUtil.getVideoDuration(smallvideoBody.getLocalMediaPath()));
                            File video = new File(smallvideoBody.getLocalMediaPath());
                            // File.length() returns 0 for a missing file, so a missing video gives
                            // size 0 rather than an error.
                            smallvideoBody.setMediaSize(video.length());
                        }
                        break;
                }
                request = IMChatMessage.converToMessageRequest(message);
                ChatMessageEngine.getInstance().updateSendStatus(request.getFrom(), request, 4);
                // Posted only after request is assigned, so the success branch of handleMessage
                // sees the converted request.
                handler.sendEmptyMessage(2);
            } else {
                Logger.warn(tag, "body is not immediamessagebody");
                notifyFailure();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure();
        }
        // Reached after success or a caught exception, but not after the early returns.
        Logger.warn("LocalFileUploader", "uploadtask flatmap" + Thread.currentThread().getId());

    }

    /**
     * Routes failure through the handler so onFailure runs on the main thread, like onSuccess.
     */
    private void notifyFailure() {
        handler.sendEmptyMessage(4);
    }

    /**
     * Bound to the main looper at construction, so it works whichever thread creates the task;
     * what values other than 2 and 4 are ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 成功
                case 2:
                    callback.onSuccess(message,request);
                    break;
                // 失败
                case 4:
                    callback.onFailure(message);
                    break;
            }
        }
    };
}
