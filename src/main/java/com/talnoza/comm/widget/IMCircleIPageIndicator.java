/*
 * Draws one circle per page of a bound ViewPager, plus a filled marker circle for the current
 * position. The marker either slides with the scroll or, when snap is set, jumps on selection. The
 * user can also drag across the circles or tap one to move the pager. setViewPager registers this
 * view as the pager's page-change listener, so the scroll callbacks update currentPage,
 * scrollOffset, selectedPage and scrollState, which onDraw then reads. Each draw also rebuilds
 * circlePositions, which onTouchEvent uses to map a tap to a page. The current page is kept across
 * recreation through SavedState.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talnoza.comm.R;

import java.util.ArrayList;
import java.util.List;

import static android.widget.LinearLayout.HORIZONTAL;
import static android.widget.LinearLayout.VERTICAL;

/**
 * Draws circle indicators to be used with a ViewPager.
 */
public class IMCircleIPageIndicator extends View implements PageIndicator {
    /**
     * Marks that no pointer is tracked; activePointerId is reset to it when a gesture ends.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * pagePaint fills each page circle and fillPaint draws the marker; the constructor sets all
     * three styles.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * currentPage comes from onPageScrolled and, together with scrollOffset, places the marker
     * when snap is off. selectedPage changes only in onPageSelected and onRestoreInstanceState,
     * and places the marker when snap is on.
     */
    private int currentPage;
    private int selectedPage;
    /**
     * Last state from onPageScrolled's sibling callback onPageScrollStateChanged; onPageSelected
     * reads it to decide whether to move the pages.
     */
    private int scrollState;

    private float radius;
    /**
     * Distance between circle centres, set to five radii in every onDraw; onTouchEvent reuses it
     * as the tap tolerance.
     */
    private float circleSpacing;

    /**
     * How far the pager has scrolled from currentPage towards the next page, from 0 up to 1.
     */
    private float scrollOffset;

    /**
     * Scaled paging slop that a move must exceed before a drag starts.
     */
    private int touchSlop;
    /**
     * Last x of the active pointer, the reference point for fake-drag deltas.
     */
    private float lastMotionX = -1;
    private int activePointerId = INVALID_POINTER;
    private boolean isDragging;

    /**
     * When true, the row of circles is centred along the long axis instead of starting at the
     * leading padding.
     */
    private boolean centered;
    private boolean snap;

    /**
     * HORIZONTAL or VERTICAL; it decides which axis is the long one in onDraw and onMeasure.
     */
    private int orientation;

    public IMCircleIPageIndicator(Context context) {
        this(context, null);
    }

    public IMCircleIPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public IMCircleIPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the constructor stops here, so radius stays 0 and the paints keep
        // their defaults.
        if (isInEditMode()) {
            return;
        }

        //Load defaults from resources

        final Resources res = getResources();
        final int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
        final int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
        final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
        final boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
        final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

        //Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);

