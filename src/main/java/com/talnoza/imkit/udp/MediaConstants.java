/*
 * Tuning values for the UDP media and hole-punching code. UdpMediaClient uses PUNCH_INTERVAL_MS as
 * its socket receive timeout and matches incoming payloads exactly against PUNCH_ACK_MSG,
 * AUTH_SUCCESS_MSG and AUTH_FAILURE_MSG. The other values are plain constants whose units follow
 * their names: MS means milliseconds.
 */
package com.talnoza.imkit.udp;

public class MediaConstants {
    // ========== 视频参数 ==========
    public static final int SMALL_VIDEO_WIDTH = 300;
    public static final int VIDEO_WIDTH = 640;
    public static final int VIDEO_HEIGHT = 480;
    public static final int VIDEO_BITRATE = 512_000;
    public static final int VIDEO_FPS = 15;

    // ========== 音频编码参数 ==========
    public static final String AAC_MIME_TYPE = "audio/mp4a-latm";
    public static final int AUDIO_SAMPLE_RATE = 8000;
    public static final int AUDIO_CHANNEL_COUNT = 2;
    public static final int AUDIO_CHANNEL_CONFIG = 2;
    public static final int AUDIO_FRAME_SIZE = 320;
    public static final int AUDIO_FRAME_SIZE_LARGE = 380;
    public static final int VIDEO_PREVIEW_WIDTH = 160;
    public static final int VIDEO_PREVIEW_HEIGHT = 160;
    /**
     * 10,000 ms, which is 10 seconds.
     */
    public static final int CONNECT_TIMEOUT_MS = 10_000;


    // ========== 打洞参数 ==========
    public static final int MAX_RETRY_COUNT = 10;
    /**
     * This also serves as the receive timeout in UdpMediaClient.run. A blocked receive returns
     * about every 2 s, so the loop can recheck its running flag.
     */
    public static final int PUNCH_INTERVAL_MS = 2000;
    public static final String PLATFORM_ANDROID = "android";
    public static final String PLATFORM_IOS = "ios";
    public static final boolean ENABLE_ECHO_CANCEL = true;
    public static final boolean ENABLE_NOISE_SUPPRESS = true;
    /**
     * The whole decoded payload must equal this string exactly, so extra bytes such as a newline
     * make the match fail.
     */
    public static final String PUNCH_ACK_MSG = "000";
    /**
     * Auth replies are told apart by exact match against "1" and "0". Any other payload from the
     * target is ignored.
     */
    public static final String AUTH_SUCCESS_MSG = "1";
    public static final String AUTH_FAILURE_MSG = "0";

    // ========== 超时参数 ==========
    public static final long TIMEOUT_SHORT_MS = 5_000;
    public static final long TIMEOUT_RETRY_MS = 4_000;
    public static final long TIMEOUT_LONG_MS = 20_000;
    public static final long TIMEOUT_MINUTE_MS = 60_000;
    public static final long TIMEOUT_MEDIUM_MS = 10_000;
    public static final long HEARTBEAT_INTERVAL_MS = 2_000;
    public static final long STATUS_INTERVAL_MS = 5_000;

    // ========== 缓冲参数 ==========
    public static final int BUFFER_LIMIT = 80;
    public static final int MAX_QUEUE_SIZE = 5;
    public static final int MAX_RECONNECT = 5;

}
