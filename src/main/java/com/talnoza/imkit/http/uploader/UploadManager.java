/*
 * Process-wide registry of uploads keyed by URL, created lazily by the holder class. enqueue()
 * reuses the UploadTask already stored for a URL, swapping in the new request data, or creates
 * one, then submits it to the CPU thread pool. cancel() gives a task status 6, which aborts its
 * running call, and drops it from the map. UploadTask.fail() calls cancel() with its own URL.
 */
package com.talnoza.imkit.http.uploader;

import com.talnoza.imkit.core.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

public class UploadManager {

    public static class UploadManagerHolder {
        private static UploadManager INSTANCE = new UploadManager();
    }

    public static UploadManager getInstance() {
        return UploadManagerHolder.INSTANCE;
    }


    private Map<String, UploadTask> tasks = new HashMap<>();
    private final Object lock = new Object();

    private UploadManager() {
    }


    public void enqueue(com.talnoza.imkit.http.uploader.bean.UploadTask request) {
        UploadTask task = tasks.get(request.url);
        if (task != null) {
            task.setUploadInfo(request);
        } else {
            task = new UploadTask(request, this);
            tasks.put(request.url, task);
        }
        ThreadPoolManager.getCpuPool().execute(task);
    }


    public void cancel(String absolutePath) {
        UploadTask task = tasks.get(absolutePath);
        if (task != null) {
            task.setStatus(6);
            tasks.remove(absolutePath);
        }

    }

    public UploadTask getTask(String absolutePath) {
        return tasks.get(absolutePath);
    }


}
