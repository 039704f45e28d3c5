/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout 1.x): only the members
 * the app calls. A ViewGroup around one content view with a header above it and a footer below it:
 * pulling down past the header height refreshes, pulling up past the footer height loads more,
 * finishRefresh/finishLoadMore close them again. No animations: the views move at once.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    protected RefreshHeader refreshHeader;
    protected RefreshFooter refreshFooter;
    protected View refreshContent;
    protected RefreshState state = RefreshState.None;
    protected OnRefreshListener refreshListener;
    protected OnLoadMoreListener loadMoreListener;

    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = false;
    protected boolean manualLoadMore = false;
    protected boolean enableAutoLoadMore = true;
    protected boolean enableOverScrollBounce = true;
    protected boolean enableOverScrollDrag = false;
    protected int headerHeight = DensityUtil.dp2px(100);
    protected int footerHeight = DensityUtil.dp2px(60);
    protected float dragRate = 0.5f;
    protected float headerMaxDragRate = 2.5f;
    protected float footerMaxDragRate = 2.5f;

    /** Offset of the content: above 0 the header shows, below 0 the footer. */
    protected int spinner;
    private final int touchSlop;
    private float touchY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the content view is taken from the inflated children. A header or footer declared
        // in the layout XML stays unused until setRefreshHeader or setRefreshFooter installs one,
        // whereas the library picks them up from XML itself.
        for (int i = 0; i < getChildCount() && refreshContent == null; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshInternal)) {
                refreshContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (refreshContent != null) {
            measureChild(refreshContent, widthMeasureSpec, heightMeasureSpec);
        }
        measureEdge(refreshHeader, width, headerHeight);
        measureEdge(refreshFooter, width, footerHeight);
        int contentHeight = refreshContent == null ? 0 : refreshContent.getMeasuredHeight();
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? contentHeight : height);
    }

    private void measureEdge(RefreshInternal edge, int width, int height) {
        if (edge != null) {
            edge.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (refreshContent != null) {
            refreshContent.layout(0, spinner, width, spinner + height);
        }
        if (refreshHeader != null) {
            refreshHeader.getView().layout(0, spinner - headerHeight, width, spinner);
        }
        if (refreshFooter != null) {
            refreshFooter.getView().layout(0, height + spinner, width, height + spinner + footerHeight);
        }
    }

    protected void moveSpinner(int offset) {
        spinner = offset;
        requestLayout();
    }

    protected void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    // ---- touch: pull the content down (refresh) or up (load more) ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - touchY;
                dragging = state == RefreshState.None && Math.abs(dy) > touchSlop
                        && (dy > 0 ? canPullDown() : canPullUp());
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                return state == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                onPull((ev.getY() - touchY) * dragRate);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPullDown() {
        return enableRefresh && refreshHeader != null
                && (refreshContent == null || !refreshContent.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && refreshFooter != null
                && (refreshContent == null || !refreshContent.canScrollVertically(1));
    }

    private void onPull(float offset) {
        if (offset > 0 && canPullDown()) {
            // The pull follows the finger linearly at dragRate and stops hard at max. The library
            // instead damps the pull more and more once it passes the header or footer height.
            int max = (int) (headerHeight * headerMaxDragRate);
            int pulled = (int) Math.min(offset, max);
            moveSpinner(pulled);
            setState(pulled >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            refreshHeader.onPulling(pulled / (float) headerHeight, pulled, headerHeight, max);
        } else if (offset < 0 && canPullUp()) {
            int max = (int) (footerHeight * footerMaxDragRate);
            int pulled = (int) Math.min(-offset, max);
            moveSpinner(-pulled);
            setState(pulled >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            refreshFooter.onPulling(pulled / (float) footerHeight, pulled, footerHeight, max);
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
            // A short pull goes straight back to None and snaps shut. The library passes through
            // PullDownCanceled or PullUpCanceled and calls onReleasing while the view springs
            // back, which never happens in this stub.
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    protected void startRefresh() {
        setState(RefreshState.Refreshing);
        if (refreshHeader != null) {
            moveSpinner(headerHeight);
            refreshHeader.onReleased(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
            refreshHeader.onStartAnimator(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    protected void startLoadMore() {
        moveSpinner(-footerHeight);
        refreshFooter.onReleased(this, footerHeight, (int) (footerHeight * footerMaxDragRate));
        setState(RefreshState.Loading);
        refreshFooter.onStartAnimator(this, footerHeight, (int) (footerHeight * footerMaxDragRate));
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // This flag is stored but never read, as are the two overscroll flags below. This stub
        // never starts loading more on its own when the content reaches its end, and never bounces
        // or drags on overscroll, as the library does.
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        return setHeaderHeightPx(DensityUtil.dp2px(dp));
    }

    @Override
    public RefreshLayout setHeaderHeightPx(int px) {
        headerHeight = px;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        return setFooterHeightPx(DensityUtil.dp2px(dp));
    }

    @Override
    public RefreshLayout setFooterHeightPx(int px) {
        footerHeight = px;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        addView(header.getView());
        header.onInitialized(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        // a footer turns load-more on unless it was set by hand
        enableLoadMore = !manualLoadMore || enableLoadMore;
        addView(footer.getView());
        footer.onInitialized(this, footerHeight, (int) (footerHeight * footerMaxDragRate));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Closes at once. The library's finishRefresh() first waits until the header has been open
        // for a short minimum time.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(RefreshState.Refreshing, RefreshState.RefreshFinish, true, delayed);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(final boolean success) {
        return finish(RefreshState.Loading, RefreshState.LoadFinish, success, 0);
    }

    /**
     * After the delay, when still in the open state: the finish state, then closed once the
     * header (refreshing) or footer (loading) has finished.
     */
    private RefreshLayout finish(final RefreshState open, final RefreshState finishing, final boolean success, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != open) {
                    return;
                }
                setState(finishing);
                RefreshInternal edge = open == RefreshState.Refreshing ? refreshHeader : refreshFooter;
                int closeDelay = edge == null ? 0 : edge.onFinish(SmartRefreshLayout.this, success);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveSpinner(0);
                        setState(RefreshState.None);
                    }
                }, Math.max(0, closeDelay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * Opens the header and refreshes once the layout is idle, as if pulled by hand.
     */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && enableRefresh) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }
}
