/*
 * Builds the bottom control bar of a camera screen by inflating a layout with a capture button, a
 * left button, cancel and confirm buttons and a tip text, sizing its values from the display
 * width. Capture button events are forwarded to an optional CaptureListener2, and cancel and
 * confirm clicks go to an optional CaptureTypeListener. When a recording ends, the capture and
 * left buttons are hidden and cancel/confirm slide in. resetCaptureState brings back the capture
 * view. The tip fades out on the first capture, record or button action only, and the tip methods
 * can set or animate it again.
 */
package com.talnoza.im.ui.widget.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.im.ui.R;
import com.talnoza.im.ui.widget.camera.CameraController;
import com.talnoza.im.ui.widget.camera.listener.ButtonClickListener;
import com.talnoza.im.ui.widget.camera.listener.CaptureListener2;
import com.talnoza.im.ui.widget.camera.listener.CaptureTypeListener;

public class CaptureLayout extends FrameLayout {

    private ImageView cancelButton;
    private ImageView confirmButton;
    private ImageView leftButton;
    /**
     * Receives cancel and confirm clicks; when null, those clicks only fade the tip.
     */
    private CaptureTypeListener typeListener;
    private CaptureButton captureButton;
    private TextView tipView;
    /**
     * Outer receiver for every capture button event; each forward checks it for null, so it may be
     * set at any time or never.
     */
    private CaptureListener2 captureListener;
    private ButtonClickListener leftClickListener;
    private ButtonClickListener rightClickListener;

    /**
     * Drawable resource ids stored by setIconSrc, where 0 means no icon was given.
     */
    private int iconResId = 0;
    private int secondIconResId = 0;

    //bottom button size
    private int screenWidth;
    private int buttonSize;
    private int layoutHeight;

    /**
     * Set to false by the first hideTipOnce call so the fade runs only once; nothing in this class
     * sets it back to true.
     */
    private boolean tipVisible = true;

    public void setTypeLisenter(CaptureTypeListener typeLisenter) {
        this.typeListener = typeLisenter;
    }

    public void setCaptureLisenter(CaptureListener2 captureLisenter) {
        this.captureListener = captureLisenter;
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // In landscape the base width is half the current display width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = displayMetrics.widthPixels;
        } else {
            screenWidth = displayMetrics.widthPixels / 2;
        }
        // Example: a 1080 px wide portrait display gives screenWidth 1080, buttonSize (int)(1080 /
        // 4.5) = 240, and layoutHeight 240 + 48 * 2 + 100 = 436.
        buttonSize = (int) (screenWidth / 4.5f);
        layoutHeight = buttonSize + (buttonSize / 5) * 2 + 100;
        // initView must run before hideButtons, because the button fields are only assigned while
        // searching the inflated layout; calling hideButtons first would reach null fields.
        initView();

