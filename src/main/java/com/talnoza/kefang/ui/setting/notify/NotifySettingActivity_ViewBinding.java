/*
 * Connects NotifySettingActivity's views. The constructor finds the toolbar and the six check
 * items in the given root and assigns them to the activity's fields. It gives each check item a
 * debounced listener that calls onViewClicked, and keeps each clickable view in a field of its own
 * so unbind can remove the listener later. unbind clears the activity fields and the listeners and
 * drops every reference; it may run only once.
 */
package com.talnoza.kefang.ui.setting.notify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class NotifySettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  private NotifySettingActivity target;

  /**
   * Each of the six view fields keeps a check item only so that unbind can remove its click
   * listener.
   */
  private View receiveNewsView;

  private View showCallDialogView;

  private View showCallRingView;

  private View showMessageInfoView;

  private View showMessageVoiceView;

  private View showMessageVibrateView;

  @UiThread
  public NotifySettingActivity_ViewBinding(NotifySettingActivity target) {
    // The decor view is used as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifySettingActivity_ViewBinding(final NotifySettingActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar is only assigned here, with no listener; the activity sets its navigation click
    // in initToolbar.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.notify_title, "field 'toolbarLayout'", ImToolbarLayout.class);
    // One lookup serves both the field and the listener; a missing id throws with a message naming
    // both.
    view = Utils.findRequiredView(source, R.id.notify_item_receiveNews, "field 'notifyItemReceiveNews' and method 'onViewClicked'");
    // castView throws if the view found under this id is not a SettingCheckItemView.
    target.notifyItemReceiveNews = Utils.castView(view, R.id.notify_item_receiveNews, "field 'notifyItemReceiveNews'", SettingCheckItemView.class);
    receiveNewsView = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the current click has
    // been handled on the main thread, then calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining five items repeat the same sequence with their own ids: find the view, cast
    // it, store it and attach the listener.
    view = Utils.findRequiredView(source, R.id.notify_item_showCallDialog, "field 'notifyItemShowCallDialog' and method 'onViewClicked'");
    target.notifyItemShowCallDialog = Utils.castView(view, R.id.notify_item_showCallDialog, "field 'notifyItemShowCallDialog'", SettingCheckItemView.class);
    showCallDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_item_showCallRing, "field 'notifyItemShowCallRing' and method 'onViewClicked'");
    target.notifyItemShowCallRing = Utils.castView(view, R.id.notify_item_showCallRing, "field 'notifyItemShowCallRing'", SettingCheckItemView.class);
    showCallRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_item_showMessageInfo, "field 'notifyItemShowMessageInfo' and method 'onViewClicked'");
    target.notifyItemShowMessageInfo = Utils.castView(view, R.id.notify_item_showMessageInfo, "field 'notifyItemShowMessageInfo'", SettingCheckItemView.class);
    showMessageInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_item_showMessageVoice, "field 'notifyItemShowMessageVoice' and method 'onViewClicked'");
    target.notifyItemShowMessageVoice = Utils.castView(view, R.id.notify_item_showMessageVoice, "field 'notifyItemShowMessageVoice'", SettingCheckItemView.class);
    showMessageVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_item_showMessageVibrate, "field 'notifyItemShowMessageVibrate' and method 'onViewClicked'");
    target.notifyItemShowMessageVibrate = Utils.castView(view, R.id.notify_item_showMessageVibrate, "field 'notifyItemShowMessageVibrate'", SettingCheckItemView.class);
    showMessageVibrateView = view;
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
    NotifySettingActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first; then each listener is removed before its view reference
    // is dropped.
    target.toolbarLayout = null;
    target.notifyItemReceiveNews = null;
    target.notifyItemShowCallDialog = null;
    target.notifyItemShowCallRing = null;
    target.notifyItemShowMessageInfo = null;
    target.notifyItemShowMessageVoice = null;
    target.notifyItemShowMessageVibrate = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    receiveNewsView.setOnClickListener(null);
    receiveNewsView = null;
    showCallDialogView.setOnClickListener(null);
    showCallDialogView = null;
    showCallRingView.setOnClickListener(null);
    showCallRingView = null;
    showMessageInfoView.setOnClickListener(null);
    showMessageInfoView = null;
    showMessageVoiceView.setOnClickListener(null);
    showMessageVoiceView = null;
    showMessageVibrateView.setOnClickListener(null);
    showMessageVibrateView = null;
  }
}
