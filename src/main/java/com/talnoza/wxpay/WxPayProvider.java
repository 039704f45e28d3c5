/*
 * Turns the WeChat Pay SDK's asynchronous flow into a blocking provide call. provide copies the
 * order into a PayReq, sends it through the shared api and waits on a semaphore. dispatchResult
 * passes the SDK's result to every registered callback; each provider's onResult stores a
 * WxPayResult and releases the permit that wakes its waiting caller. The calling thread stays
 * blocked until then.
 */
package com.talnoza.wxpay;

import android.app.Activity;

import com.talnoza.provider.Provider;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class WxPayProvider implements Provider<WxPayOrder, WxPayResult>, WxPayCallback {
    /**
     * Static and shared: created by the first constructor, and cleared by the release of the last
     * registered instance.
     */
    public static IWXAPI api;
    private WxPayOrder order;
    private Semaphore semaphore;
    private WxPayResult result;

    /**
     * 已注册的支付结果回调
     */
    public static List<WxPayCallback> callbacks = new ArrayList<>();

    static void register(WxPayCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Every registered provider receives the same result. The whole loop sits in one try, so an
     * exception from one callback stops delivery to the rest.
     */
    public static void dispatchResult(int errCode, String errStr) {
        try {
            for (WxPayCallback callback : callbacks) {
                callback.onResult(errCode, errStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WxPayProvider(Activity activity) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        initSemaphore();
        register(this);
    }

    // 先占用唯一的许可，使 provide 阻塞到支付结果回调
    private void initSemaphore() {
        semaphore = new Semaphore(1, true);
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public WxPayResult provide(WxPayOrder data) {

        try {
            this.order = data;
            PayReq req = new PayReq();
            req.appId = order.appId;
            req.partnerId = order.partnerId;
            req.prepayId = order.prepayId;
            req.packageValue = order.packageValue;
            req.nonceStr = order.nonceStr;
            req.timeStamp = order.timeStamp;
            req.sign = order.sign;
            // Discards a permit left by any result that arrived before this request, so the
            // acquire below waits for this request's own result.
            semaphore.drainPermits();
            result = null;
            // When the SDK refuses to send the request, returns null without waiting.
            if (!api.sendReq(req)) {
                return null;
            }
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an interrupt or other exception, the result is returned as it stands, which may be
        // null.
        return result;
    }

    @Override
    public void release() {
        callbacks.remove(this);
        semaphore = null;
        result = null;
        if (api != null && callbacks.isEmpty()) {
            // Unregisters the shared api once no other instance remains.
            api.unregisterApp();
            api = null;
        }
    }

    @Override
    public void onResult(int err, String str) {
        try {
            result = new WxPayResult(err, str);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so a waiting provide wakes even if building the result throws.
            semaphore.release();
        }
    }
}
