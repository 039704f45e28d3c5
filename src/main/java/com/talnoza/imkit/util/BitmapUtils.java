/*
 * Static helpers that encode, resize, crop, rotate, round and compose Android bitmaps, and decode
 * image files at reduced sample sizes. Encoders write JPEG or PNG into in-memory byte buffers.
 * Decoders first run a bounds-only pass with inJustDecodeBounds, derive inSampleSize from the
 * reported size, then decode again. The two avatar composers load a bitmap per contact id, fall
 * back to the default account drawable, and merge the results with CollageBuilder; composeAvatar
 * can also store the collage through saveAsPng. resizeAndRecycle, scaleBitmap, rotateBitmap and
 * skewBitmap recycle their input when a new bitmap comes back, so callers must drop the old
 * reference.
 */
package com.talnoza.imkit.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.R;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.util.image.CollageBuilder;
import com.talnoza.imkit.util.image.ImageLoader;
import com.talnoza.imkit.util.image.PhotoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 位图工具类
 */
public class BitmapUtils {
    /**
     * Log tag used by every Logger call in composeRoomAvatar.
     */
    static private final String TAG = "IM_IMBitmapUtils";

    /**
     * Bitmap图片转流
     */
    public static InputStream bitmapToStream(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any alpha channel, and the whole encoding is held in memory
        // before the stream is returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * 位图填充背景
     */
    public static Bitmap fillBackground(Bitmap bitmap, int color, int transparent){
        // Drawing goes straight onto the passed bitmap, so it must be mutable; the same instance
        // is returned with its whole area painted over.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        // setAlpha after setColor replaces the colour's own alpha, so transparent (0 to 255) alone
        // decides the opacity.
        paint.setAlpha(transparent);
        Rect r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRect(r, paint);
        return bitmap;

    }

    //位图转JPEG字节
    public static byte[] toJpegBytes(Bitmap b){
        byte[] bt=null;
        // A null bitmap yields null rather than an empty array.
        if(b !=null){
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bt=baos.toByteArray();
        }
        return bt;
    }

    //按指定质量压缩为JPEG字节
    public static byte[] compressToJpeg(Bitmap bitmap, int nQuality) {
        byte[] bt=null;
        // Same null rule as toJpegBytes; nQuality is the JPEG quality from 0 to 100.
        if(bitmap !=null){
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, nQuality, baos);
            bt=baos.toByteArray();
        }
        return bt;
    }

    /**
     * 合成头像，有缓存键时把结果存为文件
     */
    public static Bitmap composeAvatar(Context context, List<String> contactIds, int width, int height, String cacheKey) {
        //从contactId到Bitmap
        Bitmap pic = null;
        List<Bitmap> pics = new ArrayList<Bitmap>();
        // Each id adds exactly one entry, because a failed load is replaced by the default account
        // drawable, so pics ends up the same size as contactIds.
        for (String userPic : contactIds) {
            pic = PhotoUtils.loadBitmap(context, userPic);
            if (pic == null) {
                //没有拿到就用默认的box
                pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_account);
            }
            pics.add(pic);
        }

