/*
 * Grid of spanCount columns whose vertical scrolling is allowed only when the constructor flag is
 * true and the base manager would also allow it.
 */
package com.talnoza.im.ui.widget.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局，可关闭竖直滚动（放在 ViewPager 页面中时）
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private final boolean scrollEnabled;

    public NoScrollGridLayoutManager(Context context, int spanCount, boolean scrollEnabled) {
        super(context, spanCount);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: false here stops the grid's own vertical scroll, so the enclosing pager
        // or parent gets the gesture.
        return scrollEnabled && super.canScrollVertically();
    }
}
