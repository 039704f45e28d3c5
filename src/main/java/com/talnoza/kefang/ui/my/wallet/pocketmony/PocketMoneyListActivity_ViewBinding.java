/*
 * Connects PocketMoneyListActivity's toolbar, recycler view, refresh layout and loading view
 * fields to the views with the matching ids, and nulls them again on unbind. The one-argument
 * constructor searches the activity's decor view. A missing id or a wrong view type makes
 * findRequiredViewAsType fail, naming the field in its message.
 */
package com.talnoza.kefang.ui.my.wallet.pocketmony;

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

public class PocketMoneyListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between binding and unbind; its null state is how a repeated unbind is detected.
     */
    private PocketMoneyListActivity target;

    @UiThread
    public PocketMoneyListActivity_ViewBinding(PocketMoneyListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PocketMoneyListActivity_ViewBinding(PocketMoneyListActivity target, View source) {
        this.target = target;

        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.pocketMoney_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pocketMoney_recycle, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pocketMoney_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'loadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PocketMoneyListActivity target = this.target;
        // A second unbind throws rather than clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.loadingView = null;
    }
}
