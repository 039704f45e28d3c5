/*
 * Tells the sender a red packet went out unpaid. The resend button finishes with RESULT_OK. The
 * close button finishes without setting a result, which Android reports to the opener as
 * RESULT_CANCELED.
 */
package com.talnoza.kefang.ui.redpacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.kefang.R;

/**
 * 红包没有发出（未付款或付款失败）。选重新发送时以 RESULT_OK 返回，发红包页清空输入重来。
 */
public class RedPacketSendErrorActitity extends BaseActivity implements View.OnClickListener {

    /**
     * SendGroupRedPacketActivity.showUnopened starts this screen with this request code, so the
     * opener can tell this result apart.
     */
    public static final int REQUEST_CODE = 1003;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_send_error);
        findViewById(R.id.red_packet_error_resend_tv).setOnClickListener(this);
        findViewById(R.id.red_packet_error_close_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons finish; only resend sets RESULT_OK first.
        if (v.getId() == R.id.red_packet_error_resend_tv) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
