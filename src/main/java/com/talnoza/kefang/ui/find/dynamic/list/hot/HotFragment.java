/*
 * Hosts the feed pages: a tab row and a ViewPager with one page per tag. The attention page comes
 * first, the hot page second and the user's own tags after them, and the screen opens on the hot
 * page. The tag list comes from TagCache, and every change rebuilds the pager through
 * HotPagerAdapter.setTags, which reuses pages already attached and retargets their presenters. The
 * toolbar offers publishing and scroll-to-top on a title tap. The add button opens TagManagerPopup
 * to edit the tabs, and a touch on the tab row while the keyboard is up first hides the keyboard.
 */
package com.talnoza.kefang.ui.find.dynamic.list.hot;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.im.ui.media.DensityUtils;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.find.dynamic.list.AttentionDynamicListFragment;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamicListFragment;
import com.talnoza.kefang.ui.find.square.SquareTabCallback;
import com.talnoza.kefang.ui.portal.MainActivity;
import com.talnoza.kefang.ui.tag.TagCache;
import com.talnoza.kefang.ui.tag.manage.TagManagerPopup;
import com.talnoza.kefang.widget.CusTablayoutView;
import com.talnoza.kefang.widget.ImToolbarLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to TagCache for tag changes, to TagManagerPopup for edits and picks, and to the toolbar
 * for its expansion offset.
 */
public class HotFragment extends BaseFragment implements View.OnClickListener, TagCache.TagChangeListener, TagManagerPopup.OnTagChangeListener, ImToolbarLayout.ExpansionListener {
    /** The first tab: the dynamics of friends and followed users (AttentionDynamicListFragment). */
    public static final int ATTENTION_TAB_ID = 200;
    /** The second tab, shown first: the hot dynamics of every label (TagManagerPopup keeps 关注 and 热门 fixed). */
    public static final int HOT_TAB_ID = 100;


