/*
 * Shows scanned text that is not an in-app code, with the raw text always in the sub prompt. When
 * the text starts with http, the main prompt and action button stay visible, and the button opens
 * the text in WebViewActivity; otherwise both are hidden.
 */
package com.talnoza.kefang.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.camera.CameraManager;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.web.WebViewActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class CapturePromptActivity extends BaseActivity {
    private ImToolbarLayout toolbar;
    private TextView mainPrompt;
    private TextView subPrompt;
    private TextView actionButton;

    /**
     * Callers pass the raw scan text, which is stored under the content extra that onCreate reads
     * back.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context,CapturePromptActivity.class);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CameraManager.init(this.getApplication());
        setContentView(R.layout.activity_user_prompt_capture);
        toolbar = findViewById(R.id.toolbar);
        mainPrompt = findViewById(R.id.tv_main_prompt);
        subPrompt = findViewById(R.id.tv_sub_prompt);
        actionButton = findViewById(R.id.button);
        toolbar.setTitle("提示");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String content = getIntent().getStringExtra("content");
        // An empty result here means the text is not a link, which hides both the button and the
        // main prompt.
        String url = filterHttpUrl(content);
        subPrompt.setText(content);
        if(TextUtils.isEmpty(url)){
            actionButton.setVisibility(View.GONE);
            mainPrompt.setVisibility(View.GONE);
        }else{
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(CapturePromptActivity.this,"提示",url);
                }
            });
        }

    }

    /**
     * Returns the text unchanged if it starts with http, which also covers https. It returns an
     * empty string for null, empty or other text, so hello gives an empty string.
     */
    private static String filterHttpUrl(String url) {
        if(TextUtils.isEmpty(url) || (!url.startsWith("https")&&!url.startsWith("http"))){
            return "";
        }
        return url;
    }
}
