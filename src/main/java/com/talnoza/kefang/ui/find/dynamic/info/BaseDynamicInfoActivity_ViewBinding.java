/*
 * Binds BaseDynamicInfoActivity's view fields to views looked up by id in a source view, and
 * routes clicks on seven of them to the activity's onViewClicked. The constructor fills the fields
 * and installs the listeners. unbind later nulls every field and removes those listeners through
 * the views this object kept. unbind may run only once per binding.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.im.ui.widget.ResizeLayout;
import com.talnoza.im.ui.widget.chat.IMChatInputLayout;
import com.talnoza.im.ui.widget.emoji.IMEmojiTextView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.aequilate.AequilateViewGroup;
import com.talnoza.kefang.widget.dynamic.DynamicMediaView;

public class BaseDynamicInfoActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    private BaseDynamicInfoActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener after the activity fields are
     * cleared.
     */
    private View iconView;

    private View nameView;

    private View commentAllView;

    private View likeNumView;

    private View shareNumView;

    private View moreView;

    /**
     * The only reference to the share root, which is bound for its click and has no activity
     * field.
     */
    private View shareRootView;

    @UiThread
    public BaseDynamicInfoActivity_ViewBinding(BaseDynamicInfoActivity target) {
        // Without an explicit source, lookups search the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseDynamicInfoActivity_ViewBinding(final BaseDynamicInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted description when
        // the id is missing or the view has another type, so a layout lacking any of these ids
        // fails at bind time.
        target.title = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_title, "field 'title'", IMToolbar.class);
        // For clickable views, the view is found once, then cast for the field and also kept for
        // listener removal.
        view = Utils.findRequiredView(source, R.id.dynamicInfo_iv_icon, "field 'ivIcon' and method 'onViewClicked'");
        target.ivIcon = Utils.castView(view, R.id.dynamicInfo_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
        iconView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks. Every bound click goes to the
        // same onViewClicked, which has to tell views apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dynamicInfo_txt_name, "field 'txtName' and method 'onViewClicked'");
        target.txtName = Utils.castView(view, R.id.dynamicInfo_txt_name, "field 'txtName'", AppCompatTextView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain fields are bound without listeners.
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_txt_time, "field 'txtTime'", AppCompatTextView.class);
        target.txtText = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_txt_text, "field 'txtText'", IMEmojiTextView.class);
        view = Utils.findRequiredView(source, R.id.dynamicInfo_txt_comment_all, "field 'txtCommentAll' and method 'onViewClicked'");
        target.txtCommentAll = Utils.castView(view, R.id.dynamicInfo_txt_comment_all, "field 'txtCommentAll'", AppCompatTextView.class);
        commentAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dynamicInfo_txt_like_num, "field 'txtLikeNum' and method 'onViewClicked'");
        target.txtLikeNum = Utils.castView(view, R.id.dynamicInfo_txt_like_num, "field 'txtLikeNum'", AppCompatTextView.class);
        likeNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dynamicInfo_txt_share_num, "field 'txtShareNum' and method 'onViewClicked'");
        target.txtShareNum = Utils.castView(view, R.id.dynamicInfo_txt_share_num, "field 'txtShareNum'", AppCompatTextView.class);
        shareNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_scroll, "field 'nestedScrollView'", NestedScrollView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_layout_content, "field 'layoutContent'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_recycle, "field 'recyclerView'", RecyclerView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_root, "field 'rootLayout'", ResizeLayout.class);
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_layout_input, "field 'inputLayout'", IMChatInputLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_empty, "field 'loadingView'", LoadingView.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.dynamicInfo_mediaView, "field 'mediaView'", DynamicMediaView.class);
        target.aequilateViewGroup = Utils.findRequiredViewAsType(source, R.id.aequilate, "field 'aequilateViewGroup'", AequilateViewGroup.class);
        view = Utils.findRequiredView(source, R.id.dynamic_iv_more, "field 'moreIV' and method 'onViewClicked'");
        target.moreIV = Utils.castView(view, R.id.dynamic_iv_more, "field 'moreIV'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The view is stored in shareIcon whatever the quoted description says.
        target.shareIcon = Utils.findRequiredViewAsType(source, R.id.iv_share_icon, "field 'ic'", ImageView.class);
        target.tagRootView = Utils.findRequiredViewAsType(source, R.id.llt_tag_root, "field 'tagRootView'", ViewGroup.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.mThirdSrcV = Utils.findRequiredViewAsType(source, R.id.tv_third_src, "field 'mThirdSrcV'", TextView.class);
        target.mThirdGotoSrcV = Utils.findRequiredViewAsType(source, R.id.tv_third_goto_src, "field 'mThirdGotoSrcV'", TextView.class);
        // This lookup serves only the click handler; no field receives the view.
        view = Utils.findRequiredView(source, R.id.share_root, "method 'onViewClicked'");
        shareRootView = view;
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
        BaseDynamicInfoActivity target = this.target;
        // A second call throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a failure later in this method still leaves the
        // binding counted as released.
        this.target = null;

        // Nulling the fields drops the activity's references into the view tree.
        target.title = null;
        target.ivIcon = null;
        target.txtName = null;
        target.txtTime = null;
        target.txtText = null;
        target.txtCommentAll = null;
        target.txtLikeNum = null;
        target.txtShareNum = null;
        target.nestedScrollView = null;
        target.layoutContent = null;
        target.recyclerView = null;
        target.rootLayout = null;
        target.inputLayout = null;
        target.loadingView = null;
        target.mediaView = null;
        target.aequilateViewGroup = null;
        target.moreIV = null;
        target.shareIcon = null;
        target.tagRootView = null;
        target.webView = null;
        target.mThirdSrcV = null;
        target.mThirdGotoSrcV = null;

        // Removing each listener drops the view's reference back to the activity, which the
        // listener holds through its captured target.
        iconView.setOnClickListener(null);
        iconView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        commentAllView.setOnClickListener(null);
        commentAllView = null;
        likeNumView.setOnClickListener(null);
        likeNumView = null;
        shareNumView.setOnClickListener(null);
        shareNumView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        shareRootView.setOnClickListener(null);
        shareRootView = null;
    }
}
