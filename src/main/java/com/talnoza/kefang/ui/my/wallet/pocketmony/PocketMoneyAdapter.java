/*
 * Binds one pocket-money transaction to a row of adapter_pocket_money. The parsed amount picks the
 * sign prefix and the text color. A missing title is filled in from the business type. The ISO
 * creation time is reformatted for display. The title it fills in is written back into the item,
 * so once a row has been shown, the same object handed to the detail screen carries that title.
 */
package com.talnoza.kefang.ui.my.wallet.pocketmony;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.wallet.PocketMoneyListResponse;

import java.util.List;

import money.MoneyFormatter;

/**
 * ClassName:PocketMoneyAdapter
 * Description: 零钱收支明细适配器
 */
public class PocketMoneyAdapter extends BaseQuickAdapter<PocketMoneyListResponse.PocketMoney,BaseViewHolder> {

    /**
     * Color for amounts of zero or more; highlightColor below is used only for negative amounts.
     */
    private int normalColor= Color.parseColor("#333333");
    private int highlightColor=Color.parseColor("#ECC005");

    public PocketMoneyAdapter(@Nullable List<PocketMoneyListResponse.PocketMoney> data) {
        super(R.layout.adapter_pocket_money, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PocketMoneyListResponse.PocketMoney pocketMoney) {
        String title;
        // Stays 0 when transAmt cannot be parsed, so such a row is shown with a plus sign and
        // normalColor.
        double money=0;
        try {
            money=Double.valueOf(pocketMoney.getTransAmt());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //判断收支类型
        if(pocketMoney.getTransType()!= PocketMoneyListResponse.TRANS_TYPE_EXPEND
                && pocketMoney.getTransType()== PocketMoneyListResponse.TRANS_TYPE_WITHDRAW){
        }
        //判断title
        if(TextUtils.isEmpty(pocketMoney.getTitle())){
            // Any business type other than send or receive, including unknown values, falls
            // through to the refund title.
            if(pocketMoney.getBusinessType()==PocketMoneyListResponse.BUSINESS_TYPE_SEND){
                title="可访发红包";
            }else if(pocketMoney.getBusinessType()==PocketMoneyListResponse.BUSINESS_TYPE_RECEIVE){
                title="可访收红包";
            }else{
                title="可访红包退款";
            }
            // Stored on the item so later binds of this row and the detail screen reuse the same
            // title.
            pocketMoney.setTitle(title);
        }else {
            title = pocketMoney.getTitle();
        }
        String time= DateUtils.formatDateTimeMillis(DateUtils.parseIsoMillis(pocketMoney.getCreateTime()));

        // Non-negative amounts get an explicit "+" prefix; negative amounts get no prefix, so
        // their sign comes only from MoneyFormatter's text. For example, 12.5 becomes "+" plus
        // format(12.5) plus "元".
        helper.setText(R.id.pocket_txt_title,title)
                .setText(R.id.pocket_txt_time,time)
                .setText(R.id.pocket_txt_money,(money>=0?"+"+ MoneyFormatter.format(money):MoneyFormatter.format(money))+"元");

        // The same money >= 0 test as the prefix keeps the color and sign consistent; a parse
        // failure (0) counts as non-negative.
        helper.setTextColor(R.id.pocket_txt_money,money>=0?normalColor:highlightColor);
    }
}
