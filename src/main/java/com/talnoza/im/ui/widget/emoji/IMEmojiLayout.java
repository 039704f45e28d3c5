/*
 * Pairs a tab strip (IMEmojiScrollBar) with a pager (IMEmojiViewPager), giving each emoji package
 * one tab icon and one IMAbsEmojiView page. A tab click moves the pager, and a selected page
 * highlights its tab and calls that page's onPackageSelected. The packages list, pageViews and the
 * strip's tabs are filled in the same order, so one position indexes all three. pageViews is the
 * list the ViewPagerAdapter holds, so changes to it take effect after notifyDataSetChanged.
 */
package com.talnoza.im.ui.widget.emoji;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.ViewPagerAdapter;
import com.talnoza.im.ui.bean.IMEmojiBean;
import com.talnoza.im.ui.bean.IMEmojiPackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的表情包布局
 */
public class IMEmojiLayout extends ConstraintLayout implements ViewPager.OnPageChangeListener, IMEmojiScrollBar.OnTabClickListener {

    private IMEmojiViewPager viewPager;
    private IMEmojiScrollBar scrollBar;
    private List<IMEmojiPackageBean> packages;
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;

    public IMEmojiLayout(Context context) {
        this(context, null);
    }

    public IMEmojiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMEmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The strip's fixed first icon is hidden here, so the first package tab sits at child index 0
     * of its content row.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_imchat_emoji_layout, this);
        viewPager = (IMEmojiViewPager) findViewById(R.id.emoji_viewpager);
        scrollBar = (IMEmojiScrollBar) findViewById(R.id.emoji_scroll);
        packages = new ArrayList<>();
        pageViews = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        scrollBar.setOnItemClickListener(this);
        scrollBar.setFirstVisible(false);
    }

    /**
     * 设置表情包列表
     *
     * @param list 表情包
     * @param l    表情发射器
     */
    public void setPackages(List<IMEmojiPackageBean> list, EmojiActionListener l) {
        Logger.debug("all emoji : " + list + ",size:" + list.size());
        // Removes as many tabs as there were packages, from the last to the first, so each index
        // is still valid when it is removed.
        for (int i = packages.size() - 1; i >= 0; i--) {
            scrollBar.removeTab(i);
        }
        packages.clear();
        pageViews.clear();
        packages.addAll(list);
        for (IMEmojiPackageBean bean : packages) {
            IMEmojiBean.Type type = bean.getType();
            addScrollTab(bean, type);
            addPageView(bean, type, l);
        }
        // Highlights the first tab; with an empty list there is no child, so only the selected
        // index is set to 0.
        scrollBar.selectTab(0);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 设置一个表情包
     *
     * @param emoji    表情包
     * @param listener 表情发射器
     */
    public void addPackage(IMEmojiPackageBean emoji, EmojiActionListener listener) {
        packages.add(emoji);
        addScrollTab(emoji, emoji.getType());
        addPageView(emoji, emoji.getType(), listener);
        pagerAdapter.notifyDataSetChanged();
        // Switches to the page just added, which is the last one.
        viewPager.setCurrentItem(pageViews.size() - 1);
    }

    /**
     * 移除一个表情包
     *
     * @param emoji 要移除的表情包
     */
    public void removePackage(IMEmojiPackageBean emoji) {
        // getPosition() is used as the position in the tab bar, the package list and the page list
        // alike, so all three must share the same order.
        scrollBar.removeTab(emoji.getPosition());
        // After the removal, every later package moves down one position in all three lists.
        packages.remove(emoji.getPosition());
        pageViews.remove(emoji.getPosition());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 添加滚动条按钮
     *
     * @param iconResId 图标
     * @param listener  监听器
     */
    public void addScrollItem(int iconResId, OnClickListener listener) {
        // Adds only a tab, with no package or page, and its clicks go to the given listener rather
        // than to onTabClick.
        scrollBar.addTab(iconResId, listener);
    }

    @Override
    public void onTabClick(int position) {
        // If the page changes, the pager then calls onPageSelected, which highlights the matching
        // tab.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.debug("selected " + position);
        // The cast holds because addPageView only adds IMAbsEmojiView instances to pageViews.
        scrollBar.selectTab(position);
        ((IMAbsEmojiView) pageViews.get(position)).onPackageSelected(null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 添加滚动条按钮
     *
     * @param bean
     * @param type
     */
    private void addScrollTab(IMEmojiPackageBean bean, IMEmojiBean.Type type) {
        // OFFICE packages load their tab icon from a file path; all other types use a resource id.
        if (IMEmojiBean.Type.OFFICE == type) {
            scrollBar.addTabFile(bean.getPathIcon());
        } else {
            scrollBar.addTabImage(bean.getResIcon());
        }
    }

    /**
     * 一个表情包的内容
     *
     * @param bean     表情包
     * @param type     表情包类型
     * @param listener 表情发射器
     */
    private void addPageView(IMEmojiPackageBean bean, IMEmojiBean.Type type, EmojiActionListener listener) {
        // DefaultEmojiViewFactory picks the page view class from the package type before it is
        // filled with the package's emojis.
        IMAbsEmojiView view = DefaultEmojiViewFactory.getInstance().createEmojiView(getContext(), type);
        view.setPackage(bean);
        view.setOnEmojiListener(listener);
        pageViews.add(view);
    }
}
