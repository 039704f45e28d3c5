/*
 * ButterKnife view binding for PhotoDeleteActivity, found by bind through its class name. It
 * assigns the pager, back icon, title text, delete icon and page indicator, and sends clicks on
 * the back and delete icons to onViewClicked, which switches on the view id. Each lookup throws if
 * its id is missing or of the wrong type. unbind clears the fields and click listeners and can run
 * only once.
 */
package com.talnoza.kefang.ui.my.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.IMCircleIPageIndicator;
import com.talnoza.kefang.R;
import com.alnoto.photoselect.photoselector.view.PhotoViewPager;

public class PhotoDeleteActivity_ViewBinding implements Unbinder {

    private PhotoDeleteActivity target;

    private View backView;
    private View deleteView;

    @UiThread
    public PhotoDeleteActivity_ViewBinding(PhotoDeleteActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoDeleteActivity_ViewBinding(final PhotoDeleteActivity target, View source) {
        this.target = target;

        View view;
        target.photoDeletePager = Utils.findRequiredViewAsType(source, R.id.photoDelete_pager,
                "field 'photoDeletePager'", PhotoViewPager.class);
        // Found as a plain View first so the same view can be cast into its field and also given
        // the click listener.
        view = Utils.findRequiredView(source, R.id.photoDelete_iv_back,
                "field 'photoDeleteIvBack' and method 'onViewClicked'");
        target.photoDeleteIvBack = Utils.castView(view, R.id.photoDelete_iv_back,
                "field 'photoDeleteIvBack'", AppCompatImageView.class);
        backView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled on the main thread, so a quick double tap cannot open two delete dialogs or
        // finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });
        target.photoDeleteTxtTitle = Utils.findRequiredViewAsType(source,
                R.id.photoDelete_txt_title, "field 'photoDeleteTxtTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.photoDelete_iv_delete,
                "field 'photoDeleteIvDelete' and method 'onViewClicked'");
        target.photoDeleteIvDelete = Utils.castView(view, R.id.photoDelete_iv_delete,
                "field 'photoDeleteIvDelete'", AppCompatImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });
        // The indicator is only bound here; showPhotos attaches it to the pager when there is more
        // than one photo.
        target.pageIndicator = Utils.findRequiredViewAsType(source,
                R.id.dynamicPreview_indicator, "field 'pageIndicator'",
                IMCircleIPageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoDeleteActivity t = target;
        // A second unbind throws instead of doing nothing.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        t.photoDeletePager = null;
        t.photoDeleteIvBack = null;
        t.photoDeleteTxtTitle = null;
        t.photoDeleteIvDelete = null;
        t.pageIndicator = null;

        // Removes the listeners that hold target, so the icons no longer keep the activity
        // reachable after unbinding.
        backView.setOnClickListener(null);
        backView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
