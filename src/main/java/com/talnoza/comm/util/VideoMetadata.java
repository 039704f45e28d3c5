/*
 * Reads video properties through MediaMetadataRetriever and MediaExtractor. Each extractMetadata
 * call opens a new retriever, reads one key as an integer and releases it, falling back to the
 * default when the key is absent. getFormatInt does the same with MediaExtractor, reading one key
 * from the first track whose MIME type equals MIME_AVC. Each getter therefore opens the source
 * again.
 */
package com.talnoza.comm.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoMetadata {
    public static final String MIME_AVC = "video/avc";

    @SuppressLint("NewApi")
    public static Bitmap getFrameAt(Uri uri,long timeInMillis) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(uri.toString());
            // The retriever takes microseconds, hence the factor 1000.
            return mediaMetadataRetriever.getFrameAtTime(timeInMillis * 1000);
        } finally {
            // Released in finally, so the retriever is freed even when setDataSource or frame
            // extraction throws.
            releaseQuietly(mediaMetadataRetriever);
        }
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getDuration(Uri uri) {
        return extractMetadata(uri, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
    }

    public static int estimateBitrate(String path) {
        int bitrate = 0;
        if (FileUtils.fileExists(path)) {
            File file = new File(path);
            long fileSize = file.length();
            long metadataBitrate = getBitrate(Uri.parse(path));
            if (metadataBitrate != 0) {
                // Divides the file size in bits by the metadata bitrate: 10000000 bytes and
                // 2000000 give 80000000 / 2000000 = 40. The result stays 0 when the file is
                // missing or the metadata holds no bitrate.
                bitrate = (int) ((fileSize * 8) / metadataBitrate);
            }
        }
        return bitrate;
    }

    public static int getWidth(Uri uri) {
        return extractMetadata(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0);
    }

    public static int getHeight(Uri uri) {
        return extractMetadata(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0);
    }

    public static int getBitrate(Uri uri) {
        return extractMetadata(uri, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0);
    }

    @TargetApi(17)
    public static int getRotation(Uri uri) {
        return extractMetadata(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0);
    }

    @SuppressLint("NewApi")
    public static int extractMetadata(Uri uri, int metaArg, int defaultVal) {
        int result = defaultVal;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(uri.toString());
        } catch (Exception e) {
            try {
                mediaMetadataRetriever.setDataSource(new FileInputStream(uri.getPath()).getFD());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        String str = mediaMetadataRetriever.extractMetadata(metaArg);
        releaseQuietly(mediaMetadataRetriever);
        if (str != null) {
            // Integer.parseInt throws NumberFormatException when the stored value is not a plain
            // integer.
            result = Integer.parseInt(str);
        }
        return result;
    }

    @TargetApi(16)
    public static int getIFrameInterval(Uri uri) {
        return getFormatInt(uri, MediaFormat.KEY_I_FRAME_INTERVAL, -1);
    }

    @TargetApi(16)
    public static int getFrameRate(Uri uri) {
        return getFormatInt(uri, MediaFormat.KEY_FRAME_RATE, -1);
    }

    @TargetApi(16)
    public static int getFormatInt(Uri uri, String str, int defaultVal) {
        int result = defaultVal;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(uri.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        MediaFormat findTrackFormat = findTrackFormat(mediaExtractor, MIME_AVC);
        // The extractor can be released here because findTrackFormat has already returned the
        // format object.
        mediaExtractor.release();
        // The default, -1 for the two callers above, comes back when there is no AVC track or the
        // track lacks the key.
        if (findTrackFormat != null && findTrackFormat.containsKey(str)) {
            result = findTrackFormat.getInteger(str);
        }
        return result;
    }

    @TargetApi(16)
    public static MediaFormat findTrackFormat(MediaExtractor mediaExtractor, String mimePrefix) {
        int numTracks = mediaExtractor.getTrackCount();
       MediaFormat format;
        for (int j = 0; j < numTracks; j++) {
            format = mediaExtractor.getTrackFormat(j);
            // The MIME type must equal mimePrefix exactly; a longer type that begins with it does
            // not match.
            if (mimePrefix.equals(format.getString(MediaFormat.KEY_MIME))) {
                return format;
            }
        }
        return null;
    }
}
