/*
 * ButterKnife view binding for MyPhotoActivity, found by bind through its class name. It fills the
 * toolbarLayout and myPhotoRecycler fields and routes touches on the title and bottom views to
 * onBottomViewTouch. unbind reverses this exactly once.
 */
package com.talnoza.kefang.ui.my.photo;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ImToolbarLayout;

public class MyPhotoActivity_ViewBinding implements Unbinder {

    private MyPhotoActivity target;

    private View toolbarView;
    private View bottomView;

    @UiThread
    public MyPhotoActivity_ViewBinding(MyPhotoActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public MyPhotoActivity_ViewBinding(final MyPhotoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, using the given text to
        // name the field and method in the error.
        view = Utils.findRequiredView(source, R.id.myPhoto_title,
                "field 'toolbarLayout' and method 'onBottomViewTouch'");
        target.toolbarLayout = Utils.castView(view, R.id.myPhoto_title,
                "field 'toolbarLayout'", ImToolbarLayout.class);
        toolbarView = view;
        // The value from onBottomViewTouch decides whether the touch counts as consumed, so the
        // toolbar keeps its own touch handling unless edit mode has just ended.
        view.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onBottomViewTouch(v);
            }

        });
        target.myPhotoRecycler = Utils.findRequiredViewAsType(source, R.id.myPhoto_recycler,
                "field 'myPhotoRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.myPhoto_view,
                "method 'onBottomViewTouch'");
        bottomView = view;
        view.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onBottomViewTouch(v);
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPhotoActivity t = target;
        // A second unbind throws instead of doing nothing.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        t.toolbarLayout = null;
        t.myPhotoRecycler = null;

        // Removes the listeners that hold target, so the views no longer keep the activity
        // reachable.
        toolbarView.setOnTouchListener(null);
        toolbarView = null;
        bottomView.setOnTouchListener(null);
        bottomView = null;
    }

    
}
