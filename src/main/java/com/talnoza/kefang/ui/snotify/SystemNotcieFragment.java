/*
 * Shows system notices in a RecyclerView with a reversed layout, so index 0 and the newest notices
 * sit at the bottom. It forwards item clicks to the presenter. The presenter must be set before
 * the view is created, because onCreateView calls init, which sets up the toolbar and list, and
 * then loadMessages.
 */
package com.talnoza.kefang.ui.snotify;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.click.RecyclerClickListener;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.imkit.bean.sysmsg.BaseSystemMsgBean;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.my.wallet.transactiondetail.TransDetailActivity;
import com.talnoza.kefang.ui.snotify.adapter.NotifyAdapter;

import java.util.List;

public class SystemNotcieFragment extends BaseFragment implements NotifyContract.View2 {

  public static final String TAG = "SystemNotcieFragment";

  private View rootView;
  private RecyclerView recyclerView;
  private IMToolbar toolbar;
  private NotifyAdapter adapter;
  private NotifyContract.Presenter presenter;

  public static SystemNotcieFragment newInstance() {
    SystemNotcieFragment fragment = new SystemNotcieFragment();
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // Because rootView is cached, init and the message load run once per fragment instance, even
    // if the view is requested again.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_system_notice, null);
      recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_content);
      toolbar = (IMToolbar) rootView.findViewById(R.id.tb_fm_message_portal);

      presenter.init();
      presenter.loadMessages();
    }

    return rootView;

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }


  /**
   * Sets a fixed centered title and makes the back navigation finish the hosting activity.
   */
  @Override
  public void setTitle(String title) {

    toolbar.setMenuItem(null);
    toolbar.setCenterTitle("系统消息", Color.BLACK);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  @Override
  public void setPresenter(NotifyContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void showMessages(List<BaseSystemMsgBean> msgs) {
    adapter.setMessages(msgs);
  }

  @Override
  public void showNewMessage(int position) {

    // This is read before the insert. False means the list already showed its bottom end, and only
    // in that case is it scrolled to position 0, where the new notice is drawn.
    boolean msgEmpty = !recyclerView.canScrollVertically(1);
    boolean needAutoScroll = isAtBottom();
    adapter.notifyItemInserted(position);
    if(msgEmpty){
      recyclerView.scrollToPosition(0);
    }
  }

  /**
   * Reports whether item 0 sits at the bottom edge. Content that fits entirely (range equals
   * extent) counts as at bottom. Otherwise, the child found at the horizontal centre, one pixel
   * above the bottom, must have adapter position 0.
   */
  boolean isAtBottom() {
    boolean isAtBottom = true;
    recyclerView.computeVerticalScrollOffset();
    final int range = recyclerView.computeVerticalScrollRange();
    final int extent = recyclerView.computeVerticalScrollExtent();

    // scrollable content: check which item sits at the bottom edge
    if ((range - extent) != 0) {
      final View lastChild = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2,
              recyclerView.getBottom() - 1);
      int firstVisibleChildPosition = recyclerView.getChildAdapterPosition(lastChild);
      if (firstVisibleChildPosition != 0) {
        isAtBottom = false;
      }
    }

    return isAtBottom;
  }

  @Override
  public void initRecyclerView() {

    // The early return keeps repeated calls from replacing the adapter or adding a second touch
    // listener.
    if (adapter != null) {
      return;
    }

    adapter = new NotifyAdapter(null);
    recyclerView.setAdapter(adapter);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
    recyclerView.setLayoutManager(linearLayoutManager);

    recyclerView.addOnItemTouchListener(new RecyclerClickListener(recyclerView) {
      @Override public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onItemClick(vh, position);
        // This adapter position equals the presenter's list index because the adapter holds that
        // same list.
        presenter.onItemClick(position);
      }

      @Override public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
        super.onItemLongClick(vh, position);
      }
    });

  }


  @Override
  public void openTransDetail(String tranNO) {
    TransDetailActivity.start(tranNO, getActivity());
  }

  /**
   * Lets the presenter ignore live notices while the fragment is not attached.
   */
  @Override
  public boolean isActive() {
    return isAdded();
  }

  @Override
  public void onDestroy() {
    // Removes the presenter's SysMsgOperator listener that was added in init.
    super.onDestroy();
    presenter.onDestory();
  }
}
