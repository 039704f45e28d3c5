/*
 * Implements a hold-to-talk voice button. A long press starts AudioRecorder on a path supplied by
 * AudioFinishListener. The recorder's start callback then opens a CircleRecordDialog and a worker
 * thread that ticks every 100 ms and posts volume, time and countdown messages to a Handler, which
 * updates the dialog and stops recording at 60 seconds. Touch moves switch between recording,
 * cancel and warning states depending on whether the finger has left the button area. On release
 * the clip is either discarded or its length and path go to the listener. init() must be called
 * before use, isRecording, recordEnded and recordedSeconds are shared by the worker and the
 * Handler, and reset() clears them after each gesture.
 */
package com.talnoza.im.ui.widget.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.R;
import com.talnoza.imkit.core.AudioRecorder;
import com.talnoza.imkit.util.IMTools;

import java.io.File;

/**
 * 长按按钮，弹出圆形dialog，可上滑动是否取消发送录音
 * Audio sending button with circle-dialog
 */
public class IMAudioRecordButton extends AppCompatTextView implements AudioRecorder.RecordListener {


    /**
     * Button states; changeState sets the background, label and dialog view for each.
     */
    private static final int STATE_NORMAL = 1;// 正常状态
    private static final int STATE_RECORDING = 2;// 录音中
    private static final int STATE_CANCEL = 3;// 取消状态
    private static final int STATE_WARNING = 4;// 警告状态

    /**
     * Vertical slack in pixels: the finger may move this far above or below the button before the
     * gesture counts as cancel.
     */
    private static final int CANCEL_OFFSET = 50; // 多上移50pix取消
    private static final int MSG_PREPARED = 0x110;
    private static final int MSG_UPDATE_VOLUME = 0x111;
    private static final int MSG_DISMISS = 0x112;
    private static final int MSG_COUNTDOWN = 0x113;
    private static final int MSG_TIME = 0x115; // 用于传递timer的变化
    private static final int MSG_NO_PERMISSION = 0x114;

    private final int MAX_RECORD_SECONDS = 60;

    /**
     * First whole second that triggers a countdown message: 60 - 9 = 51. It goes up by one after
     * each message, so countdowns fire at 51, 52 and onward through 60, and it is set back to 51
     * when recording stops at the limit or on reset.
     */
    private int countdownTick = MAX_RECORD_SECONDS - 9;

    /**
     * Checked only once, in init(), so storage used or freed later is not noticed.
     */
    private boolean hasEnoughStorage;
    /**
     * hasStarted is set by the long press; isTouchReleased lets a recorder start that arrives late
     * be ignored once the finger is up.
     */
    private boolean hasStarted;
    private boolean isTouchReleased;

    private int state = STATE_NORMAL;

    /**
     * Elapsed time, raised by 0.1 in the worker thread on each tick; whole seconds are taken by
     * truncation.
     */
    private float recordedSeconds = 0;

    private CircleRecordDialog recordDialog;

    private AudioRecorder recorderManager;

    private AudioFinishListener finishListener;
    private AudioManager audioManager;

    /**
     * isRecording keeps the worker loop running, isCountingDown keeps the countdown on the dialog,
     * and recordEnded marks that the 60-second limit has already stopped the recorder.
     */
    private boolean isRecording = false;
    private boolean isCountingDown = false;
    private boolean recordEnded = false;

    public static final String TAG = IMAudioRecordButton.class.getSimpleName();

