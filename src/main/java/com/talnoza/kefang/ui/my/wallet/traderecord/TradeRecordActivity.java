/*
 * Shows the current user's income and expense totals and a list of transactions, fetched with a
 * single request when the page opens. Each row's title is the remark, or the type name when there
 * is no remark. Tapping a row opens TransDetailActivity with that record's payBillSn. The
 * TransRecordApi is created in onCreate and released in onDestroy.
 */
package com.talnoza.kefang.ui.my.wallet.traderecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.TransRecord;
import com.talnoza.kefang.bean.http.wallet.TransRecordRequest;
import com.talnoza.kefang.bean.http.wallet.TransRecordResponse;
import com.talnoza.kefang.ui.my.wallet.labels.WalletTexts;
import com.talnoza.kefang.ui.my.wallet.pocket.TransRecordApi;
import com.talnoza.kefang.ui.my.wallet.transactiondetail.TransDetailActivity;

import java.util.ArrayList;

import money.MoneyFormatter;

/**
 * 交易记录：收入、支出合计和最近的交易，点一条看详情。
 */
public class TradeRecordActivity extends BaseActivity {

    /**
     * The page size sent with the only request. No further pages are ever requested, so the list
     * shows what this one response holds.
     */
    private static final int PAGE_SIZE = 20;

    private TextView incomeText;
    private TextView expendText;
    private BaseQuickAdapter<TransRecord, BaseViewHolder> adapter;
    private TransRecordApi api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);
        incomeText = findViewById(R.id.tradeRecord_txt_income);
        expendText = findViewById(R.id.tradeRecord_txt_expend);
        findViewById(R.id.tradeRecord_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.tradeRecord_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<TransRecord, BaseViewHolder>(R.layout.adapter_pocket_money, new ArrayList<TransRecord>()) {
            @Override
            protected void convert(BaseViewHolder helper, TransRecord item) {
                // A null or empty remark falls back to the name WalletTexts gives for
                // businessType.
                String title = item.remark == null || item.remark.isEmpty() ? WalletTexts.recordTypeName(item.businessType) : item.remark;
                // transTime is parsed as an ISO string to milliseconds and then formatted. Only a
                // "+" is prefixed, for zero or more. For 12.5 the text is "+" plus the formatted
                // amount plus 元, and a negative amount gets no sign from this line.
                helper.setText(R.id.pocket_txt_title, title)
                        .setText(R.id.pocket_txt_time, DateUtils.formatDateTimeMillis(DateUtils.parseIsoMillis(item.transTime)))
                        .setText(R.id.pocket_txt_money, (item.transAmt >= 0 ? "+" : "") + MoneyFormatter.format(item.transAmt) + "元");
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped record's payBillSn is the number the detail page fetches by.
                TransDetailActivity.start(((TransRecord) adapter.getItem(position)).payBillSn, TradeRecordActivity.this);
            }
        });
        recyclerView.setAdapter(adapter);
        // 请求头要的是令牌（ImClient 的用户名）
        api = new TransRecordApi(ImClient.getInstance().getUserName(), this);
        // The loading indicator is hidden again in both the success and the error callback.
        showLoading(null);
        api.fetchTransRecords(new TransRecordRequest(ImClient.getInstance().getUserId(), 0, PAGE_SIZE, "", 0),
                new BaseApiSubscriber<TransRecordResponse>() {
                    @Override
                    protected void onHandlerSuccess(TransRecordResponse response) {
                        hideLoading();
                        incomeText.setText("收入 " + MoneyFormatter.format(response.incomeAmount) + "元");
                        expendText.setText("支出 " + MoneyFormatter.format(response.expendAmount) + "元");
                        // When items is null the list stays empty, but the totals above are still
                        // filled in.
                        if (response.items != null) {
                            adapter.setNewData(response.items);
                        }
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        api.release();
        super.onDestroy();
    }
}
