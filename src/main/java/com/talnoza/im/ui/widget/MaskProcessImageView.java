/*
 * Adds a bottom text line on top of whatever ProgressImageView draws. Either the size and duration
 * texts or a percentage is shown, chosen by bottomProgress. setRoundProgress and setCircleProgress
 * map a negative progress to TYPE_NONE and any other value to TYPE_CIRCLE_PROGRESS plus
 * setProgress. Each setter calls invalidate, so onDraw always reflects the latest fields.
 */
package com.talnoza.im.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 视频预览图：圆形进度（来自 ProgressImageView），底部显示文件大小与时长，或下载进度
 */
public class MaskProcessImageView extends ProgressImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String sizeText;
    private String timeText;
    private boolean alignLeft;
    /**
     * Starts at -1, so the size and duration texts are drawn until a progress is set.
     */
    private int bottomProgress = -1;

    public MaskProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBottomText(String sizeText, String timeText, boolean alignLeft) {
        this.sizeText = sizeText;
        this.timeText = timeText;
        this.alignLeft = alignLeft;
        invalidate();
    }

    /** -1 时显示大小与时长，否则显示进度百分比 */
    public void setBottomTextProgress(int progress) {
        this.bottomProgress = progress;
        invalidate();
    }

    public void setRoundProgress(Bitmap bitmap, int progress) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        // Runs even when bitmap is null, so the progress can be updated without replacing the
        // current image.
        setCircleProgress(progress);
    }

    /** -1 时不显示圆形进度 */
    public void setCircleProgress(int progress) {
        if (progress < 0) {
            setType(TYPE_NONE);
        } else {
            setType(TYPE_CIRCLE_PROGRESS);
            setProgress(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the text size serves as both the edge padding and the baseline offset; at 12sp with
        // scaledDensity 2 the text is 24 px, so the baseline sits 12 px above the bottom.
        float pad = textPaint.getTextSize() / 2;
        float y = getHeight() - pad;
        // Progress mode returns early, so the size and duration texts are hidden until progress is
        // set back to a negative value.
        if (bottomProgress >= 0) {
            canvas.drawText(bottomProgress + "%", pad, y, textPaint);
            return;
        }
        // Left alignment doubles the start padding, e.g. 24 px instead of 12 px in the example
        // above.
        float start = alignLeft ? pad * 2 : pad;
        if (!TextUtils.isEmpty(sizeText)) {
            canvas.drawText(sizeText, start, y, textPaint);
        }
        if (!TextUtils.isEmpty(timeText)) {
            // Right-aligns the duration by subtracting its measured width, so it ends one padding
            // away from the right edge whatever its length.
            canvas.drawText(timeText, getWidth() - pad - textPaint.measureText(timeText), y, textPaint);
        }
    }
}
