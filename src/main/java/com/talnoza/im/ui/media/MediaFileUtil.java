/*
 * Builds timestamped paths for camera photos and videos in a Camera2 folder on external storage,
 * creating the folder when needed.
 */
package com.talnoza.im.ui.media;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类描述：多媒体文件工具类
 */
public class MediaFileUtil {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final String KEY_MOVIE_PATH = "movie_path";
    public static final String KEY_FILE_TYPE = "FILE_TYPE";
    public static final String DATE_PATTERN = "yyyyMMddHHmmss";

    public static String getCameraDir() {
        // Checked on every call, so a folder deleted between calls is created again before a path
        // is returned.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera2/";
        File file = new File(absolutePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return absolutePath;
    }

    public static String getMediaFilePath(int type) {
        String timeStamp = getTimeStamp();
        // Any type other than TYPE_IMAGE yields a video path: getCameraDir() + "MP4" + a 14-digit
        // yyyyMMddHHmmss stamp + ".mp4".
        if (type == TYPE_IMAGE) {
            return getCameraDir() + "JPEG_" + timeStamp + ".jpg";
        }
        return getCameraDir() + "MP4" + timeStamp + ".mp4";
    }

    public static String getTimeStamp() {
        return formatDate(DATE_PATTERN);
    }

    public static String formatDate(String pattern) {
        return (new SimpleDateFormat(pattern, Locale.CHINA)).format(new Date());
    }

}
