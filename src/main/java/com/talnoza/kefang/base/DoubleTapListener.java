/*
 * Detects two ACTION_DOWN events on a view that come within 1500 ms of each other and calls the
 * supplied callback. The view's own touch handling still runs, because onTouch always returns
 * false.
 */
package com.talnoza.kefang.base;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DoubleTapListener implements View.OnTouchListener {
    private final String tag = getClass().getSimpleName();
    /**
     * Counts downs in the current attempt: 0 means idle, 1 means waiting for a second tap.
     */
    private int clickCount = 0;
    private long firstClickTime = 0L,secondClickTime = 0L;
    private final int doubleTapInterval = 1500;//双击判定阈值
    private DoubleTapCallback callback;
    public DoubleTapListener(DoubleTapCallback callback){
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                clickCount +=1;
                if (1==clickCount){
                    firstClickTime = System.currentTimeMillis();
                }else if (2==clickCount){
                    secondClickTime = System.currentTimeMillis();
                    long intervalTime = secondClickTime - firstClickTime;
                    // For example, downs at 0 ms and 1000 ms fire the callback and reset the
                    // state. Downs at 0 ms and 2000 ms miss the window, so the 2000 ms tap becomes
                    // the new first tap.
                    if ((intervalTime) < doubleTapInterval){
                        if (callback!=null){
                            callback.onDoubleTap();
                        }
                        else {
                            Log.e(tag,"请在构造方法中传入一个双击回调");
                        }
                        clickCount = 0;
                        firstClickTime=0L;
                    }else {
                        firstClickTime = secondClickTime;
                        clickCount = 1;
                    }
                    secondClickTime = 0L;
                }
                break;
        }
        return false;
    }

    public static interface DoubleTapCallback{
        void onDoubleTap();
    }
}
