/*
 * Looks up the four views named by the activity's @BindView fields and stores them in those
 * fields. If a required view is missing, it fails with the field name in the message.
 */
package com.talnoza.kefang.ui.find.dynamic.notify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.LoadingView;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DynamicNotifyActivity_ViewBinding implements Unbinder {
    private DynamicNotifyActivity target;

    @UiThread
    public DynamicNotifyActivity_ViewBinding(DynamicNotifyActivity target) {
        // Without a source view, the window's decor view is the search root, so the activity must
        // set its content view before binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicNotifyActivity_ViewBinding(DynamicNotifyActivity target, View source) {
        this.target = target;

        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.dynamicNotify_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dynamicNotify_recycler, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.dynamicNotify_loading, "field 'loadingView'", LoadingView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.dynamicNotify_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicNotifyActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to the views once unbinding is
        // done.
        target.toolbarLayout = null;
        target.recyclerView = null;
        target.loadingView = null;
        target.refreshLayout = null;
    }
}
