/*
 * Binds a web-login notice row, showing reciveTime twice: as a chat-style header time and as a
 * full date-time appended to a fixed login message.
 */
package com.talnoza.kefang.ui.snotify.adapter;

import android.view.View;
import android.widget.TextView;

import com.talnoza.imkit.bean.NotcieWebLoginBean;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;

public class WebLoginHolder extends BaseNotifyHolder<NotcieWebLoginBean> {

  private TextView tvTime;
  private TextView tvContent;

  public WebLoginHolder(View itemView) {
    super(itemView);
  }

  @Override protected void initViews(View view) {

    tvTime = (TextView) view.findViewById(R.id.tv_time);
    tvContent = (TextView) view.findViewById(R.id.tv_content);
  }

  @Override
  public void  bind(int position, NotcieWebLoginBean notcieWebLoginBean) {

    tvTime.setText(DateUtils.formatChatTime(notcieWebLoginBean.reciveTime));

    // The login time shown comes from reciveTime, which the presenter copies from the stored row.
    String loginTime = DateUtils.formatDateTimeMillis(notcieWebLoginBean.reciveTime);
    tvContent.setText("可访网页端已登录，登录时间" + loginTime);
  }
}
