/*
 * Probes whether the microphone and a camera can be used by actually opening them.
 * checkAudioRecord starts a short recording and maps the outcome to CHECK_OK, CHECK_FAILED or
 * CHECK_EMPTY. checkCamera opens a camera and reports whether that worked. Each method releases
 * its device before returning.
 */
package com.talnoza.im.ui.media;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * 类描述：权限检查工具类
 */
public class PermissionChecker {

    /**
     * 该权限可用
     */
    public static final int CHECK_OK = 1;
    /**
     * 该权限不可用
     */
    public static final int CHECK_FAILED = -1;
    /**
     * 权限可能被屏蔽了，内容为空
     */
    public static final int CHECK_EMPTY = -2;

    /**
     * 检测当前录音权限是否可用
     */
    public static int checkAudioRecord() {
        // Minimum buffer for 44.1 kHz mono 16-bit PCM; the recorder gets 100 times that, while one
        // read fills only this many samples.
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 100);
        short[] buffer = new short[bufferSize];
        try {
            //开始录制音频
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            // A throw from startRecording is reported as CHECK_EMPTY, not CHECK_FAILED.
            return CHECK_EMPTY;
        }
        // 判断系统是否正在使用录音设备并且是否已经被授予权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                Log.d("CheckAudioPermission", "录音机被占用");
            }
            return CHECK_FAILED;
        } else {
            int r = audioRecord.read(buffer, 0, buffer.length);// 读取录音数据
            // read returns a sample count or a negative error code, so zero or less means no audio
            // came through.
            if (r <= 0) { // 判断是否有录音数据
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                }
                Log.d("CheckAudioPermission", "录音的结果为空");
                return CHECK_EMPTY;
            } else {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                }
                return CHECK_OK;
            }
        }
    }

    /**
     * 检测摄相头权限
     *
     * @param pos 0:后置摄像头 1:前置摄像头
     */
    public synchronized static boolean checkCamera(int pos) {
        Camera camera = null;
        try {
            // Camera.open throws when the camera can't be connected, the parameter round trip also
            // exercises the device, and any exception makes the result false.
            camera = Camera.open(pos);
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            if (camera == null) {
                return false;
            }
            // 抛出RuntimeException 表示相机不可用
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both success and failure, so the probe doesn't keep the camera open.
            if (camera != null) {
                camera.release();
            }
        }
        return true;
    }

}
