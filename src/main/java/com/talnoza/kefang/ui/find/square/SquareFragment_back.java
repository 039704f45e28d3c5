/*
 * Builds the square screen with a header driven by the app bar offset: as the bar collapses, the
 * title shrinks from 34sp to 23sp, the toolbar moves up and the publish icon shifts right, and on
 * full collapse a compact top title and the scroll-to-bottom icon appear. Two pairs of SquareTab
 * views, both starting with the hot tab selected, go to a SquareToolbarHelper bound to the
 * ViewPager, and the notification tip is passed through that helper. scrollState records which of
 * three offset ranges the bar was last in, so the full expanded and collapsed layouts are applied
 * once per change while the partial range updates on every offset. Dragging the bar by touch is
 * switched off after the first layout.
 */
package com.talnoza.kefang.ui.find.square;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.talnoza.comm.http.BaseSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.CustomFontTextView;
import com.talnoza.im.ui.widget.CusCoordinatorLayout;
import com.talnoza.im.ui.widget.SupportViewPager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.DynamicNotifyCountBean;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;
import com.talnoza.kefang.ui.find.dynamic.list.AttentionDynamicListFragment;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamicListFragment;
import com.talnoza.kefang.ui.find.dynamic.list.HotDynamicListFragment;
import com.talnoza.kefang.widget.dynamic.SquareTab;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment_back extends BaseFragment implements View.OnClickListener,
        CusCoordinatorLayout.ScrollListener {

    private static final String TAG = "SquareFragment";

    private static final int REQUEST_PUBLISH = 0x0b;

    private View rootView;

    private View topTitle;
    private CustomFontTextView titleView;
    private Toolbar toolbar;
    private ImageView publishIcon;
    private ImageView scrollBottomIcon;
    /**
     * Pixel distances set in initAppBar: the publish icon shifts up to iconMoveDistance right, and
     * the toolbar moves from toolbarBaseY down to toolbarBaseY minus titleMoveDistance.
     */
    private int iconMoveDistance;
    private int titleMoveDistance;
    private int toolbarBaseY;

    private AppBarLayout appBarLayout;
    private CusCoordinatorLayout coordinatorLayout;

    /**
     * 0 fully expanded, 1 fully collapsed, 2 in between; updated by the offset listener.
     */
    private int scrollState;

    private SupportViewPager viewPager;

    private SquareTab tabHot;
    private SquareTab tabAttention;

    private SquareTab tabHotBk;
    private SquareTab tabAttentionBk;

    private SquareToolbarHelper tabController;

    private SquareTabAdapter tabAdapter;

    private final int pageCount = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Setup runs once per kept view: initViews finds the views that the listeners from
        // initAppBar use, and initTabs sets viewPager before initAdapter reads it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_square_back, container, false);
            removeListFragments();
            initViews();
            initTabs();
            initAppBar();
        }
        loadNotifyCount();
        return rootView;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Logger.verbose(TAG, "------onFragmentVisible:" + this + "adapter:" + tabAdapter);
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.square_iv_publish:
                openPublish();
                break;
            case R.id.square_tv_title:
                onTitleClick();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful publish the first attention list found reloads and the loop stops.
        if (Activity.RESULT_OK == resultCode && REQUEST_PUBLISH == requestCode) {
            List<Fragment> fragments = getFragmentManager().getFragments();
            if (fragments == null) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment instanceof AttentionDynamicListFragment) {
                    AttentionDynamicListFragment attention = (AttentionDynamicListFragment) fragment;
                    attention.refreshDynamics();
                    break;
                }
            }
        }
    }

    public void openPublish() {
        Intent intent = IntentFactory.createPublishDynamicIntent(getContext());
        startActivityForResult(intent, REQUEST_PUBLISH);
    }

    private void removeListFragments() {
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments != null) {
            List<Fragment> copy = new ArrayList<Fragment>(fragments);
            for (Fragment fragment : copy) {
                if (fragment instanceof AttentionDynamicListFragment
                        || fragment instanceof HotDynamicListFragment) {
                    getFragmentManager().a().a(fragment).i();
                }
            }
        }
    }

    public void updateNotifyDot(boolean visible) {
        // Called from the network callback, which may arrive after the fragment has left its
        // manager.
        if (getFragmentManager() == null) {
            return;
        }
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof AttentionDynamicListFragment) {
                // The helper gets the flag only while the attention page has a shown view but is
                // not the current page; otherwise the tip stays as it was.
                if (!fragment.getUserVisibleHint() && fragment.isVisible()) {
                    tabController.setTipVisible(visible);
                }
            }
        }
    }

    private void initViews() {
        topTitle = rootView.findViewById(R.id.top_title);
        titleView = (CustomFontTextView) rootView.findViewById(R.id.square_tv_title);
        titleView.setStrokeWidth(0.4f);
        toolbar = (Toolbar) rootView.findViewById(R.id.myDynamic_title);
        publishIcon = (ImageView) rootView.findViewById(R.id.square_iv_publish);
        scrollBottomIcon = (ImageView) rootView.findViewById(R.id.iv_sroll_bottom);

        publishIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);

        coordinatorLayout = (CusCoordinatorLayout) rootView.findViewById(R.id.root);
        coordinatorLayout.setListener(this);
    }

    private void initTabs() {
        viewPager = (SupportViewPager) rootView.findViewById(R.id.square_pager);
        tabHot = (SquareTab) rootView.findViewById(R.id.square_tab_hot);
        tabAttention = (SquareTab) rootView.findViewById(R.id.square_tab_attention);

        tabHotBk = (SquareTab) rootView.findViewById(R.id.square_tab_hot_bk);
        tabAttentionBk = (SquareTab) rootView.findViewById(R.id.square_tab_attention_bk);

        // Both pairs start with the hot tab selected and the attention tab not, matching the
        // pager's first page.
        tabHot.setIsSelected(true);
        tabHotBk.setIsSelected(true);

        tabAttention.setIsSelected(false);
        tabAttentionBk.setIsSelected(false);

        // The helper gets the main pair first and the second pair through bindTabs; initAdapter
        // runs before setViewPager, so the pager already holds its adapter when the helper
        // receives it.
        tabController = new SquareToolbarHelper(tabHot, tabAttention);
        tabController.bindTabs(tabHotBk, tabAttentionBk);

        initAdapter();
        tabController.setViewPager(viewPager);
    }

    private void initAdapter() {
        if (tabAdapter == null) {
            List<String> list = new ArrayList<String>();
            list.add("热门");
            list.add("关注");
            // Titles go into the constructor here, so the adapter has two pages and two false tip
            // flags from the start.
            tabAdapter = new SquareTabAdapter(getFragmentManager(), list);
            viewPager.setAdapter(tabAdapter);
        }
    }


    private void initAppBar() {
        // All three are dp converted to pixels; with titleMoveDistance and toolbarBaseY both 24dp,
        // the collapsed toolbar ends at translation 0.
        titleMoveDistance = DensityUtil.dip2px(getContext(), 24);
        iconMoveDistance = DensityUtil.dip2px(getContext(), 4);
        toolbarBaseY = DensityUtil.dip2px(getContext(), 24);
        scrollState = 0;
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        // The app bar's behavior may be missing from its layout params before the first layout, so
        // disableDrag waits for it; the listener removes itself at once so it runs one time, with
        // the method name from API 16 on or the older one below.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                disableDrag();
            }
        });


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.i("GOODDSD", "---------onOffsetChanged----->"
                        + appBarLayout.getTotalScrollRange() + ":" + verticalOffset);

                // 完全展开
                if (verticalOffset == 0) {
                    coordinatorLayout.setNestedEnable(true);
                    // The expanded layout is applied only when coming from another state, so
                    // repeated zero offsets do no work.
                    if (scrollState != 0) {
                        scrollState = 0;

                        restoreTitle();
                    }

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // showCollapsedHeader turns nested handling off, and the other two branches
                    // turn it back on.
                    if (scrollState != 1) {
                        scrollState = 1;

                        showCollapsedHeader();
                    }
                } else {
                    coordinatorLayout.setNestedEnable(true);
                    if (scrollState != 2) {
                        if (scrollState == 1) {
                            Logger.verbose(TAG, "---------------------------------4:" + verticalOffset);
                        }
                        scrollState = 2;
                    }

                    // The title is shown again in case it was hidden, then resized for the current
                    // offset.
                    if (titleView.getVisibility() != View.VISIBLE) {
                        titleView.setVisibility(View.VISIBLE);
                    }

                    // Here offset is strictly between 0 and total, so total is above 0 for the
                    // division in updateTitleOnScroll.
                    int offset = Math.abs(verticalOffset);
                    int total = appBarLayout.getTotalScrollRange();
                    updateTitleOnScroll(offset, total);
                }
            }
        });
    }

    private void disableDrag() {
        // 禁止appbar拖动
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        if (null != layoutParams) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
            if (null != behavior) {
                // canDrag returning false stops touches on the app bar itself from dragging it; it
                // still moves through nested scrolling and setExpanded.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            }
        }
    }

    private void loadNotifyCount() {
        new DynamicRepository().fetchNotifyCount(ImClient.getInstance().getUserId(),
                new BaseSubscriber<DynamicNotifyCountBean>() {
                    @Override
                    public void onSuccess(DynamicNotifyCountBean dynamicNotifyCountBean) {
                        // A positive sum of new dynamics and replies turns the tip on, a zero sum
                        // turns it off.
                        long count = dynamicNotifyCountBean.getDynamicCount()
                                + dynamicNotifyCountBean.getReplyCount();
                        updateNotifyDot(count > 0);
                    }
                });
    }

    private void showCollapsedHeader() {
        // Collapsed layout: 23sp title, compact top title shown, publish icon at its full shift,
        // toolbar at toolbarBaseY minus titleMoveDistance (24dp - 24dp = 0).
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        topTitle.setVisibility(View.VISIBLE);
        publishIcon.setTranslationX(iconMoveDistance * 1);
        toolbar.setTranslationY(toolbarBaseY - titleMoveDistance * 1);
        showScrollBottom();
        // Nested handling stays off until the next offset that is not a full collapse.
        coordinatorLayout.setNestedEnable(false);
    }

    private void showScrollBottom() {
        scrollBottomIcon.setVisibility(View.VISIBLE);
        // 200 ms accelerating fade from transparent to opaque.
        ObjectAnimator animator = ObjectAnimator.ofFloat(scrollBottomIcon, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private void hideScrollBottom() {
        // Hides at once, with no fade.
        scrollBottomIcon.setVisibility(View.GONE);
    }

    private void expandAppBar() {
        // Shows the scroll-to-bottom icon and the expanded title right away, before the offset
        // listener reports 0.
        appBarLayout.setExpanded(true);
        showScrollBottom();
        restoreTitle();
    }

    private void restoreTitle() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        titleView.setVisibility(View.VISIBLE);
        topTitle.setVisibility(View.GONE);
        publishIcon.setTranslationX(0);
        toolbar.setTranslationY(toolbarBaseY);
    }

    private void updateTitleOnScroll(int offset, int totalScrollRange) {
        // Worked case, offset 150 of 300: progress 0.5, toolbar at 24dp - 12dp = 12dp, text 23 +
        // 11 x 0.5 = 28.5sp, icon moved 2dp; the scroll-to-bottom icon is left alone only once
        // progress reaches 0.9.
        float progress = (float) offset / totalScrollRange;

        float iconAlpha = 1 - 0.2f * progress;
        if (progress < 0.9) {
            hideScrollBottom();
        }

        float top = toolbarBaseY - titleMoveDistance * progress;
        toolbar.setTranslationY(top);

        // Runs from 34sp at progress 0 to 23sp at progress 1, the sizes restoreTitle and
        // showCollapsedHeader set.
        float textSize = 23f + 11f * (1 - progress);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        float topTitleAlpha = 1 - 2 * progress;
        // Progress is above 0 in the partial range, so this value is below 1 and the top title is
        // hidden on every call.
        if (topTitleAlpha < 1) {
            topTitle.setVisibility(View.GONE);
        }

        float translateX = progress * iconMoveDistance;
        publishIcon.setTranslationX(translateX);
    }


    private int clickCount = 0;

    /**
     * While the scroll-to-bottom icon is shown, each click posts a run 500 ms later that expands
     * the bar, scrolls the current list page to the top, logs clickCount and resets it.
     */
    private void onTitleClick() {
        if (scrollBottomIcon.getVisibility() == View.VISIBLE) {
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandAppBar();
                    List<Fragment> fragments = getFragmentManager() == null ? null : getFragmentManager().getFragments();
                    if (fragments != null) {
                        // Iterates a copy of the manager's list and scrolls only the page that is
                        // visible and holds the user-visible hint.
                        for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
                            if (fragment instanceof BaseDynamicListFragment) {
                                if (fragment.getUserVisibleHint() && fragment.isVisible()) {
                                    ((BaseDynamicListFragment) fragment).scrollToTop();
                                }
                            }
                        }
                    }

                    Logger.verbose(TAG, "delay run , count :" + clickCount);
                    clickCount = 0;
                }
            }, 500);
        }
        clickCount++;
    }

    @Override
    public void onPreScroll(int dx, int dy) {
        int totalScroll = appBarLayout.getTotalScrollRange();
        float progress = (float) Math.abs(dy) / totalScroll;
    }

    @Override
    public void onScroll(int dx, int dy) {

    }
}
