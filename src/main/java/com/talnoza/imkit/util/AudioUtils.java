/*
 * Static helpers that drive the system AudioManager for calls: they switch the audio mode, the
 * speakerphone, the voice-call volume and microphone mute, and they play a ringtone through one
 * shared SoundPlayer. The methods near the top fetch AudioManager on every call and catch and
 * print any exception. The speakerphone and routing methods near the end cache AudioManager in a
 * static field and let exceptions reach the caller. startRingtone and stopRingtone share the
 * player field, so a stop followed by a start always builds a new player.
 */
package com.talnoza.imkit.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.lang.reflect.Field;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.SoundPlayer;

/**
 * 音频通话工具类
 */
public class AudioUtils {
    /**
     * Tag passed to every Logger call in this class.
     */
    public static final String TAG = "IMSystemUtils";

    private static int savedVolume ;

    /**
     * 开启扬声器
     */
    public static void enableSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // From API 21 the music stream copies the voice-call volume (voice call at 5 sets
            // music to 5); below that the voice-call stream is raised to its own maximum, and flag
            // 0 shows no volume UI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
            // Both branches set the mode first and turn the speaker on last.
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频通话时开启扬声器，通话音量设为最大音量的三分之一
     */
    public static void openSpeakerForVideo(Context context) {
        try {
            int maxVolume ;
            Logger.verbose(TAG, "openSpeakerForVideo(IMSystemUtils.java:59) maxVolume:" );
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            Logger.verbose(TAG, "openSpeakerForVideo(IMSystemUtils.java:63) maxVolume:" + maxVolume);
            // Integer division, so a maximum of 7 gives 2, 5 gives 1, and any maximum below 3
            // gives 0.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume / 3, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭扬声器
     */
    public static void closeSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only the mode and the speaker change here; the volumes set by the speaker methods
            // stay as they are.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭扬声器并切换到通话模式
     */
    public static void useCallMode(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The speaker goes off before the mode changes; API 21 and later use communication
            // mode, older versions use in-call mode.
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 麦克风静音/取消静音
     *
     * @param mute        是否静音
     * @param savedVolume 取消静音时恢复的通话音量
     * @return 原始通话音量，出错时为0
     */
    public static int muteMicrophone(Context context, boolean mute, int savedVolume) {
        int originalVolume = 0;
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // The volume is read before mute changes, so the caller can keep it and later pass it
            // back as savedVolume to unmute.
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            Logger.debug(TAG,"当前音量 ："+originalVolume+",是否静音:" + audioManager.isMicrophoneMute());

            audioManager.setMicrophoneMute(mute);
            // Muting leaves the volume alone; only unmuting writes savedVolume to the voice-call
            // stream.
            if (!mute) {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        savedVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns 0, even after a successful read, so a real volume of 0 looks the
            // same as an error.
            originalVolume = 0;
        }

        return originalVolume;
    }

    /**
     * 切换到铃声模式并关闭扬声器
     */
    public static void setRingtoneMode(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取通话音量
     */
    public static int getVolume(Context context) {
        // No try/catch here, so a failure reaches the caller.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * 获取上下文环境状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // The status bar resource id is read by reflection; if the class or field is missing,
            // the error is printed and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = (Integer) field.get(obj);
            // The resource id is turned into a pixel size for the given context's display.
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private static SoundPlayer ringPlayer;
    public static void startRingtone() {
        // The player is built once, from the ImClient singleton's context rather than from a
        // caller's context.
        if (ringPlayer == null) {
            ringPlayer = new SoundPlayer(ImClient.getInstance().getContext());
        }
        ringPlayer.playRingtone(1000);
    }


    public static void stopRingtone() {
        try {
            // The field is cleared even if release throws, so the next startRingtone builds a new
            // player.
            if (ringPlayer != null) {
                ringPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ringPlayer = null;
    }

    /**
     * 获取声音当前模式
     */
    public static int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode();
    }

    /**
     * Set by the first of the four methods below to run; after that their context arguments are
     * ignored.
     */
    private static AudioManager audioManager ;
    /**
     * 开启扬声器
     */
    public static void enableSpeakerphone(Context context) {
        if(audioManager == null){
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Unlike enableSpeaker, this leaves every volume unchanged.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 关闭扬声器
     */
    public static void disableSpeakerphone(Context context) {
        if(audioManager == null){
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // The audio mode is left as it is.
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 通话模式下将声音路由到听筒
     */
    public static void useVoiceCallRouting(Context context) {
        if(audioManager == null){
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // In-call mode, with routing to the earpiece, is set before the speaker is turned off.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setRouting(AudioManager.MODE_IN_CALL,
                AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_EARPIECE);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * @param context context
     * @return 当前是否接入有线耳机
     */
    public static boolean isWiredHeadsetOn(final Context context) {
        if(audioManager == null){
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.isWiredHeadsetOn();
    }

}
