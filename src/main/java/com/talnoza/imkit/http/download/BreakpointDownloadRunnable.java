/*
 * Downloads one file over HTTP into a temporary file and resumes from that file's current length
 * with a Range request, then renames it to the final path and reports through DownloadListener. It
 * works with DownloadManager in two ways. The task keeps writing only while it is still registered
 * there, and cancel removes it. The per-MD5 progress entry makes a second task for the same file
 * wait and mirror that progress instead of downloading again. run calls execute, which either
 * waits on the other task or calls download, and download ends in finishDownload, onPause or
 * onError.
 */
package com.talnoza.imkit.http.download;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.HttpClient;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.ImTransferTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * 支持断点下载的下载线程
 */
public class BreakpointDownloadRunnable implements Runnable {

    private String localPath; // 本地存储路径
    private String downloadUrl; // 下载地址
    private String tmpPath; // 临时路径
    /**
     * Byte offset in the temporary file: its length at start, then advanced by each chunk written,
     * and reset to 0 on a full 200 response.
     */
    private int rankIndex; // 断点下载 起始位置
    /**
     * Key of the shared progress entry in DownloadManager and the digest an existing final file is
     * checked against.
     */
    private String md5 = "";
    /**
     * Expected total bytes, used as the Range end, as the percent denominator and, in KiB, to pick
     * the throttle delay.
     */
    private long fileSize = -1;

    private DownloadListener listener;

    public BreakpointDownloadRunnable(String localPath, String downloadUrl, String tmpPath, String md5, Long fileSize, DownloadListener listener) {
        super();
        this.localPath = localPath;
        this.downloadUrl = downloadUrl;
        this.tmpPath = tmpPath;
        this.listener = listener;
        this.md5 = md5;
        this.fileSize = fileSize;
    }

    /**
     * onDownloading(true) tells the callback this run owns the shared MD5 entry; false tells it
     * another task does and this run only waits.
     */
    public interface DownloadListener {
        // 下载失败
        void onError();

        // 下载成功
        void onSuccess(String filePath);

        // 下载中
        void onDownloading(boolean isUsed);

        /**
         * 进度 0 - 100
         */
        void onProgress(int progress);

        // 取消下载 下载暂停
        void onPause();

    }

    @Override
    public void run() {
        execute();
    }

