/*
 * Contract for an indicator that is bound to a ViewPager, follows its page changes and can be
 * moved or redrawn on request.
 */
package com.talnoza.comm.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void updateIndicator();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
