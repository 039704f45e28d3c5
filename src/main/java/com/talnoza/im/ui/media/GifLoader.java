/*
 * Puts a GIF into a GifImageView from a resource, an asset or a file path. Each loader first tries
 * to build a GifDrawable. When that fails with GifIOException, it shows the source as a plain
 * image. Any other exception shows the im_image_error drawable instead.
 */
package com.talnoza.im.ui.media;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.talnoza.im.ui.R;

import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

/**
 * gif图片加载器
 */
public class GifLoader {

    /**
     * 加载 gif 图片
     */
    public static void loadGifResource(Context context, int resourceId, GifImageView iv) {
        try {
            GifDrawable gifFromResource = new GifDrawable(context.getResources(), resourceId);
            iv.setImageDrawable(gifFromResource);
        } catch (GifIOException e) {
            e.printStackTrace();
            iv.setImageResource(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            iv.setImageResource(R.drawable.im_image_error);
        }
    }

    /**
     * 加载 gif 图片
     */
    public static void loadGifAsset(Context context, String assetsName, GifImageView iv) {
        try {
            GifDrawable gifFromAssets = new GifDrawable(context.getAssets(), assetsName);
            iv.setImageDrawable(gifFromAssets);
        } catch (GifIOException e) {
            e.printStackTrace();
            // 使用普通图片展示的方式展示
            try {
                // Reopens the asset as a stream and decodes a still bitmap; if that fails too, the
                // error drawable is shown.
                InputStream inputStream = context.getAssets().open(assetsName);
                iv.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            } catch (Exception e1) {
                e1.printStackTrace();
                iv.setImageResource(R.drawable.im_image_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            iv.setImageResource(R.drawable.im_image_error);
        }
    }


    /**
     * 加载 gif 图片
     */
    public static void loadGifFile(String imagePath, GifImageView iv) {
        try {
            GifDrawable gifFromPath = new GifDrawable(imagePath);
            iv.setImageDrawable(gifFromPath);
        } catch (GifIOException e) {
            e.printStackTrace();
            // Falls back to a still bitmap decoded from the same path.
            iv.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } catch (Exception e) {
            e.printStackTrace();
            iv.setImageResource(R.drawable.im_image_error);
        }
    }


}
