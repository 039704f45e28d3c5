/*
 * Draws a vertical index of section letters for a ListView or RecyclerView whose adapter is a
 * SectionIndexer. Touching the bar scrolls the list to the start of the touched section and can
 * show a floating hint. Scrolling the list highlights the section of the first visible item. The
 * list binding, onMeasure, onDraw and onTouchEvent share sections, itemHeight and selectedIndex. A
 * list must be bound before the first touch, because touch handling reads sections and divides by
 * itemHeight, which are only set once sections exist.
 */
package com.talnoza.kefang.widget.sidebar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.talnoza.kefang.R;
import com.talnoza.kefang.util.SoftKeyboardMonitor;


public class ContactsSideBar extends View implements SoftKeyboardMonitor.SoftKeyboardListener {
    private static final String TAG = "ContactsSideBar";

    /**
     * Grey, centred paint for the letters; its text size is reset on every measure pass.
     */
    private Paint paint;
    private Paint highlightPaint;
    private int centerX;
    /**
     * Height of one letter row in pixels, derived in onMeasure from the available height and
     * capped by maxItemHeight.
     */
    private int itemHeight;
    private int maxItemHeight;
    /**
     * Text size as a fraction of itemHeight, also used to place the baseline in onDraw.
     */
    private float textScale = 0.6f;

    private ListView listView;

    private RecyclerView recyclerView;

    private Character[] sections;
    private SectionIndexer sectionIndexer;

    private HintPositioner hintHelper;

    /**
     * Index into sections of the highlighted letter; -1 means nothing is highlighted and no circle
     * is drawn.
     */
    private int selectedIndex = -1;
    private boolean showHintOnTouch = true;
    private SoftKeyboardMonitor softKeyboardMonitor;


    public ContactsSideBar(Context context) {
        this(context, null);
    }



    public void setHintView(TextView hintView) {
        this.hintHelper = new HintPositioner(hintView, ContactsSideBar.this);
    }

    /**
     * With enabled false the hint is still moved and given text on touch, but it is set to GONE
     * instead of VISIBLE.
     */
    public void setHintViewEnabled(TextView hintView, boolean enabled) {
        this.hintHelper = new HintPositioner(hintView, ContactsSideBar.this);
        showHintOnTouch = enabled;
    }

