/*
 * Reads a video's frame, duration, size and rotation. The frame comes from MediaMetadataRetriever
 * and the rest through VideoMetadata.
 */
package com.talnoza.imkit.util.compat;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.talnoza.comm.util.VideoMetadata;

/**
 * 本地视频文件的帧、时长、宽高和旋转角度 (元数据由 VideoMetadata 读取)
 */
public class CompatUtil {

    /**
     * @param timeUs 取帧的时间点(微秒)
     * @return 失败时为 null
     */
    public static Bitmap getVideoFrame(Uri uri, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Only the URI's path part is used, so the URI must point at a local file.
            retriever.setDataSource(uri.getPath());
            return retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Released in finally on both paths. An exception from release is swallowed so it
                // cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * @return 时长(秒), 读不到时为 0
     */
    public static int getVideoDuration(String path) {
        // Integer division truncates, so 12345 becomes 12.
        return VideoMetadata.getDuration(Uri.parse(path)) / 1000;
    }

    public static int getVideoWidth(Uri uri) {
        return VideoMetadata.getWidth(uri);
    }

    public static int getVideoHeight(Uri uri) {
        return VideoMetadata.getHeight(uri);
    }

    public static int getRotation(Uri uri) {
        return VideoMetadata.getRotation(uri);
    }
}
