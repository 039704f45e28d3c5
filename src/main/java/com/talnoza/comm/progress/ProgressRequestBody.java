/*
 * RequestBody wrapper that passes content type and length through and reports upload progress to a
 * ProgressListener on the Android main thread. writeTo wraps the given sink in a ProgressSink and
 * buffers it, so every chunk the wrapped body writes passes through ProgressSink.write. That
 * method forwards the chunk, adds its size to the count and posts a report at most every 100 ms,
 * plus whenever the count equals the total.
 */
package com.talnoza.comm.progress;

import android.util.Log;

import com.talnoza.comm.base.DefaultObserver;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装请求体，统计已写入的字节数并回调上传进度
 */
public class ProgressRequestBody extends RequestBody {

    //实际的待包装请求体
    private final RequestBody delegate;
    //进度回调接口
    private ProgressListener listener;
    //包装完成的Sink
    private ProgressSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // -1, OkHttp's value for an unknown length, is returned if the wrapped body throws.
        long b = -1;
        try {
            b = delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new ProgressSink is made for each writeTo call, so a repeated write counts from zero
        // again.
        this.sink = new ProgressSink(sink);
        //包装完成的BufferedSink
        BufferedSink bufferedSink = Okio.buffer(this.sink);
        //写入
        delegate.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    protected final class ProgressSink extends ForwardingSink {
        /**
         * 已经上传的字节数
         */
        private long bytesWritten = 0L;
        /**
         * 总字节长度，避免重复获取
         */
        private long totalBytes = 0L;
        /**
         * 上次上报的时间
         */
        private long lastNotifyTime;


        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Fetched on the first write; if it is -1 the count never equals it, so only the 100
            // ms timer triggers reports.
            if (totalBytes <= 0) {
                totalBytes = ProgressRequestBody.this.contentLength();
            }

            bytesWritten += byteCount;
            // For example, with total 1000 and writes of 400, 400 and 200 within 100 ms, the first
            // reports because lastNotifyTime starts at 0, the second is skipped and the third
            // reports done.
            if ((System.currentTimeMillis() - lastNotifyTime) >= 100 || bytesWritten == totalBytes) {
                Observable.just(bytesWritten)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver() {
                            @Override
                            public void onNext(Object o) {
                                notifyProgress((Long) o);
                            }

                            // Reads bytesWritten and totalBytes when it runs on the main thread,
                            // not the posted value, so it can show a count newer than the one
                            // queued.
                            public void notifyProgress(Long value) {
                                if (listener != null) {
                                    //回调上传进度
                                    listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                                }
                            }
                        });
                lastNotifyTime = System.currentTimeMillis();
            }
            Log.i("tag", "bytesWritten=" + bytesWritten + " ,totalBytesCount=" + totalBytes);
        }
    }
}
