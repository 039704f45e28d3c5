/*
 * Holds fixed numbers and strings for the call code: video and audio settings, timeouts, and the
 * limits that MediaChatStream checks.
 */
package com.talnoza.im.call;

/**
 * Shared constants for calling subsystem.
 */
public class CallConstants {

    // ---- Audio/Video Config ----
    public static final int VIDEO_WIDTH = 640;
    public static final int VIDEO_HEIGHT = 480;
    public static final int VIDEO_BITRATE = 512_000;
    public static final int VIDEO_FRAME_RATE = 15;
    /**
     * MediaChatStream logs one in every this many successful sends.
     */
    public static final int LOG_INTERVAL = 10;
    /**
     * Receive timeout on the UDP socket; each expiry counts toward RECEIVE_ERROR_LIMIT.
     */
    public static final int SOCKET_TIMEOUT_MS = 2000;
    public static final String PLATFORM_ANDROID = "android";
    public static final String PLATFORM_IOS = "ios";
    public static final boolean HARDWARE_ENCODE_ENABLED = true;
    public static final boolean AUDIO_ENABLED_DEFAULT = true;

    public static final String NO_CODE = "000";
    public static final String CODE_ENABLED = "1";
    public static final String CODE_DISABLED = "0";

    // ---- Call Timeouts ----
    public static final long CONNECT_TIMEOUT_MS = 5000;
    public static final long PING_INTERVAL_MS = 4000;
    public static final long HEARTBEAT_TIMEOUT_MS = 20000;
    public static final long CALL_TIMEOUT_MS = 60000; // 1 min
    public static final long RING_TIMEOUT_MS = 10000;
    public static final long RETRY_DELAY_MS = 2000;
    public static final long STATUS_INTERVAL_MS = 5000;
     /**
      * Number of good-size or bad-size sends tallied before onNetworkQuality reports and both
      * tallies reset.
      */
     public static final int NETWORK_CHECK_COUNT = 300;

    /**
     * Consecutive send failures before onSendError fires.
     */
    public static final int SEND_ERROR_LIMIT=80;
    /**
     * onError fires when receive failures, timeouts included, reach this count, and the count then
     * restarts at 0.
     */
    public static final int RECEIVE_ERROR_LIMIT=5;

    public static final int MAX_RECONNECT_COUNT = 5;
    // ---- Audio Config ----
    public static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    /**
     * With AUDIO_FRAME_SAMPLES at 160, one frame at 8_000 samples per second lasts 20 ms.
     */
    public static final int AUDIO_SAMPLE_RATE = 8_000;
    public static final int AUDIO_CHANNELS = 2;
    public static final int AUDIO_BYTES_PER_SAMPLE = 2;
    public static final int AUDIO_BUFFER_SIZE_LOW = 320;
    public static final int AUDIO_BUFFER_SIZE_HIGH = 380;
    public static final int AUDIO_FRAME_SAMPLES = 160;
    public static final int AUDIO_FRAME_SAMPLES_RX= 160;
    public static final int AUDIO_SEND_INTERVAL_MS = 10_000;
}
