/*
 * Fills the activity's twelve view fields by finding each layout id under a root view and checking
 * its type, then clears them again on unbind. The one-argument constructor takes the window's
 * decor view as root and hands it to the two-argument constructor, which does the lookups. target
 * holds the activity between binding and unbind, and its null value marks bindings already
 * cleared.
 */
package com.talnoza.kefang.ui.find.dynamic.user;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyDynamicActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private MyDynamicActivity target;

    @UiThread
    public MyDynamicActivity_ViewBinding(MyDynamicActivity target) {
        // Searches the window's decor view, so it only finds views after setContentView. onCreate
        // calls setContentView before ButterKnife.bind(this).
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup finds the view by id under source and casts it to the field's type. A missing
     * view or a wrong type makes findRequiredViewAsType throw, naming the field from its
     * description string, so the layout ids and the fields must stay in step.
     */
    @UiThread
    public MyDynamicActivity_ViewBinding(MyDynamicActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.myDynamic_title, "field 'titleBar'", Toolbar.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.myDynamic_iv_header, "field 'ivHeader'", AppCompatImageView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.myDynamic_iv_sex, "field 'ivSex'", AppCompatImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.myDynamic_txt_name, "field 'txtName'", AppCompatTextView.class);
        target.dynamicRecycler = Utils.findRequiredViewAsType(source, R.id.myDynamic_recycler_dynamic, "field 'dynamicRecycler'", RecyclerView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'relativeLayout'", RelativeLayout.class);
        target.txtHind = Utils.findRequiredViewAsType(source, R.id.myDynamic_txt_hint, "field 'txtHind'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.myDynamic_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.buttonBarLayoutTitle = Utils.findRequiredViewAsType(source, R.id.myDynamic_layout_title, "field 'buttonBarLayoutTitle'", ButtonBarLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.myDynamic_txt_title, "field 'txtTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDynamicActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines all twelve view fields of the activity are null, so any later use of
        // them in the activity throws NullPointerException.
        target.titleBar = null;
        target.ivHeader = null;
        target.ivSex = null;
        target.txtName = null;
        target.dynamicRecycler = null;
        target.mAppBarLayout = null;
        target.mCollapsingToolbarLayout = null;
        target.relativeLayout = null;
        target.txtHind = null;
        target.refreshLayout = null;
        target.buttonBarLayoutTitle = null;
        target.txtTitle = null;
    }
}