    /**
     * The ListView must already have its adapter, which must implement SectionIndexer (directly or
     * inside a WrapperListAdapter) and return Character[] from getSections; otherwise the casts or
     * the observer registration throw.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        sectionIndexer = getSectionIndexer();
        // Re-reads the sections whenever the data changes and requests layout, so onMeasure
        // recomputes row height for the new letter count.
        listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                sections = (Character[]) sectionIndexer.getSections();
                requestLayout();
            }
        });

        // Replaces any scroll listener already set on the ListView, since AbsListView holds only
        // one.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (sectionIndexer == null || sections == null) return;

                int firstVisibleSection = sectionIndexer.getSectionForPosition(firstVisibleItem);

                int i;
                int position;
                // Finds the bar index of the first visible item's section; position stays -1 when
                // no letter matches, which clears the highlight.
                for (i = 0, position = -1; i < sections.length; i++) {
                    if (sections[i] == firstVisibleSection) {
                        position = i;
                        break;
                    }
                }

                // Layout is requested only when the highlighted index actually changes, so plain
                // scrolling within one section does no extra work.
                if (position != selectedIndex) {
                    selectedIndex = position;
                    requestLayout();
                }

            }
        });
        // The initial sections are read only after the listeners are attached; until then
        // onMeasure reports zero height.
        sections = (Character[]) sectionIndexer.getSections();

    }

    /**
     * Same contract as setListView, but the RecyclerView adapter itself is cast to SectionIndexer,
     * so it must implement it directly.
     */
    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView =recyclerView;
        sectionIndexer = getSectionIndexer();
        // Insertions and removals are handled as well as onChanged, because RecyclerView adapters
        // often notify only item ranges.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                sections = (Character[]) sectionIndexer.getSections();
                requestLayout();
            }


            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                sections = (Character[]) sectionIndexer.getSections();
                requestLayout();

            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                sections = (Character[]) sectionIndexer.getSections();
                requestLayout();
            }
        });
        // setOnScrollListener replaces the RecyclerView's single legacy scroll listener rather
        // than adding one.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View mVisibleView = recyclerView.findChildViewUnder((float) dx, (float) dx);
                int firstVisibleItemPosition = recyclerView.getChildAdapterPosition(mVisibleView);

                if (sectionIndexer == null || sections == null) return;

                int firstVisibleSection = sectionIndexer.getSectionForPosition(firstVisibleItemPosition);
                int index;
                int position;
                // falls back to the adapter position when no section matches
                for (index = 0, position = firstVisibleItemPosition; index < sections.length; index++) {
                    if (sections[index] == firstVisibleSection) {
                        position = index;
                        break;
                    }
                }

                // Unlike the ListView path, a missing match leaves position at the adapter
                // position rather than -1.
                if (position  != selectedIndex ) {
                    selectedIndex = position;
                    requestLayout();
                }
            }
        });
        sections = (Character[]) sectionIndexer.getSections();

    }


    public ContactsSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Upper bound for a row's height, so a short letter list does not stretch to fill a tall
        // parent.
        maxItemHeight = getResources().getDimensionPixelOffset(R.dimen.demin_sider_heght_max);
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        highlightPaint = new Paint();
        highlightPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Letters and the highlight circle are centred on this x for the whole bar width.
        centerX = width / 2;

        int measureHeight = 0;
        if (sections != null && sections.length > 0) {
            // Example: height 1040 with 26 letters gives 40; if maxItemHeight is 30 the row is 30,
            // text size 18, and the measured height 780.
            itemHeight = Math.min(height / sections.length, maxItemHeight);
            paint.setTextSize(itemHeight * textScale);
            measureHeight = itemHeight * sections.length;
        }

        // With no sections the bar measures to zero height, so it takes no space until data
        // arrives.
        setMeasuredDimension(width, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The hint offset depends on this view's screen position, which can change on every
        // layout.
        if (hintHelper != null) {
            hintHelper.updateOffset(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sections != null) {
            for (int i = 0; i < sections.length; i++) {
                // With textScale 0.6 the baseline sits at 0.75 of the row height, so a 30-pixel
                // row gives a baseline 22.5 pixels below the row top.
                float textHeight = itemHeight * (0.45f + textScale / 2);
                float y = i * itemHeight + textHeight;
                if (selectedIndex != -1 && i == selectedIndex) {
                    // Integer arithmetic: for itemHeight 30 the circle centre is 30*(i+1)-12 and
                    // its radius 12, drawn under the letter.
                    canvas.drawCircle(centerX, (i + 1) * itemHeight - itemHeight * 3 / 7,
                            itemHeight * 2 / 5, highlightPaint);
                }
                canvas.drawText(String.valueOf(sections[i]), centerX, y, paint);
            }
        }
    }

    /**
     * Creates the monitor once and registers this view as its listener, then true attaches and
     * false detaches it for this view.
     */
    public void setSoftKeyBoardSwtich(boolean mode) {
        if(softKeyboardMonitor == null){
            softKeyboardMonitor = new SoftKeyboardMonitor();
            softKeyboardMonitor.setListener(this);
        }
        if (mode){
            softKeyboardMonitor.attach(this);
        }else {
            softKeyboardMonitor.detach(this);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Maps the touch y to a row, then clamps it; for example y=95 with 30-pixel rows
                // gives row 3, and a drag above or below the bar sticks to the first or last
                // letter.
                int newSelectIndex = (int) event.getY() / itemHeight;
                if (newSelectIndex >= sections.length) {
                    newSelectIndex = sections.length - 1;
                } else if (newSelectIndex < 0) {
                    newSelectIndex = 0;
                }

                selectedIndex = newSelectIndex;

                // The indexer is looked up lazily in case no list call has resolved it yet.
                if (sectionIndexer == null) {
                    sectionIndexer = getSectionIndexer();
                }
                int position = sectionIndexer.getPositionForSection(sections[selectedIndex]);

                if (hintHelper != null) {
                    hintHelper.setVisibility(showHintOnTouch ? VISIBLE : GONE);
                    hintHelper.setText(String.valueOf(sections[selectedIndex]));
                    // Centres the hint on the touched row; x of -1 keeps the hint's current
                    // horizontal position.
                    hintHelper.positionAt(-1,
                            selectedIndex * itemHeight + (itemHeight / 2));
                }

                // When the indexer has no position for the section the list is not scrolled and
                // the method returns without invalidating.
                if (position != -1)
                    setSection(position);
                else return true;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting or cancelling the touch hides the hint but keeps selectedIndex, so the
                // touched letter stays highlighted.
                if (hintHelper != null) hintHelper.setVisibility(View.GONE);
                break;
            }

        }
        // Redraws so the highlight circle follows the finger.
        invalidate();
        return true;
    }

    /**
     * A bound ListView takes precedence over a RecyclerView; with neither bound the result is
     * null.
     */
    private SectionIndexer getSectionIndexer(){
        SectionIndexer sectionIndexer=null;
        if (listView != null ){
            ListAdapter adapter = listView.getAdapter();
            // Adapters wrapped by ListView, such as when headers or footers are added, are
            // unwrapped to reach the indexer.
            if (adapter instanceof WrapperListAdapter){
                sectionIndexer = (SectionIndexer) ((WrapperListAdapter)adapter).getWrappedAdapter();
            }else {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
        }else if (recyclerView != null ){
            sectionIndexer = (SectionIndexer) recyclerView.getAdapter();
        }
        return sectionIndexer;
    }

    /**
     * Both lists are scrolled if both are bound.
     */
    private void setSection(int position) {
        if (listView !=null)
            listView.setSelection(position);
        if (recyclerView != null){
            // Only LinearLayoutManager (and its subclasses) are scrolled, with offset 0 so the
            // section's first item lands at the top; other layout managers leave the list unmoved.
            if (recyclerView.getLayoutManager() instanceof  LinearLayoutManager ){
                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position,0);
            }
        }
    }

    @Override
    public void onSoftKeyboardShown(int keyboardHeight) {
        setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardHidden(int keyboardHeight) {
        setVisibility(View.VISIBLE);

    }
}
