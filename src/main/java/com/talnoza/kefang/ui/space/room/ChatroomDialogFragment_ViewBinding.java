/*
 * Binds ChatroomDialogFragment's four view fields from a source view and wires only chatroom_exit
 * to onViewClicked, through a debounced listener. unbind clears those fields and that listener,
 * and it can succeed only once.
 */
package com.talnoza.kefang.ui.space.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.recycle.IMChatMessageRecycleView;
import com.talnoza.kefang.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatroomDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a second unbind then throws.
   */
  private ChatroomDialogFragment target;

  /**
   * Kept so unbind can remove the exit listener.
   */
  private View exitView;

  @UiThread
  public ChatroomDialogFragment_ViewBinding(final ChatroomDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source view or has a different view type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_freshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mChatMessageRecycleView = Utils.findRequiredViewAsType(source, R.id.chatroom_message, "field 'mChatMessageRecycleView'", IMChatMessageRecycleView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_input_layout, "field 'mInputLayout'", IMChatInputLayout.class);
    target.mUnreadCount = Utils.findRequiredViewAsType(source, R.id.chatroom_unread_count, "field 'mUnreadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chatroom_exit, "method 'onViewClicked'");
    exitView = view;
    // Taps that arrive before the debounced listener re-enables are dropped, so a burst of taps
    // dismisses the sheet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatroomDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mChatMessageRecycleView = null;
    target.mInputLayout = null;
    target.mUnreadCount = null;

    exitView.setOnClickListener(null);
    exitView = null;
  }
}
