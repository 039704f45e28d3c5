/*
 * Stand-in for the WeChat app (billing), for tests: no WeChat app is on this host, so the app's
 * WeChat API (WxPayProvider.api) is this one, whose sendReq plays WeChat. A pay request is answered
 * the way WeChat answers, through the SDK's own channel to the app's .wxapi.WXPayEntryActivity:
 * paid (0) only when the billing state of the stand-in server says the order (the request's
 * prepayId) is paid, which only a test's own StandIn.markPaid sets; else the user cancelled (-2).
 */
package com.talnoza.wxpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

import com.talnoza.testing.StandIn;

import org.robolectric.RuntimeEnvironment;

public class WeChatStandIn implements IWXAPI {
    /** Puts WeChat behind the app's WeChat API for its next pay. */
    public static void install() {
        // A static field, so it stays in place for every later pay in the sandbox until something
        // sets it again.
        WxPayProvider.api = new WeChatStandIn();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Only pay requests are answered; any other request reports false.
        if (!(req instanceof PayReq)) {
            return false;
        }
        PayReq pay = (PayReq) req;
        // The paid state is read at the moment of the request, so a test calls StandIn.markPaid
        // before the app starts paying.
        boolean paid = StandIn.server().state().isPaid(pay.prepayId);
        PayResp resp = new PayResp();
        resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = paid ? null : "用户取消";
        resp.prepayId = pay.prepayId;
        // prepayId and extData are echoed back, so the app can tie the response to its order.
        resp.extData = pay.extData;

        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The response is addressed to the app's own WXPayEntryActivity under its package name.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + pay.appId;
        args.bundle = bundle;
        // sendReq reports whatever MMessageActV2.send reports.
        return MMessageActV2.send(app, args);
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Always false, and the handler is never called.
        return false;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Reports WeChat as installed, so code that checks this first goes on to pay.
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean openWXApp() {
        return true;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}
