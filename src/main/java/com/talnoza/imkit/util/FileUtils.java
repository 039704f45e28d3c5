/*
 * File and media helpers for the chat kit, all static and stateless apart from the singletons they
 * consult. ImClient supplies the app context, and BitmapCache holds video thumbnails:
 * loadThumbnail caches bitmaps, while getThumbnailPath caches the path of a JPEG it writes through
 * saveBitmap. createImageFilePath makes the storage folders before it builds a timestamped path,
 * and saveBitmapAsJpeg relies on that when it writes to the path. Other members cover
 * extension-based classification, GIF detection through SDCardImageLoader, byte reading,
 * cache-directory choice, background deletion and opening a file in another app.
 */
package com.talnoza.imkit.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.message.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.util.compat.CompatUtil;
import com.talnoza.imkit.util.image.ExifUtils;
import com.talnoza.imkit.util.image.SDCardImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * Returned by formatFileSize for zero or negative lengths.
     */
    public static final String EMPTY_TEXT = "";
    private static final String DEFAULT_TEXT = "";

    /**
     * Internal app storage from the context held by ImClient, so ImClient must be set up before
     * this is called.
     */
    public static String getFilesDirPath() {
        return ImClient.getInstance().getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Scans the bytes, not the file name; the result stays at its initial value when an exception
     * is thrown, because the catch only prints it.
     */
    public static String detectCharset(File file) {
        Logger.debug("IMFileUtils", "检测编码开始");
        String charset = "";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);

            // A file shorter than three bytes leaves the unread slots at zero, so it cannot match
            // the BOM test.
            byte[] first3Bytes = new byte[3];
            inputStream.read(first3Bytes);

            //检测文件前3个字节是不是UTF-8编码的BOM标志
            if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
                charset = "";
            } else {
                byte[] tmp = new byte[1];
                // Reads one byte at a time and uses the high-bit pattern of the lead byte to
                // decide how many continuation bytes of the form 10xxxxxx must follow.
                while (-1 != inputStream.read(tmp)) {
                    // 是否找到一个完整的UTF-8多字节序列
                    boolean utf8 = false;
                    // 双字节字符
                    if ((tmp[0] & 0xE0) == 0xC0) {
                        inputStream.mark(0);
                        byte[] n = new byte[1];
                        // available() must report the byte before it is read, so a lead byte at
                        // end of file never counts as a sequence.
                        if (inputStream.available() >= 1 && -1 != inputStream.read(n) && (n[0] & 0xC0) == 0x80) {
                            int lead = tmp[0] & 0xFF;
                            int trail = n[0] & 0xFF;
                            // 落在GBK编码范围内时继续检测下一个字节
                            if (129 <= lead && lead <= 254 && 64 <= trail && trail <= 254 && n[0] != 0x7F) {
                                continue;
                            }
                            utf8 = true;
                        }
                    }

                    // 三字节字符
                    if ((tmp[0] & 0xF0) == 0xE0) {
                        byte[] n = new byte[2];
                        inputStream.mark(0);
                        if (inputStream.available() >= 2 && -1 != inputStream.read(n)) {
                            if ((n[0] & 0xC0) == 0x80 && (n[1] & 0xC0) == 0x80) {
                                utf8 = true;
                            } else {
                                inputStream.reset();
                            }
                        }
                    }

                    // 四字节字符
                    if ((tmp[0] & 0xF8) == 0xF0) {
                        byte[] n = new byte[3];
                        inputStream.mark(0);
                        if (inputStream.available() >= 3 && -1 != inputStream.read(n)
                                && (n[0] & 0xC0) == 0x80 && (n[1] & 0xC0) == 0x80
                                && (n[2] & 0xC0) == 0x80) {
                            utf8 = true;
                        }
                    }

                    // Lead byte 111110xx: four continuation bytes.
                    if ((tmp[0] & 0xFC) == 0xF8) {
                        byte[] n = new byte[4];
                        inputStream.mark(0);
                        if (inputStream.available() >= 4 && -1 != inputStream.read(n)
                                && (n[0] & 0xC0) == 0x80 && (n[1] & 0xC0) == 0x80
                                && (n[2] & 0xC0) == 0x80 && (n[3] & 0xC0) == 0x80) {
                            utf8 = true;
                        }
                    }

                    // Lead byte 1111110x: five continuation bytes.
                    if ((tmp[0] & 0xFE) == 0xFC) {
                        byte[] n = new byte[5];
                        inputStream.mark(0);
                        if (inputStream.available() >= 5 && -1 != inputStream.read(n)
                                && (n[0] & 0xC0) == 0x80 && (n[1] & 0xC0) == 0x80
                                && (n[2] & 0xC0) == 0x80 && (n[3] & 0xC0) == 0x80
                                && (n[4] & 0xC0) == 0x80) {
                            utf8 = true;
                        }
                    }

                    // The scan stops at the first complete multi-byte sequence; a file with none
                    // is read to the end.
                    if (utf8) {
                        charset = "";
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debug("IMFileUtils", "");
        }
        return charset;
    }

    /**
     * Returns null when the file does not exist or when neither extraction path yields a frame.
     */
    public static Bitmap loadThumbnail(String filePath) {
        Bitmap thumb = null;
        if (new File(filePath).exists()) {
            // The file path is the cache key, so a hit skips decoding entirely.
            thumb = BitmapCache.getInstance().get(filePath);
            if (thumb == null) {
                thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

                if (thumb != null) {
                    // Only the ThumbnailUtils result is downsampled and cached; the fallback frame
                    // below is returned as extracted, is not cached, and is decoded again on the
                    // next call.
                    thumb = BitmapUtils.compressAndDownsample(thumb);
                    BitmapCache.getInstance().put(filePath, thumb);
                } else {
                    try {
                        final Bitmap frameAtTime = CompatUtil.getVideoFrame(Uri.parse(filePath), 500L);
                        thumb = frameAtTime;
                    } catch (Exception e) {
                        Logger.verbose("", "");
                    }
                }
            }
        }
        return thumb;
    }

    /**
     * Unlike loadThumbnail, caches a path rather than a bitmap, so a hit returns the saved JPEG's
     * path without touching the video.
     */
    public static String getThumbnailPath(String videoPath, String outPicFile) {
        String thumbnailPath = "";
        boolean fileExist = new File(videoPath).exists();
        if (fileExist) {
            String path = BitmapCache.getInstance().getString(videoPath);
            if (!TextUtils.isEmpty(path)) {
                thumbnailPath = path;
            } else {
                try {
                    final Bitmap frameAtTime = CompatUtil.getVideoFrame(Uri.parse(videoPath), 500L);
                    saveBitmap(frameAtTime, outPicFile);
                    thumbnailPath = outPicFile;

                    // The mapping is stored after the save, so later calls for this video return
                    // outPicFile straight from the cache.
                    BitmapCache.getInstance().putString(videoPath, outPicFile);
                } catch (Exception e) {
                    // Any failure in extraction or saving ends in an empty result, and nothing is
                    // cached.
                    Logger.verbose("", "");
                    thumbnailPath = "";
                }
            }
        }
        return thumbnailPath;
    }

    /**
     * 根据文件名后缀获得对应的MIME类型。
     *
     * @param file
     */
    public static String getMimeType(String file) {
        // Suffixes are tested in order and the first match decides the result.
        String mime = null;
        if (file.endsWith(".doc")) {
            mime = "application/msword";
        } else if (file.endsWith("")) {
            mime = "application/vnd.ms-powerpoint";
        } else if (file.endsWith("")) {
            mime = "application/vnd.ms-excel";
        } else if (file.endsWith(".txt")) {
            mime = "text/plain";
        } else if (file.endsWith(".pdf")) {
            mime = "application/pdf";
        }
        return mime;
    }

    /**
     * The loop tries the name unchanged first, then up to 9999 numbered variants. If every
     * candidate exists, the last one built is returned even though it is taken.
     */
    public static String generateUniqueFileName(String folder, int index) {
        //得到扩展名
        String extName = folder.contains(".") ? folder.substring(folder.lastIndexOf(".")) : "";
        String filename = folder;
        for (int i = 0; i < 10000; i++) {
            if (i == 0) {
                filename = folder;
            } else {
                //先去掉文件类型名，然后加后缀，再加上扩展名存储
                filename = removeExtension(folder) + "" + i + ")" + extName;
            }
            if (!fileExists(filename)) {
                break;
            }
        }
        return filename;
    }

    /**
     * Thresholds are powers of 1024, and 1024 * 1024 * 1024 is 1073741824, which still fits in an
     * int. Example: 1536 falls in the second range and 1.5 is passed to the formatter.
     */
    public static String formatFileSize(long length) {
        String result = null;
        if (length <= 0) {
            result = EMPTY_TEXT;
        } else if (length < 1024) {
            result = length + "";
        } else if (length >= 1024 && length < 1024 * 1024) {
            result = String.format("", length / 1024f) + "";
        } else if (length >= 1024 * 1024 && length < 1024 * 1024 * 1024) {
            result = String.format("", length / 1024f / 1024f) + "";
        } else {
            // 1.073741824E9 is 1024 cubed, so this branch gives gigabytes.
            float value = (float) ((float) length / 1.073741824E9);
            result = String.format("", value) + "";
        }
        return result;
    }

    public static Movie decodeMovie(String filePath) {
        return Movie.decodeFile(filePath);
    }

    /**
     * Gives the same result as decodeMovie; the null check passes null through unchanged.
     */
    public static Movie decodeMovieOrNull(String filePath) {
        Movie movie = Movie.decodeFile(filePath);
        if (movie == null) {

            return null;
        }
        return movie;
    }

    /**
     * True only when the message has a usable media path and SDCardImageLoader decodes it as a
     * Movie.
     */
    public static boolean hasCachedImage(IMChatMessage msgEntity) {
        String gifPath = ChatMediaUtil.getUsefulMediaPath(msgEntity);
        return !TextUtils.isEmpty(gifPath) && SDCardImageLoader.getInstance().loadMovie(gifPath) != null;
    }

    /**
     * A local preview is judged by decoding it; without one, only the remote preview name is
     * checked, ignoring case.
     */
    public static boolean isGifMessage(IMChatMessage msgEntity) {
        boolean isGifMessage = false;
        String localPreviewImage = ChatMediaUtil.getLocalPreviewImage(msgEntity);
        if (TextUtils.isEmpty(localPreviewImage)) {
            String previewPath = ChatMediaUtil.getPreviewImage(msgEntity);
            if (previewPath != null && previewPath.toLowerCase().endsWith(".gif")) {
                isGifMessage = true;
            }
        } else {
            Movie movie = SDCardImageLoader.getInstance().loadMovie(localPreviewImage);
            if (movie != null) {
                isGifMessage = true;
            }
        }
        return isGifMessage;
    }

    public static int getFileType(String url) {
        int type = 0;
        // An empty or null url has no extension, so it gets the type of an unknown one.
        if (TextUtils.isEmpty(url)) {
            return 16;
        }
        // A dot at position 0 or no dot at all makes the whole url the compared text. Any other
        // last dot counts, including one in a directory or query part.
        int index = url.lastIndexOf(".") <= 0 ? 0 : url.lastIndexOf(".");
        String endUrl = url.substring(index);
        // Comparisons ignore case, so "report.PDF" reaches the ".pdf" branch and gives 7.
        if (endUrl.equalsIgnoreCase(".doc")) {
            type = 0;
        } else if (endUrl.equalsIgnoreCase("")) {
            type = 1;
        } else if (endUrl.equalsIgnoreCase("")) {
            type = 5;
        } else if (endUrl.equalsIgnoreCase("")) {
            type = 6;
        } else if (endUrl.equalsIgnoreCase("")) {
            type = 3;
        } else if (endUrl.equalsIgnoreCase("")) {
            type = 4;
        } else if (endUrl.equalsIgnoreCase(".pdf")) {
            type = 7;
        } else if (endUrl.equalsIgnoreCase(".txt")) {
            type = 2;
        } else if (endUrl.equalsIgnoreCase(".jpg")) {
            type = 13;
        } else if (endUrl.equalsIgnoreCase(".jpeg")) {
            type = 14;
        } else if (endUrl.equalsIgnoreCase(".png")) {
            type = 12;
        } else if (endUrl.equalsIgnoreCase("")) {
            type = 8;
        } else if (endUrl.equalsIgnoreCase("")) {
            type = 9;
        } else if (endUrl.equalsIgnoreCase("") || endUrl.equalsIgnoreCase("")) {
            type = 11;
        } else if (endUrl.equalsIgnoreCase("")) {
            type = 10;
        } else if (endUrl.equalsIgnoreCase(".gif")) {
            type = 15;
        } else {
            type = 16;
        }

        return type;
    }

    public static boolean saveBitmap(Bitmap bmp, String savePath) {
        return writeBitmapToFile(bmp, new File(savePath));
    }

    /**
     * The bitmap is encoded to JPEG in memory first, then copied to the file in 1024-byte chunks.
     * FileOutputStream truncates an existing file.
     */
    public static boolean writeBitmapToFile(Bitmap bmp, File file) {
        boolean result = false;
        InputStream is = null;
        OutputStream os = null;

        is = new java.io.ByteArrayInputStream(BitmapUtils.toJpegBytes(bmp));

        try {
            os = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }

            // Reached only when every chunk was written; both caught exception types leave the
            // result false.
            result = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Decodes at screen size only as a probe: the bitmap is recycled at once, and only success or
     * failure is reported.
     */
    public static boolean canDecodeBitmap(String filePath) {
        boolean canDecode = false;
        try {
            DisplayMetrics metrics = ImClient.getInstance().getContext().getResources().getDisplayMetrics();
            Bitmap bitmap = BitmapUtils.decodeSampledFile(filePath, metrics.widthPixels, metrics.heightPixels);
            Logger.verbose("", "getDiskBitmap====>" + bitmap);
            if (bitmap != null) {
                canDecode = true;
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                canDecode = false;
            }
        } catch (Exception e) {
            canDecode = false;
            e.printStackTrace();
        }
        return canDecode;
    }

    /**
     * Images are recompressed through ExifUtils with sizeMax as its limit, while other files are
     * read as they are. Any exception gives null.
     */
    public static byte[] loadFileBytes(boolean isImg, String filePath, int sizeMax) {
        byte[] data = null;
        try {
            if (isImg) {
                ExifUtils exifSample = new ExifUtils(sizeMax);
                data = exifSample.compressFile(filePath);
            } else {
                data = ChatMediaUtil.readFileBytes(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean fileExists(String path) {
        // Empty or null paths count as missing without touching the file system.
        return TextUtils.isEmpty(path) ? false : new File(path).exists();
    }

    /**
     * 确保文件所在文件夹存在
     */

    public static void ensureParentDir(String path) {
        // mkdirs builds every missing ancestor, not just the immediate parent.
        File f = new File(path);
        File parent = f.getParentFile();
        if (!parent.exists())
            parent.mkdirs();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String getFilePath(String path) {
        // java.io.File normalizes the string, so redundant separators are collapsed in the result.
        return new File(path).getPath();
    }

    /**
     * Cuts at the last dot, so "a.tar.gz" becomes "a.tar"; a name with no dot comes back whole and
     * null is returned as null.
     */
    public static String removeExtension(String filepath) {
        if (filepath == null)
            return filepath;
        int length = filepath.contains(".") ? filepath.lastIndexOf(".") : filepath.length();
        return filepath.substring(0, length);
    }

    /**
     * 下载后的媒体文件以去掉扩展名的名字保存 (同 ChatMediaUtil.getDownloadMediaPath)
     */
    public static String convertMediaName(String name) {
        return removeExtension(name);
    }

    /**
     * 文件消息以原文件名保存
     */
    public static String convertFileName(String fileName) {
        return fileName;
    }

    public static boolean copyFile(File src, File dest, Boolean overwrite) {
        return com.talnoza.comm.util.FileUtils.copyFile(src, dest, overwrite);
    }

    /**
     * Returns null for a missing file. The buffer is sized from the channel, so a file above
     * Integer.MAX_VALUE bytes overflows the int cast.
     */
    public static byte[] readAllBytes(String filepath) throws IOException {
        byte[] contents = null;
        File file = new File(filepath);
        if (!file.exists())
            return contents;

        FileChannel channel = new RandomAccessFile(file, "r").getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());

        // A single read call fills the buffer, and array() hands back the whole backing array
        // whatever position flip sets.
        channel.read(buffer);
        buffer.flip();
        channel.close();

        contents = buffer.array();
        return contents;
    }

    /**
     * The external cache is used when storage is mounted or built in. The internal cache is the
     * fallback whenever getExternalCacheDir gives null.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        File externalCache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            externalCache = context.getExternalCacheDir();
        }
        if (externalCache != null) {
            cachePath = externalCache.getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public static String getCacheDirPath() {
        String cachePath = null;
        // When mounted this is the external storage root, not a cache folder; only the unmounted
        // case uses the app cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            cachePath = ImClient.getInstance().getContext().getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    public static void writeLogToFile(String dir, String name, String data) {
        Logger.verbose("printDataToFile", "printDataToFile");

        // The default folder path is joined to the name with no separator added, so a caller's dir
        // needs a trailing separator.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(dir)) {
            dir = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append("/KeFang/data/crash/").toString();
        }
        File tar = new File(dir);
        tar.mkdirs();
        // hh is the 12-hour clock, so 14:05 is written as 02:05 in the name. Two calls in the same
        // second and name reuse one file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        String date = simpleDateFormat.format(new Date());
        final String targetFile = new StringBuilder(dir).append(name).append("-").append(date).append(".txt").toString();
        final File target = new File(targetFile);
        if (!target.exists()) {
            try {
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // getBytes uses the platform default charset, and FileOutputStream replaces any earlier
        // content of the target.
        byte[] bytes = data.getBytes();
        BufferedOutputStream bufferedOutputStream = null;
        try {
            FileOutputStream outputStream = new FileOutputStream(target);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != bufferedOutputStream) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The existence check runs on the caller's thread and the delete on an RxJava io thread, so
     * the call returns before the file is gone and reports no result to the caller.
     */
    public static void deleteFileAsync(File filePath) {
        if (filePath == null || !filePath.exists()) {
            return;
        }
        io.reactivex.Observable.just(filePath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<File>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull File file) throws Exception {
                        boolean dr = false;
                        try {
                            // Exceptions are caught here because subscribe() is given no error
                            // handler.
                            dr = file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.verbose("IMFileUtils", "delete camera file result :" + dr);
                    }
                })
                .subscribe();


    }

    /**
     * Same background deletion as deleteFileAsync, but empty or null paths are skipped before a
     * File is built.
     */
    public static void deleteFilePathAsync(final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            if (file.exists()) {

                io.reactivex.Observable.just(file)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(new io.reactivex.functions.Consumer<File>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull File file) throws Exception {
                                boolean dr = false;
                                try {
                                    dr = file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Logger.verbose("IMFileUtils", "delete file result :" + dr);
                            }
                        })
                        .subscribe();
            }
        }
    }

    /**
     * Reads the whole file into memory and reports the length of the array sized by available(); a
     * missing file or an IOException gives 0.
     */
    public static int getFileSize(String filePath) {
        int size = 0;
        File logFile = new File(filePath);
        if (logFile.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(logFile));
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                size = bytes.length;
            } catch (IOException e) {
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return size;
    }

    public static String resolveFilePath(String originFilePath, String saveDirName, String fileName) {
        return com.talnoza.comm.util.FileUtils.relocateFile(originFilePath, saveDirName, fileName);
    }

    /**
     * Directories are made on every call and failures are only printed, so a path is returned even
     * when its folder could not be created.
     */
    public static String createImageFilePath(int type) {
        try {
            new File(ImConstants.BASE_DIR).mkdirs();
            new File(ImConstants.CACHE_DIR).mkdirs();
            new File(ImConstants.PHOTO_DIR).mkdirs();
            new File(ImConstants.FILE_DIR).mkdirs();
            // The cache and preview folders get a .nomedia marker; the photo and file folders do
            // not.
            createNoMediaFile(ImConstants.CACHE_DIR);
            new File(ImConstants.PREVIEW_DIR).mkdirs();
            createNoMediaFile(ImConstants.PREVIEW_DIR);

        } catch (Exception e) {
            e.printStackTrace();
        }

        final String timeStamp = getCurrentTimestamp();
        String fileName = "";

        // Only type 1 gives a JPEG path in the photo folder; every other value builds a path in
        // the file folder.
        if (type == 1) {//图片
            fileName = ImConstants.PHOTO_DIR + "JPEG_" + timeStamp + ".jpg";
        } else {
            fileName = ImConstants.FILE_DIR + "" + timeStamp + "";
        }
        return fileName;
    }

    public static String getCurrentTimestamp() {
        return formatDate("");
    }

    /**
     * A new formatter is built for each call, so no formatter instance is shared between callers;
     * Locale.CHINA fixes any locale-dependent text.
     */
    public static String formatDate(String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * The target comes from createImageFilePath(1), so the folders exist before writing. An
     * IOException gives an empty path.
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap) {
        String desImgPath = createImageFilePath(1);

        BufferedOutputStream outputStream = null;
        try {
            FileOutputStream fos = new FileOutputStream(desImgPath);
            outputStream = new BufferedOutputStream(fos);
            // Quality 100 is the top of the JPEG quality scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            desImgPath = "";
        } finally {
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return desImgPath;
    }

    /**
     * False for an empty path, a missing file or a delete that fails.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    public static void openFile(File file) {
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        Uri path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(ImClient.getInstance().getContext(), "com.talnoza.kefang.provider", file);
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            path = Uri.fromFile(file);
        }
        // With no dot, lastIndexOf gives -1 and the whole name is looked up as the extension. An
        // unknown extension gives a null MIME type.
        int splitIndex = file.getName().lastIndexOf(".");
        String fileMark = file.getName().substring(splitIndex + 1);
        openFileIntent.setDataAndType(path, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileMark));
        // NEW_TASK lets the activity start from a context that is not an Activity.
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ImClient.getInstance().getContext().startActivity(openFileIntent);
    }

    //防止图片文件被MediaScannerService扫描
    public static void createNoMediaFile(String path) {
        // An existing marker is left alone, and a failure to create one is only printed.
        File file = new File(path + "/.nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
