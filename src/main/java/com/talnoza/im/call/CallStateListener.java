/*
 * Receives error, stop and network-quality notices from MediaChatStream's send and receive
 * threads.
 */
package com.talnoza.im.call;

/**
 * Callbacks for call state changes.
 */
public interface CallStateListener {
    void onError(String msg);
    void onSendError(String msg);
    void onStreamStopped();
    void onEncoderFallback(boolean fallback);
    void onBitrateChanged(int bitrate);
    void onNetworkQuality(boolean good);
}