    /**
     * 开始执行
     */
    private void execute() {
        // Last percent seen from the other task; it decides between success and pause if waiting
        // ends without a verified file.
        int percent = 0;
        if (DownloadManager.getInstance().hasRankIndex(md5)) {
            listener.onDownloading(false);
            // Polls every 500 ms while another task holds the MD5 entry and forwards its progress,
            // stopping early once this task is cancelled; an interrupt is only logged and polling
            // goes on.
            while (DownloadManager.getInstance().hasRankIndex(md5)) {
                try {
                    if (DownloadManager.getInstance().isRunning(this)) {
                        percent = DownloadManager.getInstance().getRankIndex(md5);
                        Logger.verbose("demoapp", "downLoadJudge 其他任务在下载该文件==>" + percent);
                        listener.onProgress(percent);
                        Thread.sleep(500);
                    } else {
                        // 下载停止
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Logger.verbose("demoapp", "downLoadJudge 下载重判==>");
            File file = new File(localPath);
            // The other task may already have produced this file, and an MD5 match means no
            // download is needed.
            if (file.exists() && md5.equals(Md5Util.md5File(file))) {
                Logger.verbose("demoapp", "downLoadJudge 下载重判==>已下载");
                listener.onSuccess(localPath);
            } else if (!DownloadManager.getInstance().isRunning(this) || DownloadManager.getInstance().hasRankIndex(md5)) {
                // Reached when this task was cancelled while waiting or the entry still exists;
                // the last seen percent decides, e.g. 100 reports success and 60 reports pause.
                if (percent >= 100) {
                    Logger.verbose("demoapp", "downLoadJudge 上传false停止更新信息成功step==>" + percent);
                    listener.onSuccess(localPath);
                } else {
                    Logger.verbose("demoapp", "downLoadJudge 上传false停止更新信息成功暂停==>" + percent);
                    listener.onPause();
                }
            } else {
                Logger.verbose("demoapp", "downLoadJudge 没有任务还在下载该文件 且该任务还在进行中 则开启下载时间step=>" + percent);
                // The other task is gone and this one is still registered, so it downloads itself,
                // resuming from any temporary data.
                download();
            }
        } else {
            download();
        }
    }

    private void download() {
        listener.onDownloading(true);
        FileUtils.ensureParentDir(localPath);
        // The temporary file's length is the resume offset, e.g. 3072 bytes already saved gives
        // Range bytes=3072-fileSize.
        rankIndex = readTmpIndex(tmpPath); // 专门计算为了断点保存的
        // The entry makes later tasks for the same MD5 wait in execute; it holds this byte offset
        // until the first chunk replaces it with a percent.
        DownloadManager.getInstance().putRankIndex(md5, rankIndex);
        Logger.verbose("demoapp", "文件已下载了 mRankIndex==>" + rankIndex);
        Logger.verbose("demoapp", "mDownLoadPath===>" + downloadUrl + "==host==>imf.demoapp.example");
        HttpURLConnection conn = null;
        try {
            conn = HttpClient.openConnection(ImClient.getInstance().getContext(), downloadUrl, null, "imf.demoapp.example");
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
        // A failed openConnection has already been reported through onError.
        if (conn == null) {
            return;
        }
        try {
            int size = (int) (fileSize / 1024);
            conn.setRequestProperty("Range", "bytes=" + rankIndex + "-" + fileSize);
            int code = conn.getResponseCode();
            // 进度
            int step = 0;
            Logger.verbose("demoapp", "BreakpointsDownloadRunnable===tun=code=>" + code);
            switch (code) {
                case HttpURLConnection.HTTP_PARTIAL:
                case HttpURLConnection.HTTP_OK:
                    // Mode rwd writes content synchronously, so the temporary file's length stays
                    // usable as the next resume offset.
                    RandomAccessFile ras = new RandomAccessFile(tmpPath, "rwd");
                    // A 200 carries the whole body, so writing starts again from 0.
                    if (code == HttpURLConnection.HTTP_OK) {
                        rankIndex = 0;
                        ras.setLength(0);
                    }
                    // 在文件的哪个位置开始
                    ras.seek(rankIndex);
                    InputStream is = conn.getInputStream();
                    byte[] buffer = new byte[5120];
                    int len = -1;
                    // Ends as soon as cancel removes this task from DownloadManager, and the
                    // partial temporary file is kept for the next resume.
                    while ((len = is.read(buffer)) != -1 && DownloadManager.getInstance().isRunning(this)) {
                        // 写入临时文件里面
                        ras.write(buffer, 0, len);
                        // 移动位置
                        rankIndex += len;
                        // 计算下载百分比
                        step = ImTransferTracker.toPercent(1.0f * rankIndex / fileSize);
                        // 通知进度
                        listener.onProgress(step);
                        DownloadManager.getInstance().putRankIndex(md5, step);
                        Logger.verbose("demoapp", "BreakpointsDownloadRunnable===tun=step=>" + step + "====getMD5MapLen=>" + DownloadManager.getInstance().getRankIndexCount());
                        // Throttles by size in KiB: up to 20 sleeps 500 ms per chunk, up to 600
                        // sleeps 100 ms, up to 4096 sleeps 20 ms, and larger files do not sleep;
                        // e.g. 2048 KiB sleeps 20 ms per 5120-byte chunk.
                        if (size <= 100 / 5) {
                            Thread.sleep(500);
                        } else if (size <= 100 * 6) {
                            Thread.sleep(100);
                        } else if (size <= 100 * 1024 / 25) {
                            Thread.sleep(20);
                        }
                    }
                    is.close();
                    ras.close();
                    // Below 100 means the loop stopped before the end, so a pause is reported and
                    // the temporary file stays for resuming.
                    if (step >= 100) {
                        finishDownload();
                    } else {
                        listener.onPause();
                    }
                    break;
                // Range not satisfiable: the temporary file is deleted so the next attempt starts
                // from byte 0.
                case 416: // 客服端 请求的文件过大，服务器是不接受的
                    File file = new File(tmpPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    listener.onError();
                    break;
                default:
                    listener.onError();
                    break;
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            listener.onError();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onError();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError();
        } catch (InterruptedException e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    /**
     * localPath becomes the name FileUtils.generateUniqueFileName returns and the temporary file
     * is renamed to it. Success is judged by whether a file exists there afterwards, not by the
     * rename's return value.
     */
    private void finishDownload() {
        File file = new File(tmpPath);
        localPath = FileUtils.generateUniqueFileName(localPath, 1);
        File newFile = new File(localPath);
        if (file.exists()) {
            Logger.verbose("demoapp", "finishEvent 下载完成 修改文件名字=mLocalPath=>" + localPath);
            file.renameTo(newFile);
        }
        if (FileUtils.fileExists(localPath)) {
            listener.onSuccess(localPath);
        } else {
            listener.onError();
        }
    }

    /**
     * 读取临时文件当中已下载的长度
     */
    private int readTmpIndex(String tmpPath) {
        // A null result or a read error gives offset 0, a download from the start; the whole file
        // is read only to learn its length.
        int index = 0;
        try {
            byte[] bytes = FileUtils.readAllBytes(tmpPath);
            if (bytes != null) {
                return bytes.length;
            }
        } catch (IOException e) {
            Logger.verbose("demoapp", "getTheTmpIndex 读取异常");
            e.printStackTrace();
        }
        return index;
    }

}
