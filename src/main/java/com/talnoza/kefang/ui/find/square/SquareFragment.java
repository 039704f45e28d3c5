/*
 * Hosts the square screen: a header with a publish button and a title, above a TabLayout bound to
 * a ViewPager of two list pages. The view is inflated once and kept in rootView, while each
 * onCreateView also requests notification counts; a positive total can mark a dot on tab 1 through
 * SquareTabAdapter, and selecting a tab clears its dot. The pages live in the host's fragment
 * manager, so this fragment finds them there by type or by pager tag to refresh them after a
 * publish, scroll them to the top, or pass on hide and show.
 */
package com.talnoza.kefang.ui.find.square;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talnoza.kefang.widget.ResizeTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends BaseFragment implements View.OnClickListener,
        CusCoordinatorLayout.ScrollListener {

    private static final String TAG = "SquareFragment";

    /**
     * Request code for the publish screen (0x0b is 11); onActivityResult matches it before
     * refreshing the attention list.
     */
    private static final int REQUEST_PUBLISH = 0x0b;

    /**
     * Inflated once and kept; later onCreateView calls return this same view instead of inflating
     * again.
     */
    private View rootView;

    private View topTitle;
    private CustomFontTextView titleView;
    private Toolbar toolbar;
    private ImageView publishIcon;
    private ImageView scrollBottomIcon;
    /**
     * Pixel value of 24dp set in initAppBar; restoreTitle uses it as the toolbar's vertical
     * translation.
     */
    private int toolbarOffset;

    private AppBarLayout appBarLayout;
    private CusCoordinatorLayout coordinatorLayout;

    private SupportViewPager viewPager;

    private ResizeTabLayout tabLayout;

    /**
     * Built lazily by initAdapter with no titles; initTabs then supplies two titles, which also
     * resets every tab's dot flag to false.
     */
    private SquareTabAdapter tabAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Setup runs only when no view is kept. Order matters: leftover list pages are cleared
        // before the adapter exists, initViews finds tabLayout before initTabs uses it, and
        // initTabs sets viewPager before initAdapter reads it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_square, container, false);
            removeListFragments();
            initViews();
            initTabs();
            initAppBar();
        }
        // Runs on every view creation, even when rootView is reused, so the dot is refreshed each
        // time the view comes back.
        loadNotifyCount();
        return rootView;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Logger.verbose(TAG, "------onFragmentVisible:" + this + "adapter:" + tabAdapter);
        // Creates the adapter only if it is still null, so later visibility calls leave the
        // existing pages alone.
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The pages live in the activity's fragment manager, so MainActivity hiding or showing this
        // tab doesn't reach them: the page shown follows the tab.
        if (viewPager != null && tabAdapter != null && tabAdapter.getCount() > 0) {
            // FragmentPagerAdapter tags pages as android:switcher:<pager id>:<item id>, and
            // SquareTabAdapter keeps the default item id equal to the position, so this finds the
            // current page; if it does not exist yet the lookup gives null and nothing changes.
            Fragment page = getFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
            if (page != null) {
                page.setUserVisibleHint(!hidden);
            }
        }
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
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the publish screen counts; the first
        // AttentionDynamicListFragment found reloads and the loop stops there.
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

    /**
     * Drops list pages left in the manager, because FragmentPagerAdapter reattaches a page it
     * finds under its tag instead of calling getItem. A copy is iterated so changes to the
     * manager's list do not disturb the loop, and commitAllowingStateLoss does not throw if state
     * is already saved.
     */
    private void removeListFragments() {
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments != null) {
            List<Fragment> copy = new ArrayList<Fragment>(fragments);
            for (Fragment fragment : copy) {
                if (fragment instanceof AttentionDynamicListFragment
                        || fragment instanceof HotDynamicListFragment) {
                    getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public void updateNotifyDot(boolean visible) {
        // Called from the network callback, which may arrive after the fragment has left its
        // manager; then nothing is marked.
        if (getFragmentManager() == null) {
            return;
        }
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof AttentionDynamicListFragment) {
                // Marks tab 1 only while the attention page has a shown view but lacks the
                // user-visible hint, as the neighbour page a ViewPager keeps alive does; otherwise
                // the dot is left as it was.
                if (!fragment.getUserVisibleHint() && fragment.isVisible()) {
                    tabAdapter.setTabSelected(visible, 1);
                }
            }
        }
    }

    private void initViews() {
        topTitle = rootView.findViewById(R.id.top_title);
        titleView = (CustomFontTextView) rootView.findViewById(R.id.square_tv_title);
        toolbar = (Toolbar) rootView.findViewById(R.id.myDynamic_title);
        publishIcon = (ImageView) rootView.findViewById(R.id.square_iv_publish);
        scrollBottomIcon = (ImageView) rootView.findViewById(R.id.iv_sroll_bottom);
        tabLayout = (ResizeTabLayout) rootView.findViewById(R.id.tl_tab);

        publishIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);

        coordinatorLayout = (CusCoordinatorLayout) rootView.findViewById(R.id.root);
        coordinatorLayout.setListener(this);
    }

    private void initTabs() {
        viewPager = (SupportViewPager) rootView.findViewById(R.id.square_pager);

        initAdapter();

        // Selecting a tab clears its dot, so a dot set by updateNotifyDot on tab 1 goes away once
        // that tab is opened.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                tabAdapter.setTabSelected(false, pos);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Titles are set after binding; setTabTitles notifies the adapter, and TabLayout fills its
        // tabs from getPageTitle when it sees that change.
        tabLayout.setupWithViewPager(viewPager);

        List<String> list = new ArrayList<>();
        list.add("热门");
        list.add("关注");
        tabAdapter.setTabTitles(list);
    }

    private void initAdapter() {
        if (tabAdapter == null) {
            // Titles are null here, so getCount is 0 until initTabs supplies them.
            tabAdapter = new SquareTabAdapter(getFragmentManager(), null);
            viewPager.setAdapter(tabAdapter);
        }
    }


    private void initAppBar() {
        // Converts 24dp to pixels for the current screen, for example 72px at density 3.
        toolbarOffset = DensityUtil.dip2px(getContext(), 24);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }

    private void loadNotifyCount() {
        new DynamicRepository().fetchNotifyCount(ImClient.getInstance().getUserId(),
                new BaseSubscriber<DynamicNotifyCountBean>() {
                    @Override
                    public void onSuccess(DynamicNotifyCountBean dynamicNotifyCountBean) {
                        // The dot follows the sum of new dynamics and replies: 0 and 2 give 2,
                        // which turns it on; 0 and 0 turn it off.
                        long count = dynamicNotifyCountBean.getDynamicCount()
                                + dynamicNotifyCountBean.getReplyCount();
                        updateNotifyDot(count > 0);
                    }
                });
    }

    private void showScrollBottom() {
        scrollBottomIcon.setVisibility(View.VISIBLE);
        // Fades the icon in from transparent to opaque over 200 ms, starting slow and speeding up.
        ObjectAnimator animator = ObjectAnimator.ofFloat(scrollBottomIcon, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }


    private void expandAppBar() {
        // Expanding also shows the scroll-to-bottom icon, so a later title click still qualifies.
        appBarLayout.setExpanded(true);
        showScrollBottom();
        restoreTitle();
    }

    private void restoreTitle() {
        // Resets the header to its expanded look: 34sp title, compact top title gone, publish icon
        // back in place, toolbar shifted down by toolbarOffset.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        titleView.setVisibility(View.VISIBLE);
        topTitle.setVisibility(View.GONE);
        publishIcon.setTranslationX(0);
        toolbar.setTranslationY(toolbarOffset);
    }

    private int clickCount = 0;

    private void onTitleClick() {
        // Clicks do nothing until the scroll-to-bottom icon is visible; then every click posts its
        // own run 500 ms later. Three quick clicks post three runs: the first logs a count of 3
        // and resets it, the others log 0 unless more clicks arrive.
        if (scrollBottomIcon.getVisibility() == View.VISIBLE) {
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandAppBar();
                    // The fragment may be detached by the time this runs, so a missing manager
                    // skips the scroll; the copy keeps the loop independent of changes to the
                    // manager's list.
                    List<Fragment> fragments = getFragmentManager() == null ? null : getFragmentManager().getFragments();
                    if (fragments != null) {
                        for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
                            if (fragment instanceof BaseDynamicListFragment) {
                                // Scrolls only the page the user is on, the one that is visible
                                // and holds the user-visible hint.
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
        Log.i("GOOD", "SDFSDFDS:  " + dy);
        int totalScroll = appBarLayout.getTotalScrollRange();
        float progress = (float) Math.abs(dy) / totalScroll;
    }

    @Override
    public void onScroll(int dx, int dy) {

    }

}
