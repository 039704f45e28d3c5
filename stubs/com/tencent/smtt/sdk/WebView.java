/*
 * Stand-in for the Tencent X5 (TBS) SDK's WebView: the platform WebView under X5's name.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the X5 SDK's WebView, which is a FrameLayout wrapping its own core, this class is an
 * android.webkit.WebView itself.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
