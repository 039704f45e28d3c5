/*
 * Draws an image view that can be clipped by a mask drawable and overlaid with a progress
 * indicator. When a mask resource is set and the view has a size, onDraw renders the drawable into
 * an offscreen bitmap and keeps only the pixels where the mask drawn at view size is opaque. It
 * draws that result and then calls drawProgress; otherwise it draws normally and still calls
 * drawProgress. drawProgress picks a linear band, a filled pie or a spinning wait arc from type,
 * which setType changes and reset returns to TYPE_NONE. onMeasure stores the measured size that
 * the circle styles use for their centre and radius.
 */
package com.talnoza.im.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talnoza.comm.log.Logger;
import com.talnoza.im.ui.R;
import com.talnoza.imkit.util.IMTools;

import java.lang.ref.WeakReference;

public class ProgressImageView extends AppCompatImageView {
    public final static String TAG = ProgressImageView.class.getSimpleName();

    public static final int TYPE_NONE = -1;
    public static final int TYPE_LEFT_TO_RIGHT = 0;
    public static final int TYPE_TOP_TO_BOTTOM = 1;
    public static final int TYPE_RIGHT_TO_LEFT = 3;
    public static final int TYPE_BOTTOM_TO_TOP = 4;
    /**
     * 圈型进度条
     */
    public static final int TYPE_CIRCLE_PROGRESS = 5;
    /**
     * 圈型等待状态－自动旋转
     */
    public static final int TYPE_CIRCLE_WAIT = 6;

    /**
     * DST_IN keeps destination pixels only where the mask bitmap has alpha and is used to clip the
     * image; SRC_ATOP is used by drawLinearProgress so the colour bands only cover pixels already
     * on the canvas.
     */
    private static final Xfermode XFER_DST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private static final Xfermode XFER_SRC_IN = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private static final Xfermode XFER_DST_OVER = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
    private static final Xfermode XFER_SRC_OVER = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private static final Xfermode XFER_SRC_ATOP = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    /**
     * 模式，{#TYPE_LEFT_TO_RIGHT,#TYPE_TOP_TO_BOTTOM},从左往右，由上往下,值越大,
     * 面积就越大
     */
    private int type;

    /**
     * Percentage that setProgress keeps within 0..100; the linear and circle styles scale their
     * areas and sweep by progress / 100.
     */
    private int progress = 0;
    /**
     * Shared paint that onDraw and each progress style reconfigure in turn.
     */
    private Paint paint;

    /**
     * 外边环的宽度
     */
    private float outRadiusWidth = 1f;
    /**
     * 内边环的宽度
     */
    private float inRadiusWidth = 2f;
    /**
     * 等待动画旋转角度
     */
    private int waitAngle = 0;
    /**
     * 等待延迟值
     */
    private static final long WAIT_DELAY_MS = 6;
    /**
     * 是否自动计算圆的半径，1为自动计算
     */
    private int autoCircle;
    /**
     * 自定义等待动画圆的半径
     */
    private float customCircle;

    /**
     * 文本字体大小
     */
    private int textSize;
    /**
     * 字体颜色
     */
    private int textColor;
    /**
     * 起始颜色，填充进度未完成的区域
     */
    private int startColor;
    /**
     * 结束颜色，填充进度已完成的区域
     */
    private int endColor;

    /**
     * 作用图片Id
     */
    private int maskResId = -1;
    /**
     * 缓存的遮罩图片的宽
     */
    private int maskWidth;
    /**
     * 缓存的遮罩图片的高
     */
    private int maskHeight;

    private Bitmap offscreenBitmap;

    private Bitmap maskImage;

    private WeakReference<Bitmap> resultBitmapRef;

    private Context context;


    /**
     * 判断是否需要显示后面的百分比
     */
    private boolean showPercent = true;

    private int outRadiusColor;
    private int inRadiusColor;

