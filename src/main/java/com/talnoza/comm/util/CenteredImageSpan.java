package com.talnoza.comm.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * @类描述:用于在TextView上显示图片，图片在文字行中垂直居中
 */
public class CenteredImageSpan extends ImageSpan {
    /**
     * @函数描述:使用数据源中的图片进行构造
     *
     * @param: [drawable]
     */
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * @函数描述:使用数据源中的图片进行构造
     *
     * @param: [bitmap]
     */
    public CenteredImageSpan(Bitmap bitmap) {
        super(bitmap);
    }
    /**
     * @函数描述:该方法中，canvas 为画布，text 为对应 TextView 的文本信息，start 为当前 ImageSpan 在 text 中的开始位置（索引从 0 开始），end 为结束位置，x 为当前 ImageSpan 的横坐标位置，top 是对应文本行的上边界（不包含行与行之间的空隙），y 是对应文本行的基线（这个基线不是单个文字的基线），bottom 是对应文本行的下边界（不包含行与行之间的间隙），paint 是用于在画布上绘制配置信息
     *
     * @param: [canvas, text, start, end, x, top, y, bottom, paint]
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The image is centred on the midpoint of ascent and descent. For example, y=100,
        // ascent=-30, descent=10 gives a midpoint of 90. With a bounds bottom of 40, transY is 70.
        // Bounds.bottom is taken as the height, so the bounds must start at 0.
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        //计算使图片在文字行中垂直居中的纵向偏移
        int transY = ((y + fm.descent + y + fm.ascent) / 2) -
                b.getBounds().bottom / 2;
        // Save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
