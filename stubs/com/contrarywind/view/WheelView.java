// Stand-in for the Android-PickerView library's wheel (com.contrarywind.view.WheelView): a list of texts
// drawn around a centred selection, moved by dragging or flinging and snapping to an item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final int itemHeight;
    private String label = "";
    private int offsetY; // scroll position in pixels, item i is centred at offsetY == i * itemHeight
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(0xFFA8A8A8);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetY = clampOffset(offsetY + (int) dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, offsetY, 0, (int) -vy, 0, 0, 0, maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        offsetY = clampOffset(offsetY);
        invalidate();
    }

    public int getItemCount() {
        return items.size();
    }

    public String getItem(int index) {
        return items.get(index);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, Math.round(offsetY / (float) itemHeight)));
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offsetY = clampOffset(index * itemHeight);
        invalidate();
    }

    private int maxOffset() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int clampOffset(int y) {
        return Math.max(0, Math.min(maxOffset(), y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return handled || super.onTouchEvent(event);
    }

    // settles on the nearest item and reports it
    private void snap() {
        int index = getCurrentItem();
        offsetY = clampOffset(index * itemHeight);
        invalidate();
        if (listener != null && !items.isEmpty()) listener.onItemSelected(index);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = clampOffset(scroller.getCurrY());
            if (scroller.isFinished()) snap();
            else postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int current = getCurrentItem();
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - offsetY;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            Paint paint = i == current ? centerPaint : textPaint;
            String text = i == current ? items.get(i) + label : items.get(i);
            canvas.drawText(text, cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
