/*
 * Process-wide cache of screen-sized background bitmaps keyed by file name. get returns a cached
 * bitmap or loads one: from the local file if it exists, otherwise by downloading it. If the
 * download fails, a bundled default is used; the image is scaled to screen width and
 * center-cropped to screen height, and the cropped result is written to disk. Entries live in a
 * WeakHashMap, so an entry can vanish once its key string is no longer referenced elsewhere.
 */
package com.talnoza.kefang.ui.space.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.text.TextUtils;

import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.SystemUtils;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.WeakHashMap;

public class BitmapCache {

    private WeakHashMap<String, Bitmap> cache;

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call through class initialization, which the JVM
         * performs once per class loader.
         */
        private static final BitmapCache instance = new BitmapCache();
    }

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return SingletonHolder.instance;
    }

    public void put(String key, Bitmap bitmap) {
        ensureCache();
        // The first bitmap stored for a key wins; later puts for that key and null bitmaps are
        // ignored.
        if (!cache.containsKey(key) && bitmap != null) cache.put(key, bitmap);
    }

    public Bitmap get(Context context, String key) {
        ensureCache();
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            // A miss triggers a synchronous load that may read disk or the network, so get can
            // block its caller.
            bitmap = loadBitmap(context, key);
            put(key, bitmap);
        }
        return bitmap;
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
            // ensureCache recreates the map on the next put or get, and a garbage collection is
            // then requested.
            cache = null;
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureCache() {
        if (cache == null) cache = new WeakHashMap<>();
    }

    private Bitmap loadBitmap(Context context, String key) {
        Bitmap bitmap;

        String bgPath = ImConstants.SPACE_BG_PATH + key;
        File bgFile = new File(bgPath);
        if (bgFile.exists()) {
            // A saved file is used as it is, already cropped to the screen size it was saved for.
            bitmap = BitmapFactory.decodeFile(bgPath);
        } else {
            Bitmap backgroundBitmap = null;
            try {
                backgroundBitmap = ImageLoader2.getInstance().loadBitmapFromUrl(context, ApiUrls.fileDownloadUrl + key);
            } catch (OutOfMemoryError error) {
                // After running out of memory during the download, a GC is requested and the
                // default image is used instead.
                Logger.warn("error", "load space Bitmap OutOfMemoryError : start gc :");
                Runtime.getRuntime().gc();
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Point point = SystemUtils.getScreenSize(context);
            float screenWidth = point.x;
            float screenHeight = point.y;

            String bgKey;
            int bgImageWidth;
            int bgImageHeight;
            if (backgroundBitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
                // same options then decode the real image.
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_space_decorate_bg, options);
                bgImageWidth = options.outWidth;
                bgImageHeight = options.outHeight;
                options.inJustDecodeBounds = false;
                backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_space_decorate_bg, options);
                bgKey = "defaultBackground";
            } else {
                bgImageWidth = backgroundBitmap.getWidth();
                bgImageHeight = backgroundBitmap.getHeight();
                bgKey = key;
            }
            // Both axes are scaled by the width ratio to keep proportions. A 1080x1920 screen and
            // a 720x1600 image give a scale of 1.5 and a 1080x2400 bitmap.
            float widthScale = screenWidth / bgImageWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, widthScale);
            bitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, bgImageWidth, bgImageHeight, matrix, true);
            int newBgImageHeight = bitmap.getHeight();
            if (newBgImageHeight > screenHeight) {
                // Keeps the middle slice: 2400 rows on a 1920 screen give an offset of 240,
                // keeping rows 240 to 2159.
                int offset = Math.abs((int) (newBgImageHeight - screenHeight)) / 2;
                bitmap = Bitmap.createBitmap(bitmap, 0, offset, bitmap.getWidth(), (int) screenHeight);
                try {
                    // Only cropped bitmaps are saved; a failed save is printed, and the in-memory
                    // bitmap is still returned.
                    saveBitmap(bitmap, ImConstants.SPACE_BG_PATH, bgKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }


    /**
     * 保存图片到本地
     *
     * @param bitmap   需要保存的bitmap
     * @param savePath 保存图片的路径
     * @param key      文件名，为空时使用当前时间戳
     */
    private String saveBitmap(Bitmap bitmap, String savePath, String key) throws Exception {
        File folderFile = new File(savePath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        if (TextUtils.isEmpty(key)) {
            key = "";
            key = key + System.currentTimeMillis();
        }
        File file = new File(folderFile, key);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        // Written as JPEG at quality 70, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        out.flush();
        out.close();

        return file.getAbsolutePath();
    }
}
