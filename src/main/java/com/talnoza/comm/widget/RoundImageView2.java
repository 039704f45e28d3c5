/*
 * Masks an image view to a circle or a rounded rectangle. The normal image is drawn into an
 * offscreen layer, then a cached mask bitmap is composited over it with DST_IN. That keeps image
 * pixels only where the mask is opaque. The mask is rebuilt when the canvas size or the drawable
 * instance changes. Circle mode comes from an attribute or from setCircle.
 */
package com.talnoza.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.talnoza.comm.R;

public class RoundImageView2 extends AppCompatImageView {

    protected float borderRadius;
    protected Drawable lastDrawable;

    protected boolean circle;
    protected Paint paint;
    protected Bitmap maskBitmap;

    /**
     * Only stores the flag. The cached mask is recreated only when the size or drawable changes,
     * or when it is missing.
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public RoundImageView2(Context context) {
        this(context, null);
    }

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        try {
            circle = typedArray.getBoolean(R.styleable.RoundImageView_view_radius, false);
            if (!circle) {
                // The radius is read only in rectangle mode. Otherwise it stays 0, which gives
                // square corners when circle is later turned off.
                borderRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_border_radius, 0);
            }
        } finally {
            typedArray.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer confines the DST_IN blend to this view's pixels instead of whatever
        // is already drawn behind it.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);
        if (lastDrawable == null)
            lastDrawable = getDrawable();
        // The drawable is compared by identity, so setting a different Drawable object rebuilds
        // the mask even if it looks the same.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight() || lastDrawable != getDrawable()) {
            lastDrawable = getDrawable();
            maskBitmap = createMaskBitmap();
        }
        // DST_IN scales the drawn image's alpha by the mask's alpha. The mode is cleared
        // afterwards because the same paint is reused to draw the mask shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
        paint.setXfermode(null);
        // Restoring composites the masked layer back onto the real canvas.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Only the opaque shape matters; the colour just has to be opaque. Example: at 200x100 the
     * circle is centred at (100,50) with radius 50. Integer division drops halves, so a width of
     * 101 gives centre x 50.
     */
    public Bitmap createMaskBitmap() {
        int width = getWidth();
        int height = getHeight();
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        paint.setColor(Color.GREEN);
        if (circle) {
            canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, width, height), borderRadius, borderRadius, paint);
        }
        return maskBitmap;
    }
}
