/*
 * Stand-in for the embedded zxing scanner module's viewfinder: a dimmed frame with the scan window,
 * an error line and a "my QR code" link under it.
 */
package com.google.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class ViewfinderView extends View {
    private static final String CODE_LINK = "我的二维码";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final Rect linkBounds = new Rect();
    private String errorText;
    private OnClickListener codeClickListener;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        invalidate();
    }

    public void setOnCodeClickListenter(OnClickListener listener) {
        this.codeClickListener = listener;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height) * 2 / 3;
        frame.set((width - size) / 2, (height - size) / 3, (width + size) / 2, (height - size) / 3 + size);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        float lineY = frame.bottom + paint.getTextSize() * 2;
        if (!TextUtils.isEmpty(errorText)) {
            paint.setColor(Color.RED);
            for (String line : errorText.split("\n")) {
                canvas.drawText(line, width / 2f, lineY, paint);
                lineY += paint.getTextSize() * 1.5f;
            }
        }
        if (codeClickListener != null) {
            paint.setColor(Color.WHITE);
            canvas.drawText(CODE_LINK, width / 2f, lineY, paint);
            int half = (int) (paint.measureText(CODE_LINK) / 2);
            linkBounds.set(width / 2 - half, (int) (lineY - paint.getTextSize()), width / 2 + half, (int) lineY + 8);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (codeClickListener != null && event.getAction() == MotionEvent.ACTION_UP
                && linkBounds.contains((int) event.getX(), (int) event.getY())) {
            codeClickListener.onClick(this);
            return true;
        }
        return codeClickListener != null;
    }
}
