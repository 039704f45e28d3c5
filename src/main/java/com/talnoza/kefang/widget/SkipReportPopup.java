/*
 * Shows a full-width popup beside a feed item with two collapsible tag lists, one to skip the item
 * and one to report it. The builder records the anchor's screen position and the owning activity.
 * showPopup measures the content, decides whether the popup fits below the anchor or must sit
 * above it, positions it, plays a grow animation once and dims the activity. Tapping a tag sends a
 * skip (type 1) or report (type 2) request through TagCache, then tells the listener and closes.
 * Closing shrinks the popup and restores the activity's alpha.
 */
package com.talnoza.kefang.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.click.RecyclerClickListener;
import com.talnoza.comm.http.BaseObserver;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.wallet.SkipOrReportDyRequest;
import com.talnoza.kefang.ui.tag.TagCache;

import java.util.List;

public class SkipReportPopup extends PopupWindow implements View.OnClickListener {

    private ImageView skipExpandIcon;
    private ImageView reportExpandIcon;
    private ViewGroup skipContentRoot;
    private RecyclerView skipRecycler;
    private RecyclerView reportRecycler;

    private List<TagBean> skipTags;
    private List<TagBean> reportTags;
    private SkipTagAdapter skipAdapter;
    private SkipTagAdapter reportAdapter;
    private View rootView;
    /**
     * True when the popup is placed above the anchor, with its handle at the bottom.
     * adjustForScreen sets it; positioning, the animation pivots and onClick read it.
     */
    private boolean atBottom;
    private float dimAlpha;
    /**
     * The activity window alpha captured in showPopup before dimming, and put back when the popup
     * closes.
     */
    private float originalAlpha;
    /**
     * The anchor's on-screen x and y, with y already moved up 5 dp by the builder.
     */
    private int[] anchorLocation;
    private LoadingView loadingView;
    private TagCache tagManager;
    private Activity activity;
    private String dynamicId;
    private SkipReportListener listener;
    private View reportPrompt;
    private View skipPrompt;

    public interface SkipReportListener {

        void onSkipped(String id);
        void onReported();
    }

    class SkipTagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {
        public SkipTagAdapter(List<TagBean> data) {
            super(R.layout.view_tag_view2, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, TagBean item) {
            // Rows whose tag id is -1 get no text set here, so they keep whatever tv_content
            // already shows from the layout or from a recycled row.
            if (item.getId() != -1) {
                helper.setText(R.id.tv_content, item.getContent());
            }
        }
    }
    private View anchorView;
    /**
     * Guards the grow animation so it plays only on the first showPopup, not when onClick shows
     * the popup again.
     */
    private boolean entranceShown;

