/*
 * Saves a downloaded response body to a file, or reports the body as an error when it is JSON.
 * onNext casts the item to ResponseBody and calls handleResponse, which passes it to the
 * superclass and then to saveFile. onSuccess instead hands the body to the onResponse hook, which
 * does nothing in this class. saveFile builds a path from the url field and the file name, copies
 * the body in 4096-byte chunks and posts progress, finish and error callbacks to the Android main
 * thread, with progress throttled through the lastUpdateTime field.
 */
package com.talnoza.comm.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnoza.comm.http.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Writes a non-JSON response body to a file and reports progress and completion to the listener.
 * Errors reach the listener through onError, as text.
 */
public class DownloadSubscriber extends BaseSubscriber {
    private static final String TAG = "DownloadSubscriber";
    /**
     * Passed to saveFile as the target directory, not used as a request address; null selects the
     * app's external files directory.
     */
    private String url;
    /**
     * When null or empty, saveFile names the file after the current time in milliseconds plus
     * fileSuffix.
     */
    private String fileName;
    private Context context;

    /**
     * Time of the last progress report; it is set at construction, so data arriving within 200 ms
     * of that is not reported unless the body is complete, and it is shared by every saveFile call
     * on this instance.
     */
    private long lastUpdateTime;

    /**
     * May be null; each callback path checks it before calling.
     */
    public DownloadListener listener;

    private static String fileSuffix = "";

    public DownloadSubscriber(Context context, String url, String filename, DownloadListener listener) {
        this.context = context;
        this.url = url;
        this.fileName = filename;
        this.listener = listener;

        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onSuccess(Object response) {
        // Throws ClassCastException if the response is not a ResponseBody.
        ResponseBody on = (ResponseBody) response;
        onResponse(on);
    }

    /**
     * 数据返回后的入口
     */
    public void onResponse(ResponseBody response) {

    }

    /**
     * The error code is dropped; only the message reaches the listener.
     */
    @Override
    public void onFailure(int errorCode, String errorMessage) {
        notifyError(errorMessage);
    }

    @Override
    public void onNext(@NonNull Object response) {
        handleResponse((ResponseBody) response);
    }


    /**
     * The superclass sees the body before saveFile consumes it; saveFile's result is not returned,
     * so callers learn the outcome only through listener callbacks.
     */
    public void handleResponse(@NonNull ResponseBody stream) {
        super.onNext(stream);
        saveFile(url, fileName, context, stream);

    }


    /**
     * 写入文件，成功返回 true
     */
    private boolean saveFile(String dir, String name, Context context, ResponseBody response) {
        //文件总长度与已写入长度
        InputStream is = null;
        // total is the declared length, -1 when OkHttp does not know it; sum counts the bytes
        // written so far.
        long total = 0;
        long sum = 0;
        // 读取缓冲区
        final byte[] buf = new byte[4096];
        OutputStream fos = null;
        // A null content type counts as not JSON, so the body is saved as a file.
        MediaType mediatype = response.contentType();
        // A body whose content type parts equal "application" and "json" is read as text and
        // handed to onError instead of being saved. Only the file path can return true.
        boolean is_json = mediatype != null && "application".equals(mediatype.type()) && "json".equals(mediatype.subtype());

        if (is_json) {
            try {
                String extra = response.string();
                if (listener != null) {
                    listener.onError(extra);
                }
                Log.i(TAG, "error:" + (extra));
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "error");
                if (listener != null) {
                    listener.onError("");
                }
            }

            return false;
        } else {
            //不是json就是文件
            if (TextUtils.isEmpty(name)) {
                // For example, a clock of 12345 ms names the file 12345 followed by fileSuffix.
                name = System.currentTimeMillis() + fileSuffix;
            }

            String filePath = null;
            // 判断路径是否存在
            if (dir == null) {
                filePath = context.getExternalFilesDir(null) + File.separator + name;
            } else {
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    // If the directory cannot be created, opening the FileOutputStream below
                    // throws and the message goes to notifyError.
                    dirFile.mkdirs();
                }
                filePath = dir + File.separator + name;

                // For example, dir "/data/" and name "a.txt" give "/data//a.txt", then
                // "/data/a.txt"; the pattern contains no regex special characters.
                filePath = filePath.replaceAll("//", "/");
            }

            Log.i(TAG, "path:-->" + filePath);
            // 储存下载文件
            try {
                File file = new File(filePath);
                try {
                    total = response.contentLength();
                    Log.d(TAG, "file length: " + total);
                    is = response.byteStream();
                    fos = new FileOutputStream(file);
                    final DownloadListener listener = this.listener;
                    final String tempFilePath = filePath;
                    while (true) {
                        int len = is.read(buf);
                        // End of stream: flush, post onFinished and return true; whether the last
                        // chunk got a progress report was already decided on the previous pass.
                        if (len == -1) {
                            fos.flush();
                            Log.i(TAG, "file downloaded: " + sum + " of " + total);
                            if (listener != null) {
                                // onFinished runs later on the main thread, after this method has
                                // returned and the finally block has closed both streams.
                                Observable.just(tempFilePath)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<String>() {
                                            @Override
                                            public void accept(@NonNull String s) throws Exception {
                                                listener.onFinished(tempFilePath);
                                                Log.i(TAG, "file complete: " + tempFilePath);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(@NonNull Throwable throwable) throws
                                                    Exception {

                                            }
                                        });
                                Log.i(TAG, "file downloaded: " + sum + " of " + total);
                                Log.i(TAG, "file downloaded: is success");

                            }
                            return true;
                        }

                        fos.write(buf, 0, len);
                        sum += len;
                        Log.i(TAG, "file download: " + sum + " of " + total);
                        // 不频繁发送进度回调，写完时必回调
                        if ((System.currentTimeMillis() - lastUpdateTime) < 200 && sum * 1.0f / total != 1.0f) {
                            continue;
                        }

                        if (listener != null) {
                            final long finalSum = sum;
                            final long finalTotal = total;
                            Observable.just(finalSum)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(@NonNull Long aLong) throws Exception {
                                            // done is true only when sum equals total exactly, so
                                            // an unknown length never reports done.
                                            listener.onProgress(finalSum, finalTotal, finalSum ==
                                                    finalTotal);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {

                                        }
                                    });
                        }
                        // Updated only after a report, so skipped chunks do not push the next
                        // report back.
                        lastUpdateTime = System.currentTimeMillis();
                    }
                } catch (IOException e) {
                    // Covers open, read and write errors; the finally block closes the streams
                    // before this return completes.
                    notifyError(e.getMessage());
                    return false;
                } finally {
                    // An IOException from close propagates out of finally to the outer catch.
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                }
            } catch (IOException e) {
                notifyError(e.getMessage());
                return false;
            }
        }
    }


    /**
     * Sends the message to onError when a listener is set.
     */
    private void notifyError(String errorMessage) {
        if (listener != null) {
            // Concatenation turns a null message into the text "null", since RxJava's
            // Observable.just rejects null items.
            Observable.just("" + errorMessage)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String s) throws Exception {
                            if (listener != null) {
                                listener.onError(s);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                        }
                    });
        }
    }
}
