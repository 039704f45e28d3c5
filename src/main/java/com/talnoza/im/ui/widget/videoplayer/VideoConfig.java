/*
 * Player settings for one video: where it comes from (local path, remote or play URL, preview URL)
 * and switches for autoplay, title, selection and compression, with the defaults set on the
 * fields.
 */
package com.talnoza.im.ui.widget.videoplayer;

/**
 * 播放器配置；远程文件下载完成后也作为事件发出
 */
public class VideoConfig {
    /**
     * Defaults true, as do fromFileCode, needCompress and showSelect; the other booleans start
     * false and every String starts null.
     */
    public boolean autoPlay = true;
    /** 远程地址是否为文件服务器的 fileCode 资源 */
    public boolean fromFileCode = true;
    public boolean isFile;
    public boolean isLocal;
    public boolean isOnline;
    public boolean needCompress = true;
    public boolean showSelect = true;
    public boolean showTitle;
    public String localPath;
    public String playUrl;
    public String previewUrl;
    public String remoteUrl;
}
