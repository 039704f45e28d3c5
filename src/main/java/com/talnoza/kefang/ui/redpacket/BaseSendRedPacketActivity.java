/*
 * Base for the send-red-packet pages. A subclass calls loadWalletState before paying and receives
 * the usable balance in onBalanceLoaded. It passes order errors to handlePayError. It implements
 * onResendRequested, which runs when the send-error page returns RESULT_OK.
 */
package com.talnoza.kefang.ui.redpacket;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.wallet.GetWalletResponse;
import com.talnoza.kefang.ui.my.UserRepository;
import com.talnoza.pay.PayOrder;

/**
 * 发红包页面的基类：付款前先取钱包状态，支付密码被拒时提示。
 */
public abstract class BaseSendRedPacketActivity extends BaseActivity {

    /** 钱包可用时，带着余额开始付款 */
    protected abstract void onBalanceLoaded(float balance);

    /** 发送失败页里选了重新发送：清空输入重新开始 */
    protected abstract void onResendRequested();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results are left to super and to subclasses.
        if (requestCode == RedPacketSendErrorActitity.REQUEST_CODE && resultCode == RESULT_OK) {
            onResendRequested();
        }
    }

    /**
     * 取钱包：状态 1（可用）把余额交给 onBalanceLoaded，0（未开通）按余额 0；冻结或注销的钱包不能付款。
     */
    protected void loadWalletState() {
        showLoading(null);
        new UserRepository().getWallet(this, DynamicRequestFactory.createWalletRequest(ImClient.getInstance().getUserId()),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber<GetWalletResponse>() {
                    @Override
                    protected void onHandlerSuccess(GetWalletResponse result) {
                        hideLoading();
                        GetWalletResponse.Wallet wallet = result.getItem();
                        // A missing wallet is treated like status 0 and goes ahead with a balance
                        // of 0.
                        int status = wallet == null ? 0 : wallet.getStatus();
                        if (status == 1) {
                            onBalanceLoaded(wallet.getBalance());
                        } else if (status == 0) {
                            onBalanceLoaded(0f);
                        } else {
                            // onBalanceLoaded is not called here. Any status other than 0, 1 and
                            // 2, for example 3, shows the closed-account message.
                            showToast(status == 2 ? "钱包已冻结" : "钱包账户已注销");
                        }
                    }

                    @Override
                    public void onHandlerError(int code, String message) {
                        hideLoading();
                        showToast(message);
                    }
                });
    }

    /**
     * 下单的回应：-101 支付密码错误（还可输入 remainErrCnt 次），-102 支付密码已锁定到 liftBanTime。
     * 在付款线程上调用，提示放到主线程。
     */
    protected void handlePayError(PayOrder order, final int code, final int remainErrCnt, int totalErrCnt, final String liftBanTime) {
        // All other codes return at once with no message.
        if (code != -101 && code != -102) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // -101 only shows a toast. For example, with remainErrCnt 2 it shows the number 2
                // in the message.
                if (code == -101) {
                    showToast("支付密码错误，还可以输入" + remainErrCnt + "次");
                    return;
                }
                // -102 shows a dialog instead, with liftBanTime inserted into the text as
                // received.
                new AlertDialog.Builder(BaseSendRedPacketActivity.this)
                        .setMessage("支付密码已被锁定，" + liftBanTime + "后重试")
                        .setPositiveButton("确定", null).show();
            }
        });
    }
}
