/*
 * Connects AttentionListFragment's annotated fields to views in its inflated layout and routes
 * taps on the dismiss icon to onViewClicked. The constructor performs all lookups at once and
 * throws if a required view is missing or has the wrong type. unbind clears every field and the
 * click listener, and it can run only once.
 */
package com.talnoza.kefang.ui.space.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.sidebar.ContactsSideBar;

public class AttentionListFragment_ViewBinding implements Unbinder {
    private AttentionListFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View dismissView;

    @UiThread
    public AttentionListFragment_ViewBinding(final AttentionListFragment target, View source) {
        this.target = target;

        View view;
        target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivDismiss, "field 'ivDismiss' and method 'onViewClicked'");
        target.ivDismiss = Utils.castView(view, R.id.ivDismiss, "field 'ivDismiss'", ImageView.class);
        dismissView = view;
        // A debouncing listener, so quick repeated taps on the dismiss icon do not call
        // onViewClicked several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.csb_attention = Utils.findRequiredViewAsType(source, R.id.csb_attention, "field 'csb_attention'", ContactsSideBar.class);
        target.tv_prompt_contacts = Utils.findRequiredViewAsType(source, R.id.tv_prompt_contacts, "field 'tv_prompt_contacts'", TextView.class);
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttentionListFragment target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAttention = null;
        target.recyclerView = null;
        target.ivDismiss = null;
        target.csb_attention = null;
        target.tv_prompt_contacts = null;
        target.rlLayout = null;

        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
