/*
 * Connects BusinessCardActivity's annotated fields and its click handler to the views of its
 * layout, in ButterKnife's generated binding form. The constructor looks up each view in the
 * source tree, stores it on the activity, and fails if a required view is missing or has the wrong
 * type. Each clickable view gets a debouncing listener that forwards to onViewClicked. References
 * to those views are kept here so that unbind can detach the listeners and null every field on the
 * activity. unbind may run only once.
 */
package com.talnoza.kefang.ui.my.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.RoundImageView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.kefang.R;

public class BusinessCardActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and then used as the marker that the bindings are gone.
   */
  private BusinessCardActivity target;

  private View ivHeadView;

  private View txtHasSomeThingView;

  private View btnAttentionView;

  private View txtAddFriendView;

  private View txtSendView;

  private View tvSignView;

  private View spaceBackgroundView;

  private View spaceNotSeeView;

  private View layoutSignView;

  private View interestView;

  private View layoutUserView;

  @UiThread
  public BusinessCardActivity_ViewBinding(BusinessCardActivity target) {
    // Searches from the window's decor view. This works once setContentView has run, which
    // onCreate does before ButterKnife.bind(this).
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessCardActivity_ViewBinding(final BusinessCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a description of the field or method, which is used in the error raised
    // when the id is not found or the cast fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.businessCard_title, "field 'titleBar'", IMToolbar.class);
    view = Utils.findRequiredView(source, R.id.businessCard_iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.businessCard_iv_head, "field 'ivHead'", AppCompatImageView.class);
    ivHeadView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap
    // does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.businessCard_txt_name, "field 'txtName'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.businessCard_tv_fans, "field 'tvFans'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.businessCard_iv_sex, "field 'ivSex'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.businessCard_btn_attention, "field 'btnAttention' and method 'onViewClicked'");
    target.btnAttention = Utils.castView(view, R.id.businessCard_btn_attention, "field 'btnAttention'", TextView.class);
    btnAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.businessCard_txt_hasSomeThing, "field 'txtHasSomeThing' and method 'onViewClicked'");
    target.txtHasSomeThing = Utils.castView(view, R.id.businessCard_txt_hasSomeThing, "field 'txtHasSomeThing'", TextView.class);
    txtHasSomeThingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.businessCardIvTag = Utils.findRequiredViewAsType(source, R.id.businessCard_iv_tag, "field 'businessCardIvTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.businessCard_txt_addFriend, "field 'businessCardTxtAddFriend' and method 'onViewClicked'");
    target.businessCardTxtAddFriend = Utils.castView(view, R.id.businessCard_txt_addFriend, "field 'businessCardTxtAddFriend'", TextView.class);
    txtAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.businessCardLayoutStranger = Utils.findRequiredViewAsType(source, R.id.businessCard_layout_stranger, "field 'businessCardLayoutStranger'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.businessCard_txt_send, "field 'businessCardTxtSend' and method 'onViewClicked'");
    target.businessCardTxtSend = Utils.castView(view, R.id.businessCard_txt_send, "field 'businessCardTxtSend'", TextView.class);
    txtSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.businessCardLayoutFriend = Utils.findRequiredViewAsType(source, R.id.businessCard_layout_friend, "field 'businessCardLayoutFriend'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.businessCard_tv_sign, "field 'businessCard_tv_sign' and method 'onViewClicked'");
    target.businessCard_tv_sign = Utils.castView(view, R.id.businessCard_tv_sign, "field 'businessCard_tv_sign'", TextView.class);
    tvSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_space_background, "field 'iv_space_background' and method 'onViewClicked'");
    target.iv_space_background = Utils.castView(view, R.id.iv_space_background, "field 'iv_space_background'", RoundImageView.class);
    spaceBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flLayoutSpaceNotSee, "field 'flLayoutSpaceNotSee' and method 'onViewClicked'");
    target.flLayoutSpaceNotSee = Utils.castView(view, R.id.flLayoutSpaceNotSee, "field 'flLayoutSpaceNotSee'", LinearLayout.class);
    spaceNotSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.businessCard_layout_sign, "field 'businessCard_layout_sign' and method 'onViewClicked'");
    target.businessCard_layout_sign = Utils.castView(view, R.id.businessCard_layout_sign, "field 'businessCard_layout_sign'", LinearLayout.class);
    layoutSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llInterest, "field 'llInterest' and method 'onViewClicked'");
    target.llInterest = Utils.castView(view, R.id.llInterest, "field 'llInterest'", LinearLayout.class);
    interestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.businessCard_scroll, "field 'scrollView'", NestedScrollView.class);
    // businessCard_layout_user has no field in the activity. Only its click listener is set, and
    // the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.businessCard_layout_user, "method 'onViewClicked'");
    layoutUserView = view;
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
    BusinessCardActivity target = this.target;
    // A second call throws here, because the first call already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the views after unbinding.
    target.titleBar = null;
    target.ivHead = null;
    target.txtName = null;
    target.tvFans = null;
    target.ivSex = null;
    target.btnAttention = null;
    target.txtHasSomeThing = null;
    target.businessCardIvTag = null;
    target.businessCardTxtAddFriend = null;
    target.businessCardLayoutStranger = null;
    target.businessCardTxtSend = null;
    target.businessCardLayoutFriend = null;
    target.businessCard_tv_sign = null;
    target.iv_space_background = null;
    target.flLayoutSpaceNotSee = null;
    target.businessCard_layout_sign = null;
    target.llInterest = null;
    target.scrollView = null;

    // Each listener is detached before its reference is dropped, so later taps on these views no
    // longer reach the activity.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    btnAttentionView.setOnClickListener(null);
    btnAttentionView = null;
    txtHasSomeThingView.setOnClickListener(null);
    txtHasSomeThingView = null;
    txtAddFriendView.setOnClickListener(null);
    txtAddFriendView = null;
    txtSendView.setOnClickListener(null);
    txtSendView = null;
    tvSignView.setOnClickListener(null);
    tvSignView = null;
    spaceBackgroundView.setOnClickListener(null);
    spaceBackgroundView = null;
    spaceNotSeeView.setOnClickListener(null);
    spaceNotSeeView = null;
    layoutSignView.setOnClickListener(null);
    layoutSignView = null;
    interestView.setOnClickListener(null);
    interestView = null;
    layoutUserView.setOnClickListener(null);
    layoutUserView = null;
  }
}
