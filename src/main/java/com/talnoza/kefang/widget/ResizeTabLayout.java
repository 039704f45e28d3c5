/*
 * Resizes each tab so it is as wide as its content and spaces the tabs by a configurable gap.
 * Resizing runs once after the first layout and again each time the bound pager adapter reports a
 * data change, and a listener is notified on a posted runnable after each pass. setupWithViewPager
 * requires the adapter to implement SquareTabCallback. It registers an observer that rebuilds
 * TabItem custom views from the adapter's titles and tip flags before resizing, and a page-state
 * listener that sets a tab's tip flag. Width wrapping depends on the useCustomView flag; TabItem
 * rebuilding and tip updates depend on useCusItem.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.find.dynamic.list.hot.HotFragment;
import com.talnoza.kefang.ui.find.square.SquareTabCallback;
import com.talnoza.kefang.widget.dynamic.TabItem;

import java.lang.reflect.Field;

/**
 * 说明：
 * 实现的思路是：
 * 为TabItem定制文字长度的宽度，重写setupWithViewPager方法，
 * 给ViewPager的Adapter添加DataSetObserver，监听数据更新
 * 调用resizeTabs更新TabItem宽度
 */
public class ResizeTabLayout extends TabLayout {

    /**
     * Callback for each resize pass. notifyResized posts it to a later UI-thread message, and it
     * is skipped if no listener is set at that moment.
     */
    interface ResizeListener {
        void onResize();
    }

    private ResizeListener resizeListener;
    //是否动态改变Item大小
    private boolean useCustomView;
    //Tab之间间隔
    private int tabPadding;
    //是否使用自定义TabItem
    private boolean useCusItem;
    /**
     * Set from the pager adapter in setupWithViewPager and cleared when a null pager is passed.
     * refreshCustomTabs reads titles and tip flags from it, and it is reached only through the
     * observer that is registered after this field is assigned.
     */
    SquareTabCallback tabItemProvider;

    public ResizeTabLayout(Context context) {
        this(context, null);
    }

    public void setUseCusItem(boolean useCusItem) {
        this.useCusItem = useCusItem;
    }

    public ResizeListener getResizeListener() {
        return resizeListener;
    }

