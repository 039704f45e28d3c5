package com.talnoza.imkit.http.uploader.bean;

import com.talnoza.imkit.http.uploader.callback.ProgressCallback;
import com.talnoza.imkit.http.uploader.callback.UploadCallback;

/**
 * priority starts at 1, status at 0 and cancelled at false; source and target share the type T.
 */
public class UploadTask<T> {
    public ProgressCallback progressCallback;
    public UploadCallback callback;
    public String tag;
    public String path;
    public String url;
    public int priority = 1;
    public boolean cancelled;
    public int status;
    public T source;
    public T target;
}
