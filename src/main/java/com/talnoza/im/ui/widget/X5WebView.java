/*
 * Builds a WebView with JavaScript and DOM storage on, wires a client that reports each finished
 * page's title and URL, and wires a chrome client that drives the given progress bar. It starts
 * loading the URL inside the constructor.
 */
package com.talnoza.im.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 网页视图：加载给定地址，进度显示在 progressBar 上，每个页面的标题和地址交给 PageCallback
 */
public class X5WebView extends com.tencent.smtt.sdk.WebView {

    private final ProgressBar progressBar;
    private PageCallback callBack;

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, ProgressBar progressBar, String url) {
        super(context);
        this.progressBar = progressBar;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // The callback is read when the page finishes rather than captured at
                // construction, so a callback set after the constructor still receives pages.
                if (callBack != null) {
                    callBack.onPageLoaded(view.getTitle(), pageUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (X5WebView.this.progressBar != null) {
                    X5WebView.this.progressBar.setProgress(newProgress);
                    // The bar stays visible below 100 and is hidden at 100; a null bar is allowed
                    // and skipped.
                    X5WebView.this.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Loading starts before any setCallBack call can happen, which is why the client checks
        // callBack each time.
        loadUrl(url);
    }

    public void setCallBack(PageCallback callBack) {
        this.callBack = callBack;
    }

    public interface PageCallback {
        void onPageLoaded(String title, String url);
    }
}
