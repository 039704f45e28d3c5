/*
 * Turns a local photo file or an in-memory bitmap into JPEG bytes sized for sending. compressImage
 * first separates images whose integer width/height ratio is 3 or more from all others. The mode
 * given to the constructor then picks one strategy for each branch, and every strategy ends in
 * compressAdaptive, compressJpeg or the file's raw bytes. Once a distinct result bitmap exists the
 * source is usually recycled, so a bitmap passed in can be unusable afterwards. When a file is
 * known, rotateIfNeeded applies its EXIF orientation before encoding; without a file no rotation
 * happens.
 */
package com.talnoza.imkit.util.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.BitmapUtils;
import com.talnoza.imkit.util.ChatMediaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 处理照片尺寸和方向问题的工具包
 */
public class ExifUtils {
    /**
     * Mode values read by compressByMode and compressWithMode; any other value makes both of them
     * return null.
     */
    public static final int MODE_STANDARD = 0;
    public static final int MODE_EXTENDED = 1;
    private int mode;
    /**
     * Pixel limits. MODE_STANDARD uses 240 on both branches; MODE_EXTENDED uses 270 for wide
     * images and 720 for the others.
     */
    private static final int LIMIT_LARGE = 720, LIMIT_MEDIUM = 270, LIMIT_SMALL = 240;
    /**
     * File size in KB above which compressToLimit re-encodes an image already within the limit
     * instead of returning the file bytes unchanged.
     */
    private final int maxFileKb = 200;
    /**
     * Bitmap memory in KB at or below which compressLarge skips resizing and encodes at quality
     * 100.
     */
    private final int minBitmapKb = 40;

    public ExifUtils(int mode) {
        this.mode = mode;
    }


    /**
     * Decodes the file sampled against the screen's pixel size and passes that width and height on
     * as the box used by the MODE_EXTENDED path. The degree read here is only logged; rotation is
     * applied later from the file. Returns null when the file does not exist.
     */
    @SuppressLint("NewApi")
    public byte[] compressFile(String url) throws Exception {
        File file = new File(url);
        byte[] temp = null;
        if (file.exists()) {
            DisplayMetrics metrics = ImClient.getInstance().getContext().getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            Bitmap bitmap = BitmapUtils.decodeSampledFile(url, width, height);
            int degree = getRotationDegrees(url);
            Logger.warn("compressMax", "degree:" + degree);
            temp = compressImage(file, width, height, bitmap);
        }
        return temp;
    }


    /**
     * 对bitmap压缩，该处不需要针对exif与方向做特殊处理，
     */
    public byte[] compressWithLimit(int width, int height, Bitmap bitmap) {
        // With no file, rotateIfNeeded does nothing and compressToLimit cannot fall back to raw
        // file bytes, so the bitmap is re-encoded.
        return compressImage(null, width, height, bitmap);
    }

    /**
     * 压缩图片
     */
    private byte[] compressImage(File file, int width, int height, Bitmap bitmap) {
        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();
        byte[] byteArray;
        // Integer division decides the wide case: 900x300 gives 3 and goes here, while 899x300
        // gives 2 and goes to compressWithMode.
        if (realWidth / realHeight >= 3 || realHeight / realWidth >= 3) {//长宽比达到3
            // Rotation comes first so the limits below apply to the upright image. The unrotated
            // source is recycled only when rotation produced a new bitmap.
            Bitmap rotated = rotateIfNeeded(file, bitmap);
            if (rotated != bitmap) {
                recycleBitmap(bitmap);
            }
            byteArray = compressByMode(rotated, rotated.getWidth(), rotated.getHeight());
        } else { //长宽比小于3
            byteArray = compressWithMode(file, width, height, bitmap, realWidth, realHeight);
        }
        return byteArray;
    }


    /**
     * 针对长宽比达到3的图片，按模式使用限制值240或270生成缩略图
     */
    private byte[] compressByMode(Bitmap bitmap, int realWidth, int realHeight) {
        byte[] byteArray = null;
        int limit = LIMIT_SMALL;
        if (mode == MODE_EXTENDED) {
            limit = LIMIT_MEDIUM;
        }
        switch (mode) {
            case MODE_STANDARD: {
                byteArray = compressSmall(bitmap, realWidth, realHeight, limit);
                break;
            }
            case MODE_EXTENDED: {
                byteArray = compressThumbnailWide(bitmap, realWidth, realHeight, limit);
                break;
            }
        }
        return byteArray;
    }

