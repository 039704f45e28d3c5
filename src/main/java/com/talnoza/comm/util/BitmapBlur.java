/*
 * Blurs a bitmap with a two-pass stack blur of radius 10 and returns a new 300 by 300 bitmap. Each
 * row is blurred first into separate red, green and blue arrays. Those arrays are then blurred
 * down each column and packed back into the pixel array, keeping each pixel's original alpha. Both
 * passes share the 21-slot ring buffer, the division table and the vmin lookup. The column pass
 * must run second because it reads only the row results.
 */
package com.talnoza.comm.util;

import android.graphics.Bitmap;

/**
 * 将图片缩放为300x300后做半径为10的Stack Blur模糊处理
 */
public class BitmapBlur {
    public static Bitmap blur(Bitmap sentBitmap){
        // The result is always 300 by 300 whatever the source aspect ratio, and with filtering off
        // the scaling picks nearest pixels.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, 300, 300, false);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // The weights 1,2,...,11,...,2,1 sum to 11*11 = 121, so every weighted sum is divided by
        // 121. The largest sum, 255*121, stays below 256*121, and the table turns each division
        // into a lookup: a run of pixels all 200 gives 24200, and dv[24200] = 200.
        int[] dv=new int[256 * 121];
        for (int i=0; i < 256 * 121; i++) dv[i] = i / 121;

        // Ring buffer holding the 21 pixels currently under the kernel, one slot of three channels
        // each.
        int[][] stack = new int[21][3];
        int p = 0;
        int yi = 0;
        int radiusPlusOne = 10 + 1;
        for (int y = 0; y < h; y++){
            int rsum = 0, gsum = 0, bsum = 0;
            int routsum = 0,goutsum =0,boutsum =0;
            int rinsum = 0,ginsum =0,binsum =0;
            // Primes the window for the row's first pixel: offsets -10..0 all clamp to column 0,
            // so the edge pixel repeats, and each entry is weighted 11 minus its distance from the
            // center. The out totals hold the 11 entries at or left of center, the in totals the
            // 10 to the right.
            for (int i = -10; i <= 10; i++) {
                int rgb = pix[(yi + Math.min(wm, Math.max(i, 0)))];
                stack[(i + 10)][0] = ((rgb & 0xFF0000) >> 16);
                stack[(i + 10)][1] = ((rgb & 0xFF00) >> 8);
                stack[(i + 10)][2] = (rgb & 0xFF);
                int rbs = radiusPlusOne - Math.abs(i);
                rsum += stack[(i + 10)][0] * rbs;
                gsum += stack[(i + 10)][1] * rbs;
                bsum += stack[(i + 10)][2] * rbs;
                if (i > 0) {
                    rinsum += stack[(i + 10)][0];
                    ginsum += stack[(i + 10)][1];
                    binsum += stack[(i + 10)][2];
                } else {
                    routsum += stack[(i + 10)][0];
                    goutsum += stack[(i + 10)][1];
                    boutsum += stack[(i + 10)][2];
                }
            }
            // Slot 10 holds the center pixel.
            int stackpointer = 10;

            for (int x = 0; x < w; x++) {
                r[yi]=dv[rsum];
                g[yi]=dv[gsum];
                b[yi]=dv[bsum];

                // Sliding one step lowers every left-side weight by one, which subtracting the out
                // totals does in one operation.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // (stackpointer + 11) mod 21 is the oldest slot, whose pixel leaves the window;
                // that slot is then refilled with the incoming pixel.
                int stackstart = stackpointer - 10 + 21;
                int[] localStack = stack[(stackstart % 21)];
                routsum -= localStack[0];
                goutsum -= localStack[1];
                boutsum -= localStack[2];

                // Incoming column indices are computed on the first row only and reused for every
                // later row; x + 11 is clamped to the last column, so right-edge pixels repeat.
                if (y == 0) {
                    vmin[x] = Math.min(x + 10+ 1, wm);
                }
                int rgb = pix[(p + vmin[x])];

                localStack[0] = ((rgb & 0xFF0000) >> 16);
                localStack[1] = ((rgb & 0xFF00) >> 8);
                localStack[2] = (rgb & 0xFF);

                rinsum += localStack[0];
                ginsum += localStack[1];
                binsum += localStack[2];

                // Adding the in totals raises every right-side weight by one, and the new pixel
                // enters at weight 1.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The new center pixel moves from the in totals to the out totals so the next
                // step's weights stay correct.
                stackpointer = (stackpointer + 1) % 21;
                localStack = stack[(stackpointer % 21)];
                routsum += localStack[0];
                goutsum += localStack[1];
                boutsum += localStack[2];
                rinsum -= localStack[0];
                ginsum -= localStack[1];
                binsum -= localStack[2];
                yi++;
            }
            p += w;
        }
        for (int x = 0; x < w; x++) {
            int rinsum = 0, ginsum = 0, binsum = 0;
            int routsum = 0,goutsum =0,boutsum =0;
            int rsum = 0, gsum = 0, bsum = 0;
            // yp starts ten rows above the top, and Math.max clamps those rows to row 0, so the
            // top edge pixel repeats just as the left edge did.
            int yp = -10 * w;
            for (int i = -10; i <= 10; i++) {
                yi = Math.max(0, yp) + x;

                stack[(i + 10)][0] = r[yi];
                stack[(i + 10)][1] = g[yi];
                stack[(i + 10)][2] = b[yi];

                int rbs = radiusPlusOne - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += stack[(i + 10)][0];
                    ginsum += stack[(i + 10)][1];
                    binsum += stack[(i + 10)][2];
                } else {
                    routsum += stack[(i + 10)][0];
                    goutsum += stack[(i + 10)][1];
                    boutsum += stack[(i + 10)][2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer = 10;
            for (int y = 0; y < h; y++) {
                // Only the color bits are replaced; the alpha byte comes from the untouched
                // original pixel, since the row pass kept no alpha.
                pix[yi] = (0xFF000000 & pix[yi]) |
                        (dv[rsum] << 16) |
                        (dv[gsum] << 8) |
                        dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                int stackstart = stackpointer - 10 + 21;
                int[] localStack = stack[stackstart % 21];

                routsum -= localStack[0];
                goutsum -= localStack[1];
                boutsum -= localStack[2];

                if (x == 0) {
                    // Stored already multiplied by w, so each entry is the offset of the incoming
                    // row, clamped to the last row; as in the row pass, it is filled on the first
                    // column only.
                    vmin[y] = (Math.min(y + 11, hm)*w);
                }
                p = x + vmin[y];
                localStack[0] = r[p];
                localStack[1] = g[p];
                localStack[2] = b[p];

                rinsum += localStack[0];
                ginsum += localStack[1];
                binsum += localStack[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % 21;
                localStack = stack[stackpointer];

                routsum += localStack[0];
                goutsum += localStack[1];
                boutsum += localStack[2];

                rinsum -= localStack[0];
                ginsum -= localStack[1];
                binsum -= localStack[2];

                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