        Bitmap bitmap = null;
        // pics is never null here and is empty only when contactIds is empty; in that case the
        // default drawable is returned and is not cached.
        if (pics == null || pics.isEmpty()) {
            //没有拿到就用默认的box
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_account);
        } else {
            //合并出大头像
            bitmap = CollageBuilder.createCollage(context, width, height, pics);
            // The file path is CACHE_DIR_PREFIX plus cacheKey; a null or empty key, as passed by
            // the four-argument overload, skips saving.
            if (bitmap != null && !TextUtils.isEmpty(cacheKey)) {
                //合成的图片存本地
                saveAsPng(bitmap, ImConstants.CACHE_DIR_PREFIX + cacheKey);
            }
        }
        return bitmap;
    }

    /**
     * 不存储文件的合成
     */
    public static Bitmap composeAvatar(Context context, List<String> contactIds, int width, int height) {
        return composeAvatar(context, contactIds, width,height, null);
    }


    //位图调整大小
    public static Bitmap scaleToSize(Bitmap bitmap, int w, int h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect ratio is not kept: 200x100 to
        // 100x100 uses factors 0.5 and 1.0, with filtering on.
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return bitmap;
    }

    /**
     * 合成群头像，成员头像缺失时使用默认头像
     */
    public static Bitmap composeRoomAvatar(Context context, List<String> contactIds, int width, int height, String cacheKey) {
        //从contactId到Bitmap
        Bitmap pic = null;
        List<Bitmap> pics = new ArrayList<Bitmap>();
        Logger.verbose(TAG, "getRoomHeadMoreNotDefault(IMBitmapUtils.java:174) 准备合成群头像 ");
        for (String userPic : contactIds) {
            Logger.debug(TAG, "getRoomHeadMoreNotDefault(IMBitmapUtils.java:177) path:" + ImageLoader.getUserFaceUrl(userPic));
            // Faces are loaded by URL through ImageLoader here, not through PhotoUtils as in
            // composeAvatar.
            pic = ImageLoader.loadPlaceholder(ImageLoader.getUserFaceUrl(userPic));
            Logger.verbose(TAG, "getRoomHeadMoreNotDefault(IMBitmapUtils.java:180) 头像加载成功 " + pic);

            if (pic == null) {
                //没有拿到就用默认的box
                pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_account);
                Logger.verbose(TAG, "getRoomHeadMoreNotDefault(IMBitmapUtils.java:183) 使用默认头像 " + pic);
            }

            pics.add(pic);
        }

        Bitmap bitmap = null;
        // Unlike composeAvatar, an empty contactIds list returns null here instead of the default
        // drawable.
        if (!pics.isEmpty()) {
            //合并出大头像
            bitmap = CollageBuilder.createCollage(context, width, height, pics);
            Logger.verbose(TAG, "getRoomHeadMoreNotDefault(IMBitmapUtils.java:198) 成员数" + pics.size() + ",合成的群头像:" + bitmap);
        }
        if (bitmap == null) {
            return null;
        }
        //经PNG编码后重新解码出新的位图
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 60 has no effect; the round trip yields a freshly
        // decoded copy that is separate from the collage bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
        return (BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length));
    }


    /**
     * 提取保持宽高比的缩略图，长边不超过maxWidth，短边不小于maxHeight
     */
    @SuppressLint("NewApi")
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();

        // Square images take the else branch. With maxWidth 400 and maxHeight 100, a 1000x500
        // image exceeds 400 and becomes 400x200, while a 300x200 image meets no test and is
        // returned unchanged.
        if (w > h) {
            if (w > maxWidth || h < maxHeight) {
                // Scale to width
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, maxWidth, Math.round(((float) maxWidth / w) * h));
            } else if (w < maxHeight) {
                // Scale to height
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, maxHeight, Math.round(((float) maxHeight / w) * h));
            }
        } else {
            // For portrait or square input, the long side h is tested against maxWidth; the height
            // becomes maxWidth and the width scales by the same factor.
            if (h > maxWidth || w < maxHeight) {
                // Scale to height
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, Math.round(((float) maxWidth / h) * w), maxWidth);
            } else if (h < maxHeight) {
                // Scale to width
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, Math.round(((float) maxHeight / h) * w), maxHeight);
            }
        }
        return bitmap;
    }

    public static void saveAsPng(Bitmap bmp, String absolutePath) {
        File file = new File(absolutePath);

        FileOutputStream stream = null;
        try {
            // If the file cannot be opened, the trace is printed and nothing is written; no
            // exception reaches the caller.
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (null != stream) {
            // PNG ignores the quality value of 90.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, stream);
        }

    }

    public static Bitmap decodeFile(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The file's own dimensions go in as the target, so calcSampleSize compares its width with
        // its height: a 4000x3000 file gives ratios 1 and 1 and decodes at full size.
        return decodeSampledFile(path, options.outWidth, options.outHeight);
    }

    public static Bitmap decodeSampledFile(String path, int width, int height) throws Exception {

        Bitmap bmp = null;

        // A null or empty path returns null without touching the file system.
        if (path != null && !("").equals(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass only fills outWidth and outHeight; the second pass, with
            // inJustDecodeBounds false, decodes the pixels at the chosen sample size.
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calcSampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(path, options);
        }

        return bmp;
    }

    // 源宽与目标高、源高与目标宽相比较
    private static int calcSampleSize(int srcWidth, int srcHeight, int cmpWidth, int cmpHeight) {

        int inSampleSize = 1;

        // Source width is compared with the target height and source height with the target width,
        // and the smaller rounded ratio wins. For example, source 4000x3000 against target
        // 1000x1000 gives 4 and 3, so 3; a ratio that rounds to 0 is treated by the decoder as 1.
        if ((srcWidth > cmpHeight) || (srcHeight > cmpWidth)) {
            int halfW = Math.round((float) srcWidth / (float) cmpHeight);
            int halfH = Math.round((float) srcHeight / (float) cmpWidth);

            inSampleSize = halfW < halfH ? halfW : halfH;
        }

        return inSampleSize;
    }

    //图片压缩并降采样
    public static Bitmap compressAndDownsample(final Bitmap source) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.reset();
        // The quality-80 JPEG is decoded back, so the result carries that compression loss and no
        // alpha.
        source.compress(Bitmap.CompressFormat.JPEG, 80, os);
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray()); // 读取压缩后的数据

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The bounds pass consumes is, so the real decode below opens a new stream over the same
        // bytes.
        BitmapFactory.decodeStream(is, null, opts);

        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // Caps the decode at about 200*1024 pixels. For 1920x1080, sqrt(2073600/204800) is about
        // 3.18, its ceiling is 4, and 4 stays 4, giving 480x270.
        opts.inSampleSize = computePowerOfTwoSampleSize(opts, -1, 200 * 1024);
        opts.inJustDecodeBounds = false;

        return BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, opts);
    }

    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Raw sizes up to 8 round up to a power of two (3 to 4, 5 to 8); larger ones round up to a
        // multiple of 8 (10 to 16, 17 to 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that keeps w*h within maxNumOfPixels; -1 turns the
        // limit off and gives 1.
        int lowerBound = maxNumOfPixels == -1 ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength, e.g.
        // 4000x3000 with 500 gives min(8,6)=6; -1 gives 128.
        int upperBound = minSideLength == -1 ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two bounds don't overlap, the pixel cap wins, even beyond 128.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When minSideLength is set and the bounds overlap, upperBound is returned; with only the
        // pixel cap set, lowerBound is returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    // 按质量压缩到不超过指定字节数
    public static byte[] compressToMaxBytes(Bitmap image, int maxsize) {
        final int MAX_BYTES = maxsize;

        // One buffer is reused through reset, so only the latest encoding is returned; if the
        // quality-100 attempt already fits, the loop never runs.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // Quality steps down by 10 from 90 until the encoded size is at most maxsize or quality 0
        // has been tried. The first fitting encoding, else the quality 0 one, is returned.
        while (baos.toByteArray().length > MAX_BYTES && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();

    }

    /**
     * 按指定最大宽高计算采样率并解码图片
     *
     * @param filePath 文件路径
     * @param maxWidth 指定最大宽
     * @param maxHeight 指定最大高
     */
    public static Bitmap decodeScaledFile(String filePath, int maxWidth, int maxHeight) {
        // This holds a scale ratio of at most 1, not the decoder's sample size; the ceil below
        // turns it into one.
        float inSampleSize = 1.0f;
        int photoWidth = 0;
        int photoHeight = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        photoWidth = options.outWidth;
        photoHeight = options.outHeight;
        // Scaling happens only when the photo is both taller than maxHeight and wider than
        // maxWidth; a photo over just one limit decodes at full size.
        if (maxHeight < photoHeight) {
            if (maxWidth >= photoWidth) {
                //无需缩放
            } else if (((float) photoWidth / photoHeight) > ((float) maxWidth / maxHeight)) {
                inSampleSize = (float) maxWidth / photoWidth;
            } else {
                inSampleSize = (float) maxHeight / photoHeight;
            }
        }
        // ceil(1/0.25)=4 decodes that photo to 1000x750; the decoder rounds values that are not
        // powers of two down, so a computed 3 acts as 2.
        options.inSampleSize = (int) Math.ceil(1 / inSampleSize);
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 调整位图大小并回收原位图
     *
     * @param bm        位图
     * @param newWidth  宽度
     * @param newHeight 高度
     */
    public static Bitmap resizeAndRecycle(Bitmap bm, int newWidth, int newHeight) {
        Bitmap rtn = null;
        if (bm == null) {
            return rtn;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);
        // No filtering is applied; createBitmap may hand back bm itself when nothing changes, so
        // bm is recycled only for a distinct result and must not be used afterwards in that case.
        rtn = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (rtn != bm && !bm.isRecycled()) {
            bm.recycle();
        }
        return rtn;
    }

    //位图缩放
    public static Bitmap scaleBitmap(Bitmap bm, float scale) {
        if (bm == null) {
            return null;
        }
        Bitmap rtn = null;
        // 取得图片的长宽
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Scales uniformly, e.g. 0.5 turns 200x100 into 100x50; the input is recycled when a
        // different bitmap comes back.
        matrix.preScale(scale, scale);
        rtn = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (!rtn.equals(bm)) {
            bm.recycle();
        }
        return rtn;
    }

    //从宽度三分之一处截取，宽为最小边的一半，高为该宽除以1.2
    public static Bitmap cropSquare(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int min = width < height ? width : height;
        // Not a centred square: for 900x600, min is 600, giving x 300, width 300 and height 250
        // (300/1.2). x plus width stays within five sixths of the width, so the region fits, but a
        // side under 2 px gives width 0, which createBitmap rejects.
        return Bitmap.createBitmap(bm, width / 3, 0, min / 2, (int) ((min / 2) / 1.2), null, false);
    }

    //位图旋转
    public static Bitmap rotateBitmap(Bitmap bm, float angle) {
        if (bm == null) {
            return null;
        }
        Bitmap rtn = null;
        // 取得图片的长宽
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // The rotation is about the origin; createBitmap repositions the result, and angles that
        // are not multiples of 90 enlarge the output bounds.
        matrix.setRotate(angle);
        rtn = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (!rtn.equals(bm)) {
            bm.recycle();
        }
        return rtn;
    }

    //位图扭曲
    public static Bitmap skewBitmap(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        Bitmap rtn = null;
        // 取得图片的长宽
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Fixed shear factors of -0.6 horizontally and -0.3 vertically; the output bounds grow to
        // hold the sheared shape.
        matrix.postSkew(-0.6f, -0.3f);
        rtn = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (!rtn.equals(bm)) {
            bm.recycle();
        }
        return rtn;
    }

    /**
     * 圆角框，出错时返回原位图
     */
    public static Bitmap roundCorners(Bitmap bitmap, int cornerRadius, @CornerFlags int cornerFlags) {
        Bitmap round = null;
        try {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            // The mask is drawn on a fresh transparent ARGB_8888 bitmap; opaque black marks where
            // the output stays visible.
            round = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);

            canvas.drawARGB(0, 0, 0, 0);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);

            final RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            // 未指定为圆角的角画成直角
            cornerFlags = ~cornerFlags & CornerFlags.ALL;
            if ((cornerFlags & CornerFlags.TOP_LEFT) != 0) {
                drawTopLeftCorner(canvas, paint, cornerRadius, width, height);
            }
            if ((cornerFlags & CornerFlags.TOP_RIGHT) != 0) {
                drawTopRightCorner(canvas, paint, cornerRadius, width, height);

            }
            if ((cornerFlags & CornerFlags.BOTTOM_LEFT) != 0) {
                drawBottomLeftCorner(canvas, paint, cornerRadius, width, height);

            }

            if ((cornerFlags & CornerFlags.BOTTOM_RIGHT) != 0) {
                drawBottomRightCorner(canvas, paint, cornerRadius, width, height);
            }
            // SRC_IN keeps source pixels only where the mask is opaque, cutting the rounded shape
            // out of the original colours.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect src = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, src, src, paint);
            bitmap = round;
        }catch (Exception e){

        }
        // Any exception, including one from a null bitmap, leaves bitmap unassigned, so the input
        // comes back unchanged.
        return bitmap;
    }

    /**
     * Fills a cornerRadius-sized square over the arc the rounded rect left, so this corner stays
     * square; the other three helpers do the same at their corners.
     */
    private static void drawTopLeftCorner(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
        //draw top left corner
        Rect rectTopLeft = new Rect(0, 0, cornerRadius, cornerRadius);
        canvas.drawRect(rectTopLeft, paint);
    }

    private static void drawTopRightCorner(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
        //draw top right corner
        Rect rectTopRight = new Rect(width - cornerRadius, 0, width, cornerRadius);
        canvas.drawRect(rectTopRight, paint);
    }

    private static void drawBottomLeftCorner(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
        //draw bottom left corner
        Rect rectBottomLeft = new Rect(0, height - cornerRadius, cornerRadius, height);
        canvas.drawRect(rectBottomLeft, paint);
    }

    private static void drawBottomRightCorner(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
        //draw bottom right corner
        Rect rectBottomRight = new Rect(width - cornerRadius, height - cornerRadius, width, height);
        canvas.drawRect(rectBottomRight, paint);
    }

    /**
     * Bit flags for roundCorners, combined with |; ALL sets all four corner bits, and TOP, BOTTOM,
     * LEFT and RIGHT are pairs of them.
     */
    public @interface CornerFlags {
        int NONE = 0x00000000;
        int TOP_LEFT = 0x00000001;
        int TOP_RIGHT = 0x00000002;
        int BOTTOM_LEFT = 0x00000004;
        int BOTTOM_RIGHT = 0x00000008;
        int ALL = 0x0000000F;
        int TOP = TOP_LEFT | TOP_RIGHT;
        int BOTTOM = BOTTOM_LEFT | BOTTOM_RIGHT;
        int LEFT = TOP_LEFT | BOTTOM_LEFT;
        int RIGHT = TOP_RIGHT | BOTTOM_RIGHT;
    }
}
