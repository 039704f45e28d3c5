/*
 * Keeps a single MediaPlayer field behind a singleton. stopPlaying stops the player if it is
 * playing, releases it and clears the field, so a later player starts fresh.
 */
package com.talnoza.im.ui.media;

import android.media.MediaPlayer;

/**
 * 语音消息播放器（单例），同一时间只播放一条
 */
public class PlayerManager {

    private MediaPlayer mediaPlayer;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return Holder.INSTANCE;
    }

    public void stopPlaying() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static class Holder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * makes that creation thread-safe.
         */
        private static final PlayerManager INSTANCE = new PlayerManager();
    }
}
