/*
 * Connects ChatroomActivity's view fields and click handler to a view tree. The constructor looks
 * up each required id, casts the view to the field's type and assigns it, then wires five views to
 * onViewClicked through debounced click listeners. The one-argument constructor uses the window's
 * decor view as the source. unbind reverses all of this and can run only once.
 */
package com.talnoza.kefang.ui.space.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.im.ui.widget.ResizeLayout;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.recycle.IMChatMessageRecycleView;
import com.talnoza.kefang.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatroomActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private ChatroomActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View unreadCountView;
  private View rootView;
  private View exitView;
  private View contentView;
  private View iconView;

  @UiThread
  public ChatroomActivity_ViewBinding(ChatroomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatroomActivity_ViewBinding(final ChatroomActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has a different view type; the quoted text names
    // the field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_freshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mMessageRecycle = Utils.findRequiredViewAsType(source, R.id.chatroom_message, "field 'mMessageRecycle'", IMChatMessageRecycleView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_input_layout, "field 'mInputLayout'", IMChatInputLayout.class);
    view = Utils.findRequiredView(source, R.id.chatroom_unread_count, "field 'mUnreadCount' and method 'onViewClicked'");
    target.mUnreadCount = Utils.castView(view, R.id.chatroom_unread_count, "field 'mUnreadCount'", TextView.class);
    unreadCountView = view;
    // The debounced listener ignores taps that land before it re-enables, so a quick double tap on
    // the badge reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatroom_root, "field 'mRootView' and method 'onViewClicked'");
    target.mRootView = Utils.castView(view, R.id.chatroom_root, "field 'mRootView'", ResizeLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The exit, content and icon views are click targets only and have no field.
    view = Utils.findRequiredView(source, R.id.chatroom_exit, "method 'onViewClicked'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatroom_content, "method 'onViewClicked'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatroom_icon, "method 'onViewClicked'");
    iconView = view;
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
    ChatroomActivity target = this.target;
    // A second unbind throws rather than failing silently on the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mMessageRecycle = null;
    target.mInputLayout = null;
    target.mUnreadCount = null;
    target.mRootView = null;

    unreadCountView.setOnClickListener(null);
    unreadCountView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    iconView.setOnClickListener(null);
    iconView = null;
  }
}
