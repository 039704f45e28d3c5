/*
 * Connects InviteByShareActivity's views to its field and click handler: the constructor looks up
 * the RecyclerView and the two clickable views in the given root, and unbind clears them again.
 * Both clickable views call the same onViewClicked, which tells them apart by id.
 */
package com.talnoza.kefang.ui.setting.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;

public class InviteByShareActivity_ViewBinding implements Unbinder {
  private InviteByShareActivity target;

  private View flLayoutView;

  private View iconBackView;

  @UiThread
  public InviteByShareActivity_ViewBinding(InviteByShareActivity target) {
    // With no explicit root, views are searched from the activity's window decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteByShareActivity_ViewBinding(final InviteByShareActivity target, View source) {
    this.target = target;

    View view;
    target.rcvShare = Utils.findRequiredViewAsType(source, R.id.rcv_share, "field 'rcvShare'", RecyclerView.class);
    // findRequiredView throws, with a message naming this method, if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.flLayout, "method 'onViewClicked'");
    flLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onViewClicked'");
    iconBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteByShareActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvShare = null;

    flLayoutView.setOnClickListener(null);
    flLayoutView = null;
    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