    /**
     * Private: instances come from SkipReportPopupBuilder.build, which sets the activity, anchor,
     * dimming and listener after this constructor has built the views. The tag listeners read
     * those fields only when a tag is tapped, so the later assignment is in time.
     */
    private SkipReportPopup(Context context, List<TagBean> skipTags, List<TagBean> reportTags) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // A background drawable is set so that, together with outside touchability, a tap outside
        // the popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        this.skipTags = skipTags;
        this.reportTags = reportTags;
        initViews(context);
        tagManager = TagCache.getInstance();
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.prompt_dynamic_more, null);
        skipExpandIcon = (ImageView) rootView.findViewById(R.id.iv_skip_expend);
        reportExpandIcon = (ImageView) rootView.findViewById(R.id.iv_report_expend);
        skipRecycler = (RecyclerView) rootView.findViewById(R.id.rcv_skip);
        skipContentRoot = (ViewGroup) rootView.findViewById(R.id.llt_skip_content_root);
        reportRecycler = (RecyclerView) rootView.findViewById(R.id.rcv_report);
        loadingView = (LoadingView) rootView.findViewById(R.id.lv_loading);
        skipPrompt = rootView.findViewById(R.id.tv_skip_prompt);
        reportPrompt = rootView.findViewById(R.id.tv_reporto_prompt);
        // Both section headers route to onClick, which expands one list and collapses the other.
        rootView.findViewById(R.id.skip_expend_root).setOnClickListener(this);
        rootView.findViewById(R.id.report_expend_root).setOnClickListener(this);
        setupAdapters();
        setContentView(rootView);
    }

    private void setupAdapters() {
        // The null checks build each adapter only once, even if this runs again.
        if (skipAdapter == null) {
            skipAdapter = new SkipTagAdapter(skipTags);
            // A small centered gray hint, 25 dp high with a 10 dp top margin, is added as a footer
            // below the skip tags.
            TextView view = new TextView(skipRecycler.getContext());
            view.setText("选择后将不会为您显示该动态");
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(Color.parseColor("#C3C3C3"));
            view.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(skipRecycler.getContext(), 25));
            lp.topMargin = DensityUtil.dp2px(view.getContext(), 10);
            view.setLayoutParams(lp);
            skipAdapter.addFooterView(view);
            // Two columns, so the tags fill the grid row by row.
            skipRecycler.setLayoutManager(new GridLayoutManager(skipRecycler.getContext(), 2));
            skipRecycler.addOnItemTouchListener(new RecyclerClickListener(skipRecycler) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                    super.onItemClick(vh, position);
                    // Positions outside skipTags, which include any row past the tag list such as
                    // the footer, send no request.
                    if (position < 0 || skipTags == null || position >= skipTags.size()) {
                        return;
                    }
                    loadingView.showLoading();
                    // Type 1 is used on the skip path and type 2 on the report path; both carry
                    // the tapped tag's id and the current dynamicId.
                    tagManager.reportDy(new SkipOrReportDyRequest(ImClient.getInstance().getUserId(),
                            1, dynamicId, null, skipTags.get(position).getId(), null), activity,
                            new BaseObserver<ApiResult>() {

                                @Override
                                protected void onSuccess(ApiResult data) {
                                    // On success the loading view goes away before the listener
                                    // hears of the skip, and the popup closes last with its shrink
                                    // animation.
                                    loadingView.dismiss();
                                    if (listener != null) {
                                        listener.onSkipped(dynamicId);
                                    }
                                    EventReporter.reportDynamicNotWatch(true);
                                    dismiss();
                                }

                                @Override
                                protected void onFailure(String message) {
                                    super.onFailure(message);
                                    loadingView.dismiss();
                                    dismiss();
                                    ToastUtil.showShort(loadingView.getContext(), "服务异常！");
                                    EventReporter.reportDynamicNotWatch(false);
                                }
                            });
                }
            });
            skipRecycler.setAdapter(skipAdapter);
        }

        if (reportAdapter == null) {
            reportAdapter = new SkipTagAdapter(reportTags);
            reportRecycler.setAdapter(reportAdapter);
            reportRecycler.setLayoutManager(new GridLayoutManager(reportRecycler.getContext(), 2));
            reportRecycler.addOnItemTouchListener(new RecyclerClickListener(reportRecycler) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                    super.onItemClick(vh, position);
                    loadingView.showLoading();
                    if (position < 0 || reportTags == null || position >= reportTags.size()) {
                        return;
                    }
                    tagManager.reportDy(new SkipOrReportDyRequest(ImClient.getInstance().getUserId(),
                            2, dynamicId, null, reportTags.get(position).getId(), null), activity,
                            new BaseObserver<ApiResult>() {

                                @Override
                                protected void onSuccess(ApiResult data) {
                                    loadingView.dismiss();
                                    if (listener != null) {
                                        listener.onReported();
                                    }
                                    // Only the report path shows a success toast; the skip path
                                    // tells the user only on failure.
                                    ToastUtil.showShort(loadingView.getContext(), "举报已提交成功，感谢你的反馈！");
                                    EventReporter.reportDynamicReport(true);
                                    dismiss();
                                }

                                @Override
                                protected void onFailure(String message) {
                                    super.onFailure(message);
                                    loadingView.dismiss();
                                    dismiss();
                                    ToastUtil.showShort(loadingView.getContext(), "服务异常！");
                                    EventReporter.reportDynamicReport(false);
                                }
                            });
                }
            });
        }
    }

    @Override
    public void dismiss() {
        playDismissAnimation();
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SkipReportPopup.super.dismiss();
                if (activity != null) {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = originalAlpha;
                    activity.getWindow().setAttributes(lp);
                }
            }
        }, 250);

    }

    /**
     * Closes at once with no animation and restores the activity alpha; onClick uses it to show
     * the popup again at a new position without a visible shrink.
     */
    private void dismissImmediately(boolean cancelAll) {
        super.dismiss();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = originalAlpha;
            activity.getWindow().setAttributes(lp);
        }

    }

    /**
     * Needs the builder's anchor fields. atBottom starts false, so the first call always takes the
     * adjustForScreen branch, which decides atBottom and collapses both lists. Later calls, made
     * from onClick after a toggle, take the atBottom branch and keep the lists as they are.
     */
    public void showPopup() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight();
        if (atBottom) {
            // When the popup is shown above the anchor, 30 dp is taken off the measured height
            // before that height is used to lift the popup.
            height = height - DensityUtil.dp2px(anchorView.getContext(), 30);
        }
        if (!atBottom) {
            height = adjustForScreen(height);
            showHandle();
        }
        int x = anchorLocation[0];
        // Above the anchor, the popup's top is set height pixels higher so that its bottom edge
        // lands near the anchor; below the anchor, its top sits at the anchor's y. Example: anchor
        // y 1400 and height 300 give y 1100.
        int y = atBottom ? anchorLocation[1] - height : anchorLocation[1];
        showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        if (!entranceShown) {
            entranceShown = true;
            playEnterAnimation();
        }
        // Only the expanded list, if there is one, is refreshed.
        if (skipRecycler.getVisibility() == View.VISIBLE) {
            skipAdapter.notifyDataSetChanged();
        } else if (reportRecycler.getVisibility() == View.VISIBLE) {
            reportAdapter.notifyDataSetChanged();
        }
        if (activity != null) {
            // The current alpha is saved before dimming so that dismiss can restore it. On a
            // re-show, dismissImmediately has already restored it, so the saved value stays the
            // undimmed one.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            originalAlpha = lp.alpha;
            lp.alpha = dimAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    private void playDismissAnimation() {
        // The pivot sits on the handle: x is half a handle width in from the right padding edge,
        // and y is half a handle width in from the bottom or top edge, so the popup collapses
        // toward the point nearest the anchor.
        float pivotY = atBottom ? rootView.getHeight() : 0;
        View handleView;
        if (atBottom) {
            handleView = rootView.findViewById(R.id.iv_handle_bottom);
        } else {
            handleView = rootView.findViewById(R.id.iv_handle_top);
        }
        rootView.setPivotX(rootView.getWidth() - rootView.getPaddingEnd() - (handleView != null ? handleView.getWidth() / 2 : 0));
        rootView.setPivotY(pivotY + (atBottom ? -(handleView != null ? handleView.getWidth() / 2 : 0) : (handleView != null ? handleView.getWidth() / 2 : 0)));
        ObjectAnimator sx = ObjectAnimator.ofFloat(rootView, "scaleX", 1f, 0f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(rootView, "scaleY", 1f, 0f);
        ObjectAnimator oa = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(sx, sy, oa);
        animatorSet.start();
    }

    private void playEnterAnimation() {
        // Waits for a layout pass so that rootView has its size before the pivot is computed; the
        // listener removes itself when the animation ends.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float pivotY = atBottom ? rootView.getHeight() : 0;
                View handleView;
                if (atBottom) {
                    handleView = rootView.findViewById(R.id.iv_handle_bottom);
                } else {
                    handleView = rootView.findViewById(R.id.iv_handle_top);
                }
                rootView.setPivotX(rootView.getWidth() - rootView.getPaddingEnd() - (handleView != null ? handleView.getWidth() / 2 : 0));
                rootView.setPivotY(pivotY);
                ObjectAnimator sx = ObjectAnimator.ofFloat(rootView, "scaleX", 0f, 1f);
                ObjectAnimator sy = ObjectAnimator.ofFloat(rootView, "scaleY", 0f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(250);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.playTogether(sx, sy);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        removeSelf();
                    }
                });
                animatorSet.start();
            }

            private void removeSelf() {
                if (rootView != null) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    private void updatePosition() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight()
                - DensityUtil.dp2px(anchorView.getContext(), 30);
        update(anchorLocation[0], atBottom ? anchorLocation[1] - height : anchorLocation[1]
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /**
     * Reads the heights left by the measure call in showPopup. spare is the full height minus the
     * smaller list, roughly the height with only the larger list open. If the space from the
     * anchor to the screen bottom is no more than that, the popup goes above. Example: measured
     * 800, skip section 300 and report list 200 give spare 600; a 1920 px screen with anchor y
     * 1400 leaves 520, so atBottom is true. Both lists are then hidden, and 800 - 300 - 200 = 300
     * is returned as the collapsed height.
     */
    private int adjustForScreen(int measuredHeight) {
        int skipHeight = skipContentRoot.getMeasuredHeight();
        int reportHeight = reportRecycler.getMeasuredHeight();
        int screenHeight = DensityUtil.getDisplayMetrics(anchorView.getContext()).heightPixels;
        int min = Math.min(skipHeight, reportHeight);
        int spareHeight = measuredHeight - min;
        atBottom = screenHeight - anchorLocation[1] <= spareHeight;
        skipRecycler.setVisibility(View.GONE);
        reportRecycler.setVisibility(View.GONE);
        return measuredHeight - skipHeight - reportHeight;
    }

    /**
     * Shows the handle on the side facing the anchor and picks the matching background drawable
     * for the content box.
     */
    private void showHandle() {
        View contentView = getContentView();
        if (atBottom) {
            contentView.findViewById(R.id.iv_handle_bottom).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.rll_content).setBackgroundResource(R.drawable.white_raidus_dynamic_more_top);
        } else {
            contentView.findViewById(R.id.iv_handle_top).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.rll_content).setBackgroundResource(R.drawable.white_raidus_dynamic_more_bottom);
        }
    }

    @Override
    public void onClick(View v) {
        // Each header toggles its own list and collapses the other, so at most one list is open.
        // The open header's icon gets image level 1 and its prompt is shown, while the others drop
        // to level 0 and invisible.
        switch (v.getId()) {
            case R.id.skip_expend_root:
                if (skipRecycler.getVisibility() == View.GONE) {
                    skipRecycler.setVisibility(View.VISIBLE);
                    reportRecycler.setVisibility(View.GONE);
                    skipPrompt.setVisibility(View.VISIBLE);
                    reportPrompt.setVisibility(View.INVISIBLE);
                    skipExpandIcon.setImageLevel(1);
                    reportExpandIcon.setImageLevel(0);
                } else {
                    skipRecycler.setVisibility(View.GONE);
                    skipPrompt.setVisibility(View.INVISIBLE);
                    reportPrompt.setVisibility(View.INVISIBLE);
                    skipExpandIcon.setImageLevel(0);
                    reportExpandIcon.setImageLevel(0);
                }
                break;
            case R.id.report_expend_root:
                if (reportRecycler.getVisibility() == View.GONE) {
                    reportRecycler.setVisibility(View.VISIBLE);
                    skipRecycler.setVisibility(View.GONE);
                    skipPrompt.setVisibility(View.INVISIBLE);
                    reportPrompt.setVisibility(View.VISIBLE);
                    skipExpandIcon.setImageLevel(0);
                    reportExpandIcon.setImageLevel(1);
                } else {
                    reportRecycler.setVisibility(View.GONE);
                    skipPrompt.setVisibility(View.INVISIBLE);
                    reportPrompt.setVisibility(View.INVISIBLE);
                    reportExpandIcon.setImageLevel(0);
                    skipExpandIcon.setImageLevel(0);
                }
                break;
        }

        // Above the anchor the popup's height grows upward, so after a toggle it is closed at once
        // and shown again to move its top by the new height. Below the anchor it is left where it
        // is.
        if (atBottom) {
            dismissImmediately(false);
            showPopup();
        }
    }

    /**
     * Collects the anchor, tags, activity, dim alpha, item id and listener. setAnchor must be
     * called before showPopup, since positioning reads the anchor's location and view.
     */
    public static class SkipReportPopupBuilder {
        private View anchorView;
        private int[] anchorLocation;
        private List<TagBean> skipTags;
        private List<TagBean> reportTags;
        private Activity context;
        private float alpha;
        private String dynamicId;
        private SkipReportListener listener;

        public SkipReportPopupBuilder setAnchor(View anchorView) {
            this.anchorView = anchorView;
            anchorLocation = new int[2];
            // Takes the anchor's screen position at this moment, so the anchor must already be
            // laid out; the y value is then raised by 5 dp.
            anchorView.getLocationOnScreen(anchorLocation);
            anchorLocation[1] -= DensityUtil.dp2px(anchorView.getContext(), 5);
            return this;
        }

        public SkipReportPopupBuilder setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
            return this;
        }

        public SkipReportPopupBuilder setListener(SkipReportListener listener) {
            this.listener = listener;
            return this;
        }

        public SkipReportPopupBuilder setSkipTags(List<TagBean> skipTags) {
            this.skipTags = skipTags;
            return this;
        }

        public SkipReportPopupBuilder setReportTags(List<TagBean> reportTags) {
            this.reportTags = reportTags;
            return this;
        }

        public SkipReportPopupBuilder setActivity(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * Becomes the activity window's alpha while the popup is open; a value of 1 leaves the
         * window unchanged.
         */
        public SkipReportPopupBuilder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public SkipReportPopup build() {
            // The activity also serves as the Context for inflating the views.
            SkipReportPopup skipReportPopup = new SkipReportPopup(context, skipTags, reportTags);
            skipReportPopup.activity = context;
            skipReportPopup.anchorLocation = anchorLocation;
            skipReportPopup.dimAlpha = alpha;
            skipReportPopup.anchorView = anchorView;
            skipReportPopup.dynamicId = dynamicId;
            skipReportPopup.listener = listener;
            return skipReportPopup;
        }
    }
}
