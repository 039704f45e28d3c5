/*
 * Converts and rotates raw 4:2:0 frames in byte arrays: a luma plane of w*h bytes, then w*h/2
 * chroma bytes laid out as either two quarter-size planes or interleaved pairs. The converters
 * copy luma unchanged and only reorder chroma, while the rotations reorder both. Every offset
 * comes from the width and height arguments, so arrays must hold at least w*h*3/2 bytes.
 */
package com.talnoza.im.call.yuv;

import android.util.Log;

public class YuvUtils {
    private static final String TAG = "YuvUtils";

    /**
     * 将平面格式的 uv 分量交错打包为 semi-planar
     * @param src 原始数据
     * @param dst 写入到该参数中并返回当做结果
     * @param w 流的宽
     * @param h 流的高
     * @return 返回转换结果
     */
    public static byte[] packSemiPlanar(byte[] src, byte[] dst, int w, int h){
        // Example with w=4 and h=2: ySize is 8 and uvSize is 2, so dst[8..11] become src[10],
        // src[8], src[11], src[9]. That alternates a byte from the second chroma plane with one
        // from the first.
        int ySize = w * h;
        int uvSize = w * h / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i=0; i<uvSize; i++) {
            dst[ySize + i*2]=(src[ySize + i + uvSize]); // Cb (U)
            dst[ySize + i*2 + 1]=(src[ySize + i]); // Cr (V)
        }
        return dst;
    }

    /**
     * yv12-yuv420pack
     */
    public static byte[] yv12ToSemiPlanar(byte[] yv12bytes, int w, int h) {
        Log.d(TAG, "yv12ToYuv420SemiPlanar : " + w + "x" + h);
        // Same interleaving as packSemiPlanar, but into a new array, so the input is left
        // untouched.
        byte[] i420bytes = new byte[w*h*3/2];
        int ySize = w * h;
        int uvSize = w * h / 4;
        System.arraycopy(yv12bytes, 0, i420bytes, 0, ySize);
        for (int i=0; i<uvSize; i++) {
            i420bytes[ySize + i*2]=(yv12bytes[ySize + i + uvSize]); // Cb (U)
            i420bytes[ySize + i*2 + 1]=(yv12bytes[ySize + i]); // Cr (V)
        }
        return i420bytes;
    }

    /**
     * yv12-yuv420p
     */
    public static byte[] yv12ToPlanar(byte[] yv12bytes, int w, int h) {

        Log.d(TAG, "yv12ToYuv420Planar : " + w + "x" + h);
        byte[] i420bytes = new byte[w * h * 3 / 2];

        System.arraycopy(yv12bytes, 0, i420bytes, 0, w * h);
        // Swaps the two quarter-size chroma planes, moving the later one to the front.
        System.arraycopy(yv12bytes, w * h + w * h / 4, i420bytes, w * h, w * h / 4);
        System.arraycopy(yv12bytes, w * h, i420bytes, w * h + w * h / 4, w * h / 4);
        return i420bytes;
    }

    /**
     * nv21-yuv420pack
     */
    public static byte[] nv21ToSemiPlanar(byte[] nv21bytes, int w, int h) {

        Log.d(TAG, "nv21ToYuv420SemiPlanar : " + w + "x" + h);
        byte[] i420bytes = new byte[w * h * 3 / 2];
        int num = w * h;
        int uvNum = w * h / 2;
        System.arraycopy(nv21bytes, 0, i420bytes, 0, num);
        int index = num;
        int k1 = num + uvNum;
        // Odd chroma bytes fill the first output plane and even bytes fill the second, which
        // starts uvNum / 2 past luma. With w=4 and h=2, bytes 9 and 11 go to 8 and 9, and bytes 8
        // and 10 go to 10 and 11.
        for (int k = num + 1; k < k1; k+=2) {
            i420bytes[index] = nv21bytes[k];
            index++;
        }
        index = uvNum / 2 + num;
        for (int k = num; k < k1; k+=2) {
            i420bytes[index] = nv21bytes[k];
            index++;
        }
        return i420bytes;
    }

    /**
     * nv21 转为 yuv420 planar
     */
    public static byte[] nv21ToPlanar(byte[] nv21bytes, int w, int h) {

        Log.d(TAG, "nv21ToYuv420Planar : " + w + "x" + h);
        byte[] i420bytes = new byte[w * h * 3 / 2];

        int one = w*h;
        int temp = w*h/4;
        System.arraycopy(nv21bytes, 0, i420bytes, 0, one);
        int endIndex = one + temp;
        int i = one + 1;
        // Odd chroma bytes go to the first quarter plane and even bytes to the second, the same
        // result nv21ToSemiPlanar gives.
        for(int j = one; j < endIndex; j ++) {
            i420bytes[j] = nv21bytes[i];
            i += 2;
        }
        // k is fixed before one is reused below as the running source index over even chroma
        // bytes.
        int k = one + one/2;
        for(int m = endIndex; m < k; m++) {
            i420bytes[m] = nv21bytes[one];
            one+=2;
        }
        return i420bytes;
    }

    public static byte[] rotateYuv90(byte[] src, byte[] dst, int srcWidth, int srcHeight) {
        int wh = 0;
        int uvHeight = 0;
        if(srcWidth != 0 || srcHeight != 0) {
            wh = srcWidth * srcHeight;
            uvHeight = srcHeight >> 1; // uvHeight = height / 2
        }

        int k = 0;
        // Output row i is source column srcWidth-1-i read top to bottom. For example, width 4 and
        // height 2 writes src[3], src[7], then src[2], src[6].
        for(int i = 0; i < srcWidth; i++) {
            int nPos = srcWidth - 1;
            for(int j = 0; j < srcHeight; j++) {
                dst[k] = src[nPos - i];
                k++;
                nPos += srcWidth;
            }
        }

        // Chroma is read as interleaved pairs: each pair column from the right is read down
        // uvHeight rows, and each pair keeps its byte order.
        for(int i = 0; i < srcWidth; i+=2) {
            int nPos = wh + srcWidth - 2;
            for(int j = 0; j < uvHeight; j++) {
                dst[k] = src[nPos - i];
                dst[k + 1] = src[nPos - i + 1];
                k += 2;
                nPos += srcWidth;
            }
        }

        return dst;
    }

    public static byte[] rotateYuv270(byte[] src, byte[] dst, int srcWidth, int srcHeight) {
        int wh = 0;
        int uvHeight = 0;
        if(srcWidth != 0 || srcHeight != 0) {
            wh = srcWidth * srcHeight;
            uvHeight = srcHeight >> 1; // uvHeight = height / 2
        }

        int k = 0;
        // Output row i is source column i read top to bottom, and chroma pair columns are taken
        // from the left.
        for(int i = 0; i < srcWidth; i++) {
            int nPos = 0;
            for(int j = 0; j < srcHeight; j++) {
                dst[k] = src[nPos + i];
                k++;
                nPos += srcWidth;
            }
        }

        for(int i = 0; i < srcWidth; i+=2) {
            int nPos = wh;
            for(int j = 0; j < uvHeight; j++) {
                dst[k] = src[nPos + i];
                dst[k + 1] = src[nPos + i + 1];
                k += 2;
                nPos += srcWidth;
            }
        }

        return dst;
    }

    /**
     * 替换uv分量顺序
     */
    private void swapChromaPlanes(byte[] src, byte[] dst, int srcWidth, int srcHeight){
        // The same plane swap as yv12ToPlanar, written into the caller's dst.
        System.arraycopy(src, 0, dst, 0, srcWidth * srcHeight);
        System.arraycopy(src, srcWidth * srcHeight + srcWidth * srcHeight / 4, dst, srcWidth * srcHeight, srcWidth * srcHeight / 4);
        System.arraycopy(src, srcWidth * srcHeight, dst, srcWidth * srcHeight + srcWidth * srcHeight / 4, srcWidth * srcHeight / 4);
    }
}