        // Each attribute falls back to the resource default read above when the layout and style
        // leave it unset.
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, defaultCentered);
        orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, defaultOrientation);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, defaultPageColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, defaultStrokeColor));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, defaultStrokeWidth));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, defaultFillColor));
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius, defaultRadius);
        snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, defaultSnap);

        // The TypedArray is recycled only after the last read from it.
        a.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public boolean getCentered() {
        return centered;
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    /**
     * Only the two LinearLayout constants are accepted. requestLayout is needed because onMeasure
     * swaps width and height measuring by orientation.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case HORIZONTAL:
            case VERTICAL:
                this.orientation = orientation;
                requestLayout();
                break;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public boolean getSnap() {
        return snap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a pager is bound; setViewPager guarantees the pager has an
        // adapter.
        if (viewPager == null) {
            return;
        }

        final int count = viewPager.getAdapter().getCount();

        if (count == 0) {
            return;
        }

        // If the page count has dropped below currentPage, the pager moves to the last page and
        // this draw is skipped. setCurrentItem invalidates, so the next draw shows the corrected
        // state.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        int longSize;
        int longPaddingBefore;
        int longPaddingAfter;
        int shortPaddingBefore;
        // The long axis runs along the row of circles and the short axis across it; only the
        // leading short padding is needed to place the circles.
        if (orientation == HORIZONTAL) {
            longSize = getWidth();
            longPaddingBefore = getPaddingLeft();
            longPaddingAfter = getPaddingRight();
            shortPaddingBefore = getPaddingTop();
        } else {
            longSize = getHeight();
            longPaddingBefore = getPaddingTop();
            longPaddingAfter = getPaddingBottom();
            shortPaddingBefore = getPaddingLeft();
        }

        // Centres are five radii apart. Example: radius 4, no padding, 3 pages, centred in width
        // 100: longOffset = 4 + 100/2 − 3*20/2 = 24, giving centres at 24, 44 and 64 before the
        // draw shift.
        circleSpacing = radius * 5;
        final float threeRadius = circleSpacing;
        final float shortOffset = shortPaddingBefore + radius;
        float longOffset = longPaddingBefore + radius;
        if (centered) {
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
        }

        float dX;
        float dY;

        // Page circles shrink by half the stroke width; for example, radius 4 with stroke 2 gives
        // a radius of 3.
        float pageFillRadius = radius;
        if (strokePaint.getStrokeWidth() > 0) {
            pageFillRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }
        // Rebuilt on every draw with the shifted x of each page circle in page order. Its indices
        // are the page numbers a tap selects.
        circlePositions = new ArrayList<Integer>();
        //Draw page circles
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float drawLong = longOffset + (iLoop * threeRadius);
            if (orientation == HORIZONTAL) {
                dX = drawLong;
                dY = shortOffset;
            } else {
                dX = shortOffset;
                dY = drawLong;
            }
            // Only paint fill if not completely transparent
            if (pagePaint.getAlpha() > 0) {
                // Circles are drawn shifted by 6 px in x and 4 px in y. The stored x includes the
                // same shift so taps line up with what is drawn.
                canvas.drawCircle(dX + 6, dY + 4, pageFillRadius, pagePaint);
                circlePositions.add((int) (dX + 6));
            }
        }

        //Draw the filled circle according to the current scroll
        float cx = (snap ? selectedPage : currentPage) * threeRadius;
        // With snap the marker sits on selectedPage and ignores scrolling. Without snap it slides
        // by scrollOffset: currentPage 1, offset 0.5 and radius 4 give cx = 20 + 10 = 30.
        if (!snap) {
            cx += scrollOffset * threeRadius;
        }
        if (orientation == HORIZONTAL) {
            dX = longOffset + cx;
            dY = shortOffset;
        } else {
            dX = shortOffset;
            dY = longOffset + cx;
        }
        // The marker is drawn last, over the page circles, with the same shift and 2 px larger
        // than radius.
        canvas.drawCircle(dX + 6, dY + 4, radius + 2, fillPaint);

    }

    /**
     * Filled by onDraw and read by onTouchEvent on release.
     */
    public List<Integer> circlePositions;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the base View consumes the event, none of the indicator handling runs.
        if (super.onTouchEvent(ev)) {
            return true;
        }
        if ((viewPager == null) || (viewPager.getAdapter().getCount() == 0)) {
            return false;
        }

        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starts tracking the first pointer from where it went down.
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastMotionX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                // Only the active pointer is followed. Until the move exceeds touchSlop,
                // lastMotionX stays at the down position, so the first fake drag includes the
                // whole distance moved so far.
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float deltaX = x - lastMotionX;
                if (!isDragging) {
                    if (Math.abs(deltaX) > touchSlop) {
                        isDragging = true;
                    }
                }
                if (isDragging) {
                    lastMotionX = x;
                    // A fake drag starts only if none is running. beginFakeDrag returns false
                    // while the user is dragging the pager itself, and the move is then dropped.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                        try {
                            viewPager.fakeDragBy(deltaX);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release without a drag counts as a tap. The first stored centre within
                // circleSpacing of the tap's x selects its page. For example, with centres 30 and
                // 50, spacing 20 and a tap at 45, |30 − 45| = 15 ≤ 20, so page 0 is chosen because
                // it is checked first.
                if (!isDragging) {
                    float x = ev.getX();

                    int count = circlePositions.size();
                    for (int i = 0; i < count; i++) {
                        Log.i("cirle_indicator", "x :" + circlePositions.get(i) + ",up x:" + x);
                        if (Math.abs(circlePositions.get(i) - x) <= circleSpacing) {
                            viewPager.setCurrentItem(i);

                            return true;
                        }
                    }

                }

                // Ends the gesture and finishes any fake drag so the pager settles on a page.
                isDragging = false;
                activePointerId = INVALID_POINTER;
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
                break;

            // A newly pressed pointer takes over tracking from where it touched down.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                lastMotionX = MotionEventCompat.getX(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                // When the tracked pointer lifts, tracking moves to index 1 if the lifted pointer
                // was at index 0, and to index 0 otherwise. lastMotionX is then resynced so the
                // next move does not jump.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
        }

        return true;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. Otherwise the old pager's listener is cleared
        // and this view becomes the new pager's only listener, so other code should register
        // through setOnPageChangeListener here, which forwards every callback.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter getInstance.");
            }
            viewPager = view;
            viewPager.setOnPageChangeListener(this);
            invalidate();
        }
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // currentPage is set at once, so the indicator is correct before the pager reports any
        // scroll.
        currentPage = item;

        invalidate();
    }

    @Override
    public void updateIndicator() {
        invalidate();
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll update moves the marker; onDraw ignores these values when snap is set.
        currentPage = position;
        scrollOffset = positionOffset;
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, a selection made while the pager is still settling is not applied here,
        // because onPageScrolled already tracks the marker.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            selectedPage = position;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureWidth always sizes the long axis, so in VERTICAL mode it receives the height spec
        // and measureHeight receives the width spec.
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Without a pager the spec size is used as given. Otherwise, e.g. 3 pages, radius 4, no
        // padding: 16 + 40 + 1 = 57.
        if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
            final int count = viewPager.getAdapter().getCount();
            // The size covers the padding, two radii plus 8 px, five radii for each gap between
            // circles, and 1 px.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (2 * radius + 8) + (count - 1) * 5 * radius + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Unless the size is exact, the height fits one diameter plus padding and 1 px, capped
        // under AT_MOST. For example, radius 4 with padding 2 top and bottom gives 8 + 4 + 1 = 13.
        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Adds the current page to the base View state; the Parcel constructor must read fields in the
     * order writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        /**
         * Parcelable requires a public static CREATOR field to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        private static class SavedStateCreator implements Parcelable.Creator<SavedState> {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState. Both page fields are restored,
        // so the marker is correct whether or not snap is set.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        selectedPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }
}
