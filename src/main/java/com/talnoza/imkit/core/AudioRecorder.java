/*
 * Records microphone audio into a new AMR narrow-band file, named with a random UUID, in a given
 * folder, using one shared MediaRecorder at a time. startRecording releases any earlier recorder,
 * starts a new one and tells the listener whether the start succeeded or failed. stopRecording
 * stops and releases the recorder, and cancelRecording also deletes the file at outputPath.
 */
package com.talnoza.imkit.core;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

public class AudioRecorder implements MediaRecorder.OnErrorListener{

    private MediaRecorder recorder;
    /**
     * Set only after a start succeeds; getAmplitude reads it to decide whether to query the
     * recorder.
     */
    private boolean recording;
    private String outputPath;
    public RecordListener listener;

    public interface RecordListener{
        public void onRecordStart();     //录音开始

        public void onRecordError();   //录音出错
    }


    private static AudioRecorder instance = null;

    private AudioRecorder() {
    }

    /**
     * Creates the shared instance lazily, under a lock on the class.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    public void setListener(RecordListener recorderListener){
        this.listener = recorderListener;
    }

    public void startRecording(String audioFileFolder) {
        try {
            // Cleared first, so a failed start leaves getAmplitude returning 1.
            recording = false;
            File dir = new File(audioFileFolder);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = generateFileName();
            File outputFile = new File(dir, fileName);
            // Stored before the recorder starts, so cancelRecording can still delete whatever is
            // at this path after a failed start.
            outputPath = outputFile.getAbsolutePath();
            if (recorder != null) {
                recorder.release();
            }
            recorder = new MediaRecorder();
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            recording = true;
            if(null != listener){
                listener.onRecordStart();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if(null != listener){
                listener.onRecordError();
            }
        }
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    public int getAmplitude(int scope) {
        if (recording) {
            try {
                // getMaxAmplitude gives the peak since the last call, from 0 to 32767, so the
                // result runs from 1 to scope; e.g. a peak of 16384 with scope 7 gives
                // 16384*7/32768 = 3, plus 1 = 4. Failures fall through to 1.
                return (recorder.getMaxAmplitude()*scope/32768)+1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    public void stopRecording() {
        if (recorder != null && recording) {
            try {
                // stop throws when no valid audio was captured; the recorder is released in either
                // case.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    public void cancelRecording() {
        stopRecording();
        if (outputPath != null) {
            File outputFile = new File(outputPath);
            outputFile.delete();
            outputPath = null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }
}
