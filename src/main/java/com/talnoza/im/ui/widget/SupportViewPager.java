/*
 * Adds no behaviour of its own: both constructors pass straight to the picker's PhotoViewPager, so
 * its touch handling applies wherever this class is used in layouts.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alnoto.photoselect.photoselector.view.PhotoViewPager;

/**
 * ViewPager that survives the pointer-index errors thrown when a child (e.g. a zoomable photo)
 * handles multi-touch itself: the picker's PhotoViewPager under the IM UI's name.
 */
public class SupportViewPager extends PhotoViewPager {

    public SupportViewPager(Context context) {
        super(context);
    }

    public SupportViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
