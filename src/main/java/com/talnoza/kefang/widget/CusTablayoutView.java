/*
 * Wraps a ResizeTabLayout and an IndicatorView inflated from view_tablayout. The indicator is
 * linked to the tab layout at construction, and setupWithViewPager links both to the same
 * ViewPager. The tab methods pass straight through to the inner tab layout. The indicator width
 * comes from the indicator_width attribute, is 0 when that is unset, and can be changed later.
 * Touch interception can be handed to a TouchInterceptor.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.talnoza.kefang.R;

public class CusTablayoutView extends FrameLayout {
    private ResizeTabLayout tabLayout;
    private IndicatorView indicator;
    private int indicatorWidth;
    private TouchInterceptor touchInterceptor;

    public CusTablayoutView(@NonNull Context context) {
        this(context,null);
    }

    public CusTablayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CusTablayoutView);
        try {
            // getDimensionPixelOffset truncates to whole pixels. It is read before initView
            // because initView passes it to the indicator.
            indicatorWidth = a.getDimensionPixelOffset(R.styleable.CusTablayoutView_indicator_width,0);
        } finally {
            a.recycle();
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tablayout,this);
        indicator = (IndicatorView) findViewById(R.id.custom_indicator);
        indicator.setIndicatorWidth(indicatorWidth);
        tabLayout = (ResizeTabLayout) findViewById(R.id.tl_tab1);
        // The tab-layout link is made right after inflation; the ViewPager link is made only when
        // setupWithViewPager is called.
        indicator.setupWithTabLayout(tabLayout);
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        indicator.setIndicatorWidth(this.indicatorWidth);
    }

    public void setupWithViewPager(ViewPager viewPager){
        // The indicator is attached before the tab layout, and both follow the same pager.
        indicator.setupWithViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public TabLayout.Tab newTab(){
        return tabLayout.newTab();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With an interceptor set, its answer alone decides whether touches are taken from the
        // children, and FrameLayout's default interception is bypassed.
        return touchInterceptor!=null?touchInterceptor.intercept(ev):super.onInterceptTouchEvent(ev);
    }

    public void addTab(TabLayout.Tab tab){
        tabLayout.addTab(tab);
    }

    public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener){
        tabLayout.addOnTabSelectedListener(listener);
    }

    public void clearTabs(){
        tabLayout.removeAllTabs();
    }

    public void setUseCusItem(boolean useCusItem){
        tabLayout.setUseCusItem(useCusItem);
    }

    public TabLayout.Tab getTab(int index){
        return tabLayout.getTabAt(index);
    }

    /**
     * Passing null restores the default interception.
     */
    public void setTouchLisenter(TouchInterceptor listener){
        this.touchInterceptor = listener;
    }

    public interface TouchInterceptor{
        boolean intercept(MotionEvent ev);
    }
}
