/*
 * Shows one transaction, identified by the bill number passed to start. onCreate reads that number
 * from the intent, requests the details through TransRecordApi and fills seven text views from the
 * returned item. The api is released in onDestroy.
 */
package com.talnoza.kefang.ui.my.wallet.transactiondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.wallet.TransRecordDetailsRequest;
import com.talnoza.kefang.bean.http.wallet.TransRecordDetailsResponse;
import com.talnoza.kefang.ui.my.wallet.labels.WalletTexts;
import com.talnoza.kefang.ui.my.wallet.pocket.TransRecordApi;

import money.MoneyFormatter;

/**
 * 一笔交易的详情：金额、类型、支付方式、状态、时间和单号。
 */
public class TransDetailActivity extends BaseActivity {

    /**
     * The key for the bill number that start writes and onCreate reads back.
     */
    private static final String EXTRA_TRAN_NO = "tranNO";

    private TransRecordApi api;

    public static void start(String tranNO, Context context) {
        Intent intent = new Intent(context, TransDetailActivity.class);
        intent.putExtra(EXTRA_TRAN_NO, tranNO);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detail);
        findViewById(R.id.transDetail_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 请求头要的是令牌（ImClient 的用户名）
        api = new TransRecordApi(ImClient.getInstance().getUserName(), this);
        showLoading(null);
        // Without the extra the request is built with a null number.
        api.fetchTransRecordDetails(new TransRecordDetailsRequest(getIntent().getStringExtra(EXTRA_TRAN_NO)),
                new BaseApiSubscriber<TransRecordDetailsResponse>() {
                    @Override
                    protected void onHandlerSuccess(TransRecordDetailsResponse response) {
                        hideLoading();
                        // When the response has no item, the views keep the texts from the layout.
                        if (response.item != null) {
                            showDetails(response.item);
                        }
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    /**
     * businessType, modeId and status are turned into display names through WalletTexts. The bill
     * number and remark are shown as they arrive.
     */
    private void showDetails(TransRecordDetailsResponse.TransDetails item) {
        ((TextView) findViewById(R.id.transDetail_txt_money)).setText(MoneyFormatter.format(item.transAmt) + "元");
        ((TextView) findViewById(R.id.transDetail_txt_type)).setText(WalletTexts.recordTypeName(item.businessType));
        ((TextView) findViewById(R.id.transDetail_txt_channel)).setText(WalletTexts.payChannelName(item.modeId));
        ((TextView) findViewById(R.id.transDetail_txt_status)).setText(WalletTexts.tradeStatusName(item.status));
        ((TextView) findViewById(R.id.transDetail_txt_time)).setText(DateUtils.formatDateTimeMillis(DateUtils.parseIsoMillis(item.transTime)));
        ((TextView) findViewById(R.id.transDetail_txt_no)).setText(item.payBillSn);
        ((TextView) findViewById(R.id.transDetail_txt_remark)).setText(item.remark);
    }

    @Override
    protected void onDestroy() {
        api.release();
        super.onDestroy();
    }
}