    public IMAudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        requestFocus();
    }

    public void init() {
        Context context = getContext();

        // 5 * 1024 * 1024 = 5,242,880 bytes of free space are needed before a long press may
        // record.
        hasEnoughStorage = IMTools.hasEnoughStorage(5 * 1024 * 1024);
        recordDialog = new CircleRecordDialog(getContext());
        recorderManager = AudioRecorder.getInstance();
        recorderManager.setListener(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //button长按的监听器
        setOnLongClickListener(new OnLongClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onLongClick(View v) {
                // Returning here leaves hasStarted false, so the release only clears flags.
                if (isCallInProgress()) {
                    return false;
                }
                if (hasEnoughStorage) {
                    setKeepScreenOn(true);
                    // hasStarted is set even if the path below is empty; then no recording begins,
                    // isRecording stays false, and the release takes the too-short branch.
                    hasStarted = true;
                    //获取文件路径

                    String recordedPath = finishListener.getRecordPath();

                    if (!TextUtils.isEmpty(recordedPath)) {
                        recorderManager.startRecording(recordedPath);
                        // Transient focus on the voice-call stream; reset() abandons it and turns
                        // keep-screen-on off again.
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                } else {
                    ToastUtil.postShort(getContext(), getResources().getString(R.string.not_enough_storage));
                }
                return false;
            }

        });
    }

    // 外连接
    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public void onRecordStart() {
        Logger.debug(TAG, "successPrepared");
        // Posting to the handler moves the dialog and thread start onto the handler's thread.
        handler.sendEmptyMessage(MSG_PREPARED);
    }

    @Override
    public void onRecordError() {
        Logger.debug(TAG, "failPrepared");

        // Flags are reset before the listener hears of the error, so a following release finds
        // hasStarted false and only resets again.
        reset();
        handler.sendEmptyMessage(MSG_NO_PERMISSION);
    }

    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            // Loops every 100 ms until a release clears isRecording or the 60-second limit sets
            // recordEnded.
            while (isRecording && !recordEnded) {
                float previousSeconds = recordedSeconds;
                try {
                    Thread.sleep(100);
                    recordedSeconds += 0.1f;

                    handler.sendEmptyMessage(MSG_UPDATE_VOLUME);

                    // Truncated, so 50.9 gives 50; the countdown check matches only after the sum
                    // passes a whole second.
                    int wholeSeconds = (int) recordedSeconds;

                    Message msg = Message.obtain();
                    msg.what = MSG_TIME;
                    // A boxed Float that MSG_TIME reads back and scales to milliseconds, so 2.3
                    // becomes about 2300.
                    msg.obj = previousSeconds + 0.1f;
                    handler.sendMessage(msg);
                    // Example: once recordedSeconds reaches 51, wholeSeconds 51 equals
                    // countdownTick 51, one message is sent and the tick moves to 52.
                    if (wholeSeconds == countdownTick && wholeSeconds <= MAX_RECORD_SECONDS) {
                        handler.sendEmptyMessage(MSG_COUNTDOWN);
                        countdownTick++;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Created without a looper argument, so messages run on the looper of the thread that builds
     * the button.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARED:
                    // If the finger was lifted before the recorder started, neither the dialog nor
                    // the timer thread starts.
                    if (!isTouchReleased) {
                        recordDialog.show();
                        isRecording = true;
                        new Thread(recordRunnable).start();
                    }
                    break;
                case MSG_NO_PERMISSION:
                    if (finishListener != null) {
                        Logger.debug(TAG, "onNoPermission");
                        finishListener.onNoPermission();
                    }
                    break;
                case MSG_COUNTDOWN:
                    // Uses the elapsed time at handling: at 51 s this gives 9 and the dialog
                    // counts down from 9; at 60 s it gives 0 and recording stops.
                    int timeLeft = MAX_RECORD_SECONDS - (int) recordedSeconds;
                    if (timeLeft > 0) {
                        // While the finger is in the cancel area the cancel hint stays, but
                        // isCountingDown is still set, so the countdown is not replaced by the
                        // recording view when the finger comes back.
                        if (state != STATE_CANCEL) { //「可能」不存在在touch cancel
                            setState(STATE_RECORDING);
                            recordDialog.showCountdown(timeLeft);
                        }
                        isCountingDown = true;
                    } else {
                        if (timeLeft == 0) {
                            setState(STATE_WARNING);
                        }
                        // recordEnded prevents a second stop here and ends the worker loop; the
                        // clip is only delivered on release, through the STATE_WARNING branch.
                        if (!recordEnded) {
                            recorderManager.stopRecording();
                            isCountingDown = false;
                            recordEnded = true;
                            countdownTick = MAX_RECORD_SECONDS - 9;
                        }
                    }
                    break;
                case MSG_UPDATE_VOLUME:
                    recordDialog.updateVolumeLevel(recorderManager.getAmplitude(6));
                    break;
                case MSG_TIME:
                    Logger.debug(TAG, "time:" + msg.obj);
                    recordDialog.updateTime((long) (((float) msg.obj) * 1000));
                    break;
                case MSG_DISMISS:
                    recordDialog.dismiss();
                    setState(STATE_NORMAL);
                    break;

            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouchReleased = false;
                changeState(STATE_RECORDING);
                break;

            case MotionEvent.ACTION_MOVE:
                isTouchReleased = false;
                if (isRecording) {
                    if (isOutOfBounds(x, y)) {
                        changeState(STATE_CANCEL);
                    } else if (recordEnded) {
                        changeState(STATE_WARNING);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouchReleased = true;
                // No long press happened, so this was a plain tap: nothing was started and only
                // the flags are cleared.
                if (!hasStarted) {
                    reset();
                    return super.onTouchEvent(event);
                }

                // Too short means either the recorder never reported a start or less than one
                // second passed (0.9 counts as short); the partial clip is cancelled.
                if (!isRecording || recordedSeconds < 1.0f) {
                    recordDialog.showTooShort();
                    recorderManager.cancelRecording();

                    if (isRecording) {
                        // When the dialog is shown, the too-short hint stays for 500 ms before
                        // MSG_DISMISS closes it.
                        handler.sendEmptyMessageDelayed(MSG_DISMISS, 500);
                    } else {
                        handler.sendEmptyMessage(MSG_DISMISS);
                    }
                    reset();
                    break;
                }

                // STATE_WARNING is reached after the 60-second stop, so a release then still
                // delivers the clip.
                if (state == STATE_RECORDING || state == STATE_WARNING) {
                    // 正常录制结束
                    recordDialog.dismiss();
                    // An empty output file is cancelled instead of reported. The length passed on
                    // is whole seconds, so 12.7 s becomes 12.
                    if (new File(recorderManager.getOutputPath()).length()>0){
                        recorderManager.stopRecording();
                        if (finishListener != null) {
                            finishListener.onRecordFinished((int) recordedSeconds, recorderManager.getOutputPath());
                        }
                    }else {
                        recorderManager.cancelRecording();
                    }

                } else if (state == STATE_CANCEL) {
                    recordDialog.dismiss();
                    recorderManager.cancelRecording();
                }
                reset();// 恢复标志位
                break;
        }

        return super.onTouchEvent(event);
    }

    // Usually on up touch, or cancel touch
    @SuppressLint("NewApi")
    private void reset() {
        // Runs after every release and on recorder errors; it also undoes the keep-screen-on and
        // audio-focus settings made by the long press.
        isRecording = false;
        changeState(STATE_NORMAL);
        hasStarted = false;
        recordedSeconds = 0;
        countdownTick = MAX_RECORD_SECONDS - 9;
        recordEnded = false;
        isCountingDown = false;
        setKeepScreenOn(false);
        audioManager.abandonAudioFocus(null);
    }

    // 是否scrool到Button Box之外
    private boolean isOutOfBounds(int x, int y) {
        // Example: for a button 100 px high, y = -40 stays inside and y = -60 is out; x has no
        // slack.
        if (x < 0 || x > getWidth() || y < -CANCEL_OFFSET || y > getHeight() + CANCEL_OFFSET) {
            return true;
        }
        return false;
    }

    private void setState(int newState) {
        changeState(newState);
    }

    private void changeState(int newState) {
        // A repeated state does nothing, so a stream of ACTION_MOVE events does not redraw the
        // button or reset the dialog each time.
        if (state == newState) {
            return;
        }

        state = newState;
        switch (state) {
            case STATE_NORMAL:
                setBackgroundResource(R.drawable.shape_voice_record_normal);
                setText(R.string.normal);
                break;
            case STATE_RECORDING:
                setBackgroundResource(R.drawable.shape_voice_record_press);
                setText(R.string.recording);
                // The dialog returns to the recording view only while recording runs and no
                // countdown is shown.
                if (isRecording && !isCountingDown) {
                    //在recording定时后，不显示
                    recordDialog.showRecording();
                }
                break;
            case STATE_CANCEL:
                //提示松开手指删除
                setBackgroundResource(R.drawable.shape_voice_record_press);
                setText(R.string.record_cancle);
                recordDialog.showWantToCancel();
                break;

            case STATE_WARNING:
                setBackgroundResource(R.drawable.shape_voice_record_press);
                setText(R.string.recording);
                recordDialog.showWarning();
                break;

            default:
                break;
        }
    }

    private boolean isCallInProgress() {
        // A true result stops the long press from starting a recording.
        return IMTools.isFeatureDisabled(getContext());
    }

    // interface for out caller
    public interface AudioFinishListener {
        /**
         * audioLength is whole seconds; filePath is the recorder's output path.
         */
        void onRecordFinished(int audioLength, String filePath);

        /**
         * Path for the next recording; an empty value makes the long press record nothing.
         */
        String getRecordPath();

        void onNoPermission();
    }
}
