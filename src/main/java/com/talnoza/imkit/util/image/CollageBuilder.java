package com.talnoza.imkit.util.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ThumbnailUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple class will handle the bitmap positioning and collage process
 */
public class CollageBuilder {
    @SuppressLint("NewApi")
    /**
     * Allow developer to create simple programatic bitmap collage.
     * It currently able to process max of nine picture in the collage
     */
    public static Bitmap createCollage(Context ctx, int w, int h, List<Bitmap> inputBitmaps) {
        Bitmap finalBitmap = null;
        // Null, empty or more than nine bitmaps yield null. Each input is cropped to its cell
        // size, truncated to whole pixels.
        if (inputBitmaps != null && inputBitmaps.size() != 0 && inputBitmaps.size() <= 9) {
            int itemCount = inputBitmaps.size();

            // Returns exactly itemCount cells, so cell i belongs to bitmap i.
            List<CollageCell> collageParams = CollageLayout.computeLayout(w, h, itemCount);
            // crop the bitmap to it's layout
            List<Bitmap> resampleBitmaps = new ArrayList<Bitmap>();
            for (int i = 0; i < itemCount; i++) {
                resampleBitmaps.add(ThumbnailUtils.extractThumbnail(inputBitmaps.get(i), (int) collageParams.get(i).width, (int) collageParams.get(i).height));
            }

            Bitmap tempBitmap = drawLayout(collageParams, resampleBitmaps, w, h);

            // prepare the output Bitmap
            finalBitmap = copyBitmap(tempBitmap);

        }
        return finalBitmap;
    }

    /**
     * Each drawOnto call allocates a fresh w x h ARGB_8888 bitmap and recycles the previous one.
     * At 300 x 300 that is 360,000 bytes per step, and nine images take nine steps.
     */
    private static Bitmap drawLayout(List<CollageCell> collageParams, List<Bitmap> resampleBitmaps, int w, int h) {
        Bitmap finalBitmap = null;
        // prepare the output Bitmap
        // create new bitmap with the background with the default color
        finalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        finalBitmap = fillBackground(finalBitmap, Color.parseColor("#f5f5f5"));

        // time to draw the bitmap
        for (int i = 0; i < collageParams.size(); i++) {
            float x = collageParams.get(i).posX;
            float y = collageParams.get(i).posY;

            finalBitmap = drawOnto(finalBitmap, resampleBitmaps.get(i), new PointF(x, y));
        }
        return finalBitmap;
    }

    // draw the small bitmap at the offset onto a copy of the final bitmap
    private static Bitmap drawOnto(Bitmap finalBitmap, Bitmap smallBitmap, PointF offset) {

        // Returns null if any argument is null.
        if (finalBitmap == null || smallBitmap == null || offset == null)
            return null;

        // Both inputs are recycled below, so neither may be used after this call.
        Bitmap output = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // paint the previous bitmap
        canvas.drawBitmap(finalBitmap, 0, 0, null);
        canvas.drawBitmap(smallBitmap, offset.x, offset.y, null);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // clear the input bitmaps from memory
        finalBitmap.recycle();
        smallBitmap.recycle();

        return output;
    }

    // copy bitmap painted on imageview's canvas
    private static Bitmap copyBitmap(Bitmap finalBitmap) {
        Bitmap outputBitmap = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), finalBitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(finalBitmap, 0, 0, null);

        return outputBitmap;
    }

    /**
     * Fills the given bitmap in place and returns the same instance.
     */
    private static Bitmap fillBackground(Bitmap finalBitmap, int color) {
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawColor(color);
        canvas.drawBitmap(finalBitmap, 0, 0, null);

        return finalBitmap;
    }
}
