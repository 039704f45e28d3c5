/*
 * Fills itself with child views from an AequilateAdapter's ListAdapter and lays them out on a grid
 * of square cells. setAequilator hooks a DataSetObserver, so every data change rebuilds the
 * children through refreshViews, which reuses existing children as convert views. onMeasure sizes
 * each child from its columnSpan and its pixel height. onLayout then walks the children in order
 * and puts each one at the first free cell of an occupancy table.
 */
package com.talnoza.kefang.widget.aequilate;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 等分网格: 按适配器给出的格子大小、间距和每个item占的行列数, 从左上角依次排列子view
 */
public class AequilateViewGroup extends ViewGroup {

    private AequilateAdapter aequilator;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            refreshViews();
        }
    };

    public AequilateViewGroup(Context context) {
        super(context);
    }

    public AequilateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AequilateViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AequilateAdapter getAequilator() {
        return aequilator;
    }

    public void setAequilator(AequilateAdapter aequilator) {
        // The old adapter is unhooked first, so its later changes no longer rebuild this group.
        // refreshViews runs even when the new adapter is null, and then it removes every child.
        if (this.aequilator != null) {
            this.aequilator.asListAdapter().unregisterDataSetObserver(observer);
        }
        this.aequilator = aequilator;
        if (aequilator != null) {
            aequilator.asListAdapter().registerDataSetObserver(observer);
        }
        refreshViews();
    }

    private void refreshViews() {
        // 子view可复用: 多余的移除, 不足的由适配器创建
        ListAdapter adapter = aequilator == null ? null : aequilator.asListAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With 5 children and a count of 3, children 4 and 3 are removed, and getView then gets
        // children 0 to 2 back as convert views. A different view returned replaces the old one at
        // the same index.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                // Adding in layout skips a layout request for each child; the single requestLayout
                // below covers them all.
                addViewInLayout(view, i, view.getLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aequilator == null || getChildCount() == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }
        int cell = aequilator.getCellSize();
        int spacing = aequilator.getSpacing();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A child's width covers its cells and the gaps between them: cell 100, spacing 10 and
            // columnSpan 2 give 210. Its height is lp.height taken exactly, so WRAP_CONTENT or
            // MATCH_PARENT, being negative, become 0.
            int width = cell * lp.columnSpan + spacing * (lp.columnSpan - 1);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
        }
        // The group's own size comes from the adapter plus padding, not from the measure specs.
        setMeasuredDimension(aequilator.getContentWidth() + getPaddingLeft() + getPaddingRight(),
                aequilator.getContentHeight() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (aequilator == null) {
            return;
        }
        int cell = aequilator.getCellSize();
        int spacing = aequilator.getSpacing();
        int rows = Math.max(aequilator.getRows(), 1);
        int columns = Math.max(aequilator.getColumns(), 1);
        boolean[][] taken = new boolean[rows][columns];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The number of rows a child spans follows from its pixel height: with cell 100 and
            // spacing 10, a height of 210 gives (210+10)/110 = 2, a height of 100 gives 1, and 0
            // or less is raised to 1.
            int rowSpan = Math.max(1, (lp.height + spacing) / (cell + spacing));
            // 找到第一个空着的格子
            int row = 0, column = 0;
            // Searches row by row. break search leaves row and column at the free cell; if there
            // is none, row ends equal to rows and the child is laid out at zero size.
            search:
            for (row = 0; row < rows; row++) {
                for (column = 0; column < columns; column++) {
                    if (!taken[row][column]) {
                        break search;
                    }
                }
            }
            if (row >= rows) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The span is marked from the found cell and clipped to the grid, so later children
            // search past it.
            for (int y = row; y < Math.min(rows, row + rowSpan); y++) {
                for (int x = column; x < Math.min(columns, column + lp.columnSpan); x++) {
                    taken[y][x] = true;
                }
            }
            // Positions follow the cell index: column 2 with cell 100 and spacing 10 starts 220
            // pixels right of the left padding.
            int left = getPaddingLeft() + column * (cell + spacing);
            int top = getPaddingTop() + row * (cell + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type is converted through generateLayoutParams(ViewGroup.LayoutParams),
        // which keeps width and height and sets columnSpan to 1.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only width and height come from XML; columnSpan stays 1 unless it is set in code.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** 横向占的格子数 */
        public int columnSpan = 1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // A null source falls back to WRAP_CONTENT on both axes.
            super(source == null ? new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT) : source);
        }
    }
}
