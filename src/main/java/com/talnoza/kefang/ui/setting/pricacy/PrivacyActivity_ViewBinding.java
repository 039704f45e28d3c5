/*
 * Binds PrivacyActivity's toolbar and eight setting rows from a root view, and routes clicks on
 * every row to onViewClicked. The constructor looks up each id, casts the view into the activity's
 * field, keeps it in a field of its own and installs a debouncing click listener. unbind clears
 * the activity fields, removes each listener and drops the kept views. target is cleared first, so
 * a second unbind throws IllegalStateException.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.SettingCheckItemView;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  /**
   * Kept apart from the activity fields so that unbind can still remove each listener after those
   * fields are set to null.
   */
  private View viewVerifyFriend;
  private View viewFindMeType;
  private View viewReceiveStrangerMessage;
  private View viewBlackList;
  private View viewNotSeeMyDynamic;
  private View viewNotSeeDynamic;
  private View viewAllowStrangerSeeDynamic;
  private View viewDynamicNotify;

  /**
   * Searches from the window's decor view, so every bound id must be somewhere in the activity's
   * content.
   */
  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;
    View view;
    // The description string only names the field in the error thrown when the id is missing or
    // the view has another type.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.privacy_title, "field 'toolbarLayout'", ImToolbarLayout.class);
    // Each row is looked up once as a plain View, and that same object is cast into the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.privacy_item_verifyFriend, "field 'privacyItemVerifyFriend' and method 'onViewClicked'");
    target.privacyItemVerifyFriend = Utils.castView(view, R.id.privacy_item_verifyFriend, "field 'privacyItemVerifyFriend'", SettingCheckItemView.class);
    viewVerifyFriend = view;
    // The debouncing listener drops clicks that follow an accepted one too quickly, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All rows call this one method, which tells them apart by the view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_item_findMeType, "field 'privacyItemFindMeType' and method 'onViewClicked'");
    target.privacyItemFindMeType = Utils.castView(view, R.id.privacy_item_findMeType, "field 'privacyItemFindMeType'", SettingItemView.class);
    viewFindMeType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_item_receiveStrangerMessage, "field 'privacyItemReceiveStrangerMessage' and method 'onViewClicked'");
    target.privacyItemReceiveStrangerMessage = Utils.castView(view, R.id.privacy_item_receiveStrangerMessage, "field 'privacyItemReceiveStrangerMessage'", SettingCheckItemView.class);
    viewReceiveStrangerMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_item_blackList, "field 'privacyItemBlackList' and method 'onViewClicked'");
    target.privacyItemBlackList = Utils.castView(view, R.id.privacy_item_blackList, "field 'privacyItemBlackList'", SettingItemView.class);
    viewBlackList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_item_notSeeMyDynamic, "field 'privacyItemNotSeeMyDynamic' and method 'onViewClicked'");
    target.privacyItemNotSeeMyDynamic = Utils.castView(view, R.id.privacy_item_notSeeMyDynamic, "field 'privacyItemNotSeeMyDynamic'", SettingItemView.class);
    viewNotSeeMyDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_item_notSeeDynamic, "field 'privacyItemNotSeeDynamic' and method 'onViewClicked'");
    target.privacyItemNotSeeDynamic = Utils.castView(view, R.id.privacy_item_notSeeDynamic, "field 'privacyItemNotSeeDynamic'", SettingItemView.class);
    viewNotSeeDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_item_allowStrangerSeeDynamic, "field 'privacyItemAllowStrangerSeeDynamic' and method 'onViewClicked'");
    target.privacyItemAllowStrangerSeeDynamic = Utils.castView(view, R.id.privacy_item_allowStrangerSeeDynamic, "field 'privacyItemAllowStrangerSeeDynamic'", SettingItemView.class);
    viewAllowStrangerSeeDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_item_dynamicNotify, "field 'privacyItemDynamicNotify' and method 'onViewClicked'");
    target.privacyItemDynamicNotify = Utils.castView(view, R.id.privacy_item_dynamicNotify, "field 'privacyItemDynamicNotify'", SettingCheckItemView.class);
    viewDynamicNotify = view;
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
    PrivacyActivity target = this.target;
    // target serves as the guard against repeated unbind. It is cleared before any other step, so
    // a second call throws before it reaches any field already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.privacyItemVerifyFriend = null;
    target.privacyItemFindMeType = null;
    target.privacyItemReceiveStrangerMessage = null;
    target.privacyItemBlackList = null;
    target.privacyItemNotSeeMyDynamic = null;
    target.privacyItemNotSeeDynamic = null;
    target.privacyItemAllowStrangerSeeDynamic = null;
    target.privacyItemDynamicNotify = null;

    // The listeners capture target, so removing them keeps a late click from reaching
    // onViewClicked after unbind.
    viewVerifyFriend.setOnClickListener(null);
    viewVerifyFriend = null;
    viewFindMeType.setOnClickListener(null);
    viewFindMeType = null;
    viewReceiveStrangerMessage.setOnClickListener(null);
    viewReceiveStrangerMessage = null;
    viewBlackList.setOnClickListener(null);
    viewBlackList = null;
    viewNotSeeMyDynamic.setOnClickListener(null);
    viewNotSeeMyDynamic = null;
    viewNotSeeDynamic.setOnClickListener(null);
    viewNotSeeDynamic = null;
    viewAllowStrangerSeeDynamic.setOnClickListener(null);
    viewAllowStrangerSeeDynamic = null;
    viewDynamicNotify.setOnClickListener(null);
    viewDynamicNotify = null;
  }
}