    public static final String TAG = "HotFragment";
    /**
     * Kept across onCreateView calls, so inflation, toolbar and tab setup run only once per
     * fragment instance.
     */
    private View rootView;
    private CusTablayoutView tabLayout;
    private ViewPager viewPager;
    private View addButton;
    private HotPagerAdapter pagerAdapter;
    /**
     * Request code for the publish screen started from toolbar menu index 0.
     */
    private static final int REQUEST_CODE_PUBLISH = 11;
    private ImToolbarLayout toolbar;
    /**
     * Visible only while the toolbar expansion offset is exactly 1.0.
     */
    private View shadeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hot, null);
            tabLayout = (CusTablayoutView) rootView.findViewById(R.id.tl_tab);
            shadeView= rootView.findViewById(R.id.v_shade);
            viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
            addButton = rootView.findViewById(R.id.iv_add);
            toolbar = (ImToolbarLayout) rootView.findViewById(R.id.toolbar);
            addButton.setOnClickListener(this);
            List<IMToolbar.MenuItem2> menuItems = new ArrayList<>(1);
            menuItems.add(new IMToolbar.MenuItem2(true, "", R.mipmap.ic_square_publish1, Color.RED, 0));
            tabLayout.setUseCusItem(true);
            // A single menu item is passed, so index 0 in the menu click handler is this publish
            // button.
            setupToolbar("", "", "", menuItems);
            // Runs before the tag loads below, so the pager adapter already exists when tag
            // changes reach onTagsChanged or onTagsChanged2.
            setupTabs();
            // 标签: 兴趣标签(发布、举报、不感兴趣用)和我的标签(分类页)
            TagCache.getInstance().loadInterestLabels(getContext());
            TagCache.getInstance().loadUserTags(getContext(), ImClient.getInstance().getUserId());
        }


        return rootView;
    }

    public void showToolbar() {
        toolbar.fadeIn();
    }

    public void hideToolbar() {
        toolbar.fadeOut();
    }

    public void setupToolbar(String title, String subTitle, String rightText, List<IMToolbar.MenuItem2> menus) {
       toolbar.addOffsetListener(this);
       toolbar.applyElevationAnimator(false);
       toolbar.setMenuItem(menus,new IMToolbar.OnMenuClickListener(){
           @Override
           public void onItemSelected(int which) {
               switch (which) {
                   case 0:
                       startActivityForResult(IntentFactory.createPublishDynamicIntent(getContext()), REQUEST_CODE_PUBLISH);
                       break;
               }
           }});
        toolbar.setTitle(title);
        toolbar.setTitleClickListener(new ImToolbarLayout.TitleClickListener() {
            @Override
            public void onTitleClicked() {
                // The page comes from the adapter's own list, and both page types expose
                // scrollToTop, so each is cast by type before the call.
                int currentPager = viewPager.getCurrentItem();
                Fragment fragment = pagerAdapter.getItem(currentPager);
                if(null == fragment){
                    return;
                }
                if(fragment instanceof BaseDynamicListFragment){
                    ((BaseDynamicListFragment)fragment).scrollToTop();
                }else if(fragment instanceof HotListFragment){
                    ((HotListFragment)fragment).scrollToTop();
                }
            }
        });
    }

    /**
     * The adapter starts with null tags and is attached to the pager and tab row before it gets
     * the real list. setTags reads viewPager's id to find attached pages, and ends with
     * notifyDataSetChanged so the tabs follow.
     */
    private void setupTabs() {
        if (pagerAdapter == null) {
            List<TagBean> tags = buildTagList(TagCache.getInstance().observeUserTags(this));
            pagerAdapter = new HotPagerAdapter(getChildFragmentManager(), null);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            pagerAdapter.setTags(tags);
        }
        tabLayout.addTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                hideToolbar();
                int position = tab.getPosition();
                // Visiting the attention tab clears its tip and tells every PageStateListener.
                if (position == 0) {
                    pagerAdapter.setFirstTabEnabled(false);
                }
                // Points the activity's keyboard listener at the selected page, cast by page type;
                // getActivity() must be a MainActivity.
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment != null) {
                    Logger.debug(position + "" + "==========" + fragment);

                    if (fragment instanceof BaseDynamicListFragment) {
                         ((MainActivity) getActivity()).getRootLayout().setOnKeyboardShowListener((BaseDynamicListFragment)fragment);
                    }else if(fragment instanceof  HotListFragment){
                        ((MainActivity) getActivity()).getRootLayout().setOnKeyboardShowListener((HotListFragment)fragment);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Index 1 is the hot tab, since buildTagList puts attention at 0 and hot at 1.
        viewPager.setCurrentItem(1);
        tabLayout.setTouchLisenter(new CusTablayoutView.TouchInterceptor() {
            @Override
            public boolean intercept(MotionEvent v) {
                // Returns true after hiding a visible keyboard and false otherwise; any exception
                // also yields false.
                try {
                    if (isKeyboardShowing()) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    private boolean isKeyboardShowing() {
        boolean isShowing = false;
        try {
            int screenHeight = getActivity().getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            // 获取屏幕区域
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Keyboard height is estimated as the decor view height minus the visible frame
            // bottom, less the navigation bar. For example, height 2000, visible bottom 1200 and a
            // 120 bar leave 680, which counts as a keyboard if it reaches the density-based
            // threshold.
            int heightDifference = screenHeight - rect.bottom;
            int navigationBarH = DensityUtils.getNavigationBarHeight(getContext());
            if (heightDifference - navigationBarH >= DensityUtils.getKeyboardThreshold(getContext())) {
                isShowing = true;
            }
        } catch (Exception e) {
            // Any exception, such as a null activity, leaves the result false.
            e.printStackTrace();

        }
        return isShowing;
    }

    @NonNull
    private List<TagBean> buildTagList(List<TagBean> interestedTags) {
        List<TagBean> tags;
        if (interestedTags != null) {
            tags = new ArrayList<>(interestedTags.size() + 2);
            tags.addAll(interestedTags);
        } else {
            tags = new ArrayList<>(2);
        }

        // Both fixed tabs are inserted at index 0, so hot ends up second: user tags [A, B] become
        // [关注, 热门, A, B], and null gives just the two fixed tabs.
        tags.add(0, new TagBean(HOT_TAB_ID, "热门"));
        tags.add(0, new TagBean(ATTENTION_TAB_ID, "关注"));
        return tags;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment as a TagCache listener.
        TagCache.getInstance().removeListener(this);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Every key event, back included, is reported as not handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The adapter's live list, fixed tabs included, is what the popup receives as the
                // current tabs.
                List<TagBean> myTags = pagerAdapter.tags;
                List<TagBean> attentionTags = TagCache.getInstance().observeInterestLabels(null);
                // Removes each interest label whose id already appears among myTags, at most one
                // label per tab, so the popup recommends only labels not yet shown as tabs.
                if(myTags != null && attentionTags != null){
                    for(TagBean tagBean : myTags){
                        for(Iterator<TagBean> iterator = attentionTags.iterator(); iterator.hasNext();){
                            TagBean temp = iterator.next();
                            if(temp.getId() == tagBean.getId()){
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                // The popup reports back to this fragment as its OnTagChangeListener.
                new TagManagerPopup.Builder().setActivity(getActivity()).setAnchor(v).setDimAlpha(0.5f).setMyTags(myTags).setListener(this).setRecommendedTags(attentionTags).build().show();
                break;
        }
    }

    @Override
    public void onTagsChanged(List<TagBean> tags) {
        // Passing the list through buildTagList keeps the two fixed tabs in front of every new
        // list.
        if (pagerAdapter != null) {
            pagerAdapter.setTags(buildTagList(tags));
        }
    }

    @Override
    public void onTagPicked(int tagIdx) {
        // Guards against a pick that arrives before the tab row exists; an index without a tab
        // selects nothing.
        if (tabLayout == null) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTab(tagIdx);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void onTagsChanged2(List<TagBean> tags) {
        // Same rebuild as onTagsChanged.
        if (pagerAdapter != null) {
            pagerAdapter.setTags(buildTagList(tags));
        }
    }

    @Override
    public void onExpansionChanged(float offset) {
        // Only an offset of exactly 1.0 shows the shade and turns off nested scrolling; any other
        // offset hides the shade.
        if(offset == 1.0f){
            shadeView.setVisibility(View.VISIBLE);
            toolbar.setNestedEnable(false);
        }else {
            shadeView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps fragments parallel to tags, so getItem, getCount and getTabTitle all index the same
     * position. Pages are made in setTags, not in getItem.
     */
    public class HotPagerAdapter extends FragmentPagerAdapter implements SquareTabCallback {

        private List<TagBean> tags;
        private List<Fragment> fragments = new ArrayList<>();
        private FragmentManager fragmentManager;
        /**
         * Receive position 0 and the new state from setFirstTabEnabled.
         */
        ArrayList<PageStateListener> listeners = new ArrayList<>();
        /**
         * Drives hasTip for position 0.
         */
        private boolean firstTabEnabled;

        private HotPagerAdapter(FragmentManager fm, List<TagBean> tags) {
            super(fm);
            fragmentManager = fm;
            setTags(tags);
        }

        @Override
        public void addListener(PageStateListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(PageStateListener listener) {
            listeners.remove(listener);
        }

        private void setTags(List<TagBean> tags) {
            this.tags = tags;
            fragments.clear();
            // A null or empty list leaves no pages. Pages are reused by position, not by tag.
            // Whatever page sat at index i is kept even if it showed another tag. The attention id
            // gets an AttentionDynamicListFragment when nothing is attached there, and every other
            // id gets a HotListFragment.
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    TagBean tag = tags.get(i);
                    // reuse the fragment the pager already attached under its default tag
                    Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
                    if (tag.getId() == ATTENTION_TAB_ID) {
                        if (fragment == null) {
                            fragment = AttentionDynamicListFragment.newInstance();
                        }

                    } else {
                        if (fragment == null) {
                            fragment = HotListFragment.newInstance();
                        }

                        HotContract.HotPresenter presenter = null;
                        if (fragment instanceof HotListFragment) {
                            presenter = ((HotListFragment) fragment).getPresenter();
                        }

                        // A page without a presenter gets a new HotListPresenter, built with the
                        // fragment as its view and the tag, and not kept here. A presenter with no
                        // tag or a different tag id is retargeted and reloaded with true. For
                        // example, after the tag at index 2 is removed, the next tag moves into
                        // that page and refreshes it.
                        if (presenter == null) {
                            new HotListPresenter(ImClient.getInstance().getUserId(), (HotContract.HotView) fragment, tag);
                        } else {
                            TagBean presenterTag = presenter.getSelectedTag();
                            if (presenterTag == null || presenterTag.getId() != tag.getId()) {
                                presenter.updateTag(ImClient.getInstance().getUserId(), tag);
                                presenter.loadDynamics(true);
                            }
                        }
                    }
                    fragments.add(fragment);
                }
            }
            // Runs even for an empty list, so the pager and tab row drop the old pages.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored page rather than a new one; a position at or past getCount throws
            // IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public boolean hasTip(int position) {
            // Only the first tab shows a tip, and only while setFirstTabEnabled(true) is in
            // effect.
            return position == 0 && firstTabEnabled;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }

        public String getTabTitle(int position) {
            Log.i("GOOD_DADD", "POSITION:" + position);
            // The title is the content of the tag at the same index as the page.
            return tags.get(position).getContent();
        }

        public void setFirstTabEnabled(boolean enabled) {
            // Every listener hears position 0 with the new state, matching hasTip.
            this.firstTabEnabled = enabled;
            for (PageStateListener listener : listeners) {
                listener.onPageStateChanged(0, enabled);
            }

        }
    }


    /**
     * Notified by HotPagerAdapter when a tab's tip state changes; only position 0 is sent.
     */
    public interface PageStateListener {
        void onPageStateChanged(int position, boolean enabled);
    }

    public static HotFragment newInstance() {
        return new HotFragment();
    }

    public void handleRefresh(boolean isRefresh) {
        try {
            if(getChildFragmentManager().getFragments() != null){
                // Away from the attention tab, the tip is set from isRefresh; on it,
                // MainActivity.updateSquareDot receives 0 instead. Exceptions are caught and
                // printed.
                if (viewPager.getCurrentItem() != 0) {
                    pagerAdapter.setFirstTabEnabled(isRefresh);
                } else {
                    ((MainActivity) getActivity()).updateSquareDot(0L);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
