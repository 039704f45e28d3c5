/*
 * Dialog that hosts a progress view, registers itself as that view's listener and starts it as
 * soon as the dialog is created. pause, success and resetProgress forward to the view, and the
 * state field records which of the first two ran so callers can query it.
 */
package com.talnoza.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talnoza.comm.R;
import com.talnoza.comm.widget.progress.CusProgressView;
import com.talnoza.comm.widget.progress.ProgressListener;

/**
 * Dialog around a CusProgressView that dismisses itself when the view reports onStop. The
 * state is PROGRESSING after onCreate, PAUSE after pause() and SUCCESS after success().
 */
public class CusProgressDialog extends Dialog implements ProgressListener{
    private CusProgressView progressView;
    /**
     * When true, onCreate sets the window dim amount to 0, so the content behind the dialog is not
     * darkened.
     */
    private boolean dimBackground = true;
    private static final int PAUSE = 1;
    private static final int SUCCESS = 3;
    private static final int PROGRESSING = 4;
    /**
     * Zero until onCreate, which matches none of the constants, so before then each query below
     * returns false.
     */
    private int state;

    public CusProgressDialog(Context context) {
        super(context, R.style.loading_dialog2);
    }

    public CusProgressDialog(Context context, int themeId, boolean dimBackground) {
        super(context, themeId);
        this.dimBackground = dimBackground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_loading2, null);
        progressView = (CusProgressView) view.findViewById(R.id.cpv_progress);
        // Registered before start() so callbacks triggered by starting reach this dialog.
        progressView.setProgressListener(this);
        setContentView(view);
        if(dimBackground){
            getWindow().setDimAmount(0.0f);
        }
        state = PROGRESSING;
        progressView.start();
    }

    public void onProgressChanged(int progress) {

    }

    public void pause(){
        state = PAUSE;
        progressView.cancel();
    }

    public void success(){
        state = SUCCESS;
        progressView.dismiss();
    }

    public void resetProgress(){
        progressView.stop();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStop() {
        super.onStop();
        dismiss();
    }

    public boolean isFinished(){
        return state==SUCCESS||state==PAUSE;
    }

    public boolean isPaused(){
        return state==PAUSE;
    }

    public boolean isCompleted(){
        return state== SUCCESS;
    }

    /**
     * Usable only after onCreate, which assigns progressView.
     */
    public void setProgressListener(ProgressListener listener){
        progressView.setProgressListener(listener);
    }
}
