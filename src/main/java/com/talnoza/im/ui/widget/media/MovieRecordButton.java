/*
 * Provides a hold-to-record button for short videos that turns touches into RecordListener events.
 * Pressing starts a recording, a long press scales the button up, and sliding above the button's
 * top edge marks the cancel zone. Lifting ends the take and shows the play and reset buttons. Once
 * finishRecording has set isRecordFinished, the next touch release sends the clip instead of
 * recording again. The reset button or reset() returns the button to its default state. The screen
 * is kept on from the long press until the finger lifts or the touch is cancelled.
 */
package com.talnoza.im.ui.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.im.ui.R;

public class MovieRecordButton extends RelativeLayout implements View.OnLongClickListener,
        View.OnTouchListener {
    private static final String TAG = "MovieRecordButton";

    /**
     * Height of the strip at the bottom of the screen, in dp, where a finger is never treated as
     * being in the cancel zone.
     */
    private static final int CANCEL_OFFSET_DP = 60;

    /**
     * Only STATE_DEFAULT, STATE_DOWN, STATE_LONG_CLICK and STATE_UP change the views; the two move
     * states only log nothing and pass through.
     */
    public interface RecordState {
        /**
         * 初始化状态，无文件可以预览
         */
        int STATE_DEFAULT = -1;
        /**
         * 开始录音状态，手指在button上
         */
        int STATE_DOWN = 0;
        /**
         * 录音中，手指移到button上方（取消区域）
         */
        int STATE_MOVE_IN = 1;
        /**
         * 录音中，手指不在取消区域
         */
        int STATE_MOVE_OUT = 2;
        /**
         * 录音完成状态，手指在button上抬起，可以预览
         */
        int STATE_UP = 3;

        /**
         * 触发长按事件
         */
        int STATE_LONG_CLICK = 4;
    }

    private TextView recordButton;
    private View resetButton;
    private View playButton;

    private RecordListener recordListener;
    /**
     * When true, touches no longer record, and a release triggers onSend; it is cleared only by
     * resetState.
     */
    private boolean isRecordFinished = false;

    private Animation longPressAnimation;
    private Animation releaseScaleAnim;
    private Animation resetSlideInAnim;
    private Animation resetSlideOutAnim;
    private Animation playSlideInAnim;
    private Animation playSlideOutAnim;

    /**
     * Set on the first ACTION_DOWN and cleared on up or cancel, so repeated down events do not
     * restart a recording.
     */
    private boolean isPressed;
    /**
     * True while the last move put the finger in the cancel zone; each new press clears it.
     */
    private boolean isCancelling;

    public MovieRecordButton(Context context) {
        this(context, null);
    }

    public MovieRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * No-op RecordListener, so callers can override only the events they need.
     */
    public static class EmptyRecordListener implements RecordListener {
        @Override
        public void onLongPress() {}

        @Override
        public void onRecordStart() {

        }

        @Override
        public void onMoveIn() {

        }

        @Override
        public void onMoveOut() {

        }

        @Override
        public void onRecordFinish() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onSend() {

        }
    }

    public interface RecordListener {
        /**
         * 长按监听
         */
        void onLongPress();

        /**
         * 按压下去进行录音（未监听到滑动）
         */
        void onRecordStart();

        /**
         * 移动到取消发送区域(需要松开以取消发送)
         */
        void onMoveIn();

        /**
         * 非取消发送区域(需要松开完成录制)
         */
        void onMoveOut();

        /**
         * 录制完成
         */
        void onRecordFinish();

        /**
         * 点击预览按钮
         */
        void onPlay();

        /**
         * 点击重录按钮
         */
        void onReset();

        /**
         * 点击发送按钮
         */
        void onSend();
    }

    /**
     * Inflates the layout into this view and wires the three child buttons; findViewById must
     * succeed for all three, or the listeners below throw.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_record_botton, this, true);
        recordButton = (TextView) findViewById(R.id.chatting_voice_record_txt);
        resetButton = findViewById(R.id.chatting_voice_reset);
        playButton = findViewById(R.id.chatting_voice_play);
        recordButton.setOnTouchListener(this);
        recordButton.setOnLongClickListener(this);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is reset with animation before onReset, so the listener sees the
                // button already back in default state.
                resetState(true);
                if (recordListener != null)
                    recordListener.onReset();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordListener != null)
                    recordListener.onPlay();
            }
        });
        initAnimations();
    }

    /**
     * All six animations run for 300 ms and keep their end state. RELATIVE_TO_SELF values of 2 and
     * -2 move a button two of its own widths: reset slides in from the left and play from the
     * right.
     */
    private void initAnimations() {
        releaseScaleAnim = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        releaseScaleAnim.setDuration(300);
        releaseScaleAnim.setFillAfter(true);

        longPressAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        longPressAnimation.setDuration(300);
        longPressAnimation.setFillAfter(true);

        resetSlideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        resetSlideInAnim.setDuration(300);
        resetSlideInAnim.setFillAfter(true);

        resetSlideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -2, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        resetSlideOutAnim.setDuration(300);
        resetSlideOutAnim.setFillAfter(true);

        playSlideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        playSlideInAnim.setDuration(300);
        playSlideInAnim.setFillAfter(true);

        playSlideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        playSlideOutAnim.setDuration(300);
        playSlideOutAnim.setFillAfter(true);
    }

    /**
     * Same as the reset button's action but without the slide-out animations, for resetting from
     * code.
     */
    public void reset() {
        resetState(false);
    }

    private void resetState(boolean playAnim) {
        isRecordFinished = false;
        setRecordState(RecordState.STATE_DEFAULT, playAnim);
    }

    /**
     * Switches the button into send mode. If it is called while the finger is still down, the
     * following release only clears isPressed and does not send.
     */
    public void finishRecording() {
        isRecordFinished = true;
        setRecordState(RecordState.STATE_UP);
    }

    private void setRecordState(int state) {
        setRecordState(state, true);
    }

    /**
     * Applies one RecordState to the views. Any other value is only logged.
     */
    private void setRecordState(int state, boolean playAnim) {
        switch (state) {
            case RecordState.STATE_DEFAULT:
                Log.e(TAG, "BUTTON_DEFALT");
                recordButton.setBackgroundResource(R.drawable.record_button_bg_normal);
                recordButton.setText(R.string.chat_btn_record);
                resetButton.clearAnimation();
                playButton.clearAnimation();
                // Animations are cleared first, so a slide-out always starts from the buttons'
                // current position rather than from a half-finished slide-in.
                if (playAnim)
                    playButton.startAnimation(playSlideOutAnim);
                if (playAnim)
                    resetButton.startAnimation(resetSlideOutAnim);
                playButton.setVisibility(GONE);
                resetButton.setVisibility(GONE);
                break;
            case RecordState.STATE_DOWN:
                Log.e(TAG, "BUTTON_DOWN");
                recordButton.setText("");
                recordButton.setBackgroundResource(R.drawable.record_button_bg_press);
                break;
            case RecordState.STATE_LONG_CLICK:
                Log.e(TAG, "BUTTON_LONGCLICK");
                recordButton.startAnimation(longPressAnimation);
                break;
            case RecordState.STATE_MOVE_IN:
            case RecordState.STATE_MOVE_OUT:
                break;
            case RecordState.STATE_UP:
                Log.e(TAG, "BUTTON_UP");
                recordButton.setText(R.string.chat_btn_send);
                recordButton.setBackgroundResource(R.drawable.record_button_bg_normal);
                recordButton.clearAnimation();
                // The previous long-press scale is cleared, then the release scale (1.1 to 1.0) is
                // attached so the button shrinks back.
                recordButton.setAnimation(releaseScaleAnim);
                resetButton.startAnimation(resetSlideInAnim);
                playButton.startAnimation(playSlideInAnim);
                playButton.setVisibility(VISIBLE);
                resetButton.setVisibility(VISIBLE);
                break;
            default:
                Log.e(TAG, "error state = " + state);
        }
    }

    public void setOnRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /**
     * Ignored once recording is finished. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!isRecordFinished) {
            acquireScreen();
            setRecordState(RecordState.STATE_LONG_CLICK);
            if (recordListener != null)
                recordListener.onLongPress();
            Log.e(TAG, "onLongClick");
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In send mode, a release sends only if no recording press is still open. For example, if
        // finishRecording came during a press, isPressed is still true, so that release only
        // clears it, and the next tap sends.
        if (isRecordFinished) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isPressed) {
                    if (recordListener != null)
                        recordListener.onSend();
                }
                isPressed = false;
            }
            return false;
        }
        // Raw Y is in screen pixels, matching getLocationOnScreen, so the two can be compared
        // directly.
        int y = (int) event.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 控件绝对位置
        int viewTop = location[1];
        // 手机屏幕高度
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCancelling = false;
                if (!isPressed) {
                    isPressed = true;
                    setRecordState(RecordState.STATE_DOWN);
                    if (recordListener != null)
                        recordListener.onRecordStart();
                    Log.e(TAG, "down");
                }
                break;
            // Any release ends the take with onRecordFinish, even if the finger was last in the
            // cancel zone; isCancelling is left for the listener's own moves to track.
            case MotionEvent.ACTION_UP:
                isPressed = false;
                setRecordState(RecordState.STATE_UP);
                releaseScreenOnUp();
                if (recordListener != null)
                    recordListener.onRecordFinish();
                Log.e(TAG, "up");
                break;
            // Cancel clears the press and lets the screen turn off again.
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                releaseScreenOnCancel();
                Log.e(TAG, "cancel");
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger is outside the cancel zone if it is inside the bottom strip or at or
                // below the button's top edge. Example: with a screen height of 1920, 60 dp equal
                // to 180 px, and the view top at 1600, y = 1500 fails both tests and gives
                // MOVE_IN, while y = 1650 gives MOVE_OUT.
                if (y > screenHeight - DensityUtil.dpToPx(getContext(), CANCEL_OFFSET_DP)
                        || y >= viewTop) {
                    isCancelling = false;
                    setRecordState(RecordState.STATE_MOVE_OUT);
                    if (recordListener != null)
                        recordListener.onMoveOut();
                } else {
                    isCancelling = true;
                    setRecordState(RecordState.STATE_MOVE_IN);
                    if (recordListener != null)
                        recordListener.onMoveIn();
                }
                break;
        }
        // Returning false lets the button's own touch handling run, which is what raises
        // onLongClick.
        return false;
    }

    private void releaseScreenOnUp() {
        releaseScreen();
    }

    private void releaseScreenOnCancel() {
        releaseScreen();
    }

    /**
     * The screen is kept on from the long press, not from ACTION_DOWN.
     */
    private void acquireScreen() {
        keepScreenOn();
    }

    /**
     * Public, so callers can keep the screen on without a long press; release still happens only
     * on up or cancel.
     */
    public void keepScreenOn() {
        this.setKeepScreenOn(true);
    }

    private void releaseScreen() {
        setKeepScreenOn(false);
    }
}