    /**
     * 通过extractThumbnail压缩
     * 长边超过限制长度时，长边取限制长度，短边不超过限制长度
     * 否则直接以质量70压缩原图
     *
     * @param limit 横向或竖向的限制长度
     */
    @SuppressLint("NewApi")
    private byte[] compressSmall(Bitmap bitmap, int realWidth, int realHeight, int limit) {
        byte[] byteArray;
        // Example with limit 240: 900x200 keeps smallValue 200 and yields a 240x200 thumbnail. For
        // 1200x300 both sides are clamped to 240, so extractThumbnail crops a 240x240 square from
        // the center.
        if (Math.max(realWidth, realHeight) > limit) {
            int smallValue = Math.min(realWidth, realHeight);
            if (smallValue > limit) {
                smallValue = limit;
            }
            int left = smallValue, top = limit;
            if (realWidth > realHeight) {//横向>竖向，宽取limit
                left = limit;
                top = smallValue;
            }
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, left, top);
            // sameAs compares pixel content, so the source survives only when the thumbnail's
            // pixels are identical.
            if (!thumbnail.sameAs(bitmap)) {//截取的图片与原图不同
                recycleBitmap(bitmap);
            }
            byteArray = compressAdaptive(thumbnail);//自适应压缩
        } else {
            // An image already within the limit keeps its size and is encoded at quality 70, which
            // recycles the source.
            byteArray = compressJpeg(bitmap, true, 70);
        }
        return byteArray;
    }

    /**
     * 通过extractThumbnail压缩
     * 短边超过限制长度时按下方步骤缩小，否则按原尺寸生成缩略图
     *
     * @param limit 横向或竖向的限制长度
     */
    @SuppressLint("NewApi")
    private byte[] compressThumbnailWide(Bitmap bitmap, int realWidth, int realHeight, int limit) {
        byte[] byteArray;
        if (Math.min(realWidth, realHeight) > limit) {
            int width = 0, height = 0;
            // Portrait example with limit 270: 600x1800 halves to 300x900 because 300 is above
            // 270. For 300x1200 the half is only 150, so width becomes 270 and height
            // 270/300*1200, about 1080, which keeps the ratio.
            if (realWidth < realHeight) {
                int half = realWidth / 2;
                if (half > limit) {
                    width = half;
                    height = realHeight / 2;

                } else {
                    width = limit;
                    height = (int) (width * 1.0f / realWidth * realHeight);
                }
            } else {
                int half = realHeight / 2;
                if (half > limit) {
                    width = realWidth / 2;
                    height = half;
                } else {
                    height = limit;
                    width = (int) (height * 1.0f / realHeight * realWidth);
                }
            }
            /*横向与竖向都大于限制值，步骤：先取一半，如果比限制值大
            计算缩放系数，保证缩放后短边为限制值*/

            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            if (!thumbnail.sameAs(bitmap)) {//截取的图片与原图不同
                recycleBitmap(bitmap);
            }
            byteArray = compressAdaptive(thumbnail);//自适应压缩
        } else {
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, realWidth, realHeight);
            if (!thumbnail.sameAs(bitmap)) {//截取的图片与原图不同
                recycleBitmap(bitmap);
            }
            byteArray = compressAdaptive(thumbnail);//自适应压缩
        }
        return byteArray;
    }

    /**
     * The limit is 240 for MODE_STANDARD and 720 for MODE_EXTENDED.
     */
    private byte[] compressWithMode(File file, int width, int height, Bitmap bitmap, int realWidth, int realHeight) {
        byte[] byteArray = null;
        int limit = LIMIT_SMALL;
        if (mode == MODE_EXTENDED) {
            limit = LIMIT_LARGE;
        }
        switch (mode) {
            case MODE_STANDARD: {
                byteArray = compressLarge(file, bitmap, realWidth, realHeight, limit);
                break;
            }
            case MODE_EXTENDED: {
                byteArray = compressToLimit(file, width, height, bitmap, realWidth, realHeight, limit);
                break;
            }
        }
        return byteArray;
    }


    /**
     * 采用extractThumbnail缩小图片：先按屏幕尺寸缩放，
     * 缩放后长边仍小于限制值时，按比例放大使长边为限制值
     */
    @SuppressLint("NewApi")
    private byte[] compressToLimit(File file, int width, int height, Bitmap bitmap, int realWidth, int realHeight, int limit) {
        byte[] bytes;
        if (Math.max(realWidth, realHeight) > limit) {//长或宽超过限制值
            // Example with a 1080x1920 box: 2000x1500 gives a scale of about 1.85 and about
            // 1080x810. 800x600 gives a scale of about 0.74, which multiplies it down to 592x444;
            // the step below then enlarges it so the long side is 720, about 720x540.
            float scale = Math.max(realWidth * 1.0f / width, realHeight * 1.0f / height);//图片相对屏幕的倍数
            int scaleWidth = scale > 1.0f ? (int) (realWidth / scale) : (int) (realWidth * scale);
            int scaleHeight = scale > 1.0f ? (int) (realHeight / scale) : (int) (realHeight * scale);
            if (Math.max(scaleWidth, scaleHeight) < limit) {//缩放后长边<limit
                if (scaleWidth > scaleHeight) {
                    scaleHeight = (int) (scaleHeight * (limit * 1.0f / scaleWidth));
                    scaleWidth = limit;
                } else {
                    scaleWidth = (int) (scaleWidth * (limit * 1.0f / scaleHeight));
                    scaleHeight = limit;
                }
            }
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, scaleWidth, scaleHeight);
            // If resizing changed the pixels, the source is released and the thumbnail is rotated
            // and encoded adaptively.
            if (!bitmap.sameAs(thumbnail)) {
                recycleBitmap(bitmap);
                thumbnail = rotateIfNeeded(file, thumbnail);
                bytes = compressAdaptive(thumbnail);
            } else {
                // Identical pixels mean resizing changed nothing. With a file, its original bytes
                // are returned as they are; without one, the bitmap is encoded at quality 100.
                if (thumbnail != bitmap) {
                    recycleBitmap(thumbnail);
                }
                if (file != null) {
                    recycleBitmap(bitmap);
                    bytes = ChatMediaUtil.readFileBytes(file.getPath());
                } else {
                    bitmap = rotateIfNeeded(file, bitmap);
                    bytes = compressJpeg(bitmap, true, 100);
                }
            }
        } else {
            if (file != null) {
                // The long side is already within the limit. Files up to 200 KB are returned
                // unchanged, and larger ones are re-encoded at their decoded size with rotation
                // applied.
                if (file.length() * 1.0f / 1024 > maxFileKb) {
                    Bitmap imgThumbnail = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth()
                            , bitmap.getHeight());
                    imgThumbnail = rotateIfNeeded(file, imgThumbnail);
                    bytes = compressAdaptive(imgThumbnail);
                } else {
                    bytes = ChatMediaUtil.readFileBytes(file.getPath());
                }
            } else {
                bytes = compressJpeg(bitmap, true, 100);
            }
        }
        return bytes;
    }

    /**
     * 尺寸限制，图片大小限制
     */
    @SuppressLint("NewApi")
    private byte[] compressLarge(File file, Bitmap bitmap, int realWidth, int realHeight, int limit) {
        byte[] byteArray;
        // Memory is row bytes times height. An ARGB_8888 100x100 bitmap is 40000 bytes, which is
        // 39 KB after integer division, so it is encoded at quality 100 without resizing.
        long bitmapBytes = bitmap.getRowBytes() * bitmap.getHeight();//bitmap占用内存
        if (bitmapBytes / 1024 <= minBitmapKb) {//bitmap的大小不超过40k，质量保持100压缩
            byteArray = compressJpeg(bitmap, true, 100);
            return byteArray;
        }
        int limitLength = limit;
        int max = Math.max(realWidth, realHeight);
        if (max > limitLength) {//超过限制值
            // The scale maps the long side to the limit: 1000x600 with limit 240 gives a scale of
            // about 4.17 and a thumbnail of about 240x144.
            float scale = max * 1.0f / limitLength;
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, (int) (realWidth / scale), (int) (realHeight / scale));
            bitmap.recycle();//release memory
            thumbnail = rotateIfNeeded(file, thumbnail);
            byteArray = compressAdaptive(thumbnail);
        } else {
            byteArray = compressJpeg(bitmap, true, 70);
        }
        return byteArray;
    }

    /**
     * Returns a new rotated bitmap when the file's EXIF orientation is 90, 180 or 270, leaving the
     * input bitmap unrecycled. A null file returns the input unchanged.
     */
    private Bitmap rotateIfNeeded(File file, Bitmap thumbnail) {
        if (file != null) {
            int degree = getRotationDegrees(file.toString());
            if (degree != 0) {
                thumbnail = rotateBitmap(thumbnail, degree);
            }
        }
        return thumbnail;
    }

    public byte[] compressAdaptive(Bitmap thumbnail) {
        byte[] bytes = null;
        if (thumbnail != null) {
            // Quality falls as bitmap memory grows: 10 MB or more gives 62, above 0.2 MB gives 72,
            // and 0.2 MB or less gives 80. A 720x540 ARGB_8888 bitmap is about 1.48 MB and gets
            // 72. The bitmap is recycled after encoding, and null input returns null.
            long v = thumbnail.getRowBytes() * thumbnail.getHeight();
            float mb = v * 1.0f / 1024 / 1024;
            int m = 100;
            if (mb >= 10) {
                m = 62;
            } else if (mb < 10 && mb > 0.2) {
                m = 72;
            } else if (mb <= 0.2) {
                m = 80;
            }
            bytes = compressJpeg(thumbnail, true, m);
        }
        return bytes;
    }

    /**
     * Jpeg压缩
     *
     * @param rate Min is 0 and max is 100.
     */
    public byte[] compressJpeg(Bitmap bitmap, boolean recycle, int rate) {
        byte[] byteArray = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // Recycling waits until compress has read the pixels. A failure closing the in-memory
        // stream is ignored because the bytes have already been copied out.
        bitmap.compress(Bitmap.CompressFormat.JPEG, rate, bao);
        if (recycle) {
            bitmap.recycle();//release memory
        }
        byteArray = bao.toByteArray();

        try {
            bao.close();
        } catch (Exception e) {
            //stream close error
        }
        return byteArray;
    }


    public void recycleBitmap(Bitmap thumbnail) {
        if (null != thumbnail) {
            thumbnail.recycle();
        }
    }


    /**
     * Only the three plain rotation values map to degrees. Normal, flipped, transposed or missing
     * orientations give 0, as does an IOException.
     */
    public static int getRotationDegrees(String path) {
        int rotationDegrees = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationDegrees;
    }

    /**
     * For 90 or 270 degrees the result has width and height swapped, and filtering is enabled for
     * the rotated pixels.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

}
