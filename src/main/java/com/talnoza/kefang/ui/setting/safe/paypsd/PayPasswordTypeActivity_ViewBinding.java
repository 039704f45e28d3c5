/*
 * Binds the PayPasswordTypeActivity fields to views in its layout and sends clicks on the forget
 * and remember buttons to onViewClicked, which tells them apart by view id. The constructor looks
 * views up by id, so it must run after setContentView. unbind undoes the binding once, clearing
 * the fields and the click listeners.
 */
package com.talnoza.kefang.ui.setting.safe.paypsd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class PayPasswordTypeActivity_ViewBinding implements Unbinder {
    private PayPasswordTypeActivity target;

    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View viewForget;
    private View viewRemember;

    @UiThread
    public PayPasswordTypeActivity_ViewBinding(PayPasswordTypeActivity target) {
        // Without an explicit root, the views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayPasswordTypeActivity_ViewBinding(final PayPasswordTypeActivity target, View source) {
        this.target = target;

        View view;
        // The quoted name goes into the exception that ButterKnife's Utils throws when the id is
        // missing or the view has another type.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.payPsd_title, "field 'toolbarLayout'", ImToolbarLayout.class);
        target.payPsdTypeTxtHint1 = Utils.findRequiredViewAsType(source, R.id.payPsdType_txt_hint1, "field 'payPsdTypeTxtHint1'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.payPsdType_btn_forget, "method 'onViewClicked'");
        viewForget = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has just passed
        // on, so a quick double tap starts only one flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.payPsdType_btn_remember, "method 'onViewClicked'");
        viewRemember = view;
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
        PayPasswordTypeActivity target = this.target;
        // A second unbind call fails here rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.payPsdTypeTxtHint1 = null;

        viewForget.setOnClickListener(null);
        viewForget = null;
        viewRemember.setOnClickListener(null);
        viewRemember = null;
    }
}
