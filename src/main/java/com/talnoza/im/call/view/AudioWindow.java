/*
 * Audio-call floating window that inflates a layout with a time label and shows the call duration
 * that BaseWindow's timer hands over once a second. The timer ticks on a background thread, so
 * each update is posted to the UI thread. release clears the label, so updates posted later change
 * nothing.
 */
package com.talnoza.im.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;

public class AudioWindow extends BaseWindow {

    private TextView timeView;

    public AudioWindow(Context context) {
        super(context);
    }

    public AudioWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_audio_window, this);
        timeView = findViewById(R.id.txt_time);

    }

    @Override
    void updateTime(final int time) {
        // updateTime is called on the Timer thread, and views may only be changed on the UI
        // thread, so the text change is queued with post.
        post(new Runnable() {
            @Override
            public void run() {
                Logger.verbose("IM_AudioWindow", "run(AudioWindow.java:47) " + "time:" + time + ",txt:" + timeView);
                // The label is null after release, so a tick already queued when release ran
                // leaves the label alone.
                if (timeView != null) {
                    timeView.setText(formatTime(time));
                }
            }
        });
    }

    @Override
    public void release(boolean stopSdk) {
        super.release(stopSdk);
        timeView = null;

    }

}
