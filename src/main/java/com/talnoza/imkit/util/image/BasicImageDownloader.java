/*
 * Downloads an image from a URI into a local file on AsyncTask's thread pool, checks the file with
 * Md5Util, decodes it to a Bitmap and reports the outcome to listeners. The singleton keeps two
 * maps keyed by uri: the listeners waiting for that uri and the task fetching it. A second
 * download call for a uri whose task exists and is not cancelled just adds its listener to the
 * list and starts no new fetch. onPreExecute registers the first listener and calls onStart,
 * onPostExecute delivers onComplete or onFailed and clears both entries, and onCancelled routes to
 * cancelTask. A file already on disk for which Md5Util.deleteIfNameMismatch returns true is handed
 * back at once, with no network request.
 */
package com.talnoza.imkit.util.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.HttpClient;
import com.talnoza.imkit.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本的图片下载器，在线程中使用该类直接完成下载，并通过监听器监听返回的结果。
 */
@SuppressWarnings("deprecation")
public class BasicImageDownloader {
    private final String tag = "BasicImageDownloader";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile BasicImageDownloader instance;
    /**
     * An entry exists from onPreExecute until onResult or cancelTask removes it, and isLoading
     * reports exactly that presence.
     */
    private Map<String, List<ImageDownloadListener>> listeners = new HashMap<>();
    /**
     * Put just before execution and removed in onResult or cancelTask; download consults it to
     * decide whether a uri can be joined.
     */
    private Map<String, AsyncTask<Void, Void, DownloadResult>> tasks = new HashMap<>();

    private BasicImageDownloader() {
    }

