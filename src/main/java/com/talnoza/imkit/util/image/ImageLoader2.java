package com.talnoza.imkit.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talnoza.imkit.http.ApiUrls;

/**
 * 按文件码(或完整地址)加载图片的静态入口, 由 comm 的 ImageLoader2 (Glide) 完成
 */
public class ImageLoader2 {

    private static com.talnoza.comm.image.ImageLoader2 loader() {
        return com.talnoza.comm.image.ImageLoader2.getInstance();
    }

    /**
     * 文件码拼成下载地址; 已是 http(s) 或本地路径的原样返回
     */
    static String toUrl(String content) {
        if (TextUtils.isEmpty(content) || content.startsWith("http") || content.startsWith("/") || content.startsWith("file:")) {
            return content;
        }
        return ApiUrls.fileDownloadUrl + content;
    }

    /**
     * 同步取头像位图(在后台线程调用), 取不到为 null
     */
    public static Bitmap loadAvatar(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return loader().loadBitmapFromUrl(context, toUrl(content));
        } catch (Exception e) {
            return null;
        }
    }
}
