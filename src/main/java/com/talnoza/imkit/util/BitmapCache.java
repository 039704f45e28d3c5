/*
 * Keeps one process-wide instance holding two in-memory caches: bitmaps in an LRU cache weighed by
 * pixel bytes, and strings in an unbounded ArrayMap. get evicts and hides recycled bitmaps, so
 * callers only see usable ones. put and putString ignore null keys or values. clear empties only
 * the string map; bitmaps leave only through LRU eviction or remove.
 */
package com.talnoza.imkit.util;

import android.graphics.Bitmap;

public class BitmapCache {
	private static BitmapCache instance;
	/**
	 * This is the maximum heap in bytes; a 256 MB heap gives 268435456, which makes the bitmap
	 * budget about 26.8 MB.
	 */
	private static int cacheSize = (int) Runtime.getRuntime().maxMemory();
	// LRU cache limited to a tenth of the maximum heap, sized by bitmap bytes
	private static android.support.v4.util.LruCache<String, Bitmap> memoryCache = new android.support.v4.util.LruCache<String, Bitmap>(cacheSize / 10) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmapSize(key, bitmap);
        }

        protected int bitmapSize(String key, Bitmap bitmap) {
            // Each bitmap weighs rowBytes times height; a 100x100 ARGB_8888 bitmap weighs 400 ×
            // 100 = 40000 bytes.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

	private android.support.v4.util.ArrayMap<String,String> stringCache=new android.support.v4.util.ArrayMap<String,String>();

    private BitmapCache(){}

    public static BitmapCache getInstance(){
        if(instance==null){
            synchronized (BitmapCache.class){
                if(instance==null){
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public Bitmap get(String key){
    	Bitmap bitmap = memoryCache.get(key);
    	if (bitmap == null || bitmap.isRecycled()) {
    		remove(key);
    		bitmap = null;
		}
        return bitmap;
    }

    public void put(String key,Bitmap bitmap){
        if(key!=null&&bitmap!=null) {
            memoryCache.put(key,bitmap);
        }
    }

    public void remove(String key){
        memoryCache.remove(key);
    }

    public String getString(String key){
        return stringCache.get(key);
    }

    public void putString(String key,String value){
        if(key!=null&&value!=null) {
            stringCache.put(key,value);
        }
    }
    /** Clears the cached strings. */
    public void clear() {
        stringCache.clear();
    }

}