        //默认隐藏Button
        hideButtons();
    }

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Hides only cancel and confirm; the capture and left buttons keep their visibility.
     */
    public void hideButtons() {
        cancelButton.setVisibility(INVISIBLE);
        confirmButton.setVisibility(INVISIBLE);
    }

    //显示取消、确认按钮
    public void showConfirmCancel() {
        leftButton.setVisibility(INVISIBLE);
        captureButton.setVisibility(INVISIBLE);
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
        // Clicks are off while the buttons slide, so a tap during the 200 ms animation cannot
        // reach the type listener; onAnimationEnd turns them back on.
        cancelButton.setClickable(false);
        confirmButton.setClickable(false);
        // The two buttons start a quarter of screenWidth from their laid-out place, in opposite
        // directions, and move to translation 0; with screenWidth 1080 the offsets are +270 and
        // -270 px. The division is an integer one done before conversion to float.
        ObjectAnimator cancelAnimator = ObjectAnimator.ofFloat(cancelButton, "translationX", screenWidth / 4, 0);
        ObjectAnimator confirmAnimator = ObjectAnimator.ofFloat(confirmButton, "translationX", -screenWidth / 4, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(cancelAnimator, confirmAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cancelButton.setClickable(true);
                confirmButton.setClickable(true);
            }
        });
        set.setDuration(200);
        set.start();
    }

    private void initView() {
        // A FrameLayout skips its own drawing by default; clearing this flag lets onDraw run for
        // this view.
        this.setWillNotDraw(false);

        //CaptureButton
        View.inflate(getContext(), R.layout.camera_capture_view, this);

        captureButton = findViewById(R.id.btn_capture);
        // Each callback forwards to captureListener when one is set; short recordings, capture
        // results and record endings also fade the tip, and only onRecordEnd switches to the
        // confirm/cancel view.
        captureButton.setCaptureLisenter(new CaptureListener2() {
            @Override
            public void onPressed() {
                if (captureListener != null) {
                    captureListener.onPressed();
                }
            }

            @Override
            public void onRecordShort(long time) {
                if (captureListener != null) {
                    captureListener.onRecordShort(time);
                }
                hideTipOnce();
            }

            @Override
            public void onCaptureResult(CameraController.CaptureResult result) {
                if (captureListener != null) {
                    captureListener.onCaptureResult(result);
                }
                hideTipOnce();
            }

            @Override
            public void onRecordEnd(long time) {
                if (captureListener != null) {
                    captureListener.onRecordEnd(time);
                }
                hideTipOnce();
                showConfirmCancel();
            }

            @Override
            public void onRecordZoom(float zoom, int recordDifference) {
                if (captureListener != null) {
                    captureListener.onRecordZoom(zoom, recordDifference);
                }
            }

            @Override
            public void onRecordError() {
                if (captureListener != null) {
                    captureListener.onRecordError();
                }
            }

            @Override
            public void onSlide(float rate, float x) {
                if (captureListener != null) {
                    captureListener.onSlide(rate, x);
                }
            }

            @Override
            public void onRecordStart() {
                if (captureListener != null) {
                    captureListener.onRecordStart();
                }
            }
        });

        //CancelButton
        cancelButton = findViewById(R.id.btn_cancel);
        // Cancel and confirm report to typeListener but do not restore the bar; returning to
        // capture mode needs a call to resetCaptureState.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.onCancel();
                }
                hideTipOnce();
            }
        });

        //ConfirmButton
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeListener != null) {
                    typeListener.onConfirm();
                }
                hideTipOnce();
            }
        });

        //leftButton
        leftButton = findViewById(R.id.iv_custom_left);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });

        //Tip
        tipView = findViewById(R.id.txt_tips);
        // Default tip text, replaced by setTip or setTextWithAnimation.
        tipView.setText("轻触拍照，长按摄像");
    }

    /**
     * Undoes showConfirmCancel: resets the capture button's own state, hides cancel and confirm,
     * and shows the capture and left buttons. The left button is shown here even if setIconSrc was
     * given 0.
     */
    public void resetCaptureState() {
        captureButton.resetState();
        cancelButton.setVisibility(INVISIBLE);
        confirmButton.setVisibility(INVISIBLE);
        captureButton.setVisibility(VISIBLE);
        leftButton.setVisibility(VISIBLE);
    }

    public void hideTipOnce() {
        if (tipVisible) {
            // Fades from full to no opacity over 500 ms; only alpha changes, the visibility stays
            // as it was.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipView, "alpha", 1f, 0f);
            animator.setDuration(500);
            animator.start();
            tipVisible = false;
        }
    }

    public void setTextWithAnimation(String tip) {
        tipView.setText(tip);
        // Keyframes 0, 1, 1, 0 are spread evenly over 2500 ms: about 833 ms fading in, 833 ms
        // fully shown and 833 ms fading out. tipVisible is left alone, so a later hideTipOnce
        // behaves as before.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipView, "alpha", 0f, 1f, 1f, 0f);
        animator.setDuration(2500);
        animator.start();
    }

    public void setDuration(int duration) {
        captureButton.setDuration(duration);
    }

    /**
     * Passes the mode on to the capture button and shows the tip for every mode except
     * capture-only.
     */
    public void setButtonFeatures(int state) {
        captureButton.setButtonFeatures(state);
        // 257: capture only, no tip shown
        if (state == CaptureButton.BUTTON_STATE_ONLY_CAPTURE) {
            tipView.setVisibility(INVISIBLE);
        } else {
            tipView.setVisibility(VISIBLE);
        }
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void showTip() {
        tipView.setVisibility(VISIBLE);
    }

    /**
     * A left id of 0 hides the left button; any other id becomes its image and makes it visible.
     * The right id is only stored.
     */
    public void setIconSrc(int iconLeft, int iconRight) {
        this.iconResId = iconLeft;
        this.secondIconResId = iconRight;
        if (this.iconResId != 0) {
            leftButton.setImageResource(iconLeft);
            leftButton.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(INVISIBLE);
        }
    }

    public void setLeftClickListener(ButtonClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ButtonClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }


    public void onZoom(float zoom) {

    }

    /**
     * Delegates to the capture button only; the visibility of the other buttons is unchanged.
     */
    public void resetCaptureButton() {
        captureButton.resetButton();
    }
}
