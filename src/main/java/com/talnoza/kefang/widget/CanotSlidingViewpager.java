/*
 * A ViewPager whose touch dispatch can be restricted. While scrollable is false, move events whose
 * x has grown since the last recorded point are consumed before they reach the pager, so only
 * leftward drags get through; a down event resets the reference point.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanotSlidingViewpager extends ViewPager {
    private boolean scrollable = true;
    public CanotSlidingViewpager(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public CanotSlidingViewpager(Context context){
        super(context);
    }
    private float lastX;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){

        if(scrollable){
            return super.dispatchTouchEvent(ev);
        }else{// while scrolling is disabled, moves to the right are swallowed
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    lastX=ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // lastX is not updated on a swallowed move, so the comparison stays against
                    // the last accepted point, and dispatch resumes once the finger comes back to
                    // or left of it.
                    if(ev.getX()-lastX>0) return true;
                    lastX=ev.getX();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