    public void setResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public ResizeTabLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ResizeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gap defaults to 10dp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ResizeTabLayout);
        try {
            useCustomView = ta.getBoolean(R.styleable.ResizeTabLayout_useCustomView, false);
            tabPadding = ta.getDimensionPixelOffset(R.styleable.ResizeTabLayout_tabGap,
                    DensityUtil.dp2px(context, 10.0F));
            useCusItem = ta.getBoolean(R.styleable.ResizeTabLayout_useCusItem, false);
        } finally {
            ta.recycle();
        }
        // One-shot listener: the first layout pass is when the tab views exist. Removing it
        // afterwards matters because resizeTabs requests new layouts, which would otherwise run
        // the resize again on every pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeTabs();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    void notifyResized() {
        post(new Runnable() {
            @Override
            public void run() {
                if (resizeListener != null) {
                    resizeListener.onResize();
                }
            }
        });
    }

    /**
     * Reaches the TabLayout's private "slidingTabIndicator" by reflection. If that field or a tab field is
     * missing, the exception is printed, tabs keep their current sizes, and notifyResized still
     * runs.
     */
    private void resizeTabs() {
        try {
            // The field is looked up on the superclass of the runtime class, which for a plain
            // ResizeTabLayout is TabLayout itself. Its value is the LinearLayout holding one child
            // view per tab.
            Field tabStripField = getClass().getSuperclass().getDeclaredField("slidingTabIndicator");
            tabStripField.setAccessible(true);
            LinearLayout tabStrip = (LinearLayout) tabStripField.get(this);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Each tab becomes exactly as wide as its custom view, or its textView when it
                // has none. Padding is cleared so the content width is the whole tab width.
                if (useCustomView) {
                    // customView and textView are private fields of the tab view class. When
                    // customView is null, the tab's built-in textView is measured instead.
                    Field customTextViewField = tabView.getClass().getDeclaredField("customView");
                    customTextViewField.setAccessible(true);
                    View customTextView = (View) customTextViewField.get(tabView);
                    if (customTextView == null) {
                        //没有自定义View时使用默认的TextView
                        Field defaultTextViewField = tabView.getClass().getDeclaredField("textView");
                        defaultTextViewField.setAccessible(true);
                        customTextView = (TextView) defaultTextViewField.get(tabView);
                    }
                    tabView.setPadding(0, 0, 0, 0);
                    int width = customTextView.getWidth();
                    // A measure spec of 0 means UNSPECIFIED with size 0 for both dimensions, so
                    // the measured width is the content's natural width, independent of the width
                    // the tab currently has.
                    customTextView.measure(0, 0);
                    width = customTextView.getMeasuredWidth();
                    layoutParams.width = width;
                }
                // Only the first tab loses its left margin. For example, with tabPadding 20 px the
                // first tab gets margins 0/10, every later tab gets 10/10, so neighbours end up 20
                // px apart and the last tab keeps a trailing 10 px.
                if (i == 0) {
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = tabPadding / 2;
                }
                layoutParams.rightMargin = tabPadding / 2;
                // Setting the params again requests a layout, so the new width and margins take
                // effect.
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also runs after a caught exception, so the listener hears about every pass, including
        // one that stopped partway.
        notifyResized();
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, final boolean autoRefresh) {
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            // If the adapter is null or is not a SquareTabCallback, this throws before the
            // superclass binds the pager. A null pager only clears the provider and is passed on
            // to the superclass.
            if (adapter != null && adapter instanceof SquareTabCallback) {
                tabItemProvider = (SquareTabCallback) adapter;
                // On notifyDataSetChanged the TabItems are rebuilt first, so resizeTabs measures
                // the new titles rather than the old ones.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        refreshCustomTabs();
                        resizeTabs();
                    }

                    @Override
                    public void onInvalidated() {
                        super.onInvalidated();
                    }
                });
                // Page selection changes reported by the adapter are forwarded to
                // updateTabSelection, which toggles the tip on that tab's TabItem.
                tabItemProvider.addListener(new HotFragment.PageStateListener() {
                    @Override
                    public void onPageStateChanged(int position, boolean selected) {
                        updateTabSelection(position, selected);
                    }
                });
            } else {
                throw new RuntimeException("adpater需要实现TabItemHelper接口~");
            }
        } else {
            tabItemProvider = null;
        }

        super.setupWithViewPager(viewPager, autoRefresh);
    }

    /**
     * Does nothing unless useCusItem is set, the position is below the tab count, and the tab's
     * custom view is a TabItem. The selected flag is passed straight to setHasTip.
     */
    void updateTabSelection(int position, boolean isSelect) {
        if (useCusItem && getTabCount() > position) {
            Tab tab = getTabAt(position);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TabItem) {
                    ((TabItem) customView).setHasTip(isSelect);
                    invalidate();
                }
            }
        }
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Delegates with autoRefresh true, so the adapter check and listener registration above
        // apply here as well.
        this.setupWithViewPager(viewPager, true);
    }

    /**
     * 使用自定义TabItem时，按Adapter数据刷新每个Tab的标题和提示
     */
    private void refreshCustomTabs() {
        // Each tab keeps its existing TabItem or gets a new one, and title and tip are read from
        // the provider by tab index. Tabs whose custom view is some other view type have it
        // replaced by a TabItem.
        if (useCusItem) {
            int count = getTabCount();
            int selectedPosition = getSelectedTabPosition();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        View customView = tab.getCustomView();
                        TabItem tabItem;
                        if (customView != null && customView instanceof TabItem) {
                            tabItem = (TabItem) customView;
                        } else {
                            tabItem = new TabItem(getContext());
                        }
                        tabItem.setTitle(tabItemProvider.getPageTitle(i));
                        tabItem.setHasTip(tabItemProvider.hasTip(i));
                        tab.setCustomView(tabItem);
                        // When nothing is selected, the second tab is selected. With three tabs,
                        // index 1 becomes current; a single-tab layout selects nothing here.
                        if (i == 1 && selectedPosition == -1) {
                            tab.select();
                        }
                    }
                }
            }
        }
    }
}
