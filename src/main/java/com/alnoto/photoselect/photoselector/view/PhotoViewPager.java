/*
 * A ViewPager whose two touch entry points wrap the superclass call and treat an
 * IllegalArgumentException as not handled.
 */
package com.alnoto.photoselect.photoselector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photo pages: a pinch on a PhotoView can hand ViewPager a pointer index it
 * no longer has, and ViewPager then throws IllegalArgumentException. Such an event is dropped.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false does not intercept, so the event carries on to the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Reported as unconsumed; the exception goes no further.
            return false;
        }
    }
}
