/*
 * Binds the fragment's five view fields by id and connects flOperate and ivDismiss to its
 * onViewClicked. The constructor does all binding at once against the given root view; unbind
 * clears the fields and listeners and may be called only once. Both click listeners are
 * ButterKnife debouncing listeners, which drop rapid repeat clicks.
 */
package com.talnoza.kefang.ui.space.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.LoadingView;
import com.talnoza.kefang.R;

public class SpacePhotoDialogFragment_ViewBinding implements Unbinder {
    private SpacePhotoDialogFragment target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View viewFlOperate;
    private View viewIvDismiss;

    @UiThread
    public SpacePhotoDialogFragment_ViewBinding(final SpacePhotoDialogFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups fail with an exception naming the field when a view is
        // missing or of the wrong type.
        target.myPhotoRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'myPhotoRecycler'", RecyclerView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.flOperate, "method 'onViewClicked'");
        viewFlOperate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDismiss, "method 'onViewClicked'");
        viewIvDismiss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clearing target first makes a second call throw "Bindings already cleared." After this, the
     * fragment's bound fields are null and must not be used.
     */
    @Override
    @CallSuper
    public void unbind() {
        SpacePhotoDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.myPhotoRecycler = null;
        target.tvComplete = null;
        target.tvTips = null;
        target.tvEmpty = null;
        target.loadingView = null;

        viewFlOperate.setOnClickListener(null);
        viewFlOperate = null;
        viewIvDismiss.setOnClickListener(null);
        viewIvDismiss = null;
    }
}
