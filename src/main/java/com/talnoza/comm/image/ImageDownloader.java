package com.talnoza.comm.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;

/**
 * 把图片下载到 Glide 的磁盘缓存，返回可等待的文件。
 */
public class ImageDownloader {

    private static final ImageDownloader INSTANCE = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    /** target.get() 在后台线程上等到文件下载完 */
    public FutureTarget<File> downloadFile(Context context, String url) {
        return Glide.with(context).downloadOnly().load(url).submit();
    }
}
