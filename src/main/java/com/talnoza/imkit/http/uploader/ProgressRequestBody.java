/*
 * Wraps another RequestBody so that the bytes OkHttp writes are counted and reported to an
 * UploadTask. writeTo() places a forwarding sink between the wrapped body and the network sink.
 * Each write through that sink adds to bytesWritten and calls notifyProgress(), which throttles
 * reports before passing a ProgressModel to UploadTask.updateProgress(). Write errors go to
 * UploadTask.fail() instead of being thrown.
 */
package com.talnoza.imkit.http.uploader;

import android.util.Log;

import com.talnoza.imkit.http.uploader.bean.ProgressModel;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    long bytesWritten = 0;
    long contentLength = 0;
    private BufferedSink sink;
    private UploadTask uploadTask;
    private RequestBody requestBody;
    private long lastNotifyTime;

    public ProgressRequestBody(RequestBody requestBody, UploadTask uploadTask) {
        this.requestBody = requestBody;
        this.uploadTask = uploadTask;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) {
        // A new counting sink is built around the given sink on every write, and the count
        // starts again from zero.
        bytesWritten = 0;
        this.sink = Okio.buffer(wrapSink(sink));
        try {
            requestBody.writeTo(this.sink);
            this.sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
            notifyError();
        }
        Log.i(UploadTask.TAG, "ProgressRequestBody writeTo : ");
    }

    private Sink wrapSink(BufferedSink sink) {
        Sink forwardingSink = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Read from the wrapped body at the first write and kept afterwards, also across
                // later writeTo() calls, since only bytesWritten is reset.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                Log.i(UploadTask.TAG, "ProgressRequestBody forwardingSink : bytesWritten = " + bytesWritten);
                notifyProgress();
            }
        };
        return forwardingSink;
    }

    private void notifyProgress() {
        // Reports within 100 ms of the previous one are dropped unless every byte is written, so
        // the final report is never dropped; e.g. writes 40 ms and 80 ms after a report are
        // skipped and one at 120 ms is sent.
        if (System.currentTimeMillis() - lastNotifyTime < 100 && bytesWritten != contentLength) {
            // 防止进度更新太频繁，每秒大概10次
            return;
        }
        // The total is passed as 0 here; UploadTask.updateProgress fills in the file size.
        uploadTask.updateProgress(new ProgressModel(bytesWritten, 0, bytesWritten == contentLength));
        lastNotifyTime = System.currentTimeMillis();
    }

    private void notifyError() {
        uploadTask.fail();
    }
}