    public static BasicImageDownloader getInstance() {
        if (instance == null) {
            synchronized (BasicImageDownloader.class) {
                if (instance == null) {
                    instance = new BasicImageDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the list with get, so it expects the key to be registered already, as onPreExecute
     * does just before calling it.
     */
    public void notifyStarted(String key) {
        List<ImageDownloadListener> keyListeners = listeners.get(key);
        for (ImageDownloadListener l : keyListeners) {
            l.onStart(key);
        }
    }

    /**
     * Each listener receives onCancel before the list is removed and cleared and the task entry
     * dropped, so a later download for the key starts a new fetch.
     */
    public void cancelTask(String key) {
        List<ImageDownloadListener> keyListeners = listeners.get(key);
        for (ImageDownloadListener l : keyListeners) {
            l.onCancel(key);
        }
        keyListeners = listeners.remove(key);
        keyListeners.clear();
        tasks.remove(key);
    }

    /**
     * executeOnExecutor needs API 11 or later.
     */
    @SuppressLint("NewApi")
    public void download(final String uri, final int flatForNotifyState,String header, final String fileName,
                         final ImageDownloadListener listener) {
        // Downloads are written to fileName without its extension. The cached-file check below
        // uses the same path.
        final String name = FileUtils.removeExtension(fileName);
        AsyncTask<Void, Void, DownloadResult> preTask = tasks.get(uri);
        // All three must hold to join: a listener list, a stored task, and that task not
        // cancelled; otherwise a new task is built.
        if (listeners.containsKey(uri) && preTask != null && !preTask.isCancelled()) {
            listeners.get(uri).add(listener);
            listener.onStart(uri);
        } else {
            File file = new File(name);

            if (file.exists()) {
                //MD5不一致数据损坏情况下，重新下载
                if (Md5Util.deleteIfNameMismatch(file)){
                    listener.onComplete(uri, name, BitmapFactory.decodeFile(name));
                    return;
                }
            }

            AsyncTask<Void, Void, DownloadResult> task = new AsyncTask<Void, Void, DownloadResult>() {
                @Override
                protected DownloadResult doInBackground(Void... params) {
                    return fetch(params);
                }

                @Override
                protected void onPostExecute(DownloadResult result) {
                    onResult(result);
                }

                @Override
                protected void onPreExecute() {
                    // Creates missing parent directories so the FileOutputStream in fetch can open
                    // name.
                    File file = new File(name);
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // Replaces any earlier list for uri with one holding only this listener;
                    // callers that join later are appended at the join branch.
                    List uriListeners = new ArrayList();
                    uriListeners.add(listener);
                    listeners.put(uri, uriListeners);
                    notifyStarted(uri);
                }

                @Override
                protected void onCancelled() {
                    cancelTask(uri);
                }

                // Runs on a pool thread; any Throwable is caught here and turned into a cancel.
                protected DownloadResult fetch(Void... params) {
                    DownloadResult result = new DownloadResult();

                    HttpURLConnection conn = null;
                    ByteArrayOutputStream baos = null;
                    InputStream is = null;
                    boolean flag = false;
                    // Maps flatForNotifyState to a thread priority: 1 gives NORM_PRIORITY, 3 gives
                    // MAX_PRIORITY, and any other value, such as 0 or 2, keeps MIN_PRIORITY.
                    int priority = Thread.MIN_PRIORITY;
                    if (1 == flatForNotifyState) {
                        priority = Thread.NORM_PRIORITY;
                    } else if (3 == flatForNotifyState) {
                        priority = Thread.MAX_PRIORITY;
                    }
                    Thread.currentThread().setPriority(priority);

                    try {
                        conn = HttpClient.openConnection(ImClient.getInstance().getContext(), uri, null, header);
                        is = conn.getInputStream();
                        FileOutputStream outStream = new FileOutputStream(name);

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while ((len = is.read(buffer)) > 0) {
                            outStream.write(buffer, 0, len);
                        }
                        // Closing before the MD5 check flushes every byte to disk, so the check
                        // and decodeFile see the whole file.
                        outStream.close();

                        //下载完成，验证文件的MD5
                        if (Md5Util.deleteIfNameMismatch(new File(name))) {
                            // flag becomes true only when the MD5 check returns true; when it
                            // returns false the result is failed and onResult deletes whatever
                            // remains at name.
                            flag = true;
                            result.bitmap = BitmapFactory.decodeFile(name);
                            flag = true;
                        }
                    } catch (Throwable e) {
                        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so
                        // the listeners get onCancel rather than onFailed and the returned result
                        // is discarded.
                        if (!this.isCancelled())
                            this.cancel(true);
                    } finally {
                        try {
                            if (conn != null)
                                conn.disconnect();
                            if (baos != null) {
                                baos.flush();
                                baos.close();
                            }
                            if (is != null)
                                is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    result.success = flag;
                    return result;
                }

                // Runs on the main thread; removing the listeners first means a download call made
                // from a callback starts a fresh task.
                protected void onResult(DownloadResult result) {
                    List<ImageDownloadListener> uriListeners = listeners.remove(uri);

                    if (result.success) {
                        if (uriListeners != null && uriListeners.size() > 0) {
                            for (ImageDownloadListener li : uriListeners) {
                                li.onComplete(uri, name, result.bitmap);
                            }
                        }
                    } else {
                        // Deleting a partial file stops the next download call from finding it on
                        // disk.
                        File f = new File(name);
                        if (f.exists()) {
                            f.delete();
                        }
                        if (uriListeners != null && uriListeners.size() > 0) {
                            for (ImageDownloadListener li : uriListeners) {
                                li.onFailed(uri);
                            }
                        }
                    }

                    tasks.remove(uri);
                }
            };
            tasks.put(uri, task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * True while a fetch for uri is registered, even before its first byte arrives.
     */
    public boolean isLoading(String uri) {
        return listeners.containsKey(uri);
    }

    public interface ImageDownloadListener {
        void onStart(String uri);

        void onComplete(String uri, String path, Bitmap bitmap);

        void onFailed(String uri);

        void onCancel(String uri);
    }

    /**
     * success stays false and bitmap null unless the MD5 check after download returns true.
     */
    class DownloadResult {
        public boolean success;
        public Bitmap bitmap;
    }
}
