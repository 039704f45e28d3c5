/*
 * Drives the owning activity's progress bar from page-load callbacks. A page start shows the bar
 * at 1, each loaded resource adds 10 up to a cap of 90, and page finish sets 100, hides the bar
 * and resets it to 0. Every URL load request is logged and then blocked.
 */
package com.talnoza.kefang.ui.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnoza.comm.log.Logger;

class ProgressWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    ProgressWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.verbose("WebViewActivity", "overide url:" + url);
        // Returning true tells WebView that the host handled the navigation, so link clicks never
        // load inside this view.
        return true;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(1);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        int progress = activity.progressBar.getProgress();
        // Example: at 85, adding 10 gives 95, which is over 90, so 90 is set; the last step to 100
        // is left to onPageFinished.
        if ((progress += 10) > 90) {
            activity.progressBar.setProgress(90);
        } else {
            activity.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setProgress(100);
        activity.progressBar.setVisibility(View.GONE);
        activity.progressBar.setProgress(0);
    }
}
