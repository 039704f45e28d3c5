/*
 * Runs one payment. launch converts yuan to fen and picks balance pay when the balance covers the
 * amount, then shows a PayDialog with this object as its listener. A submit starts a background
 * thread that asks the callback for an order, hands WeChat orders to WxPayProvider, then asks the
 * order's status URL whether it is paid. finish posts the outcome to the UI thread, which closes
 * the dialog on success or leaves it open for another try. payType and dialog are replaced on
 * every show, and the payment thread reads them as they stand when it runs.
 */
package com.talnoza.pay;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.pay.pay.PayType;
import com.talnoza.wxpay.WxPayOrder;
import com.talnoza.wxpay.WxPayProvider;
import com.talnoza.wxpay.WxPayResult;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ui.PayDialog;
import ui.UitlNumUtils;

/**
 * 一次付款：支付面板选方式（零钱够时默认零钱），提交后在付款线程上下单，微信支付交给微信，
 * 最后到订单的状态地址确认已付款。
 */
public class PayManager implements IPayDialog.PayDialogListener {
    private static final String TAG = "PayManager";
    /**
     * ERROR_ORDER covers a null order or a null WeChat result; ERROR_UNPAID means the server did
     * not report the order as paid; any other non-zero code is WeChat's own errCode passed
     * through.
     */
    public static final int ERROR_ORDER = -1;
    public static final int ERROR_UNPAID = -3;

    private final Activity activity;
    private final long balance;
    private final long amount;
    private final PayResultCallback callback;
    private PayType payType;
    private IPayDialog dialog;

    private PayManager(Activity activity, long balance, long amount, PayResultCallback callback) {
        this.activity = activity;
        this.balance = balance;
        this.amount = amount;
        this.callback = callback;
    }

    /**
     * @param balance 零钱余额（元）
     * @param amount  付款金额（元）
     */
    public static void launch(float balance, double amount, Activity activity, PayResultCallback callback) {
        // Rounding rather than truncating absorbs binary error: 12.34f is slightly above 12.34,
        // times 100 gives about 1234.00001, which rounds to 1234 fen.
        PayManager manager = new PayManager(activity, Math.round(balance * 100d), Math.round(amount * 100d), callback);
        // An exact match counts as enough, so balance 1000 fen with amount 1000 fen opens on
        // balance pay.
        manager.show(manager.balance >= manager.amount ? PayType.BalancePay : PayType.WxPay);
    }

    private void show(PayType type) {
        payType = type;
        // A new dialog is built on every show, and the field points at the latest one, which
        // finish later uses.
        dialog = new PayDialog(activity);
        dialog.show(new IPayDialog.PayRequest(type == PayType.BalancePay ? "请输入支付密码" : "确认支付",
                "零钱余额 \uffe5" + UitlNumUtils.BigDecimalUtils.fenToYuan(balance), amount, type), this);
    }

    @Override
    public void onSubmit(final String password) {
        // Loading is shown on the UI thread before the thread starts; finish hides it again on
        // every outcome.
        dialog.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                pay(password);
            }
        }, TAG).start();
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onSwitchMethod() {
        // Switching from WeChat to balance is refused when the balance is short: the toast shows
        // and the WeChat panel opens again.
        if (payType == PayType.WxPay && balance < amount) {
            ToastUtil.showShort(activity, "零钱余额不足");
            show(PayType.WxPay);
        } else {
            show(payType == PayType.BalancePay ? PayType.WxPay : PayType.BalancePay);
        }
    }

    // 付款线程
    private void pay(String password) {
        // Runs on the payment thread, so the callback may block on network while creating the
        // order.
        PayOrder order = callback.createOrder(payType, password);
        if (order == null) {
            finish(ERROR_ORDER, "下单失败");
            return;
        }
        if (payType == PayType.WxPay) {
            WxPayProvider provider = new WxPayProvider(activity);
            // thirdPartyData is parsed as the WxPayOrder JSON, and provide returns the result
            // directly, so the thread waits here for WeChat.
            WxPayResult result = provider.provide(new Gson().fromJson(order.thirdPartyData, WxPayOrder.class));
            provider.release();
            // A null result maps to ERROR_ORDER; a WeChat cancel (-2) is passed through, and
            // finish then stays silent.
            if (result == null || result.getErrCode() != 0) {
                finish(result == null ? ERROR_ORDER : result.getErrCode(), result == null ? "微信支付失败" : result.getErrStr());
                return;
            }
        }
        // 以服务器的付款状态为准
        finish(isPaid(order) ? 0 : ERROR_UNPAID, "支付未完成");
    }

    /**
     * 付款后面板关闭，由付款方查询订单；未付款时面板留着重试（如支付密码错误），
     * 在微信里取消（-2）回到面板不提示。
     */
    private void finish(final int code, final String message) {
        // The dialog and callback are touched on the UI thread, since this method is called from
        // the payment thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.hideLoading();
                // A confirmed payment closes the panel and reports through onCancel, the same call
                // a user close makes.
                if (code == 0) {
                    dialog.dismissDialog();
                    callback.onCancel();
                } else if (code != -2) {
                    callback.onError(code, message);
                }
            }
        });
    }

    // 到订单的状态地址查询是否已付款
    private boolean isPaid(PayOrder order) {
        try {
            // The status check is a form POST of orderId and the numeric payType, with headers
            // from RequestParams.buildParams for the order's user.
            Request.Builder request = new Request.Builder().url(order.statusUrl)
                    .post(new FormBody.Builder().add("orderId", order.orderId).add("payType", String.valueOf(order.payType)).build());
            for (Map.Entry<String, String> header : RequestParams.buildParams(order.userName).entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            // try-with-resources closes the response and its body.
            try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
                JsonObject result = new Gson().fromJson(response.body().string(), JsonObject.class);
                // Only a JSON status of exactly 1 counts as paid; a missing field, another value
                // or any exception (network, null body, bad JSON) yields false and so
                // ERROR_UNPAID.
                return result.has("status") && result.get("status").getAsInt() == 1;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "pay status: " + e);
            return false;
        }
    }
}
