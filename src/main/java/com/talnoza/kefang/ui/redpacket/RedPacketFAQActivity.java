/*
 * Shows a static red packet FAQ screen whose only behaviour is closing itself from the back
 * control.
 */
package com.talnoza.kefang.ui.redpacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.kefang.R;

/**
 * 红包常见问题
 */
public class RedPacketFAQActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_faq);
        // The back control finishes this activity and sets no result for whatever screen opened
        // it.
        findViewById(R.id.red_packet_faq_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
