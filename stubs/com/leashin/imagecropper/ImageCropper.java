// Stand-in for the ImageCropper view library (com.leashin.imagecropper): an image view with a square
// crop frame that the user drags over the picture; getCropImage cuts the framed part out of the bitmap.
package com.leashin.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageCropper extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private float lastX, lastY;

    public ImageCropper(Context context) {
        this(context, null);
    }

    public ImageCropper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFFFFFFFF);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        frame.setEmpty();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        bitmap = null;
        frame.setEmpty();
        super.setImageResource(resId);
    }

    // the bitmap's bounds on screen
    private RectF imageBounds() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    private void ensureFrame() {
        if (!frame.isEmpty() || bitmap == null || getWidth() == 0) return;
        RectF b = imageBounds();
        float side = Math.min(b.width(), b.height()) * 0.8f;
        frame.set(b.centerX() - side / 2, b.centerY() - side / 2, b.centerX() + side / 2, b.centerY() + side / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return super.onTouchEvent(event);
        ensureFrame();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                RectF b = imageBounds();
                float dx = Math.max(b.left - frame.left, Math.min(b.right - frame.right, event.getX() - lastX));
                float dy = Math.max(b.top - frame.top, Math.min(b.bottom - frame.bottom, event.getY() - lastY));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureFrame();
        if (frame.isEmpty()) return;
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The framed part of the bitmap (its centre square before the view is laid out), or null without a bitmap. */
    public Bitmap getCropImage() {
        if (bitmap == null) return null;
        ensureFrame();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (frame.isEmpty()) {
            int side = Math.min(w, h);
            return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF r = new RectF(frame);
        r.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(r);
        int left = Math.max(0, Math.round(r.left)), top = Math.max(0, Math.round(r.top));
        int right = Math.min(w, Math.round(r.right)), bottom = Math.min(h, Math.round(r.bottom));
        if (right <= left || bottom <= top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
