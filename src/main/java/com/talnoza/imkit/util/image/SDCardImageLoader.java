/*
 * Loads images and video frames from local file paths into ImageViews at several display sizes,
 * keeping decoded results in memory. loadImage asks loadDrawable for a cached bitmap; on a miss,
 * loadDrawable submits a job to a three-thread pool that runs decodeBitmap or loadVideoThumbnail.
 * The job scales the result for the requested mode, stores it in the LRU cache for that mode, and
 * posts it back through a Handler to the listener that loadImage supplied. The listener then sizes
 * the view and shows the bitmap only if the view's tag still equals the path. loadMovie keeps a
 * separate cache of decoded Movie objects.
 */
package com.talnoza.imkit.util.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.R;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.BitmapUtils;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.IMTools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDCardImageLoader {
    final private static String TAG = "IM_SDCardImageLoader";
    private static SDCardImageLoader instance;

    private SDCardImageLoader() {
        // Three worker threads bound how many files are decoded at once; further requests wait in
        // the pool's queue.
        executor = Executors.newFixedThreadPool(3);
        // The no-argument Handler binds to the looper of whichever thread first calls getInstance,
        // and every listener callback is posted to that thread.
        handler = new Handler();

        DisplayMetrics dm = ImClient.getInstance().getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Cache budgets are in bytes, from the VM heap limit: with a 256 MB maxMemory, thumbCache
        // gets 32 MB and each of the other three caches gets 16 MB.
        int thumbCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        thumbCache = new LruCache<String, Bitmap>(thumbCacheSize) {
            @Override
            protected int sizeOf(String paramString, Bitmap bitmap) {
                // Entries are weighed by their pixel bytes, so the LRU evicts by memory used
                // rather than by entry count.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        smallCache = new LruCache<String, Bitmap>(thumbCacheSize / 2) {
            @Override
            protected int sizeOf(String paramString, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        largeCache = new LruCache<String, Bitmap>(thumbCacheSize / 2) {
            @Override
            protected int sizeOf(String paramString, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        movieCache = new LruCache<String, Movie>(thumbCacheSize / 2) {
            @Override
            protected int sizeOf(String paramString, Movie movie) {
                // Movie entries are weighed by width times height, which counts pixels rather than
                // bytes against the same kind of budget.
                return movie.width() * movie.height();
            }
        };
    }

    /**
     * The instance is created once under the class lock, and later calls return it without
     * locking.
     */
    public static SDCardImageLoader getInstance() {
        if (instance == null) {
            synchronized (SDCardImageLoader.class) {
                if (instance == null) {
                    instance = new SDCardImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Listener callbacks run on the Handler's thread, and the bitmap they receive may be null when
     * decoding failed.
     */
    public interface ImageLoadedListener {
        public void onImageLoaded(Bitmap bitmap);
    }

    private ExecutorService executor;
    private Handler handler;

    private int screenWidth;
    private int screenHeight;

    /**
     * These mode values choose both the target size and the cache used; the decode and video paths
     * treat each mode differently.
     */
    final public int MODE_WIDE = 1;//宽图
    final public int MODE_THUMB_SMALL = 2;//小缩略图
    final public int MODE_THUMB_MEDIUM = 3;//中缩略图
    final public int MODE_THUMB_LARGE = 4;//大缩略图
    final public int MODE_FILL = 5;//全满图
    final public int MODE_AVATAR = 6; //头像大小

    private LruCache<String, Bitmap> smallCache;
    private LruCache<String, Bitmap> largeCache;
    //包括中缩略图和头像
    private LruCache<String, Bitmap> thumbCache;

    private LruCache<String, Movie> movieCache;

    /**
     * Returns the cached bitmap for the mode, or null on a miss, in which case the listener is
     * called later from a background job. MODE_THUMB_LARGE and MODE_FILL have no cache here, so
     * they always take the background path.
     */
    private Bitmap loadDrawable(final String path, final int showPattern, final boolean isVideo, final ImageLoadedListener imageLoadedListener) {
        Bitmap bitmap = null;
        // A null path returns null without starting a job, so the listener is never called.
        if (path != null) {
            switch (showPattern) {
                case MODE_THUMB_SMALL:
                    bitmap = smallCache.get(path) != null ? smallCache.get(path) : null;
                    break;
                case MODE_WIDE:
                    bitmap = largeCache.get(path) != null ? largeCache.get(path) : null;
                    break;
                case MODE_THUMB_MEDIUM:
                case MODE_AVATAR:
                    bitmap = thumbCache.get(path) != null ? thumbCache.get(path) : null;
                    break;
            }
            Logger.verbose(TAG,"loadDrawable(SDCardImageLoader.java:132) load cache bitmap :" + bitmap);

            if (bitmap == null) {
                // Any exception thrown while decoding is only printed, so the listener may never
                // be called for that request.
                executor.submit(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        try {
                            if (isVideo) {
                                loadVideoThumbnail(path, showPattern, imageLoadedListener);
                            }
                            else {
                                decodeBitmap(path, showPattern, imageLoadedListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        return bitmap;
    }

    /**
     * 加载图片，如果缩略图不存在则生成缩略图
     */
    @SuppressLint("NewApi")
    private void decodeBitmap(String path, int showPattern, ImageLoadedListener imageLoadedListener) {
        int exifRotateAngle = ImageLoader.getExifRotation(path);

        Bitmap bitmap = null;

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);

        int outWidth = option.outWidth;
        int outHeight = option.outHeight;

        // Zero dimensions mean the file could not be read as an image; the listener, if present,
        // is told with null.
        if (outWidth == 0 || outHeight == 0) {
            if (imageLoadedListener != null) {
                class ThreadRunnable implements Runnable {
                    @Override
                    public void run() {
                        imageLoadedListener.onImageLoaded(null);
                    }
                }
                handler.post(new ThreadRunnable());
            }
            return ;
        }

        option.inSampleSize = 1;

        // scale is the target length in pixels of the image's longer side. It stays at 100 when
        // the mode matches no case.
        float scale = 100;
        boolean useOriginalRatio = false;
        boolean isWide = false;

        switch (showPattern) {
            case MODE_WIDE:
                if (outWidth > outHeight) {
                    scale = screenWidth;
                } else {
                    scale = screenHeight;
                }
                useOriginalRatio = true;
                break;
            case MODE_THUMB_SMALL:
                // With a 1080 px screen width, small thumbnails target 1080 / 5 = 216 px, using
                // integer division.
                scale = screenWidth / 5;
                useOriginalRatio = true;
                break;
            case MODE_THUMB_LARGE:
                scale = IMTools.dipToPx(ImClient.getInstance().getContext(), 100f);
                useOriginalRatio = true;
                break;
            case MODE_THUMB_MEDIUM:
                // Images wider than 7:3 are treated as panoramas and sampled against the screen
                // width. For example, 1400x500 gives a ratio of 2.8 and takes this branch. Images
                // taller than 7:3 are sampled against the screen height.
                if ((float) outWidth / (float) outHeight > 7.0 / 3) {
                    isWide = true;
                    scale = screenWidth;
                } else if ((float) outHeight / (float) outWidth > 7.0 / 3) {
                    scale = screenHeight;
                } else {
                    scale = IMTools.dipToPx(ImClient.getInstance().getContext(), 135f);
                    useOriginalRatio = true;
                }
                break;
            case MODE_AVATAR:
                scale = IMTools.dipToPx(ImClient.getInstance().getContext(), 60f);
                option.outHeight = IMTools.dipToPx(ImClient.getInstance().getContext(), 60f);
                option.outWidth = IMTools.dipToPx(ImClient.getInstance().getContext(), 60f);
                break;
        }

        // The longer side divided by scale and rounded gives the subsample factor. For example,
        // 4000x3000 with scale 216 gives round(18.52) = 19. Images already no larger than scale
        // keep inSampleSize 1.
        if (outWidth > outHeight && outWidth > scale) {
            int ratio = Math.round((float) outWidth / scale);
            option.inSampleSize = ratio;
        } else if (outHeight >= outWidth && outHeight > scale) {
            int ratio = Math.round((float) outHeight / scale);
            option.inSampleSize = ratio;
        }

        option.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, option);

        if (exifRotateAngle != 0) {
            bitmap = ImageLoader.rotateBitmap(exifRotateAngle, bitmap);
        }

        // A failed full decode returns here without calling the listener.
        if (bitmap == null) {
            return;
        }

        Bitmap tempBitmap = null;

        // Every case below posts exactly one callback and does not check the listener for null, so
        // callers must pass a non-null listener. An unlisted mode posts nothing.
        switch (showPattern) {
            case MODE_AVATAR:
                if (MODE_AVATAR == showPattern) {
                    // Avatars are centre-cropped to a square of scale pixels (60 dp) and cached in
                    // thumbCache.
                    tempBitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) scale, (int) scale);
                }
                if (path != null && tempBitmap != null) {
                    thumbCache.put(path, tempBitmap);
                }
                final Bitmap avatarBitmap = tempBitmap;
                class ThreadRunnable implements Runnable {
                    @Override
                    public void run() {
                        imageLoadedListener.onImageLoaded(avatarBitmap);
                    }
                }
                handler.post(new ThreadRunnable());
                break;
            case MODE_WIDE:
            case MODE_THUMB_SMALL:
            case MODE_THUMB_LARGE:
            // MODE_THUMB_LARGE and MODE_FILL bitmaps are delivered but not cached.
            case MODE_FILL:
                // MODE_THUMB_LARGE and MODE_FILL bitmaps are delivered but not cached.
                if (MODE_THUMB_SMALL == showPattern && path != null && bitmap != null) {
                    smallCache.put(path, bitmap);
                }
                if (MODE_WIDE == showPattern && path != null && bitmap != null) {
                    largeCache.put(path, bitmap);
                }
                tempBitmap = bitmap;
                final Bitmap decodedBitmap = tempBitmap;
                class ThreadRunnable1 implements Runnable {
                    @Override
                    public void run() {
                        imageLoadedListener.onImageLoaded(decodedBitmap);
                    }
                }
                handler.post(new ThreadRunnable1());
                break;
            case MODE_THUMB_MEDIUM:
                // Medium images with a normal aspect ratio are fitted within scale by 135 dp.
                // Control then leaves the if, and the fitted bitmap is posted after it.
                if (useOriginalRatio) {
                    tempBitmap = BitmapUtils.scaleToFit(bitmap, (int) scale, IMTools.dipToPx(ImClient.getInstance().getContext(), 135f));
                    if (path != null && tempBitmap != null) {
                        thumbCache.put(path, tempBitmap);
                    }
                } else {
                    int height = IMTools.dipToPx(ImClient.getInstance().getContext(), 135f);
                    if (isWide) {
                        // A wide panorama is centre-cropped to a 135 dp wide strip whose height is
                        // the smaller of 135 dp and the decoded height.
                        tempBitmap = ThumbnailUtils.extractThumbnail(bitmap, height, bitmap.getHeight() > height ? height : bitmap.getHeight());
                        if (path != null && tempBitmap != null) {
                            thumbCache.put(path, tempBitmap);
                        }
                        final Bitmap thumbBitmap = tempBitmap;
                        class ThreadRunnable2 implements Runnable {
                            @Override
                            public void run() {
                                imageLoadedListener.onImageLoaded(thumbBitmap);
                            }
                        }
                        handler.post(new ThreadRunnable2());
                        break;
                    } else {
                        // A tall image is centre-cropped to a 135 dp high strip whose width is the
                        // smaller of 135 dp and the decoded width.
                        int width = bitmap.getWidth() > height ? height : bitmap.getWidth();
                        tempBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                        if (path != null && tempBitmap != null) {
                            thumbCache.put(path, tempBitmap);
                        }
                        final Bitmap thumbBitmap = tempBitmap;
                        class ThreadRunnable2 implements Runnable {
                            @Override
                            public void run() {
                                imageLoadedListener.onImageLoaded(thumbBitmap);
                            }
                        }
                        handler.post(new ThreadRunnable2());
                        break;
                    }
                }

                // Only the original-ratio medium branch reaches this point, because both crop
                // branches post their own callback and break.
                final Bitmap thumbBitmap = tempBitmap;

                class ThreadRunnable3 implements Runnable {
                    @Override
                    public void run() {
                        imageLoadedListener.onImageLoaded(thumbBitmap);
                    }
                }

                handler.post(new ThreadRunnable3());
                break;
        }
    }

    @SuppressLint("NewApi")
    private void loadVideoThumbnail(String path, int showPattern, ImageLoadedListener imageLoadedListener) {
        Bitmap bitmap = null;
        // For every mode except MODE_WIDE, the frame is grabbed first. A null frame returns
        // without calling the listener. A thrown exception leaves bitmap null and continues to
        // scaling.
        if (MODE_WIDE != showPattern) {
            try {
                Logger.debug(TAG,"加载缩略图");
                bitmap = ThumbnailUtils
                        .createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                Logger.debug(TAG,"加载缩略图 bitmap:" + bitmap);
                if (bitmap == null)
                    return;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        int screenWidth = this.screenWidth;

        int height = 0;
        // scale is the second bound passed to scaleToFit, 100 dp, for the modes that are fitted
        // rather than cropped.
        int scale = IMTools.dipToPx(ImClient.getInstance().getContext(), 100f);
        switch (showPattern) {
            // A wide request grabs its own frame and posts it only if it is non-null, then returns
            // before any scaling or caching.
            case MODE_WIDE: {
                // 宽图直接使用视频帧，不缩放也不缓存
                final Bitmap frameBitmap = ThumbnailUtils
                        .createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                if (frameBitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageLoadedListener.onImageLoaded(frameBitmap);
                        }
                    });
                }
                return;
            }
            case MODE_THUMB_SMALL:
                // Small video thumbnails use a third of the screen width as the height; for a 1080
                // px screen that is 360 px.
                height = screenWidth / 3;
                break;
            case MODE_THUMB_MEDIUM:
                height = IMTools.dipToPx(ImClient.getInstance().getContext(), 135f);
                break;
            case MODE_THUMB_LARGE:
                height = IMTools.dipToPx(ImClient.getInstance().getContext(), 100f);
                break;
            case MODE_FILL:
                height = IMTools.dipToPx(ImClient.getInstance().getContext(), 55f);
                break;
            case MODE_AVATAR:
                height = IMTools.dipToPx(ImClient.getInstance().getContext(), 60f);
                break;
        }
        final Bitmap tempBitmap;
        // Fill and avatar frames are centre-cropped to a square of side height; the other modes
        // are fitted within height by 100 dp.
        if (MODE_FILL == showPattern || MODE_AVATAR == showPattern) {
            tempBitmap = ThumbnailUtils.extractThumbnail(bitmap, height, height);
        }
        else {
            tempBitmap = BitmapUtils.scaleToFit(bitmap, height, scale);
        }

        class ThreadRunnable implements Runnable {
            @Override
            public void run() {
                imageLoadedListener.onImageLoaded(tempBitmap);
            }
        }
        // The callback is posted before the cache insert, so a request made at this moment can
        // still miss the cache.
        handler.post(new ThreadRunnable());
        Logger.debug(TAG,"加入到缓存数据中");
        switch (showPattern) {
            case MODE_THUMB_SMALL:
                smallCache.put(path, tempBitmap);
                break;
            case MODE_THUMB_MEDIUM:
                thumbCache.put(path, tempBitmap);
                break;
            case MODE_WIDE:
                largeCache.put(path, tempBitmap);
                break;
            case MODE_AVATAR:
                thumbCache.put(path, tempBitmap);
                break;
        }
    }

    /**
     * Returns the Movie for path, decoding and caching it on a miss. A null decode is not cached,
     * so a later call tries the file again.
     */
    public Movie loadMovie(String path) {
        Movie movie = null;
        if (movieCache.get(path) != null) {
            movie = movieCache.get(path);
        } else {
            movie = FileUtils.decodeMovieOrNull(path);
            if (movie != null) {
                movieCache.put(path, movie);
            }
        }
        return movie;
    }

    /**
     * 根据路径和加载模式加载图片,查找res/drawable下的资源文件
     *
     * @param path
     * @param showPattern
     */
    @SuppressLint("NewApi")
    public void loadImage(final String path, final int showPattern, final ImageView imageView, final boolean isVideo) {

        Logger.verbose(TAG,"loadImage(SDCardImageLoader.java:422) showPattern:" + showPattern + ",path:" + path);
        Bitmap bitmap = loadDrawable(path, showPattern, isVideo, new ImageLoadedListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                // When the Handler's thread is the calling thread, this callback runs after
                // loadImage returns, so the cache-miss placeholders below are applied first.
                Logger.verbose(TAG,"imageLoaded(SDCardImageLoader.java:427) 加载成功, bitmap:" + bitmap  + ",view tag:" + imageView.getTag());
                if (imageView.getTag().equals(path)) {
                    LayoutParams lp = imageView.getLayoutParams();
                    // Small and wide images fill the parent's height; other modes wrap their
                    // content.
                    if (MODE_THUMB_SMALL == showPattern || MODE_WIDE == showPattern) {
                        lp.height = LayoutParams.MATCH_PARENT;
                    } else {
                        lp.height = LayoutParams.WRAP_CONTENT;
                        lp.width = LayoutParams.WRAP_CONTENT;
                    }

                    if (MODE_FILL == showPattern) {
                        lp.width = LayoutParams.MATCH_PARENT;
                        lp.height = LayoutParams.MATCH_PARENT;
                    }
                    if (MODE_AVATAR == showPattern) {
                        lp.height = IMTools.dipToPx(imageView.getContext(), 60f);
                        lp.width = IMTools.dipToPx(imageView.getContext(), 60f);
                    }
                    imageView.setLayoutParams(lp);
                    if (bitmap != null) {
                        // A bitmap with zero pixel bytes gets a default placeholder; a null
                        // bitmap, from a failed load, gets the error image.
                        if (bitmap.getHeight() * bitmap.getRowBytes() > 0) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            if (MODE_THUMB_SMALL == showPattern) {
                                imageView.setImageResource(R.drawable.im_image_default_black);
                            } else {
                                imageView.setImageResource(R.drawable.im_image_default_large);
                            }
                        }
                    } else
                        imageView.setImageResource(R.drawable.im_image_error);
                }
            }
        });
        LayoutParams lp = imageView.getLayoutParams();
        Logger.debug(TAG,"loadImage(SDCardImageLoader.java:463) cache bitmap:" + bitmap);
        // A cache hit applies the same layout rules as the callback, but only while the tag still
        // matches path.
        if (bitmap != null) {
            if (imageView.getTag().equals(path)) {
                if (MODE_THUMB_SMALL == showPattern || MODE_WIDE == showPattern) {
                    lp.height = LayoutParams.MATCH_PARENT;
                } else if (MODE_AVATAR == showPattern) {
                    lp.height = IMTools.dipToPx(imageView.getContext(), 60f);
                    lp.width = IMTools.dipToPx(imageView.getContext(), 60f);
                    imageView.setLayoutParams(lp);
                } else {
                    lp.height = LayoutParams.WRAP_CONTENT;
                    lp.width = LayoutParams.WRAP_CONTENT;
                }
                imageView.setLayoutParams(lp);
                imageView.setImageBitmap(bitmap);
            }

        } else {
            // On a miss, a small thumbnail shows the black placeholder at 100 dp height and an
            // avatar reserves 60 dp square. Medium thumbnails change nothing until the callback
            // runs.
            if (showPattern == MODE_THUMB_SMALL) {
                imageView.setImageResource(R.drawable.im_image_default_black);
                lp.height = IMTools.dipToPx(imageView.getContext(), 100f);
            } else if (showPattern == MODE_THUMB_MEDIUM) {
            } else if (MODE_AVATAR == showPattern) {
                lp.height = IMTools.dipToPx(imageView.getContext(), 60f);
                lp.width = IMTools.dipToPx(imageView.getContext(), 60f);
                imageView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Empties only largeCache, the wide-image cache; the thumbnail, small and movie caches keep
     * their entries.
     */
    public void clearCache() {
        largeCache.evictAll();
    }
}
