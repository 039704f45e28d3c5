/*
 * Shows the user agreement page. It binds the title bar, web view and progress bar through
 * ButterKnife and gives the title bar a back action that finishes the activity. It then loads
 * ApiUrls.agreementUrl into the web view with zoom and a larger default font.
 */
package com.talnoza.kefang.ui.login.protocol;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.TitleBar;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;

public class UserProtocolActivity extends BaseActivity {
   @BindView(R.id.userProtocol_title)
   TitleBar titleBar;
    @BindView(R.id.userProtocol_web_content)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. It must also come before the init methods that use those views.
        ButterKnife.bind(this);
        initTitleBar();
        initWebView();

    }

    private void initWebView(){
        getIntent();
        // onProgressChanged reports values from 0 to 100, so the bar's maximum matches them.
        progress.setMax(100);
        webView.loadUrl(ApiUrls.agreementUrl);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setDefaultFontSize(30);//设置默认字体大小
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden with GONE and never shown again, so later page loads in
                // this web view show no progress.
                if (newProgress >= 100) {
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setProgress(newProgress);
                }
                Logger.verbose("------processResult----" + newProgress);
            }
        });
    }

    private void initTitleBar(){
        titleBar.setTitle("用户使用协议");
        titleBar.setLeftImageResource(R.mipmap.icon_back_black);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                UserProtocolActivity.this.finish();
            }
        });
    }
}
