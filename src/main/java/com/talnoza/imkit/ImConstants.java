/*
 * Holds the constants the IM code shares: the signing key, a tree of local storage paths rooted at
 * the external storage directory, separators, and source-only annotations. Every path is built
 * once when the class loads, by adding a folder name and File.separator to a parent path. So each
 * directory constant ends in a separator, and a file name can be appended to it directly.
 */
package com.talnoza.imkit;

import android.os.Environment;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * IM 常量: 签名密钥, 本地目录, 分隔符, 以及各类取值的注解
 */
public class ImConstants {

    // 登录与UDP签名用的密钥
    public static final String SERVER_KEY = "YOUR_SERVER_KEY";

    /**
     * Computed once when the class loads, so a later change in the storage location is not picked
     * up. Example result: the external storage path followed by "/imkit/" on a device whose
     * separator is "/".
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imkit" + File.separator;
    public static final String CACHE_DIR = BASE_DIR + "cache" + File.separator;
    public static final String MEDIA_DIR = BASE_DIR + "media" + File.separator;
    public static final String PHOTO_DIR = BASE_DIR + "photo" + File.separator;
    public static final String IMAGE_DIR = MEDIA_DIR + "image" + File.separator;
    public static final String VIDEO_DIR = MEDIA_DIR + "video" + File.separator;
    public static final String AUDIO_DIR = MEDIA_DIR + "audio" + File.separator;
    public static final String FILE_DIR = BASE_DIR + "file" + File.separator;
    public static final String PREVIEW_DIR = BASE_DIR + "preview" + File.separator;
    public static final String SAVE_DIR = BASE_DIR + "save" + File.separator;
    /**
     * Both IMAGE_SAVE_DIR and SAVE_IMAGE_DIR name the same folder as SAVE_DIR. Changing SAVE_DIR
     * moves all three.
     */
    public static final String IMAGE_SAVE_DIR = SAVE_DIR;
    public static final String SAVE_IMAGE_DIR = SAVE_DIR;
    public static final String VIDEO_CACHE_PATH = CACHE_DIR + "video" + File.separator;
    public static final String SPACE_BG_PATH = CACHE_DIR + "space" + File.separator;
    public static final String FILE_TEMP_PATH = CACHE_DIR + "temp" + File.separator;
    public static final String FILE_CACHE_DIR = CACHE_DIR + "file" + File.separator;
    /**
     * A name prefix rather than a folder, because it has no trailing separator. Appending a key
     * gives a path such as CACHE_DIR + "bitmap_" + key.
     */
    public static final String CACHE_DIR_PREFIX = CACHE_DIR + "bitmap_";
    /**
     * DIR_PREFIX_1, DIR_PREFIX_2 and DIR_PREFIX_3 are the image, audio and video folders under
     * MEDIA_DIR.
     */
    public static final String DIR_PREFIX_1 = IMAGE_DIR;
    public static final String DIR_PREFIX_2 = AUDIO_DIR;
    public static final String DIR_PREFIX_3 = VIDEO_DIR;
    // 未发送完的消息缓存文件
    public static final String CACHE_FILE_PATH = CACHE_DIR + "message.cache";

    /**
     * SET_SEPARATOR joins several values into one string. MESSAGE_SEPARATOR puts one message on
     * each line.
     */
    public static final String SET_SEPARATOR = ",";
    public static final String MESSAGE_SEPARATOR = "\n";

    /**
     * Returns the same constant as SERVER_KEY.
     */
    public static String getServerKey() {
        return SERVER_KEY;
    }

    /** 消息类型: 1单聊 2群聊 3空间 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /** 聊天类型 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatType {
    }

    /** 消息子类型: 1文本 2图片 3撤回 6语音 7小视频 8视频 10文件 13表情 ... */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubType {
    }

    /**
     * Like the other annotations here, it has SOURCE retention and no members. The compiler
     * discards it, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FriendType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RedPacketStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RedPacketDisType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RedPacketType {
    }
}
