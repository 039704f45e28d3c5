package com.talnoza.imkit.util.compat;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * 本地视频文件的帧、时长、宽高和旋转角度 (MediaMetadataRetriever)
 */
public class CompatUtil {

    /**
     * @param timeUs 取帧的时间点(微秒)
     * @return 失败时为 null
     */
    public static Bitmap getVideoFrame(Uri uri, long timeUs) {
        MediaMetadataRetriever retriever = open(uri.getPath());
        try {
            return retriever == null ? null : retriever.getFrameAtTime(timeUs);
        } finally {
            release(retriever);
        }
    }

    /**
     * @return 时长(秒), 读不到时为 0
     */
    public static int getVideoDuration(String path) {
        return (int) (readLong(path, MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000);
    }

    public static int getVideoWidth(Uri uri) {
        return (int) readLong(uri.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public static int getVideoHeight(Uri uri) {
        return (int) readLong(uri.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public static int getRotation(Uri uri) {
        return (int) readLong(uri.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    private static long readLong(String path, int key) {
        MediaMetadataRetriever retriever = open(path);
        try {
            String value = retriever == null ? null : retriever.extractMetadata(key);
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static MediaMetadataRetriever open(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever;
        } catch (RuntimeException e) {
            release(retriever);
            return null;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
