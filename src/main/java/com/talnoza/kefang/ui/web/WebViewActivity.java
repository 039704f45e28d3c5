/*
 * Shows a web page in an X5WebView that is built at runtime and added to a content layout, under a
 * title bar with back and close buttons. onCreate reads the title and url extras, binds the views
 * and then builds the web view. The page callback updates the title and the close button and
 * records currentUrl. goBackOrFinish compares currentUrl against the start url to choose between
 * going back in history and finishing. loadContent and setupPdfViewer work on the layout's plain
 * WebView rather than the X5 view.
 */
package com.talnoza.kefang.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.im.ui.widget.X5WebView;
import com.talnoza.imkit.util.AsyncTaskRunner;
import com.talnoza.kefang.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {

    private static final String LOG_TAG = "WebViewActivity";

    /**
     * The title and url travel as the "title" and "url" extras that readIntentExtras reads back.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private String title;
    private String url;
    private String currentUrl;
    /**
     * Set when loadContent falls back to showing the URL as a heading; while it is true, onKeyDown
     * leaves the back key to the default handling.
     */
    private boolean loadedAsRawHtml;

    /**
     * Package-visible so that ProgressWebViewClient can drive it; it is also handed to the
     * X5WebView.
     */
    ProgressBar progressBar;

    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private WebView webView;
    private LinearLayout contentLayout;
    private X5WebView x5WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // The order matters: bindViews reads url, and initWebView needs both url and the
        // progressBar and contentLayout that bindViews binds.
        readIntentExtras();
        bindViews();
        initWebView();
    }

    private void initWebView() {
        x5WebView = new X5WebView(this,progressBar,url);
        x5WebView.setCallBack(new X5WebView.PageCallback() {
            @Override
            public void onPageLoaded(String title, String url) {
                Log.i(LOG_TAG,"title = "+title+", url = "+url);
                // An empty page title falls back to the intent title, or to an empty string. A
                // non-empty title is URL-decoded as UTF-8; if decoding throws, the title view
                // keeps its previous text.
                if (TextUtils.isEmpty(title)){
                    titleView.setText(TextUtils.isEmpty(WebViewActivity.this.title)? "" : WebViewActivity.this.title);
                }else{
                    try {
                        titleView.setText(URLDecoder.decode(title,"utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                currentUrl = url;
                // This is a substring check, so the close button stays hidden on the start page
                // and on any URL that contains it, and is shown everywhere else.
                if (url.contains(WebViewActivity.this.url)){
                    closeButton.setVisibility(View.GONE);
                }else{
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        });
        contentLayout.addView(x5WebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        url = prepareUrl(getIntent().getStringExtra("url"));
        // currentUrl starts equal to url, so goBackOrFinish finishes the activity until a page
        // callback records a different URL.
        currentUrl = url;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.iv_back);
        closeButton = (ImageView) findViewById(R.id.iv_finish);;
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webview);

        // When the url is exactly "/App/index", the intent title is dropped and the title bar
        // starts empty.
        if (!TextUtils.isEmpty(url)&&url.equals("/App/index")) {
            this.title = "";
        }
        titleView.setText(TextUtils.isEmpty(this.title)? "" : this.title);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });
    }

    /**
     * Probes the URL on a background task. The connection is opened with caches off only to read
     * the Content-Type header, and the result is then applied on the UI thread. An HTML type loads
     * the URL in webView. A missing or non-HTML type, or a malformed URL caught below, shows the
     * URL text as a heading instead and sets loadedAsRawHtml. If opening or connecting fails, the
     * exception is printed and nothing is loaded.
     */
    private void loadContent(final String url) {
        try {
            // An unparseable string throws here on the calling thread and lands in the outer
            // catch.
            final URL parsedUrl = new URL(url);
            AsyncTaskRunner.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) parsedUrl.openConnection();
                        connection.setUseCaches(false);
                        connection.connect();

                        final String contentType = connection.getContentType();
                        Logger.verbose(LOG_TAG, "CONTENT-TYPE:" + contentType);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The check uses contains rather than equals, so a header such as
                                // "text/html; charset=utf-8" still counts as HTML.
                                if (TextUtils.isEmpty(contentType) || !contentType.contains("text/html")) {
                                    loadedAsRawHtml = true;
                                    webView.loadData("<h1>" + url + "</h1>", "text/html", "utf-8");
                                } else {
                                    webView.loadUrl(url);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The disconnect runs whether or not the header read succeeded.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadedAsRawHtml = true;
            webView.loadData("<h1>" + url + "</h1>", "text/html", "utf-8");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returned;
        // Back is consumed only while the raw fallback is not showing; otherwise BaseActivity's
        // key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && !loadedAsRawHtml) {
            goBackOrFinish();
            returned = true;
        } else {
            returned = super.onKeyDown(keyCode, event);
        }
        return returned;
    }

    private void goBackOrFinish(){
        // History is popped only when the current page does not contain the start URL and the X5
        // view has an entry to go back to. Example: with a start url of "/App/index", a current
        // url of "/App/detail" plus history goes back, while a current url of "/App/index?p=1"
        // finishes.
        if (!currentUrl.contains(url)&&x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and then the X5 view is destroyed with the activity.
        x5WebView.destroy();
    }

    // Returns the url unchanged.
    private static String prepareUrl(String url) {
        return url;
    }

    /**
     * Once registered as a JavaScript interface, exposes getHtml to page script; the method only
     * logs the HTML it receives.
     */
    final class JsHtmlBridge{
        @JavascriptInterface
        public void getHtml(String html){
            Log.i(LOG_TAG,"====>html="+html);
        }
    }

    /**
     * Enables JavaScript and file access from file URLs on webView, then loads the bundled asset
     * page index.html with the start url appended as its pdf query parameter, without encoding.
     */
    private void setupPdfViewer(){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("file:///android_asset/index.html?pdf="+url);
            }
        });
    }

}
