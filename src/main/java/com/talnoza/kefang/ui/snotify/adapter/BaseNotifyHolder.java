/*
 * Base for typed notice rows. initViews runs inside the super constructor, before subclass field
 * initializers, so view fields must not be given initial values.
 */
package com.talnoza.kefang.ui.snotify.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;

public abstract class BaseNotifyHolder<T extends BaseSystemMsgBean> extends RecyclerView.ViewHolder {

  public BaseNotifyHolder(View itemView) {
    super(itemView);
    initViews(itemView);
  }

  protected abstract void initViews(View view);

  public abstract void  bind(int position, T t);
}
