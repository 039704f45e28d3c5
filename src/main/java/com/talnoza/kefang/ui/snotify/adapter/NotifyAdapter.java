/*
 * Shows the notice list, using each bean's sysType as the view type to choose between a
 * red-packet-return row (401) and a web-login row (107). The list is stored by reference, so the
 * presenter's in-place inserts plus notifyItemInserted keep it in step.
 */
package com.talnoza.kefang.ui.snotify.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;
import com.talnoza.kefang.R;

import java.util.List;

public class NotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

  private List<BaseSystemMsgBean> messages;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((BaseNotifyHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public NotifyAdapter(List<BaseSystemMsgBean> messages) {
    setMessages(messages);
  }

  public void setMessages(List<BaseSystemMsgBean> messages){
    this.messages = messages;
    notifyDataSetChanged();
  }

  /**
   * Only types 401 and 107 get a holder, and the presenter's conversion produces no other types.
   */
  public BaseNotifyHolder<?> createHolder(ViewGroup parent, int viewType){

    BaseNotifyHolder holder = null;
    switch(viewType){
      case 401:

        holder = new RedPacketReturnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice_redpacket_return, parent, false));
        break;

      case 107:

        holder = new WebLoginHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice_web_login, parent, false));
        break;
    }
    return holder;
  }

  @Override
  public int getItemCount() {
    // A null list, as passed by the fragment when the adapter is created, counts as empty.
    return messages == null ? 0 : messages.size();
  }


  @Override
  public int getItemViewType(int position) {
    return messages.get(position).sysType;
  }

  public void bindHolder(BaseNotifyHolder holder, int position){
    holder.bind(position, messages.get(position));
  }
}
