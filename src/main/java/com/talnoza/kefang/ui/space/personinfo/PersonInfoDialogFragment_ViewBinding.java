/*
 * Connects an inflated card layout to the fields and click handler of a PersonInfoDialogFragment.
 * The constructor looks up each view by id in the source view, casts it and assigns it to a field
 * on the fragment. It attaches a debouncing listener to eight clickable views, and every listener
 * forwards to target.onViewClicked. Those eight views are also kept in this object's own fields so
 * that unbind can detach their listeners and clear the fragment's fields. Call unbind once per
 * binding, after the constructor, before the views are dropped.
 */
package com.talnoza.kefang.ui.space.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.LoadingView;
import com.talnoza.kefang.R;

public class PersonInfoDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private PersonInfoDialogFragment target;

    /**
     * Kept only so unbind can remove the listener that was set on each view.
     */
    private View tvNameView;
    private View tvLiaoTaView;
    private View addFriendView;
    private View sendMsgView;
    private View settingView;
    private View attentionView;
    private View dismissView;
    private View userLayoutView;

    /**
     * Must run on the main thread. A missing id or a wrong view type makes the Utils lookups
     * throw, and the quoted field and method names go into that error message.
     */
    @UiThread
    public PersonInfoDialogFragment_ViewBinding(final PersonInfoDialogFragment target, View source) {
        this.target = target;

        // One local variable is reused for each clickable view between lookup, cast and listener
        // setup.
        View view;
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.businessCard_iv_head, "field 'iv_head'", ImageView.class);
        target.iv_sex = Utils.findRequiredViewAsType(source, R.id.businessCard_iv_sex, "field 'iv_sex'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
        tvNameView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until a reset it posts to
        // the main thread has run, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener passes the clicked view, so onViewClicked can only tell the views
                // apart by v.getId().
                target.onViewClicked(v);
            }
        });
        target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
        target.tvSignName = Utils.findRequiredViewAsType(source, R.id.businessCard_txt_sign, "field 'tvSignName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.businessCard_txt_hasSomeThing, "field 'tvLiaoTa' and method 'onViewClicked'");
        target.tvLiaoTa = Utils.castView(view, R.id.businessCard_txt_hasSomeThing, "field 'tvLiaoTa'", TextView.class);
        tvLiaoTaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.businessCard_txt_addFriend, "field 'businessCardTxtAddFriend' and method 'onViewClicked'");
        target.businessCardTxtAddFriend = Utils.castView(view, R.id.businessCard_txt_addFriend, "field 'businessCardTxtAddFriend'", TextView.class);
        addFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.businessCard_txt_send, "field 'tvSendMsg' and method 'onViewClicked'");
        target.tvSendMsg = Utils.castView(view, R.id.businessCard_txt_send, "field 'tvSendMsg'", TextView.class);
        sendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onViewClicked'");
        target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.businessCardLayoutStranger = Utils.findRequiredViewAsType(source, R.id.businessCard_layout_stranger, "field 'businessCardLayoutStranger'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.businessCard_btn_attention, "field 'btnAttention' and method 'onViewClicked'");
        target.btnAttention = Utils.castView(view, R.id.businessCard_btn_attention, "field 'btnAttention'", TextView.class);
        attentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.businessCardLayoutFriend = Utils.findRequiredViewAsType(source, R.id.businessCard_layout_friend, "field 'businessCardLayoutFriend'", RelativeLayout.class);
        target.tvInterests = Utils.findRequiredViewAsType(source, R.id.tvInterests, "field 'tvInterests'", TextView.class);
        // LoadingView is the project's own widget, not a framework view.
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);

        // ivDismiss gets a click listener but no field on the fragment, so this binding holds the
        // only reference to it.
        view = Utils.findRequiredView(source, R.id.ivDismiss, "method 'onViewClicked'");
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The whole user-info layout is clickable as well, and like ivDismiss it has no fragment
        // field.
        view = Utils.findRequiredView(source, R.id.businessCard_layout_user, "method 'onViewClicked'");
        userLayoutView = view;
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
        PersonInfoDialogFragment t = target;
        // A second unbind throws instead of doing nothing, which exposes double-cleanup paths.
        if(t == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target before anything else means a later call hits the check above.
        target = null;
        t.iv_head=null;
        t.iv_sex=null;
        t.tvName=null;
        t.tvFans=null;
        t.tvSignName=null;
        t.tvLiaoTa=null;
        t.businessCardTxtAddFriend=null;
        t.tvSendMsg=null;
        t.ivSetting=null;
        t.businessCardLayoutStranger=null;
        t.btnAttention=null;
        t.businessCardLayoutFriend=null;
        t.tvInterests=null;
        t.loadingView=null;
        // The anonymous listeners capture the fragment through the final constructor parameter,
        // not through the field. Nulling the fields alone would leave each view holding the
        // fragment, so the listeners are removed here before the view references are dropped.
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        tvLiaoTaView.setOnClickListener(null);
        tvLiaoTaView = null;
        addFriendView.setOnClickListener(null);
        addFriendView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        attentionView.setOnClickListener(null);
        attentionView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
        userLayoutView.setOnClickListener(null);
        userLayoutView = null;
    }
}
