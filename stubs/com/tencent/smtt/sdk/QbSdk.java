/*
 * Stand-in for the Tencent X5 (TBS) SDK's QbSdk: the browser core is not loaded here, so
 * there is nothing to close or clear.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static void closeFileReader(Context context) {
    }

    public static void clear(Context context) {
    }

    /**
     * Empty body, so the platform WebView's cache, and its cookies when includeCookies is true,
     * stay in place, whereas the X5 SDK's method clears them.
     */
    public static void clearAllWebViewCache(Context context, boolean includeCookies) {
    }
}
