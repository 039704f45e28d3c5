/*
 * Connects DynamicPreviewActivity's view fields and click handler to the views of its layout, and
 * later disconnects them. The constructor looks up each view by id, fails if one is missing or of
 * the wrong type, and assigns it straight into the activity's package-private fields. The three
 * clickable text views are also kept here so that unbind can clear their listeners. unbind may
 * succeed only once; a second call throws.
 */
package com.talnoza.kefang.ui.find.dynamic.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnoza.comm.widget.IMCircleIPageIndicator;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.kefang.R;
import com.alnoto.photoselect.photoselector.view.PhotoViewPager;

public class DynamicPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already released.
     */
    private DynamicPreviewActivity target;

    /**
     * Kept only so that unbind can remove the click listeners set in the constructor.
     */
    private View txtSeeView;
    private View txtReplyView;
    private View txtLikeView;

    @UiThread
    public DynamicPreviewActivity_ViewBinding(DynamicPreviewActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicPreviewActivity_ViewBinding(final DynamicPreviewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.dynamicPreview_title, "field 'title'", IMToolbar.class);
        target.dynamicPreviewPager = Utils.findRequiredViewAsType(source, R.id.dynamicPreview_pager, "field 'dynamicPreviewPager'", PhotoViewPager.class);
        target.dynamicPreviewTxtContent = Utils.findRequiredViewAsType(source, R.id.dynamicPreview_txt_content, "field 'dynamicPreviewTxtContent'", AppCompatTextView.class);
        // The view is looked up once and reused for both the field and the click listener, so find
        // and cast are separate steps.
        view = Utils.findRequiredView(source, R.id.dynamicPreview_txt_see, "field 'dynamicPreviewTxtSee' and method 'onViewClicked'");
        target.dynamicPreviewTxtSee = Utils.castView(view, R.id.dynamicPreview_txt_see, "field 'dynamicPreviewTxtSee'", AppCompatTextView.class);
        txtSeeView = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a rapid
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dynamicPreview_txt_reply, "field 'dynamicPreviewTxtReply' and method 'onViewClicked'");
        target.dynamicPreviewTxtReply = Utils.castView(view, R.id.dynamicPreview_txt_reply, "field 'dynamicPreviewTxtReply'", AppCompatTextView.class);
        txtReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dynamicPreview_txt_like, "field 'dynamicPreviewTxtLike' and method 'onViewClicked'");
        target.dynamicPreviewTxtLike = Utils.castView(view, R.id.dynamicPreview_txt_like, "field 'dynamicPreviewTxtLike'", AppCompatTextView.class);
        txtLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.dynamicPreviewLayoutBottom = Utils.findRequiredViewAsType(source, R.id.dynamicPreview_layout_bottom, "field 'dynamicPreviewLayoutBottom'", RelativeLayout.class);
        target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.dynamicPreview_indicator, "field 'pageIndicator'", IMCircleIPageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicPreviewActivity target = this.target;
        // Guards against a second unbind. target is cleared first, so a repeat call hits this
        // check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the activity's view references so the activity no longer holds the views after
        // unbinding.
        target.title = null;
        target.dynamicPreviewPager = null;
        target.dynamicPreviewTxtContent = null;
        target.dynamicPreviewTxtSee = null;
        target.dynamicPreviewTxtReply = null;
        target.dynamicPreviewTxtLike = null;
        target.dynamicPreviewLayoutBottom = null;
        target.pageIndicator = null;

        // Each listener captures the activity through target, so it is removed before the view
        // reference is dropped.
        txtSeeView.setOnClickListener(null);
        txtSeeView = null;
        txtReplyView.setOnClickListener(null);
        txtReplyView = null;
        txtLikeView.setOnClickListener(null);
        txtLikeView = null;
    }
}
