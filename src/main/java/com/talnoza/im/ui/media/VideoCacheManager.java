package com.talnoza.im.ui.media;

import android.net.Uri;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.FileUtils;

import java.io.File;

/**
 * 视频缓存
 *
 */

public class VideoCacheManager {

    private HttpProxyCacheServer proxyServer;

    /**
     * 获取视频缓存实例
     */
    public HttpProxyCacheServer getProxyServer() {
        // Built on first call. The cache cap is 1024*1024*1024 = 1073741824 bytes (1 GiB). The
        // .nomedia file keeps cached videos out of media scans.
        if (proxyServer == null) {
            proxyServer = new HttpProxyCacheServer.Builder(ImClient.getInstance().getContext())
                    .maxCacheSize(1024 * 1024 * 1024)
                    .fileNameGenerator(new UrlFileNameGenerator())
                    .cacheDirectory(new File(ImConstants.VIDEO_CACHE_PATH))
                    .build();
            // 创建.nomedia文件
            FileUtils.createNoMediaFile(ImConstants.VIDEO_CACHE_PATH);
        }
        return proxyServer;
    }

    /**
     * 定义文件名称  根据接口参数 fileCode 命名本地文件
     */
    public static class UrlFileNameGenerator extends Md5FileNameGenerator {
        @Override
        public String generate(String url) {
            // A fileCode query parameter becomes the cache file name as is, e.g.
            // "...?fileCode=abc" is stored as "abc". The same fileCode under different URLs shares
            // one entry. Without it, or if it is not a plain file name, the MD5 of the whole URL is
            // used.
            Uri uri = Uri.parse(url);
            String code = uri.getQueryParameter("fileCode");
            if (!isPlainName(code)) {
                return super.generate(url);
            }
            return code;
        }

        /** A non-empty code with no path separator and no ".." in it, and not ".". */
        public static boolean isPlainName(String code) {
            return !TextUtils.isEmpty(code) && !code.contains("/") && !code.contains("\\")
                    && !code.contains("..") && !".".equals(code);
        }
    }

    private VideoCacheManager() {

    }

    public static VideoCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when SingletonHolder is first touched, i.e. on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        private static VideoCacheManager INSTANCE = new VideoCacheManager();
    }

}
