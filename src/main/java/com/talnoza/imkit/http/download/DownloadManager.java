/*
 * Holds the process-wide download state and turns download events into chat message updates.
 * runningTasks maps a message id to its BreakpointDownloadRunnable, and being in it is what keeps
 * a download writing. rankIndexes maps a file MD5 to its progress so that a second download of the
 * same file waits instead. startDownload cancels any task for the message id, then builds a
 * MessageDownloadCallback whose constructor resolves the paths and then registers and submits the
 * runnable. Each listener event updates the message, saves its status through ChatDatabaseOperator
 * and posts an event on the client's event bus.
 */
package com.talnoza.imkit.http.download;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.db.ChatDatabaseOperator;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.IMTools;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of tasks keyed by message id and of per-file progress keyed by file MD5.
 * Both are HashMaps wrapped in synchronized maps.
 */
public class DownloadManager {

    /**
     * Created lazily under getInstance's class lock and shared by every download.
     */
    private static DownloadManager instance;

    private final String TAG = "FileDownLoadUtils";

    /**
     * Maps a message id to its task; removing an entry through cancel also stops that task's write
     * loop after its current chunk.
     */
    private Map<String, Runnable> runningTasks;

    /**
     * Maps a file MD5 to the value its running task last stored, and an entry's existence marks
     * that file as being downloaded.
     */
    private Map<String, Integer> rankIndexes;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        runningTasks = Collections.synchronizedMap(new HashMap<String, Runnable>());
        rankIndexes = Collections.synchronizedMap(new HashMap<String, Integer>());
    }

    /**
     * 开始一条任务
     * @param msg
     * @param urlSource 下载地址
     */
    public void startDownload(IMChatMessage msg, String urlSource) {
        // Cancelling first keeps one task per message, and the callback registers and submits its
        // own runnable, so nothing is stored here.
        cancel(msg.getMsgId());
        new MessageDownloadCallback(msg,urlSource);
    }

    /**
     * 取消
     * @param msgId
     */
    public void cancel(String msgId) {
        // Removing the entry stops a started task at its next chunk, and a task still queued is
        // also taken out of the network pool.
        Runnable task = runningTasks.remove(msgId);
        if (task != null) {
            Logger.verbose("demoapp", "executeDownLoad cancle=>");
            if (ThreadPoolManager.getNetworkPool().containsTask(task)) {
                ThreadPoolManager.getNetworkPool().removeTask(task);
            }
        }
    }

    public boolean isRunning(Runnable runnable) {
        // Scans all values with equals, which for these runnables compares identity.
        return runningTasks.containsValue(runnable);
    }

    public boolean hasRankIndex(String md5) {
        return rankIndexes.containsKey(md5);
    }

    public int getRankIndex(String md5) {
        Integer index = rankIndexes.get(md5);
        // A missing entry reads as 0.
        return index != null ? index : 0;
    }

    public void putRankIndex(String md5,int index) {
        rankIndexes.put(md5,index);
    }

    public int getRankIndexCount() {
        return rankIndexes.size();
    }


    /**
     * 下载回调 更新消息状态并发送事件
     */
    class MessageDownloadCallback implements BreakpointDownloadRunnable.DownloadListener {
        private String  sourceUrl = null;
        private IMChatMessage msg = null;
        private String sourcePath;
        private String localFile;

        public void setUsingTmpFile(boolean usingTmpFile) {
            this.usingTmpFile = usingTmpFile;
        }

        /**
         * True when this callback's runnable owns the MD5 entry, and only then do end states
         * remove it, so a task that merely waited leaves the other task's entry in place.
         */
        private boolean usingTmpFile;

        /**
         * 0 -> -1 表示已记录第一次进度到数据库
         */
        private int progressRecorded = 0; // 默认0
        /**
         * Last forwarded percent, starting at 0, so repeats are dropped and an initial 0 is never
         * forwarded.
         */
        private int lastProgress;

        private String fileMd5 = "";

        public MessageDownloadCallback(IMChatMessage bean, String mDownLoadPath) {
            super();
            this.msg = bean;
            this.sourceUrl = mDownLoadPath;
            prepareLocalFile();
        }

        public void prepareLocalFile() {
            // Only name parts are used, and the stripped URL, the message file name and the path's
            // name are all rejected if they contain a '..' segment.
            String key2 = FileUtils.getFileName(msg.getFilePath());
            String newName = FileUtils.getFileName(msg.getFileName());
            if (!isRelativeInside(IMTools.stripDomain(sourceUrl)) || !isRelativeInside(newName) || !isRelativeInside(key2)) {
                Logger.debug(TAG, "largeFileOpare==文件路径不合法");
                onError();
                return;
            }
            // localFile is the download target, built from the stripped URL and the message's file
            // name.
            localFile = ChatMediaUtil.getOtherFilePath(IMTools.stripDomain(sourceUrl), newName);
            sourcePath = ChatMediaUtil.getOtherFilePath(IMTools.stripDomain(sourceUrl), key2);
            File sourceFile = new File(localFile);
            // The base name of the message's file path without its extension serves as the MD5
            // key, both for the shared entry and for checking an existing file.
            this.fileMd5 = FileUtils.removeExtension(key2);

            if (sourceFile.exists()) {
                Logger.verbose("demoapp", "largeFileOpare==sourceFile=>该文件本地文件名存在");
                String md5 = Md5Util.md5File(sourceFile);
                // An identical file already present is reported as success with no download, and a
                // different file under that name gets a unique name instead.
                if (fileMd5.equals(md5)) {
                    Logger.verbose("demoapp", "largeFileOpare==sourceFile=>该文件本地文件MD5一样");
                    usingTmpFile = false;
                    notifySuccess(localFile);
                    return;
                } else {
                    localFile = FileUtils.generateUniqueFileName(localFile,1);
                    Logger.verbose("demoapp", "largeFileOpare==sourceFile=>该文件本地文件MD5不一样 副本==>" + localFile);
                }
            } else {
                Logger.verbose("demoapp", "largeFileOpare==sourceFile=>该文件本地文件名不存在=>" + localFile);
            }
            if (IMTools.stripDomain(sourceUrl).equals(msg.getUserId())) {
                onError();
                return;
            }
            // 断点下载到临时文件(已下载的部分保留), 完成后改名为 localFile
            BreakpointDownloadRunnable runnable = new BreakpointDownloadRunnable(localFile, sourceUrl, getTmpPath(localFile), fileMd5, msg.getFileSize(), this);
            // Registered before submission so the runnable's isRunning checks already pass on its
            // first step.
            runningTasks.put(msg.getMsgId(), runnable);
            ThreadPoolManager.getNetworkPool().execute(runnable);
        }

        /**
         * Failure, success and pause share one sequence: release the MD5 entry if owned, cancel
         * the task, update subtype 10 messages, save the status and post an event.
         */
        public void notifyFailure() {
            Logger.debug(TAG, "发送 下载失败 通知！");
            if (usingTmpFile) {
                DownloadManager.this.rankIndexes.remove(fileMd5);
            }
            DownloadManager.this.cancel(msg.getMsgId());
            // Only subtype 10 messages get progress and status changed (failure sets 3); other
            // subtypes save their current status unchanged.
            if (msg.getSubType().intValue() == 10) {
                msg.setFilePro(0);
                progressRecorded = 0;
                msg.setFilestatus(3);
            }
            ChatDatabaseOperator.getInstance().onRequestSaved(msg.getSqlId(), null, null, msg.getFilestatus(), null);// 更新状态
            Event.ImTransportOnFail event = new Event.ImTransportOnFail();
            event.isDown = true;
            event.sendUserId = msg.getUserId();
            event.msgId = msg.getMsgId();
            ImClient.getInstance().getEventBus().post(event);
        }

        public void notifySuccess(String fileName) {
            Logger.debug(TAG, "发送 下载成功 通知！");
            // 下载成功
            if (usingTmpFile) {
                DownloadManager.this.rankIndexes.remove(fileMd5);
            }
            DownloadManager.this.cancel(msg.getMsgId());
            // Success sets progress 100, status 5 and the final name, which can be the unique name
            // chosen in finishDownload.
            if (msg.getSubType().intValue() == 10) {
                msg.setFilePro(100);
                progressRecorded = 0;
                msg.setFilestatus(5);
                if (fileName != null) {
                    msg.setFileName(fileName);
                }
            }
            ChatDatabaseOperator.getInstance().onRequestSaved(msg.getSqlId(), null, null, msg.getFilestatus(), msg.getFileName());// 更新状态
            Event.ImTransportOnSuccess event = new Event.ImTransportOnSuccess();
            event.isDown = true;
            event.sendUserId = msg.getUserId();
            event.msgId = msg.getMsgId();
            ImClient.getInstance().getEventBus().post(event);
        }

        public void notifyPaused() {
            Logger.debug(TAG, "发送 下载暂停 通知！");
            if (usingTmpFile) {
                DownloadManager.this.rankIndexes.remove(fileMd5);
            }
            DownloadManager.this.cancel(msg.getMsgId());
            // Pause resets progress to 0 and sets status 2; it is posted as a success event
            // flagged isPaused.
            if (msg.getSubType().intValue() == 10) {
                progressRecorded = 0;
                msg.setFilePro(0);
                msg.setFilestatus(2);
            }
            ChatDatabaseOperator.getInstance().onRequestSaved(msg.getSqlId(), null, null, msg.getFilestatus(), msg.getFileName());// 更新状态
            Event.ImTransportOnSuccess event = new Event.ImTransportOnSuccess();
            event.isDown = true;
            event.sendUserId = msg.getUserId();
            event.msgId = msg.getMsgId();
            event.isPaused = true;
            ImClient.getInstance().getEventBus().post(event);
        }

        public void notifyProgress(int step) {
            Logger.verbose("demoapp", "sendStepForListener()");
            if (msg.getSubType().intValue() == 10) {
                msg.setFilePro(step);
                msg.setFilestatus(1);
                // 比如初次进度只需要记录文件 不需要记录进度
                if (progressRecorded == 0) {
                    progressRecorded = -1;
                    Logger.debug(TAG, "记录第一次 文件进度更新信息 到数据库");
                    ChatDatabaseOperator.getInstance().onRequestSaved(msg.getSqlId(), null, null, msg.getFilestatus(), msg.getFileName());// 更新状态
                }
            }
            Event.ImTransportOnProgress event = new Event.ImTransportOnProgress();
            event.isDown = true;
            event.sendUserId = msg.getUserId();
            event.msgId = msg.getMsgId();
            event.progress = step;
            ImClient.getInstance().getEventBus().post(event);
            Logger.verbose("demoapp", "sendStepForListener()");
        }



        private boolean isRelativeInside(String relative) {
            if (relative == null) {
                return true;
            }
            // Splits on either slash, so "a/../b" and "a\..\b" fail while "a..b" passes; null
            // counts as acceptable.
            for (String segment : relative.split("[/\\\\]")) {
                if ("..".equals(segment)) {
                    return false;
                }
            }
            return true;
        }

        private String getTmpPath(String localPath) {
            File file = new File(localPath);
            // Example: /x/doc.pdf gives /x/doc.pdf.tmp in the same directory.
            String tmpName = file.getName() + ".tmp";
            return file.getParent() + File.separator + tmpName;
        }

        @Override
        public void onSuccess(String filePath) {
            Logger.verbose("demoapp", "downLoadSuccess()");
            notifySuccess(filePath);
        }

        @Override
        public void onProgress(int progress) {
            Logger.verbose("demoapp", "progress()");
            // Drops repeated percents so the database and event bus see each value once in a row.
            if (lastProgress != progress) {
                notifyProgress(progress);
                lastProgress = progress;
            }
        }

        @Override
        public void onError() {
            Logger.verbose("demoapp", "downLoadError()");
            notifyFailure();
        }

        @Override
        public void onPause() {
            notifyPaused();
        }

        @Override
        public void onDownloading(boolean isUsed) {
            // false means another task holds the MD5 entry and this one only waits on it.
            usingTmpFile = isUsed;
        }
    }

}
