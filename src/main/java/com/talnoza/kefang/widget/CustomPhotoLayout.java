/*
 * Lays out child photo views in a two-column grid. With an odd child count, the first child spans
 * the full width at 1.4 times the item height, and the rest fill rows of two with an 8 px gap.
 * Measurement takes the full offered width. The height is derived from the child count only when
 * it is unspecified; otherwise the given height is used. Each child added through addView(View,
 * int) gets a click listener that reports its current index to the ItemClickListener.
 */
package com.talnoza.kefang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomPhotoLayout extends ViewGroup {

    private static final String TAG = "CustomPhotoLayout";
    private int contentWidth;
    private int contentHeight;
    private ItemClickListener itemClickListener;
    private int type = 0;

    public CustomPhotoLayout(Context context) {
        super(context);
    }

    public CustomPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children are measured with the parent's own specs, though onLayout then places them at
        // computed bounds.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();

        // With no children, the view measures as 0 by 0.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        //计算layout width && hegiht
        switch (heightMode) {

            case MeasureSpec.UNSPECIFIED:
                contentWidth = widthSize;
                // Example: for 3 children and a width of 1000, 3 / 2 = 1, plus 1.4 for the odd
                // count gives 2.4, and 2.4 * 500 = 1200. For 4 children the result is 2 * 500 =
                // 1000. widthSize / 2 is integer division.
                contentHeight = (int) ((childCount / 2 + (childCount % 2 == 0 ? 0 : 1.4)) * (widthSize / 2));
                break;

            case MeasureSpec.AT_MOST:
                //wrap_content
                contentWidth = widthSize;
                // AT_MOST is handled like EXACTLY, so wrap_content fills the available height
                // instead of fitting the rows.
                contentHeight = heightSize;
                break;

            case MeasureSpec.EXACTLY:
                contentWidth = widthSize;
                contentHeight = heightSize;
                break;

        }

        setMeasuredDimension(contentWidth, contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {

        int layoutWidth = getMeasuredWidth();
        int chlidCount = getChildCount();
        int paddingSize = 8;
        // Example: a measured width of 1000 gives an itemWidth of (1000 - 16) / 2 = 492. Slots
        // start at 0 and 500, and the next left of 1000 no longer fits, so a new row starts.
        int itemWidth = (layoutWidth - paddingSize * 2) / 2;
        boolean odd = chlidCount % 2 == 0?false:true;

        // Children are placed in this view's own coordinates, so rows start at 0, not at l and t.
        int left = 0;
        int top = 0;

        for (int i = 0; i < chlidCount; i++) {
            View view = getChildAt(i);

            if (odd&&i==0){
                // The odd-count banner is itemWidth * 1.4 tall; with a width of 1000 that is 688
                // px (688.8 truncated), and the grid starts below it.
                view.layout(left, top, left + layoutWidth, (int) (top + itemWidth*1.4));
                top+= (int) (itemWidth*1.4);;
                left = 0;
                continue;
            }

            // Rows advance by itemWidth while each cell spans from top + 8 to top + itemWidth, so
            // the 8 px at the top of each cell is the only gap between rows.
            if ((left + itemWidth) > layoutWidth) {
                //换一行
                top+= itemWidth;
                left = 0;
            }
            // The branches pick which index sits in the right column: even indices when there is a
            // banner, odd indices otherwise. The right item starts 8 px into its slot, so with a
            // width of 1000 the columns span 0-500 and 508-1000.
            if (odd){
                if (i%2 == 0){
                    //双数
                    view.layout(left + paddingSize, top + paddingSize, left + itemWidth + paddingSize, top + itemWidth);
                }else{
                    view.layout(left, top + paddingSize, left + itemWidth + paddingSize, top + itemWidth);
                }
            }else{
                if (i%2 == 0){
                    //双数
                    view.layout(left, top + paddingSize, left + itemWidth + paddingSize, top + itemWidth);
                }else{
                    view.layout(left+paddingSize, top + paddingSize, left + itemWidth + paddingSize, top + itemWidth);
                }
            }

            left +=itemWidth+paddingSize;
        }

    }


    @Override
    public void addView(View child, final int index) {
        super.addView(child, index);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is looked up with indexOfChild at click time, so it is the
                    // child's current index rather than the index it was added at.
                    itemClickListener.onItemClick(indexOfChild(v), child);
                }
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
