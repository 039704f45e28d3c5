/*
 * Reads video metadata for the given uri to choose a handling mode and target output parameters.
 * decideMode must run first, because it fills in the width, height, size and rotation that the
 * getters return. Before it runs, the getters return the field defaults. The same string is parsed
 * as a Uri for metadata and also used as a plain file path for size checks.
 */
package com.talnoza.comm.util.compress;

import android.net.Uri;
import android.os.Build;

import com.talnoza.comm.util.VideoMetadata;

import java.io.File;

public class ImageCompressor extends BaseCompressor {
    private Uri uri;
    /**
     * Defaults that decideMode may overwrite; targetSize is a bitrate that is capped at 2,000,000
     * when clamped.
     */
    private int targetWidth = 720;
    private int targetHeight = 360;
    private int targetSize = 1000000;
    private int rotation = 0;

    private String path;

    public final int MODE_ORIGINAL = 0x01;
    public final int MODE_COMPRESS = 0x02;
    public final int MODE_ROTATE = 0x03;

    public ImageCompressor(String url) {
        uri = Uri.parse(url);
        this.path = url;
    }

    /**
     * Below SDK 18, files over 30,720 KB stay original and smaller ones compress. From SDK 18,
     * videos of 5 minutes or more stay original. Shorter videos that need neither resizing nor a
     * bitrate cap go through the same size check, and all others get MODE_ROTATE. Any exception
     * gives MODE_ORIGINAL.
     */
    public int decideMode() {
        int mode = MODE_COMPRESS;
        try {
            // A missing file makes fileSizeKb return -1, which is never over the limit, so it
            // leads to MODE_COMPRESS.
            if (getSdkVersion() < 18) {
                if (fileSizeKb(path) > 1024 * 30) {
                    mode = MODE_ORIGINAL;
                } else {
                    mode = MODE_COMPRESS;
                }
            } else {
                if (isShortVideo()) {
                    // Because && short-circuits, clampFileSize, and so the targetSize update, only
                    // runs when needsResize returns false.
                    if (!needsResize() && !clampFileSize()) {
                        if (fileSizeKb(path) > 1024 * 30) {
                            mode = MODE_ORIGINAL;
                        } else {
                            mode = MODE_COMPRESS;
                        }
                    } else {
                        rotation = readRotation();
                        mode = MODE_ROTATE;
                    }
                } else {
                    mode = MODE_ORIGINAL;
                }
            }
        } catch (Exception e) {
            mode = MODE_ORIGINAL;
        }
        return mode;
    }

    /**
     * For example, a bitrate of 3,500,000 sets targetSize to 2,000,000 and returns true, while
     * 1,200,000 is kept and returns false.
     */
    private boolean clampFileSize() {
        boolean needed = false;
        int size = VideoMetadata.getBitrate(uri);
        if (size > 2000000) {
            size = 2000000;
            needed = true;
        }
        targetSize = size;
        return needed;
    }

    private int readRotation() {
        return VideoMetadata.getRotation(uri);
    }

    /**
     * Parses the string form Build.VERSION.SDK; a non-numeric value throws, and decideMode catches
     * that as MODE_ORIGINAL.
     */
    private static int getSdkVersion() {
        return Integer.valueOf(android.os.Build.VERSION.SDK);
    }

    private boolean isShortVideo() {
        return VideoMetadata.getDuration(uri) < 300 * 1000;
    }

    /**
     * Square frames count as landscape. For example, 1920x1080 has a long side of 1920, over 1280,
     * so the target becomes 1280x720. Portrait 1080x1920 becomes 720x1280. Sizes of 1280 or less
     * are kept as they are.
     */
    private boolean needsResize() {
        boolean needsResize = false;
        int width = VideoMetadata.getWidth(uri);
        int height = VideoMetadata.getHeight(uri);
        boolean isLandscape = width >= height ? true : false;
        int max = isLandscape ? width : height;
        if (max > 1280) {
            if (isLandscape) {
                targetWidth = 1280;
                targetHeight = calculateSideLength(width, height);
            } else {
                targetWidth = calculateSideLength(height, width);
                targetHeight = 1280;
            }
            needsResize = true;
        } else {
            targetWidth = width;
            targetHeight = height;
        }
        return needsResize;
    }

    /**
     * Multiplying before dividing keeps precision; integer division then truncates, so 1000 * 1280
     * / 1920 gives 666.
     */
    private int calculateSideLength(int originSide, int destSide) {
        return destSide * 1280 / originSide;
    }

    /**
     * Returns whole kilobytes, rounded down, or -1 when the file is missing or the check throws.
     */
    private int fileSizeKb(String filePath) {
        int size = -1;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                size = (int) (file.length() / 1024);
            }
        } catch (Exception e) {

        }
        return size;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public int getTargetSize() {
        return targetSize;
    }

    public int getRotation() {
        return rotation;
    }
}
