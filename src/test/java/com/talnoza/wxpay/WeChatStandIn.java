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

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the WeChat app (billing), for tests: no WeChat app is on this host, so the app's
 * WeChat API (WxPayProvider.api) is this one, whose sendReq plays WeChat. A pay request is answered
 * the way WeChat answers, through the SDK's own channel to the app's .wxapi.WXPayEntryActivity:
 * unpaid (the user cancelled, -2) unless the test itself called {@link #answerPaid()}.
 */
public class WeChatStandIn implements IWXAPI {
    private static int nextAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** Puts WeChat behind the app's WeChat API for its next pay. */
    public static void install() {
        nextAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
        WxPayProvider.api = new WeChatStandIn();
    }

    /** The next pay request is paid (errCode 0). */
    public static void answerPaid() {
        nextAnswer = BaseResp.ErrCode.ERR_OK;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        PayReq pay = (PayReq) req;
        PayResp resp = new PayResp();
        resp.errCode = nextAnswer;
        resp.errStr = nextAnswer == BaseResp.ErrCode.ERR_OK ? null : "用户取消";
        resp.prepayId = pay.prepayId;
        resp.extData = pay.extData;
        nextAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + pay.appId;
        args.bundle = bundle;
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
        return false;
    }

    @Override
    public boolean isWXAppInstalled() {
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