    public ProgressImageView(Context context) {
        this(context, null);
    }


    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads styled attributes with defaults: 16sp black text, a translucent black for the
     * unfinished area, transparent for the finished area, white rings of 1dp and 2dp, automatic
     * circle radius and no mask (-1). The type starts at TYPE_NONE, so nothing is overlaid until
     * setType is called.
     */
    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // 读取自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressImageView);
        textSize = typedArray.getDimensionPixelSize(R.styleable.ProgressImageView_progress_TextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textColor = typedArray.getColor(R.styleable.ProgressImageView_progress_TextColor, Color.BLACK);
        startColor = typedArray.getColor(R.styleable.ProgressImageView_progress_StartColor, Color.parseColor("#77000000"));
        endColor = typedArray.getColor(R.styleable.ProgressImageView_progress_EndColor, Color.parseColor("#00000000"));
        maskResId = typedArray.getResourceId(R.styleable.ProgressImageView_progress_mask_image, -1);
        outRadiusColor = typedArray.getColor(R.styleable.ProgressImageView_progress_out_radius_color, Color.WHITE);
        inRadiusColor = typedArray.getColor(R.styleable.ProgressImageView_progress_in_radius_color, Color.WHITE);
        outRadiusWidth = typedArray.getDimension(R.styleable.ProgressImageView_progress_out_radius_width, IMTools.dipToPx(getContext(), 1f));
        inRadiusWidth = typedArray.getDimension(R.styleable.ProgressImageView_progress_in_radius_width, IMTools.dipToPx(getContext(), 2f));
        autoCircle = typedArray.getInt(R.styleable.ProgressImageView_progress_isAutoCircle, 1);
        // -1 marks no custom radius; the circle styles use customCircle only when autoCircle is
        // not 1 and this is not -1.
        customCircle = typedArray.getDimension(R.styleable.ProgressImageView_progress_customCircle, -1f);
        type = TYPE_NONE;
        // Recycled only after every attribute above has been read.
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 当系统为每个子元素绘制时，都会调用onDraw(Canvas canvas)方法，该方法提供了一个Canvas参数，
     * 用以绘制内容。每个子元素的onDraw(Canvas canvas)方法里获得的Canvas,其内部已经经过平移、旋转等操作，
     * 这可以让每个子元素不必关心自己位置,可以集中精力完成自己的绘制工作。
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        // Without a mask, in the layout editor, or before the view has a size, the plain image is
        // drawn and the overlay goes straight onto the view canvas with no offscreen layer.
        if (maskResId == -1 || isInEditMode() || getWidth() <= 0 || getHeight() <= 0) {
            Logger.info(TAG, "super onDraw");
            super.onDraw(canvas);

            drawProgress(canvas);
            return;
        }
        // An offscreen layer the size of the view, so the SRC_ATOP bands composite against the
        // masked image only; restoreToCount in finally merges it back even when drawing fails.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        try {


            Bitmap resultBitmap = null;
            if (null != resultBitmapRef) {
                resultBitmap = resultBitmapRef.get();
            }

            Drawable drawable = getDrawable();
            // Reuses the cached mask while the size is unchanged, otherwise redraws it.
            offscreenBitmap = getMaskBitmap(getWidth(), getHeight());
            if (null != drawable) {
                // The previous frame's bitmap is recycled before a new one is allocated at the
                // current view size.
                if (null != resultBitmapRef && null != resultBitmapRef.get()) {
                    resultBitmapRef.get().recycle();
                    resultBitmapRef.clear();
                }
                resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas resultBitmapCanvas = new Canvas(resultBitmap);
                // The drawable is stretched to the full view bounds on its own canvas, without the
                // view's image matrix, so it lines up pixel for pixel with the mask.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(resultBitmapCanvas);

                //用遮罩图片裁剪resultBitmap
                paint.reset();
                paint.setFilterBitmap(false);
                // DST_IN keeps the image only where the mask is opaque, scaled by the mask's
                // alpha; a circular mask, for example, leaves a circular picture with transparent
                // corners.
                paint.setXfermode(XFER_DST_IN);
                resultBitmapCanvas.drawBitmap(offscreenBitmap, 0, 0, paint);
                resultBitmapRef = new WeakReference<Bitmap>(resultBitmap);
            } else {
                // With no drawable, the mask image itself is shown; this bitmap is not stored in
                // resultBitmapRef.
                resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas resultBitmapCanvas = new Canvas(resultBitmap);
                paint.reset();
                paint.setFilterBitmap(false);
                resultBitmapCanvas.drawBitmap(offscreenBitmap, 0, 0, paint);
            }

            if (null != resultBitmap) {
                // Clears the DST_IN mode left from masking so the result is drawn normally.
                paint.setXfermode(null);
                canvas.drawBitmap(resultBitmap, 0, 0, paint);
            }

            // 绘制进度条
            drawProgress(canvas);

        } catch (Exception ex) {
            // A failure part way through is logged, and the layer is still restored in finally.
            System.gc();
            Logger.info(TAG, String.format("Failed to draw, Id :: %s. Error occurred :: %s", this.getId(), ex.toString()));
        } finally {
            canvas.restoreToCount(sc);
        }

    }

    /**
     * 绘制进度条
     *
     * @param canvas 画布
     */
    private void drawProgress(Canvas canvas) {

        // TYPE_NONE and any other value match no case, so nothing is drawn.
        switch (type) {
            case TYPE_CIRCLE_PROGRESS:
                drawCircleProcess(canvas);
                break;
            case TYPE_CIRCLE_WAIT:
                drawCircleWait(canvas);
                break;
            case TYPE_LEFT_TO_RIGHT:
            case TYPE_TOP_TO_BOTTOM:
            case TYPE_RIGHT_TO_LEFT:
            case TYPE_BOTTOM_TO_TOP:
                drawLinearProgress(canvas);
                break;
        }
    }

    /**
     * Builds the mask bitmap at the requested size, reusing the cached one while the size matches
     * and the weak reference still holds it. On a size change the old bitmap is recycled, the mask
     * drawable is drawn, and the new size is recorded. onDraw calls this only when maskResId is
     * not -1.
     */
    protected Bitmap getMaskBitmap(int width, int height) {
        Bitmap bitmap;
        if (this.maskWidth == width && this.maskHeight == height && null != this.maskBitmapRef
                && null != this.maskBitmapRef.get()) {
            bitmap = this.maskBitmapRef.get();
        } else {
            if (null != maskBitmapRef && null != maskBitmapRef.get()) {
                maskBitmapRef.get().recycle();
                maskBitmapRef.clear();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Drawable maskDrawable = getResources().getDrawable(maskResId);

            final Canvas smallCanvas = new Canvas(bitmap);
            // The one-pixel inset leaves a transparent border, so DST_IN also clears the outermost
            // ring of pixels of the image.
            maskDrawable.setBounds(1, 1, smallCanvas.getWidth() - 1, smallCanvas.getHeight() - 1);
            maskDrawable.draw(smallCanvas);
            this.maskWidth = width;
            this.maskHeight = height;
            maskBitmapRef = new WeakReference<Bitmap>(bitmap);
        }
        return bitmap;
    }

    /**
     * 绘制圆形进度，以扇形显示当前进度
     *
     * @param canvas
     */
    private void drawCircleProcess(Canvas canvas) {
        Logger.verbose(TAG, "drawCircleProcess(MaskProcessImageView.java:383) progress:" + this.progress);
        // Negative progress draws nothing, not even the ring.
        if (progress < 0)
            return;
        //计算圆形
        int cx = (viewWidth - getPaddingLeft() - getPaddingRight()) / 2;
        int cy = (viewHeight - getPaddingTop() - getPaddingBottom()) / 2;
        float radius;
        // With auto sizing the radius is a fifth of the shorter side less both outer ring widths:
        // a 200 by 300 view with a 2px ring gives (200 - 4) / 5 = 39.2.
        if (autoCircle != 1 && customCircle != -1)
            radius = customCircle;
        else
            radius = ((viewWidth > viewHeight ? viewHeight : viewWidth) - outRadiusWidth * 2) / 5;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(outRadiusColor);
        paint.setStrokeWidth(outRadiusWidth);
        paint.setStyle(Paint.Style.STROKE);
        // 绘制外环
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(inRadiusColor);
        paint.setStrokeWidth(inRadiusWidth);

        // The pie's bounds are the circle shrunk by the inner width less one pixel, leaving a gap
        // inside the ring; radius 39.2 and inner width 4 give a pie radius of 36.2.
        RectF mArcRect = new RectF();
        mArcRect.left = cx - radius + inRadiusWidth - 1;
        mArcRect.top = cy - radius + inRadiusWidth - 1;
        mArcRect.right = cx + radius - inRadiusWidth + 1;
        mArcRect.bottom = cy + radius - inRadiusWidth + 1;

        paint.setStyle(Paint.Style.FILL);
        // 绘制扇形
        float startAngle = 270;
        canvas.drawArc(mArcRect, startAngle, (float) progress / 100 * 360, true, paint);
    }

    /**
     * 完成等待情况下的动画旋转状态
     *
     * @param canvas
     */
    private void drawCircleWait(Canvas canvas) {
        Logger.verbose(TAG, "drawCircleWait(MaskProcessImageView.java:345) =>" + this.progress);
        //计算圆形
        int cx = (viewWidth - getPaddingLeft() - getPaddingRight()) / 2;
        int cy = (viewHeight - getPaddingTop() - getPaddingBottom()) / 2;
        float radius;
        if (autoCircle != 1 && customCircle != -1)
            radius = customCircle;
        else
            radius = ((viewWidth > viewHeight ? viewHeight : viewWidth) - outRadiusWidth * 2) / 5;
        // Wraps the angle back to 0 once a full turn is reached.
        if (waitAngle >= 360)
            waitAngle = 0;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(outRadiusColor);
        paint.setStrokeWidth(outRadiusWidth);
        paint.setStyle(Paint.Style.STROKE);
        RectF mArcRect = new RectF();
        mArcRect.left = cx - radius + inRadiusWidth - 1;
        mArcRect.top = cy - radius + inRadiusWidth - 1;
        mArcRect.right = cx + radius - inRadiusWidth + 1;
        mArcRect.bottom = cy + radius - inRadiusWidth + 1;

        // An open arc with a gap that shows the rotation, drawn with the outer colour and width on
        // the same bounds the pie uses.
        canvas.drawArc(mArcRect,
                waitAngle,
                345.6f,
                false, paint);
        // Each frame advances 5 degrees and schedules another redraw after 6 ms, so 72 frames make
        // one turn; the loop continues only while drawProgress keeps calling this, that is while
        // type stays TYPE_CIRCLE_WAIT.
        waitAngle = waitAngle + 5;
        postInvalidateDelayed(6);
    }


    /**
     * Splits the view into an unfinished band in startColor and a finished band in endColor along
     * the chosen direction, then writes the percentage. Each band is a new bitmap of the band's
     * size, skipped when its width or height is zero, and drawn with SRC_ATOP so it only colours
     * pixels already on the canvas.
     */
    private void drawLinearProgress(Canvas canvas) {
        paint.setXfermode(XFER_SRC_ATOP);
        // 未完成区域，使用开始颜色
        int left = 0;
        int top = 0;
        int right = getWidth();
        // Defaults match TYPE_BOTTOM_TO_TOP; each case below overrides them.
        int bottom = getHeight() - (getHeight() * progress) / 100;
        switch (type) {
            case TYPE_LEFT_TO_RIGHT:
                // The unfinished band starts where progress ends: width 200 at 30% gives left 60,
                // so x 60..200 gets startColor.
                left = (getWidth() * progress) / 100;
                bottom = getHeight();
                break;
            case TYPE_TOP_TO_BOTTOM:
                top = (getHeight() * progress) / 100;
                bottom = getHeight();
                break;
            case TYPE_RIGHT_TO_LEFT:
                right = getWidth() - (getWidth() * progress) / 100;
                bottom = getHeight();
                break;
            case TYPE_BOTTOM_TO_TOP:
                bottom = getHeight() - (getHeight() * progress) / 100;
                break;
        }
        // At 100% the unfinished band has zero size and is skipped, just as the finished band is
        // at 0%.
        if (right - left > 0 && bottom - top > 0) {
            Bitmap resultBitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
            final Canvas resultBitmapCanvas = new Canvas(resultBitmap);
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(startColor);
            resultBitmapCanvas.drawRect(0, 0, right - left, bottom - top, fillPaint);
            canvas.drawBitmap(resultBitmap, left, top, paint);
        }
        // 已完成区域，使用结束颜色
        left = 0;
        // Finished band: for TYPE_LEFT_TO_RIGHT at width 200 and 30%, right becomes 60, covering x
        // 0..60 beside the unfinished band.
        top = getHeight() - (getHeight() * progress) / 100;
        right = getWidth();
        bottom = getHeight();
        switch (type) {
            case TYPE_LEFT_TO_RIGHT:
                right = getWidth() * progress / 100;
                top = 0;
                bottom = getHeight();
                break;
            case TYPE_TOP_TO_BOTTOM:
                top = 0;
                bottom = (getHeight() * progress) / 100;
                break;
            case TYPE_RIGHT_TO_LEFT:
                // right still holds getWidth() here, so the band covers the last progress percent
                // of the width.
                left = right - (getWidth() * progress) / 100;
                top = 0;
                bottom = getHeight();
                break;
            case TYPE_BOTTOM_TO_TOP:
                top = getHeight() - (getHeight() * progress) / 100;
                bottom = getHeight();
                break;
        }
        if (right - left > 0 && bottom - top > 0) {
            Bitmap resultBitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
            final Canvas resultBitmapCanvas = new Canvas(resultBitmap);
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(endColor);
            resultBitmapCanvas.drawRect(0, 0, right - left, bottom - top, fillPaint);
            canvas.drawBitmap(resultBitmap, left, top, paint);
        }
        //显示百分比
        paint.reset();
        if (showPercent) {
            paint.setXfermode(null);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            paint.setStrokeWidth(2f);
            Rect bounds = new Rect();
            // Centres by the width of the widest label, 100%, so the text start stays fixed as the
            // number changes; the baseline sits at half the height.
            String rs = "100%";
            paint.getTextBounds(rs, 0, rs.length(), bounds);
            canvas.drawText(progress + "%", getWidth() / 2 - bounds.width() / 2, getHeight() / 2, paint);
        }
        // Leaves the paint cleared for the next draw.
        paint.reset();
    }

    private int viewWidth;
    private int viewHeight;

    /**
     * 使用measure来得到控件的大小
     *
     * @param widthMeasureSpec  进入参数1
     * @param heightMeasureSpec 进入参数2
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored for the circle styles, which use the measured size rather than getWidth().
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
    }


    /**
     * Clamps to 0..100, so -5 becomes 0 and 150 becomes 100, then schedules a redraw;
     * postInvalidate lets this be called off the UI thread.
     */
    public void setProgress(int progress) {
        if (progress < 0)
            progress = 0;
        this.progress = (progress <= 100 ? progress : 100);
        this.postInvalidate();
    }

    public void setMaskResId(int resId) {
        this.maskResId = resId;
        postInvalidate();
    }

    /**
     * Drops both cached bitmap references and clears type and mask, so the next draw takes the
     * plain path with no overlay; the change shows at the next redraw.
     */
    public void reset() {
        resultBitmapRef = null;
        maskBitmapRef = null;
        type = TYPE_NONE;
        maskResId = -1;
    }

    public void setType(@ProgressType int type) {
        this.type = type;
        postInvalidate();
    }

    /**
     * Shows at the next redraw; only the linear styles draw the percentage.
     */
    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    /**
     * Weak cache of the mask bitmap; once collected, getMaskBitmap redraws it even if the size is
     * unchanged.
     */
    private WeakReference<Bitmap> maskBitmapRef;

    /**
     * Restricts setType arguments to the listed constants when annotations are checked.
     */
    @IntDef({TYPE_NONE, TYPE_LEFT_TO_RIGHT, TYPE_TOP_TO_BOTTOM, TYPE_RIGHT_TO_LEFT, TYPE_BOTTOM_TO_TOP,
            TYPE_CIRCLE_PROGRESS, TYPE_CIRCLE_WAIT})
    @interface ProgressType {
    }
}
