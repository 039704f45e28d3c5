/*
 * Provides the shared RoundImageView2 widget in this package through its two standard
 * constructors, adding no behaviour of its own.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talnoza.comm.widget.RoundImageView2;

public class RoundImageView extends RoundImageView2 {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context) {
        super(context);
    }

}
