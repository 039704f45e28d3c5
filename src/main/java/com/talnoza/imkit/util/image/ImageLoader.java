/*
 * Decodes local chat images into small thumbnails, caches them in an LruCache keyed by file path
 * and shows them in an ImageView on the main thread. The singleton is built once from a Context
 * that supplies the screen size and cache budget, kept in static fields. zoomImage first reads
 * only the bounds, picks inSampleSize and a thumbnail shape from the aspect ratio and showPattern,
 * decodes, caches, then posts to the view only while its tag still matches the message. Static
 * helpers read EXIF rotation and rotate a bitmap.
 */
package com.talnoza.imkit.util.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.R;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.BitmapUtils;
import com.talnoza.imkit.util.ChatMediaUtil;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.IMTools;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static final String TAG = "IMImageLoadUtils";
	private static ImageLoader instance;
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Weighs each Movie by its pixel count, width times height, against the same cacheSize figure
	 * as the bitmap cache.
	 */
	private static LruCache<String, Movie> movieCache;//gif bitmap cache

	private static LruCache<String, Bitmap> bitmapCache;
	/**
	 * Bound to the main Looper, so every setImageBitmap and setImageResource posted through it
	 * runs on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static ExecutorService threadPool = Executors.newFixedThreadPool(3);

	private ImageLoader(Context context) {
		//缓存大小为APP可用最大内存的1/10
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 10;
		movieCache = new LruCache<String, Movie>(cacheSize){
			@Override
			protected int sizeOf(String k,Movie m){
				return  m.width()*m.height();
			}
		};
		bitmapCache = new LruCache<String, Bitmap>(cacheSize){
			@Override
			protected int sizeOf(String k, Bitmap b) {
				// Weighs each Bitmap in bytes, row bytes times height, to match the byte-sized
				// budget.
				return b.getRowBytes() * b.getHeight();
			}
		};
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Only the first call's Context is used; later callers get the same instance whatever they
	 * pass.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; every other value, including
	 * mirrored ones, and any IOException yield 0.
	 */
	public static int getExifRotation(String imagePath) {
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int degree = 0;
			//旋转角度操作
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
			}

			return degree;
		} catch (IOException e) {
			Logger.warn(TAG, e.getMessage());
			return 0;
		}
	}

	/**
	 * Returns a new filtered bitmap rotated by angle; the input is left as it is.
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmaptmp) {
		if (bitmaptmp==null){
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmaptmp, 0, 0, bitmaptmp.getWidth(), bitmaptmp.getHeight(), matrix, true);
	}
	
	/**
	 * Hits only when this path equals the path zoomImage cached under.
	 */
	public Bitmap getCachedBitmap(String sessionID, String msgID, String name) {
		String path = ChatMediaUtil.getImageGroupPath(sessionID, msgID, FileUtils.removeExtension(name));
		return bitmapCache.get(path);
	}


	@SuppressLint("NewApi")
	private void zoomImage(String msg, String path, ImageView view,  int showPattern) {
		// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);

		int mPicW = opt.outWidth;
		int mPicH = opt.outHeight;
		// Unreadable or missing files report 0 and leave the view untouched.
		if (mPicW == 0 || mPicH == 0) {
			return;
		}
		opt.inSampleSize = 1;
		boolean hasBitmap = true;
		boolean needBigBitmap = false;
		Bitmap bitmap = null;
		Context context=ImClient.getInstance().getContext();
		// Pattern 6 targets a 60dp square; every other pattern targets 135 by 100 dp.
		int wFit;
		int hFit;
		// 显示模式6使用正方形小图
		if (showPattern == 6) {
			wFit = IMTools.dipToPx(context, 60);
			hFit = IMTools.dipToPx(context, 60);
		} else {
			wFit = IMTools.dipToPx(context, 135);
			hFit = IMTools.dipToPx(context, 100);
		}

		if (mPicW > mPicH) {
			// Images more than 7:3 wide are treated as oversized and sampled against screen width;
			// for example 3000x1000 on a 1080-pixel screen gives inSampleSize 3000/1080 = 2.
			if ((float) mPicW / mPicH > (7.0 / 3.0)) {
				hasBitmap = false;
				needBigBitmap = true;
				opt.inSampleSize *= mPicW / screenWidth;
			} else {
				if (mPicW > wFit) {
					// Integer division; 1200x900 with wFit at 405 px gives inSampleSize 2.
					opt.inSampleSize *= mPicW / wFit;
				}
			}
		} else {
			if ((float) mPicH / mPicW > 7.0 / 3.0) {
				hasBitmap = false;
				needBigBitmap = false;
				// Tall images more than 3:7 are sampled against screen height and later cropped by
				// the branch at the end, which gives a fixed height.
				opt.inSampleSize *= mPicH / screenHeight;
			} else {
				if (mPicH > wFit) {
					// The portrait case divides the height by wFit, the same width target the
					// landscape case uses.
					opt.inSampleSize *= mPicH / wFit;
				}
			}
		}
		opt.inJustDecodeBounds = false;
		Logger.verbose(TAG, "zoomImage(IMImageLoadUtils.java:433) 本地图片opt" + String.valueOf(opt));
		bitmap = BitmapFactory.decodeFile(path, opt);

		if (hasBitmap) {
			Logger.verbose(TAG, "zoomImage(IMImageLoadUtils.java:436)加载本地正常图 ");
			bitmap = BitmapUtils.scaleToFit(bitmap, wFit, hFit);
			if (6 == showPattern) {
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, wFit, wFit);
			}
			// Cached under path, the key getCachedBitmap rebuilds from session, message and file
			// name.
			bitmapCache.put(path, bitmap);

			// A view whose tag no longer equals msg, for example one now bound to another message,
			// is left unchanged while the cache still keeps the bitmap.
			if (view != null && view.getTag().equals(msg)) {
				final Bitmap b = bitmap;

				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Logger.verbose(TAG, "run(IMImageLoadUtils.java:428) showPattern:" + showPattern + ",bitmap :" + String.valueOf(b));
						if (showPattern == 6) {
							view.setImageBitmap(b);

						} else {
							view.setImageBitmap(b);

							updateView(view, false);
						}
					}
				});
			}

		} else {
			Logger.verbose(TAG, "zoomImage(IMImageLoadUtils.java:459) 加载本地超图");
			int absSize = IMTools.dipToPx(context, 135);
			if (needBigBitmap) {
				// Wide oversized images become absSize wide and at most absSize tall, never taller
				// than the decoded bitmap.
				Bitmap temp = ThumbnailUtils.extractThumbnail(bitmap, absSize, bitmap.getHeight() > absSize ? absSize : bitmap.getHeight());
				if (6 == showPattern) {
					temp = ThumbnailUtils.extractThumbnail(temp, wFit, wFit);
				}
				bitmapCache.put(path, temp);

				// 超图缩略后在聊天界面显示
				if (view != null && view.getTag().equals(msg)) {
					final Bitmap b = temp;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Logger.verbose(TAG, "run(IMImageLoadUtils.java:454) showPattern:" + showPattern + ",bitmap :" + String.valueOf(b));

							if (showPattern == 6) {
								view.setImageBitmap(b);
							} else {
								view.setImageBitmap(b);
								updateView(view, false);
							}
						}
					});
				}
			} else {
				// Tall oversized images become absSize high and at most absSize wide.
				Bitmap temp = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() > absSize ? absSize : bitmap.getWidth(), absSize);
				if (6 == showPattern) {
					temp = ThumbnailUtils.extractThumbnail(temp, wFit, wFit);
				}
				bitmapCache.put(path, temp);

				// 超图缩略后在聊天界面显示
				if (view != null && view.getTag().equals(msg)) {
					final Bitmap b = temp;

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Logger.verbose(TAG, "run(IMImageLoadUtils.java:476) showPattern:" + showPattern + ",bitmap :" + String.valueOf(b));
							if (showPattern == 6) {
								view.setImageBitmap(b);
							} else {
								view.setImageBitmap(b);

								updateView(view, false);
							}
						}
					});
				}
			}
		}
	}

	private void updateView(ImageView imageView, boolean isNewsPaper) {
	}

	// 显示加载失败时的默认图片
	private void showError(final ImageView view, String uri) {
		// Same tag check as zoomImage before the error image is posted to the main thread.
		if (view != null && view.getTag().equals(uri)) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					view.setImageResource(R.drawable.im_image_error);
					updateView(view, false);
				}
			});
		}
	}

	/**
	 * 获取用户头像的地址
	 */
	public static String getUserFaceUrl(String id) {
		return "http://images.example/UserFace/";
	}

	public static Bitmap loadPlaceholder(String id) {
		return null;
	}
}
