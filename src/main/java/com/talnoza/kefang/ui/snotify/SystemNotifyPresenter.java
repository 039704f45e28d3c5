/*
 * Drives the system-notice screen. It registers for system-message changes, loads one user's
 * stored messages off the main thread, converts each row to a typed bean and hands the list to the
 * view. The list it keeps is the same instance the adapter holds, so inserting a live notice at
 * index 0 and calling showNewMessage updates both. Only types 107 and 401 become beans; rows of
 * other types or with unparsable data are dropped.
 */
package com.talnoza.kefang.ui.snotify;

import android.os.Handler;

import com.google.gson.Gson;
import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.imkit.bean.NotcieRedPacketReturnBean;
import com.talnoza.imkit.bean.NotcieWebLoginBean;
import com.talnoza.imkit.bean.protocol.SystemNotifyResponse;
import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.cache.SysMsgOperator;
import com.talnoza.imkit.db.bean.ImSysMsgTable;
import com.talnoza.imkit.db.chatrecord.sync.SysMsgHelper;
import com.talnoza.imkit.engine.SystemNoticeEngine;
import com.talnoza.imkit.util.DateUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SystemNotifyPresenter implements SysMsgOperator.SysMsgCallback, NotifyContract.Presenter {

  /**
   * Shared with NotifyAdapter through showMessages; it stays null until the first load or live
   * notice arrives.
   */
  private List<BaseSystemMsgBean> messages;
  private final NotifyContract.View2 view;
  private String userId;
  private List<ImSysMsgTable> sysMsgTables;

  public SystemNotifyPresenter(NotifyContract.View2 view,String userId) {
    this.view = view;
    this.view.setPresenter(this);
    this.userId = userId;
  }

  @Override
  public void init() {
    SysMsgOperator.getInstance().addListener(this);

    view.setTitle("系统消息");
    view.initRecyclerView();
  }


  @Override
  public void loadMessages() {

    // map runs on an IO thread because observeOn precedes it, and the subscriber runs on the main
    // thread. A null conversion, when there are no rows, becomes an empty list, so the view
    // receives a list rather than null.
    Observable.just(userId)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map(new Function<String, List<BaseSystemMsgBean>>() {
              @Override
              public List<BaseSystemMsgBean> apply(String s) throws Exception {
                List<ImSysMsgTable> messages = SysMsgHelper.listAndMarkRead(s);
                List<BaseSystemMsgBean> converted = convertMessages(messages);
                return converted != null ? converted : new ArrayList<BaseSystemMsgBean>();
              }
            })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new DefaultObserver() {
              @Override
              public void onNext(Object baseSystemMsgBeen) {
                handleMessages((List<BaseSystemMsgBean>) baseSystemMsgBeen);
              }

              public void handleMessages(List<BaseSystemMsgBean> baseSystemMsgBeen) {
                messages = baseSystemMsgBeen;
                view.showMessages(messages);
              }
            });


  }


  void scheduleMockMessage(){
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {

        sendMockMessage();
        scheduleMockMessage();
      }
    }, 5 * 1000);
  }

  long startTime = System.currentTimeMillis();
  private void sendMockMessage() {
    BaseSystemMsgBean baseSystemMsgBean = new BaseSystemMsgBean();
    baseSystemMsgBean.sysType = 401;
    baseSystemMsgBean.reciveTime = System.currentTimeMillis();

    SystemNotifyResponse resp = new SystemNotifyResponse();
    SystemNotifyResponse.Response data = new SystemNotifyResponse.Response();
    data.bodyData = "{\"transNo\":\"D123456789321\",\"type\":\"chat\",\"returnReason\":\"1\",\"amount\":\"" + (2.1f + (System.currentTimeMillis() - startTime)/1000.0f) +"\",\"accountingDate\":\"2018-03-09 09:21:20\"}";
    data.subType = 401;
    resp.setData(data);
    resp.setId(System.currentTimeMillis() + "");
    resp.setTime(DateUtils.formatIsoMillis(System.currentTimeMillis()));

    SystemNoticeEngine.getInstance().onReceived(ImClient.getInstance().getUserId(), resp);
  }

  @Override
  public void onItemClick(int position) {

    // Type 401 beans are built by toBean as NotcieRedPacketReturnBean, so the cast holds; clicks
    // on other types do nothing.
    BaseSystemMsgBean bean = messages.get(position);
    switch (bean.sysType) {

      case 401:

        NotcieRedPacketReturnBean redPacketBean = (NotcieRedPacketReturnBean) bean;
        view.openTransDetail(redPacketBean.transNo);

        break;
    }

  }

  /**
   * Returns null for a null or empty input, and otherwise a list without the rows toBean rejected.
   * For example, rows of types 401, 107 and 999 give two beans if both payloads parse.
   */
  private List<BaseSystemMsgBean> convertMessages(List<ImSysMsgTable> messages){
    List<BaseSystemMsgBean> messageList = null;
    if(messages != null && messages.size() > 0){

      messageList = new ArrayList<>(messages.size());
      for(ImSysMsgTable tableBean: messages){
        BaseSystemMsgBean baseBean = toBean(tableBean);
        if(baseBean != null){
          messageList.add(baseBean);
        }
      }
    }

    return messageList;
  }

  /**
   * If no list exists yet, a new one is handed to the view first so the adapter shares it. The
   * bean then goes to index 0, the bottom of the reversed list, followed by an insertion notice
   * for position 0.
   */
  private void addMessage( ImSysMsgTable tableBean){

    BaseSystemMsgBean baseBean = toBean(tableBean);
    if(baseBean != null){
      if(messages == null){
        messages = new ArrayList<>();
        view.showMessages(messages);
      }
      messages.add(0, baseBean);
      view.showNewMessage(0);
    }

  }


  /**
   * Parses the row's JSON data with Gson into the class matching its type, then copies sysType and
   * reciveTime from the row, since the adapter picks its holder by sysType. Any exception is
   * printed and yields null.
   */
  private BaseSystemMsgBean toBean(ImSysMsgTable msg) {

    BaseSystemMsgBean bean = null;
    try {

      String json = null;
      switch(msg.getMsgType()){
        case 107:

          json = msg.getData();
          bean = new Gson().fromJson(json, NotcieWebLoginBean.class);
          break;

        case 401:

          json = msg.getData();
          bean = new Gson().fromJson(json, NotcieRedPacketReturnBean.class);
          break;

        default:
          bean = null;
      }

      if(bean != null){
        bean.sysType = msg.getMsgType();
        bean.reciveTime = msg.getReciveTime();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return bean;
  }


  /**
   * Removes the listener added in init; the fragment calls this from onDestroy.
   */
  @Override
  public void onDestory() {
    SysMsgOperator.getInstance().removeListener(this);

  }

  @Override
  public void onListChanged(int cmd, List<ImSysMsgTable> notices) {

  }

  @Override
  public void onEntityChanged(int cmd, ImSysMsgTable notice) {
    handleNewMessage(cmd, notice);
  }

  /**
   * Live notices are applied only while the view reports it is attached; cmd plays no part in the
   * decision.
   */
  public void handleNewMessage(int cmd, ImSysMsgTable notice){
    if(view.isActive()){
      addMessage(notice);
    }
  }
}
