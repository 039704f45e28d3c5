/*
 * Shows one pocket-money entry taken from the intent extra "pocketMoney": its change serial,
 * formatted creation time, title and amount. If the extra is missing, the activity finishes right
 * after binding its views, without touching the toolbar or fields. The amount is always shown
 * without a sign. A negative amount changes the description label instead.
 */
package com.talnoza.kefang.ui.my.wallet.pocketmony;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListResponse;
import com.talnoza.kefang.widget.ImToolbarLayout;

import money.MoneyFormatter;

/**
 * ClassName:PocketMoneyInfoActivity
 * Description: 零钱明细详情界面
 */
public class PocketMoneyInfoActivity extends BaseActivity {
    @BindView(R.id.pocketMoney_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.pocket_txt_type)
    TextView pocketTxtType;
    @BindView(R.id.pocket_txt_money)
    TextView pocketTxtMoney;
    @BindView(R.id.pocket_txt_date)
    TextView pocketTxtDate;
    @BindView(R.id.pocket_txt_id)
    TextView pocketTxtId;
    @BindView(R.id.pocket_txt_money_des)
    TextView getPocketTxtMoneyDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_money_info);
        ButterKnife.bind(this);
        // A missing or null extra leads to finish() below, so bindMoney never sees null.
        PocketMoneyListResponse.PocketMoney pocketMoney=getIntent().getParcelableExtra("pocketMoney");
        if(pocketMoney!=null){
            initToolbar();
            bindMoney(pocketMoney);
        }else {
            finish();
        }
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        toolbarLayout.setTitle(getString(R.string.str_pocket_title));
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void bindMoney(PocketMoneyListResponse.PocketMoney pocketMoney){
        pocketTxtId.setText(pocketMoney.getChangeSn());
        String time= DateUtils.formatDateTimeMillis(DateUtils.parseIsoMillis(pocketMoney.getCreateTime()));
        pocketTxtDate.setText(time);
        pocketTxtType.setText(pocketMoney.getTitle());
        // Stays 0 if transAmt cannot be parsed, which then displays as 0 with the layout's default
        // label.
        double money=0;
        try {
            money=Double.valueOf(pocketMoney.getTransAmt());

        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // Only negative amounts replace the label; otherwise the text defined in the layout stays.
        if(money<0){
            getPocketTxtMoneyDes.setText("支        出");
        }
        // For example, -8.5 becomes 8.5, so the direction is conveyed by the label, never by the
        // number.
        money=Math.abs(money);
        pocketTxtMoney.setText(MoneyFormatter.format(money)+"元");
    }
}
