/*
 * ViewPager that takes over a horizontal swipe when a nested ViewPager is at its first or last
 * page, so the swipe moves this pager instead.
 */
package com.talnoza.im.ui.widget.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表情的ViewPager，内层ViewPager滑到首页或末页时，由本ViewPager接管滑动切换页面
 *
 */
public class IMEmojiViewPager extends ViewPager {

    public IMEmojiViewPager(Context context) {
        super(context);
    }

    public IMEmojiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        boolean canScroll;
        if (v != this && v instanceof ViewPager) {
            int currentItem = ((ViewPager) v).getCurrentItem();
            // Example: an inner pager with 4 pages showing index 3 and a leftward drag (dx < 0)
            // reports false, so this pager intercepts. Index 0 with dx > 0 does the same. Any
            // other view uses the default child scan.
            canScroll = !(currentItem == ((ViewPager) v).getAdapter().getCount() - 1 && dx < 0) &&
                    !(currentItem == 0 && dx > 0);
        } else {
            canScroll = super.canScroll(v, checkV, dx, x, y);
        }

        return canScroll;
    }
}
