/*
 * Draws a rounded pill as the selection indicator of a ResizeTabLayout and hides the tab layout's
 * own indicator. setupWithTabLayout is needed before any movement, because every position is read
 * from that tab layout; it also mirrors the tab strip's horizontal scroll and re-centers the pill
 * on resize. The pill's center comes from the bounds of the tab views in the tab strip. With
 * setupWithViewPager, page scroll offsets blend it between neighboring tabs, and a tab click only
 * changes the page, whose scroll callbacks then move the pill.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.talnoza.kefang.R;

/**
 * 用作TabLayout指示器的View
 */
public class IndicatorView extends View implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Horizontal center of the pill in the tab strip's coordinates; 0 means not positioned yet,
     * and onDraw then draws nothing.
     */
    int indicatorCenterX = 0;


    private ResizeTabLayout tabLayout;

    /**
     * 如果用作scroll indicator，则需要设置该参数
     */
    private ViewPager viewPager;

    private Paint paint;

    /**
     * 滑块宽度的一半
     */
    private int indicatorHalfWidth;

    /**
     * Takes the full pill width and stores half of it, so 40 gives 20; onDraw may still raise this
     * value.
     */
    public void setIndicatorWidth(int indicatorHalfWidth) {
        this.indicatorHalfWidth = indicatorHalfWidth / 2;
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr, 0);
    }


    private void initPaint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.colorPrimary));
        paint.setStyle(Paint.Style.FILL);

    }


    public void setupWithTabLayout(ResizeTabLayout tabLayout) {
        this.tabLayout = tabLayout;

        // With the built-in indicator transparent, this view's pill is the only one visible.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Copies the tab layout's scroll offset to this view, so centers taken from tab
                // positions inside the scrolling strip line up with the tabs on screen.
                if (IndicatorView.this.tabLayout.getScrollX() != getScrollX()) {
                    scrollTo(IndicatorView.this.tabLayout.getScrollX(), IndicatorView.this.tabLayout.getScrollY());
                }
            }
        });
        this.tabLayout.setResizeListener(new ResizeTabLayout.ResizeListener() {
            @Override
            public void onResize() {
                // After a resize, the pill snaps to the selected tab with no offset; with no tabs,
                // nothing moves.
                if (IndicatorView.this.tabLayout.getTabCount() > 0) {
                    int selectedTabPos = IndicatorView.this.tabLayout.getSelectedTabPosition();

                    moveIndicatorTo(selectedTabPos, 0);
                    invalidate();
                }


            }
        });
        ViewCompat.setElevation(this, ViewCompat.getElevation(this.tabLayout));
    }


    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Page scroll callbacks then drive the pill, and onTabSelected passes tab clicks on to
        // this pager.
        viewPager.addOnPageChangeListener(this);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorCenterX != 0) {
            int clip = canvas.save();
            // The half width is raised to at least half the view's height. With height 8 and a
            // half width of 2, the pill becomes 8 wide, a circle with corner radius 4.
            indicatorHalfWidth = Math.max(indicatorHalfWidth, getHeight() / 2);
            if (indicatorRect == null) {
                indicatorRect = new RectF();
            }
            indicatorRect.left = indicatorCenterX - indicatorHalfWidth;
            indicatorRect.top = 0;
            indicatorRect.right = indicatorCenterX + indicatorHalfWidth;
            indicatorRect.bottom = getHeight();
            canvas.drawRoundRect(indicatorRect, getHeight() / 2f, getHeight() / 2f, paint);
            canvas.restoreToCount(clip);
        }


    }

    private RectF indicatorRect;

    private void moveIndicatorTo(int position, float positionOffset) {

        // The position is clamped to the tab range, so 7 with 5 tabs becomes 4; tabCount is then
        // reduced to serve as the last index.
        int tabCount = tabLayout.getTabCount();
        if (position > tabCount - 1) {
            position = tabCount - 1;
        } else if (position < 0) {
            position = 0;
        }
        View left = getTabView(position);
        --tabCount;

        // Blending happens only with a positive offset and a following tab; otherwise the pill
        // centers on the current tab.
        if (positionOffset > 0 && position < tabCount) {
            View right = getTabView(position + 1);


            int start = 0;


            // Left and right edges are blended by positionOffset and the center is taken between
            // them. Tabs spanning 0-100 and 100-300 at offset 0.5 give edges 50 and 200, a half
            // span of 75 and a center of 125.
            int cSartWidth = (int) (left.getLeft() * (1f - positionOffset) + right.getLeft() * positionOffset);

            cSartWidth += start;
            int cEndWidth = (int) (left.getRight() * (1f - positionOffset) + right.getRight() * positionOffset);
            cEndWidth += start;
            cEndWidth -= cSartWidth;
            cEndWidth /= 2;
            indicatorCenterX = cSartWidth + cEndWidth;

        } else {
            if (left != null) {
                // Center of a single tab: 100 + (300 - 100) / 2 = 200 for a tab spanning 100 to
                // 300.
                indicatorCenterX = left.getLeft() + (left.getRight() - left.getLeft()) / 2;
            }

        }

    }


    private View getTabView(int position) {
        View tabView = null;
        // Returns null without a tab layout, with no tabs, or when the strip has no child at that
        // index.
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            // TabLayout的第一个子View是存放各个tab的容器
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);

            if (tabStrip != null) {
                tabView = tabStrip.getChildAt(position);
            }
        }
        return tabView;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each scroll frame recomputes the center from the page position and offset and redraws.
        moveIndicatorTo(position, positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // With a pager, only the page changes here and its onPageScrolled calls move the pill;
        // without one, the pill jumps straight to the tab.
        if (viewPager != null) {
            if (tab.getPosition() != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(tab.getPosition());
            }

        } else {
            moveIndicatorTo(tab.getPosition(), 0);
            invalidate();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
