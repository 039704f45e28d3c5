/*
 * Shows a two-level tab bar of decoration categories above a pager with one page per leaf
 * category, and keeps tabs and pages in step. After the view is inflated, loadDecorateTypes
 * requests the category tree. The response fills decorateTypes, buildTypeLists flattens it into
 * parallel per-page father and child id lists plus father tabs, and setupViewPager attaches the
 * adapter and picks the starting page. Tab clicks then move the pager, and page changes update tab
 * highlights, rebuild child tabs, lock swiping and auto-scroll the strips. In decorate mode (host
 * DecorateActivity has an edit id of 0 or more), category 1 cannot be chosen by tab and the pager
 * cannot swipe back into it.
 */
package com.talnoza.kefang.ui.space.decorate.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.ui.BaseFragment;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.space.GetAllDecorateTypeInfoResponse;
import com.talnoza.kefang.ui.space.SpaceRepository;
import com.talnoza.kefang.ui.space.decorate.DecorateActivity;
import com.talnoza.kefang.widget.CanotSlidingViewpager;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered on the ImClient event bus while its view exists, and also handles clicks on its own
 * root view.
 */
public class DecorateDialogFragment2 extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "DecorateDialogFragment";
    /**
     * String posted on the ImClient event bus; onViewChangeEvent re-runs resolveInitialSelection
     * only for this exact value.
     */
    public static final String EDIT_DECORATE_EVENT = "editDecorate";
    /**
     * Kept across onCreateView calls, so initViews and the network load run once per fragment
     * instance.
     */
    private View rootView;
    private CanotSlidingViewpager viewPager;
    private DecorateTypePagerAdapter pagerAdapter;
    /**
     * Top-level categories from the response, each possibly with a sub list; null until a
     * successful response, which hasNoData checks for.
     */
    private List<GetAllDecorateTypeInfoResponse.DecorateTypeInfo> decorateTypes;

    /**
     * 两个标签布局
     */
    private LinearLayout fatherTab, childTab;
    private HorizontalScrollView fatherScroll, childScroll;

    private LayoutInflater inflater;

    /**
     * 当前页索引
     */
    private int currentPage;
    /**
     * Set at the end of setupViewPager; the scroll listeners compare tab strip widths against it,
     * so it is 0 before then.
     */
    private int screenWidth;
    /**
     * True once resolveInitialSelection has applied decorate-mode defaults, so repeated events in
     * decorate mode do not move the page again; cleared on leaving decorate mode so the next entry
     * applies them afresh.
     */
    private boolean initialized;
    /**
     * Kept so onDestroyView can dispose the subscription and stop the callback from touching
     * views.
     */
    private BaseApiSubscriber<GetAllDecorateTypeInfoResponse> requestCallback;
    /**
     * 每页对应的父分类id
     */
    private ArrayList<Integer> pageFatherIds = new ArrayList<>();

    /**
     * 每页对应的子分类id
     */
    private ArrayList<Integer> pageChildIds = new ArrayList<>();
    /**
     * key:父分类id value:该父分类的第一页索引
     */
    private HashMap<Integer, Integer> fatherIdToPage = new HashMap<>();

    /**
     * 装扮模式的默认页索引（第一个不属于分类1的页）
     */
    private int defaultPage = -1;
    /**
     * 选中的父分类id
     */
    private Integer selectedFatherId = new Integer(0);
    /**
     * 存放父分类ID
     */
    private ArrayList<Integer> fatherIds = new ArrayList<>();
    /**
     * 选中的子分类id
     */
    private Integer selectedChildId = new Integer(0);

    /**
     * 存放子标签id
     */
    private ArrayList<Integer> childIds = new ArrayList<>();


    public static DecorateDialogFragment2 newInstance() {
        return new DecorateDialogFragment2();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registered for every new view, as onDestroyView unregisters the bus.
        if (!ImClient.getInstance().getEventBus().isRegistered(this)) {

            ImClient.getInstance().getEventBus().register(this);
        }
        // Inflated only on the first call; later calls return the same view with the tabs and
        // pager built from the first response. Inflating with a null parent means the root's
        // layout params from XML are not applied.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_decorate2, null);

            initViews();
        }
        return rootView;
    }

    /**
     * Looks up both tab strips, their scroll containers and the pager before starting the load,
     * because the load's callback writes into these views.
     */
    public void initViews() {
        inflater = LayoutInflater.from(getContext());
        fatherTab = (LinearLayout) rootView.findViewById(R.id.layoutFatherTab);
        childTab = (LinearLayout) rootView.findViewById(R.id.layoutChildTab);
        fatherScroll = (HorizontalScrollView) rootView.findViewById(R.id.firstHorizontalScrollView);
        childScroll = (HorizontalScrollView) rootView.findViewById(R.id.secondHorizontalScrollView);
        viewPager = (CanotSlidingViewpager) rootView.findViewById(R.id.decorate_pager);
        rootView.setOnClickListener(this);

        loadDecorateTypes();
    }

    /**
     * Flattens the tree into one entry per page. A category with no subs gives one page whose
     * father and child ids are both its own id. Otherwise each sub gives one page with the sub's
     * id as child and the parent's id as father. Example: A (id 1, subs 11, 12) and B (id 2, no
     * subs) give pageChildIds [11, 12, 2] and pageFatherIds [1, 1, 2].
     */
    private void buildTypeLists() {

        // On a null or empty list the page lists and tabs keep their previous contents.
        if (hasNoData()) {
            return;
        }
        pageFatherIds.clear();
        pageChildIds.clear();


        for (GetAllDecorateTypeInfoResponse.DecorateTypeInfo decorateTypeInfo : decorateTypes) {

            List<GetAllDecorateTypeInfoResponse.DecorateTypeInfo> decorateSubList = decorateTypeInfo.getDecorateSubList();

            if (decorateSubList == null || decorateSubList.size() == 0) {

                pageChildIds.add(decorateTypeInfo.getDecorateTypeId());
                pageFatherIds.add(decorateTypeInfo.getDecorateTypeId());
            } else {

                for (GetAllDecorateTypeInfoResponse.DecorateTypeInfo decorateSubInfo : decorateSubList) {
                    pageChildIds.add(decorateSubInfo.getDecorateTypeId());
                    pageFatherIds.add(decorateTypeInfo.getDecorateTypeId());
                }
            }
        }

        // Father tabs follow decorateTypes order, one per top-level category, however many pages
        // each has.
        buildFatherTabs();

        //建立父分类到页索引的对应表
        buildPageIndex();
    }

    /**
     * Single pass over the pages. With the example above, fatherIdToPage becomes {1→0, 2→2} and
     * defaultPage becomes 2. defaultPage stays -1 when every page belongs to category 1.
     */
    private void buildPageIndex() {
        for (int i = 0; i < pageFatherIds.size(); i++) {
            if (pageFatherIds.get(i) != 1 && defaultPage == -1) {
                //装扮模式默认选中第一个不属于分类1的页
                defaultPage = i;
            }
            // Only the first page of each father is recorded, so tapping a father tab opens its
            // first sub page.
            if (fatherIdToPage.get(pageFatherIds.get(i)) == null) {
                //key:父分类id  value:该父分类的第一页索引
                fatherIdToPage.put(pageFatherIds.get(i), i);
            }
        }
    }

    /**
     * 存放每个父标签id，并加载每个父标签
     */
    private void buildFatherTabs() {
        // Old tabs and ids are cleared together so that fatherIds index i always matches fatherTab
        // child i; the click handlers and selection helpers look up views by that shared index.
        fatherTab.removeAllViews();
        fatherIds.clear();
        int position = 0;
        for (GetAllDecorateTypeInfoResponse.DecorateTypeInfo info : decorateTypes) {
            View fatherTabView = inflater.inflate(R.layout.dialog_decorate_father_tab, null);

            // The tag carries the category id that the click handler reads back.
            fatherTabView.setTag(info.getDecorateTypeId());
            TextView tvTextFather = (TextView) fatherTabView.findViewById(R.id.tvTextFather);
            tvTextFather.setText(info.getDecorateTypeName());
            // All tabs start unselected; setupViewPager highlights one afterwards.
            tvTextFather.setTextColor(Color.parseColor("#0E0E0E"));

            //存入所有父分类id
            fatherIds.add(info.getDecorateTypeId());
            fatherTab.addView(fatherTabView);

            fatherTabView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Integer clickFatherId = (Integer) v.getTag();

                    if (selectedFatherId == clickFatherId) {
                        return;
                    }

                    if (isDecorateMode() && clickFatherId == 1) {
                        //装扮模式下点击分类1，不执行
                        return;
                    }

                    // The old tab is found through its position in fatherIds. Before any
                    // selection, selectedFatherId is 0, so indexOf gives -1 and getChildAt returns
                    // null, which setFatherTabSelected ignores.
                    int oldIndex = fatherIds.indexOf(selectedFatherId);
                    View oldFatherTab = fatherTab.getChildAt(oldIndex);
                    setFatherTabSelected(oldFatherTab, false);

                    setFatherTabSelected(v, true);

                    childIds.clear();

                    // currentPage must be set before showChildTabs, which highlights the child for
                    // pageChildIds.get(currentPage), here the father's first page.
                    selectedFatherId = clickFatherId;
                    currentPage = fatherIdToPage.get(clickFatherId);

                    showChildTabs(clickFatherId);

                    // onPageSelected then finds the father and child already recorded, so it
                    // mainly updates swipe locking and scroll positions.
                    viewPager.setCurrentItem(currentPage);
                }
            });

            position++;
        }
        //默认隐藏
        childTab.setVisibility(View.GONE);
    }

    /**
     * 显示子分类标签
     *
     * @param fatherId 父分类id
     */
    private void showChildTabs(Integer fatherId) {

        childIds.clear();
        childTab.removeAllViews();

        GetAllDecorateTypeInfoResponse.DecorateTypeInfo fatherDecorateTypeInfo = null;
        //查找父分类信息
        for (int i = 0; i < decorateTypes.size(); i++) {
            if (decorateTypes.get(i).getDecorateTypeId() == fatherId) {
                fatherDecorateTypeInfo = decorateTypes.get(i);
                break;
            }
        }

        List<GetAllDecorateTypeInfoResponse.DecorateTypeInfo> decorateChildList = fatherDecorateTypeInfo.getDecorateSubList();
        if (decorateChildList == null || decorateChildList.size() == 0) {
            childTab.setVisibility(View.GONE);
            return;
        } else {
            childTab.setVisibility(View.VISIBLE);

            for (int i = 0; i < decorateChildList.size(); i++) {
                GetAllDecorateTypeInfoResponse.DecorateTypeInfo info = decorateChildList.get(i);

                childIds.add(info.getDecorateTypeId());
                View tabItemView = inflater.inflate(R.layout.space_tab_item, null);
                TextView text = (TextView) tabItemView.findViewById(R.id.tab_text);
                text.setText(info.getDecorateTypeName());
                tabItemView.setTag(info.getDecorateTypeId());
                tabItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Integer clickChildId = (Integer) v.getTag();

                        if (selectedChildId == clickChildId) {
                            // 点击的是当前选中标签，不处理
                            return;
                        }

                        //取消旧子标签的选中状态
                        int oldIndex = childIds.indexOf(selectedChildId);

                        View oldChildOn = childTab.getChildAt(oldIndex);

                        setChildTabSelected(oldChildOn, false);

                        selectedChildId = clickChildId;
                        //切换到该子分类对应的页
                        int index = pageChildIds.indexOf(selectedChildId);

                        viewPager.setCurrentItem(index);

                        setChildTabSelected(v, true);
                    }
                });
                childTab.addView(tabItemView);
            }

            //选中当前页对应的子标签
            selectedChildId = pageChildIds.get(currentPage);
            // Position of the highlighted child within this father's strip, used to reach its view
            // and its neighbours.
            int index = childIds.indexOf(selectedChildId);

            setChildTabSelected(childTab.getChildAt(index), true);

            //左右标签取消选中
            if (index - 1 >= 0) {
                setChildTabSelected(childTab.getChildAt(index - 1), false);
            }

            if (index + 1 < childIds.size()) {
                setChildTabSelected(childTab.getChildAt(index + 1), false);
            }
        }
    }

    /**
     * 加载装扮分类并显示
     */
    private void loadDecorateTypes() {

        // Requests all decoration categories for the current IM user; nothing is sent until the
        // subscribe call at the end.
        Observable<GetAllDecorateTypeInfoResponse> call = new SpaceRepository().getAllDecorateTypes(getContext(), ImClient.getInstance().getUserName());
        // A raw BaseApiSubscriber, so success arrives as ApiResult and is cast to the expected
        // response type.
        requestCallback = new BaseApiSubscriber() {
            @Override
            protected void onHandlerSuccess(ApiResult response) {

                handleResponse((GetAllDecorateTypeInfoResponse) response);
            }

            protected void handleResponse(GetAllDecorateTypeInfoResponse response) {
                try {

                    // The response can arrive after the fragment is detached, when views and
                    // getChildFragmentManager must not be used.
                    if (!isAdded()) {
                        return;
                    }

                    decorateTypes = response.getDecorateTypeList();
                    // Order matters: buildTypeLists fills the page lists and fatherIds that
                    // setupViewPager hands to the adapter and indexes.
                    buildTypeLists();
                    setupViewPager();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onHandlerError(int code, String msg) {
                super.onHandlerError(code, msg);
                if (!isAdded()) {
                    return;
                }

                // Errors with code -9999 show no toast; any other code shows the server message.
                if (code != -9999) {

                    showToast("加载失败:" + msg);
                }
            }
        };

        call.subscribe(requestCallback);
    }

    /**
     * Creates the adapter over the shared page lists, wires page-change handling, then chooses the
     * starting page and father highlight.
     */
    private void setupViewPager() {
        if (hasNoData()) {

            return;
        }
        pagerAdapter = new DecorateTypePagerAdapter(getChildFragmentManager(), pageFatherIds, pageChildIds, decorateTypes);
        // Order inside onPageSelected matters. updateFatherTabSelection compares against the old
        // selectedFatherId, which syncChildTabs only replaces afterwards; swapping them would hide
        // every father change from the highlight update.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixel) {
            }

            @Override
            public void onPageSelected(int position) {

                currentPage = position;
                updateFatherTabSelection();

                //切换到其他父分类时重建子标签，否则只更新子标签选中状态
                syncChildTabs();

                //显示是否可以滚动
                updateScrollable();
                // Scrolling waits for the next layout pass so that rebuilt tab strips have
                // measured widths.
                addScrollListeners();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        //记录默认选中的父分类id
        int index;
        // In decorate mode the pager starts on defaultPage. With pages [11, 12, 2] and fathers [1,
        // 1, 2] it starts on page 2 under category 2. resolveInitialSelection then applies the
        // one-time decorate-mode styling and swipe lock.
        if (isDecorateMode()) {

            if (defaultPage != -1) {
                //加载完初始化默认选中的子标签
                viewPager.setCurrentItem(defaultPage);
                currentPage = defaultPage;
                selectedFatherId = pageFatherIds.get(defaultPage);
                showChildTabs(selectedFatherId);
                index = fatherIds.indexOf(selectedFatherId);

                resolveInitialSelection();
            } else {
                //默认选中第一个
                selectedFatherId = pageFatherIds.get(0);
                // Every page is in category 1 here, so no child strip is shown. Index 0 is still
                // right, because fatherIds and pageFatherIds both follow decorateTypes order.
                index = 0;
            }

        } else {
            // Outside decorate mode the first page and its father are selected.
            viewPager.setCurrentItem(0);
            selectedFatherId = pageFatherIds.get(0);
            showChildTabs(selectedFatherId);
            index = 0;
        }

        // index is a position in fatherIds, which matches the child order of fatherTab.
        setFatherTabSelected(fatherTab.getChildAt(index), true);

        // Set last, so the scroll listeners added on later page changes compare against the real
        // width.
        screenWidth = CommonUtils.getScreenWidth(getActivity());
    }

    /**
     * 做了父子标签滚动
     */
    private void addScrollListeners() {
        // Each listener removes itself on its first callback, so it runs once per page change. The
        // selected child tab is placed a fifth of the screen from the left edge. Example: with a
        // screen of 1080 and a tab left of 900, the strip scrolls to 900 − 216 = 684.
        final ViewTreeObserver childViewTreeObserver = childTab.getViewTreeObserver();
        childViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Calling removeOnGlobalLayoutListener on an observer that is no longer alive
                // throws IllegalStateException.
                if (childViewTreeObserver.isAlive()) {
                    childViewTreeObserver.removeOnGlobalLayoutListener(this);

                    int childWidth = childTab.getMeasuredWidth();
                    // A strip that fits on one screen is not scrolled.
                    if (childWidth <= screenWidth) {
                        //如果未超过一个屏幕宽，则不处理
                        return;
                    }

                    if (childIds == null || childIds.size() == 0) {
                        return;
                    }

                    int selectedPosition = childIds.indexOf(selectedChildId);
                    View childView = childTab.getChildAt(selectedPosition);
                    childScroll.smoothScrollTo(childView.getLeft() - screenWidth / 5, 0);
                }
            }
        });


        final ViewTreeObserver fatherViewTreeObserver = fatherTab.getViewTreeObserver();
        fatherViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fatherViewTreeObserver.isAlive()) {
                    fatherViewTreeObserver.removeOnGlobalLayoutListener(this);

                    int fatherWidth = fatherTab.getMeasuredWidth();
                    if (fatherWidth <= screenWidth) {
                        //如果未超过一个屏幕宽，则不处理
                        return;
                    }

                    int selectedPosition = fatherIds.indexOf(selectedFatherId);
                    View fatherView = fatherTab.getChildAt(selectedPosition);
                    // The father tab is offset by screenWidth / 4.5. For 1080 that is 240, so a
                    // tab at 900 scrolls to 660.
                    fatherScroll.smoothScrollTo(fatherView.getLeft() - (int) (screenWidth / 4.5), 0);
                }
            }
        });
    }

    /**
     * 页面切换后，若所属父分类改变则切换父标签选中状态
     */
    private void updateFatherTabSelection() {

        // Only swaps highlights; selectedFatherId is left for syncChildTabs to update afterwards.
        int first = pageFatherIds.get(currentPage);
        if (first != selectedFatherId) {
            int lastFatherIndex = fatherIds.indexOf(selectedFatherId);
            View tabLast = fatherTab.getChildAt(lastFatherIndex);

            setFatherTabSelected(tabLast, false);

            int fatherIndex = fatherIds.indexOf(first);
            View tabFirst = fatherTab.getChildAt(fatherIndex);

            setFatherTabSelected(tabFirst, true);
        }

    }

    /**
     * 父标签选中和未选中颜色切换
     *
     * @param tabFatherView 父标签视图
     * @param selected      是否选中
     */
    private void setFatherTabSelected(View tabFatherView, boolean selected) {
        // Null is accepted so callers can pass getChildAt(-1) when no father is selected yet.
        if (tabFatherView != null) {

            TextView fatherText = (TextView) tabFatherView.findViewById(R.id.tvTextFather);
            View fatherLine = tabFatherView.findViewById(R.id.vFatherLine);
            if (selected) {
                // The underline is made INVISIBLE rather than GONE, so a tab keeps its size when
                // deselected.
                fatherText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                fatherLine.setVisibility(View.VISIBLE);
            } else {
                fatherText.setTextColor(Color.parseColor("#0E0E0E"));
                fatherLine.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 子标签选中和未选中颜色切换
     *
     * @param tabFatherView 子标签视图
     * @param selected      是否选中
     */
    private void setChildTabSelected(View tabFatherView, boolean selected) {
        // Uses dark text and a visible underline for the selected child, and gray text with a
        // hidden underline otherwise. Unlike the father version, it requires a non-null view.
        TextView text = (TextView) tabFatherView.findViewById(R.id.tab_text);
        View line = tabFatherView.findViewById(R.id.tab_icon);
        if (selected) {
            text.setTextColor(Color.parseColor("#0E0E0E"));
            line.setVisibility(View.VISIBLE);
        } else {
            text.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray));
            line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 滑动后显示正确的子标签栏目
     */
    private void syncChildTabs() {
        // Within the same father, only the child highlight moves. When a swipe crosses into
        // another father, the strip is rebuilt for it, and only then is the new father recorded.
        // Example: swiping from page 1 (father 1) to page 2 (father 2) rebuilds the strip.
        int pageFatherId = pageFatherIds.get(currentPage);
        if (pageFatherId == selectedFatherId) {
            //处理左右标选中状态
            if (pageChildIds.get(currentPage) != selectedChildId && childIds != null && childIds.size() != 0) {
                selectedChildId = pageChildIds.get(currentPage);
                int index = childIds.indexOf(selectedChildId);
                // Only the two neighbours are reset, which covers a one-page swipe.
                setChildTabSelected(childTab.getChildAt(index), true);
                if (index - 1 >= 0) {
                    //左边标签取消选中
                    setChildTabSelected(childTab.getChildAt(index - 1), false);
                }
                if (index + 1 < childIds.size()) {
                    //右边标签取消选中
                    setChildTabSelected(childTab.getChildAt(index + 1), false);
                }
            }
        } else {
            //与父标签id不一样，重新设置子标签
            showChildTabs(pageFatherId);
            selectedFatherId = pageFatherId;
        }
    }


    /**
     * 判断是否没数据
     */
    private boolean hasNoData() {

        // True for a null or empty category list; both builders return early then.
        return decorateTypes == null || decorateTypes.size() <= 0;
    }

    //********************************************************************************************//
    //                ################  装扮模式相关  ###########################//

    /**
     * 进入或退出装扮模式时更新标签和页面状态
     */
    private void resolveInitialSelection() {
        // On the first run in decorate mode, this greys the first father tab and moves to
        // defaultPage if nothing valid is selected or the current page is in category 1, then
        // locks swiping as needed. On leaving decorate mode, it unlocks swiping, restores the
        // first tab and clears the flag.
        if (isDecorateMode()) {
            //装扮模式只执行一次
            if (!initialized) {
                initialized = true;

                resetFatherTabStyle();

                //未选中有效的父分类时，切换到默认页
                if ((selectedFatherId == 0 || selectedFatherId == 1 || pageFatherIds.get(currentPage) == 1)
                        && (defaultPage != -1 && fatherIds != null && fatherIds.size() != 0)) {

                    selectedFatherId = pageFatherIds.get(defaultPage);
                    int index = fatherIds.indexOf(selectedFatherId);

                    setFatherTabSelected(fatherTab.getChildAt(index), true);

                    // The child ids are cleared before showChildTabs, which rebuilds them for the
                    // new father.
                    childIds.clear();
                    currentPage = defaultPage;
                    viewPager.setCurrentItem(defaultPage);
                    showChildTabs(selectedFatherId);
                }

                updateScrollable();
            }
        } else {

            //非装扮模式，重置父标签的装扮模式下的背景和显示
            if (!viewPager.isScrollable()) {
                viewPager.setScrollble(true);
            }

            if (initialized) {
                resetFatherTabStyle();
            }

            initialized = false;
        }
    }

    /**
     * 装扮模式下，上一页属于分类1时禁止滑动
     */
    private void updateScrollable() {
        // Locks swiping when the previous page is in category 1 during decorate mode. Example:
        // with fathers [1, 1, 2] on page 2, the previous page is in category 1, so swiping is
        // locked. On page 0 it returns and leaves the lock unchanged.
        int pre = currentPage - 1;
        if (pre < 0) {
            return;
        }

        if (isDecorateMode() && pageFatherIds.get(pre) == 1) {
            viewPager.setScrollble(false);
        } else {
            viewPager.setScrollble(true);
        }
    }

    /**
     * Restyles only the first father tab: grey text in decorate mode and dark text otherwise, with
     * the underline hidden either way.
     */
    private void resetFatherTabStyle() {
        if (fatherTab.getChildCount() > 0) {

            View firstFatherTab = fatherTab.getChildAt(0);
            TextView tvTextFather = (TextView) firstFatherTab.findViewById(R.id.tvTextFather);
            View vFatherLine = firstFatherTab.findViewById(R.id.vFatherLine);

            if (isDecorateMode()) {

                tvTextFather.setTextColor(Color.parseColor("#A8A8A8"));
                vFatherLine.setVisibility(View.INVISIBLE);
            } else {

                tvTextFather.setTextColor(Color.parseColor("#0E0E0E"));
                vFatherLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 是否装扮模式
     */
    public boolean isDecorateMode() {
        // False when the host is not a DecorateActivity, including when the fragment is detached
        // and getActivity returns null.
        if (getActivity() instanceof DecorateActivity) {

            DecorateActivity activity = (DecorateActivity) getActivity();
            //是否为装扮模式
            return activity.getCurrentEditDecorateId() >= 0;
        }

        return false;
    }

    /**
     * Delivered on the main thread, as the view updates in resolveInitialSelection require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewChangeEvent(String event) {

        if (EDIT_DECORATE_EVENT.equals(event)) {
            resolveInitialSelection();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {



        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, which registers again for the next view.
        ImClient.getInstance().getEventBus().unregister(this);

        if (requestCallback != null) {
            requestCallback.dispose();
        }
    }
}
