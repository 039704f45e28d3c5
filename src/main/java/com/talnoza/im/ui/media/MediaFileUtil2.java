/*
 * Registers saved image and video files with the Android MediaStore, and picks icon resources for
 * files by their name extension. Both insert methods check that the file exists, build the shared
 * name, date, path and size columns in buildMediaValues, add their type-specific columns and
 * insert one row through a ContentResolver. insertVideoAsync reads the video's duration and size
 * on an RxJava io thread before calling insertVideoToGallery. getFileIcon takes the extension from
 * a name or URL and passes it to getFileIconByExtension.
 */
package com.talnoza.im.ui.media;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.talnoza.im.ui.R;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.compat.CompatUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class MediaFileUtil2 {

    /**
     * Does nothing when the path is null, empty or not an existing file. It inserts through the
     * ImClient context rather than a caller's context.
     */
    public static void insertImageToGallery(String path) {
        if (fileExists(path)) {
            // One timestamp fills the added, modified and taken columns, so all three agree.
            long dateAdded = System.currentTimeMillis();
            ContentValues values = buildMediaValues(path, dateAdded);
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateAdded);
            values.put(MediaStore.Images.Media.ORIENTATION, 0);
            if (Build.VERSION.SDK_INT > 16) {
                // Width and height are stored as 0 because this method is given no image size.
                values.put(MediaStore.Images.Media.WIDTH, 0);
                values.put(MediaStore.Images.Media.HEIGHT, 0);
            }
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, getMimeType(path));

            ImClient.getInstance().getContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            );
        }
    }

    /**
     * Returns null when MimeTypeMap knows no type for the extension or the path has none, and that
     * null is then stored as the MIME type.
     */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(extension);
    }

    public static boolean fileExists(String path) {
        // Null and empty paths return false before any File is created, so the filesystem is only
        // checked for a real path.
        return (path != null && !"".equals(path)) && new File(path).exists();
    }

    public static void insertVideoToGallery(
        Context context,
        String path,
        int width,
        int height,
        int duration
    ) {
        if (fileExists(path)) {
            long dateAdded = System.currentTimeMillis();
            ContentValues values = buildMediaValues(path, dateAdded);
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateAdded);
            // A duration of 0 or less is left out instead of being stored.
            if (duration > 0) {
                values.put(MediaStore.Video.VideoColumns.DURATION, duration);
            }
            if (Build.VERSION.SDK_INT > 16) {
                values.put(MediaStore.Video.VideoColumns.WIDTH, width);
                values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            }
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, getMimeType(path));

            context.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values
            );
        }
    }

    private static ContentValues buildMediaValues(String path, long dateAdded) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateAdded);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return values;
    }

    /**
     * Returns at once; the work runs on the RxJava io scheduler, and the caller is told neither of
     * success nor failure.
     */
    public static void insertVideoAsync(String path) {
        Observable.just(path)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    int seconds = CompatUtil.getVideoDuration(s);
                    // The value from CompatUtil is multiplied by 1000 before being stored, so 12
                    // becomes 12000.
                    int duration = seconds * 1000;
                    Uri uri = Uri.parse(s);
                    int width = CompatUtil.getVideoWidth(uri);
                    int height = CompatUtil.getVideoHeight(uri);
                    insertVideoToGallery(ImClient.getInstance().getContext(), s, width, height, duration);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any error in reading the video data or inserting the row only prints a stack
                    // trace; no row is written.
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * Everything after the last dot counts as the extension: "report.final.PDF" gives "PDF", which
     * becomes the pdf icon after lowercasing. A null or empty name, or one with no dot, gives ""
     * and the unknown-type icon, and a query such as "a.pdf?x=1" gives "pdf?x=1", which also falls
     * to the default.
     */
    public static int getFileIcon(String downloadUrl) {
        int lastIndexOf = -1;
        String extension = "";
        if (!TextUtils.isEmpty(downloadUrl)) {
            lastIndexOf = downloadUrl.lastIndexOf(".");
        }
        if (lastIndexOf != -1) {
            extension = downloadUrl.substring(lastIndexOf + 1);
        }
        return getFileIconByExtension(extension);
    }

    /**
     * The extension must not be null, since it is lowercased before the match, so "DOCX" and
     * "docx" give the same icon.
     */
    public static int getFileIconByExtension(String fileExtension) {
        int iconResId;
        switch (fileExtension.toLowerCase()) {
            case "doc":
            case "docx":
                iconResId = R.mipmap.icon_word;
                break;
            case "xls":
            case "xlsx":
                iconResId = R.mipmap.icon_excel;
                break;
            case "ppt":
            case "pptx":
                iconResId = R.mipmap.icon_ppt;
                break;
            case "pdf":
                iconResId = R.mipmap.icon_pdf;
                break;
            case "txt":
                iconResId = R.mipmap.icon_txt;
                break;
            case "mp4":
            case "3gp":
                iconResId = R.mipmap.icon_video;
                break;
            case "mp3":
            case "amr":
            case "aac":
            case "wav":
                iconResId = R.mipmap.icon_music;
                break;
            case "exe":
                iconResId = R.mipmap.icon_exe;
                break;
            case "zip":
            case "rar":
                iconResId = R.mipmap.icon_zip;
                break;
            default:
                iconResId = R.mipmap.icon_file_unkown_type;
                break;
        }
        return iconResId;
    }

    /**
     * Returns -1 for any extension not listed, so callers must check for -1 before using the
     * result as a resource.
     */
    public static int getPreviewIconByExtension(String fileExtension) {
        int iconResId = -1;
        switch (fileExtension.toLowerCase()) {
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
            case "pdf":
            case "txt":
                iconResId = R.mipmap.icon_small_preview;
                break;
            case "mp4":
            case "3gp":
                iconResId = R.mipmap.icon_small_play;
                break;
            case "mp3":
            case "amr":
            case "aac":
            case "wav":
                iconResId = R.mipmap.icon_small_sound;
                break;
            default:
                break;
        }
        return iconResId;
    }

}
