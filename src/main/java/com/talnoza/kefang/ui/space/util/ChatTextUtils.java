/*
 * Text and image helpers for the space pages. They cover compact count formatting, an HTML snippet
 * for the fan count, width-aware truncation and a once-only check of cache availability. They also
 * compose a share image: a shrunken screenshot, an image card and a tip line drawn on a gray
 * canvas the size of the screenshot.
 */
package com.talnoza.kefang.ui.space.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.imkit.util.BitmapUtils;
import com.talnoza.kefang.R;

import java.math.BigDecimal;

public class ChatTextUtils {

    /**
     * 格式化数字，小于1万的数字直接显示，大于等于1万的显示为以多少万为单位的数字
     *
     * @param count 计数
     */
    public static String formatCount(int count) {
        // Negative counts are shown as 0.
        if (count < 0) count = 0;
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            int value = count % 10000;
            StringBuilder builder = new StringBuilder();
            // The remainder decides whether a decimal is shown. 12345 leaves 2345 and becomes 1.2
            // (rounded down), giving "1.2W". 10500 leaves 500 and gives "1W", and 20999 leaves 999
            // and gives "2W".
            if (value > 999) {
                float recycleAmount = new BigDecimal(count).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN).floatValue();
                builder.append(recycleAmount);
            } else {
                builder.append(count / 10000);
            }
            builder.append("W");
            return builder.toString();
        }
    }


    public static String formatFansCount(int count) {
        StringBuilder builder = new StringBuilder();
        builder.append("粉丝：");
        // Wraps the number in a font tag, so the caller must render the result as HTML.
        builder.append("<font color='#FA5656'>");
        if (count < 0) count = 0;
        if (count < 10000) {
            builder.append(count);
        } else {
            builder.append(formatCount(count));
        }
        builder.append("</font>");
        return builder.toString();
    }

    public static Bitmap composeShareImage(Context context, Bitmap bitmap) {
        int screenWidth = bitmap.getWidth();
        int screenHeight = bitmap.getHeight();
        // The output keeps the input's pixel size.
        Bitmap shareBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        canvas.drawColor(Color.parseColor("#EBEBEB"));


        int rounderPadding = DensityUtil.dp2px(context, 38.0F);
        // Shrinks the screenshot by one padding on each side: with a 1080px width and a 114px
        // padding, the scale is 852/1080, about 0.79.
        float scale = (screenWidth - rounderPadding * 2.0f) / screenWidth;
        bitmap = BitmapUtils.scaleBitmap(bitmap, scale);
        // Keeps only the top 90% of the scaled screenshot.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int) (bitmap.getHeight() * 0.9), null, false);
        bitmap = BitmapUtils.roundCorners(bitmap, DensityUtil.dp2px(context, 20.0F), 15);
        // The top-left corner sits one padding from both edges, so the bottom edge lands at
        // padding + height*scale*0.9, the value used below.
        canvas.drawBitmap(bitmap, rounderPadding, rounderPadding, new Paint());


        Bitmap qrCodeBitmap = Bitmap.createBitmap(DensityUtil.dp2px(context, 106.0F), DensityUtil.dp2px(context, 106.0F), Bitmap.Config.ARGB_8888);
        Canvas qrCodeCanvas = new Canvas(qrCodeBitmap);
        qrCodeCanvas.drawColor(Color.WHITE);


        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.qr_code_home);
        // The image is scaled to 86dp wide and drawn 10dp in, leaving 10dp on each side of the
        // 106dp card.
        logoBitmap = BitmapUtils.scaleBitmap(logoBitmap, DensityUtil.dp2px(context, 86.0F) / (float) logoBitmap.getWidth());
        qrCodeCanvas.drawBitmap(logoBitmap, DensityUtil.dp2px(context, 10.0F), DensityUtil.dp2px(context, 10.0F), new Paint());

        qrCodeBitmap = BitmapUtils.roundCorners(qrCodeBitmap, DensityUtil.dp2px(context, 10.0F), 15);
        // The card is centered horizontally (53dp is half of 106dp), and its vertical center lies
        // on the screenshot's bottom edge.
        canvas.drawBitmap(qrCodeBitmap, (screenWidth / 2.0f) - DensityUtil.dp2px(context, 53.0F), rounderPadding + screenHeight * scale * 0.9f - DensityUtil.dp2px(context, 53.0F), new Paint());


        Bitmap tipsBitmap = Bitmap.createBitmap(DensityUtil.dp2px(context, 170.0F), DensityUtil.dp2px(context, 34.0F), Bitmap.Config.ARGB_8888);
        Canvas tipsCanvas = new Canvas(tipsBitmap);

        String tips = context.getResources().getString(R.string.space_share_qr_tips);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#1F1F1F"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dp2px(context, 12.0F));
        // Text wraps within 170dp, the tip bitmap's width; anything below its 34dp height is cut
        // off.
        StaticLayout layout = new StaticLayout(tips, textPaint, DensityUtil.dp2px(context, 170.0F),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0F, true);
        layout.draw(tipsCanvas);
        // Centered horizontally and placed 10dp below the card's bottom edge, which is the card's
        // center plus 53dp.
        canvas.drawBitmap(tipsBitmap, (screenWidth / 2.0f) - DensityUtil.dp2px(context, 85.0F), rounderPadding + screenHeight * scale * 0.9f + DensityUtil.dp2px(context, 53.0F) + DensityUtil.dp2px(context, 10.0F), new Paint());


        return shareBitmap;
    }


    /**
     * 按显示长度截断文本，ASCII字符占1个长度，其他字符占2个长度，达到长度时以"..."结尾
     *
     * @param text 文本
     */

    public static String truncate(String text, int textLength) {
        if (TextUtils.isEmpty(text)) return text;
        int len = 0;
        String result = null;
        for (int i = 0; i < text.length(); i++) {
            // Characters below code 128 count as 1 and all others count as 2.
            if (text.charAt(i) < '\200') {
                len++;
            } else {
                len = len + 2;
            }

            if (len >= textLength) {
                // The character that reaches the limit is dropped: "abc中文" with a limit of 5
                // reaches 5 at 中 and returns "abc...". Text that never reaches the limit is
                // returned unchanged.
                result = text.substring(0, i) + "...";
                break;
            }
        }
        return result == null ? text : result;
    }

    @TargetApi(14)
    public static boolean isCacheAvailable(Context context) {
        // The check runs only once per process; cacheTag marks that it has run, and cacheAvailable
        // keeps the answer.
        if (cacheTag == null) {
            cacheAvailable = SystemUtils.checkCacheAvailable(context);
            cacheTag = "cache";
        }

        return cacheAvailable;
    }

    private static boolean cacheAvailable;
    private static String cacheTag;
}
