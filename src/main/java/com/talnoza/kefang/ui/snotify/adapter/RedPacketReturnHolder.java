/*
 * Binds a red-packet-return notice row: the received time as a header, the amount with two
 * decimals, a fixed return-way label, the reason, the transaction number and the normalized
 * accounting date.
 */
package com.talnoza.kefang.ui.snotify.adapter;

import android.view.View;
import android.widget.TextView;

import com.talnoza.imkit.bean.NotcieRedPacketReturnBean;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;

import java.text.DecimalFormat;

public class RedPacketReturnHolder extends BaseNotifyHolder<NotcieRedPacketReturnBean> {
  private TextView tvTime;
  private View tvMore;
  private TextView tvValue;
  private TextView tvReturnWay;
  private TextView tvReturnTime;
  private TextView tvReturnReason;
  private TextView tvOrderNum;

  public RedPacketReturnHolder(View itemView) {
    super(itemView);
  }

  @Override protected void initViews(View view) {
    tvTime = (TextView) view.findViewById(R.id.tv_time);
    tvMore = view.findViewById(R.id.tv_more);
    tvValue = (TextView) view.findViewById(R.id.tv_value);
    tvReturnWay = (TextView) view.findViewById(R.id.tv_return_way);
    tvReturnTime = (TextView) view.findViewById(R.id.tv_return_time);
    tvReturnReason = (TextView) view.findViewById(R.id.tv_return_reason);
    tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
  }

  @Override
  public void bind(int position, NotcieRedPacketReturnBean notcieRedPacketReturnBean) {

    tvTime.setText(DateUtils.formatChatTime(notcieRedPacketReturnBean.reciveTime));

    // The pattern keeps at least one integer digit and exactly two decimals, so 2.1 becomes "2.10"
    // and 0.5 becomes "0.50"; a fixed unit suffix is then appended.
    String valueStr = new DecimalFormat("######0.00").format(notcieRedPacketReturnBean.amount);
    tvValue.setText(valueStr + "元");

    tvReturnWay.setText("退回零钱");
    tvReturnReason.setText(notcieRedPacketReturnBean.returnReason);
    tvOrderNum.setText(notcieRedPacketReturnBean.transNo);

    // accountingDate is the date string from the notice data, reformatted by DateUtils rather than
    // derived from reciveTime.
    String   returnTime = DateUtils.normalizeIsoMillis(notcieRedPacketReturnBean.accountingDate);
    tvReturnTime.setText(returnTime);
  }
}
