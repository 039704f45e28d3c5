/*
 * Defines how the system-notice screen and its presenter work together: the presenter loads
 * messages and handles item clicks, and the view shows lists, inserted notices and navigation.
 */
package com.talnoza.kefang.ui.snotify;

import com.talnoza.comm.mvp.MvpView;
import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;

import java.util.List;

public interface NotifyContract {

  interface Presenter extends com.talnoza.comm.mvp.Presenter {

    void loadMessages();

    void onItemClick(int position);
  }

  interface View2 extends MvpView<Presenter> {
    void showMessages(List<BaseSystemMsgBean> msgs);
    void setTitle(String toolbarStr);
    void showNewMessage(int position);
    void openTransDetail(String tranNo);
    void initRecyclerView();
    boolean isActive();
  }
}
