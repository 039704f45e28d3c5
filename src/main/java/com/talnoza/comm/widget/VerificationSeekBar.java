package com.talnoza.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Seek bar that only lets a drag start near its left edge. With threshold 150, a press at any x
 * above 190 px is swallowed and the bar does not respond.
 */
public class VerificationSeekBar extends SeekBar {
    private int	threshold 	= 150;
    private boolean allowDrag 	= true;
    public VerificationSeekBar(Context context) {
        super(context);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            allowDrag = true;
            // A touch that starts too far from the thumb is consumed and blocks dragging
            if(x-threshold>40) {
                allowDrag=false;
                return true;
            }
        }
        boolean realOnTouchEvent = true;
        // After a rejected press, the rest of the gesture is consumed here and never reaches
        // SeekBar, so progress stays put. allowDrag is reset on the next ACTION_DOWN.
        if (!allowDrag) {
            realOnTouchEvent = false;
        }
        if(realOnTouchEvent){
            return super.dispatchTouchEvent(event);
        }
        return true;
    }
}
