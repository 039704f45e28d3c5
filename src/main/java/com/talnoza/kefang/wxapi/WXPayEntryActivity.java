/*
 * Takes the intent WeChat opens this activity with and lets the WeChat SDK parse it. The SDK calls
 * back onResp, which forwards the response's error code and text to WxPayProvider.dispatchResult.
 * The activity finishes right after handling, so it only relays the result and never stays on
 * screen.
 */
package com.talnoza.kefang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnoza.wxpay.WxPayProvider;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付完成后微信打开本页（应用包名.wxapi.WXPayEntryActivity），把支付结果交给 WxPayProvider
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
        // Finishes right after handing the intent over, whether or not a response was found.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayProvider.dispatchResult(resp.errCode, resp.errStr);
    }
}
