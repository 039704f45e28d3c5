/*
 * Static file helpers: existence checks, reading a byte range, splitting off an extension,
 * formatting durations and byte sizes, and copying or relocating files. relocateFile builds on
 * copyFile, copying into the target directory before renaming. I/O errors in the range read, copy
 * and relocate are caught and reported as null or false instead of being thrown.
 */
package com.talnoza.comm.util;

import android.text.TextUtils;

import com.talnoza.comm.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class FileUtils {
    public static final String FILE_TYPE_KEY = "FILE_TYPE";
    public static final String MOVIE_DIR_KEY = "movie_dir";
    public static final String MOVIE_PATH_KEY = "movie_path";
    public static final int FILE_TYPE_VALUE_1 = 1;
    public static final int FILE_TYPE_VALUE_2 = 2;

    public FileUtils() {
    }

    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && (new File(filePath)).exists();
    }

    /**
     * Uses a single read call, so it may return fewer than length bytes. A short read is copied
     * into a trimmed array, null comes back at end of file or on an I/O error, and a zero length
     * returns an empty array.
     */
    public static byte[] readRange(long offset, File file, int length) {
        RandomAccessFile raf = null;
        byte[] bytes = new byte[length];

        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            int readLength = raf.read(bytes);
            if(readLength != -1) {
                if(readLength != length) {
                    byte[] trimmed = new byte[readLength];
                    System.arraycopy(bytes, 0, trimmed, 0, readLength);
                    return trimmed;
                } else {
                    return bytes;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }

        }

        return null;
    }

    public static String getExtension(String filePath) {
        String extension = "";
        if(!TextUtils.isEmpty(filePath)) {
            // Returns the text after the last occurrence of character code 46, or an empty string
            // when the path is empty or does not contain it.
            int i = filePath.lastIndexOf(46);
            if(i > -1) {
                extension = filePath.substring(i + 1);
            }
        }

        return extension;
    }

    /**
     * timeStamp is treated as milliseconds and formatted in GMT so no zone offset is added. With
     * the default mm:ss, 65000 gives "01:05", and 3900000 (65 minutes) gives "05:00" because hours
     * are not shown.
     */
    public static String formatDuration(long timeStamp, String pattern) {
        String formatPattern = TextUtils.isEmpty(pattern)?"mm:ss":pattern;
        SimpleDateFormat format = new SimpleDateFormat(formatPattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return format.format(timeStamp);
    }

    public static String formatSize(long paramLong, String pattern) {
        String formatStr = TextUtils.isEmpty(pattern)?"####":pattern;
        DecimalFormat df = new DecimalFormat(formatStr);
        // The unit is picked by the thresholds 1024, 1024², 1024³ and 1024⁴. For example, 1536
        // gives 1.5, which "####" rounds to "2KB"; 500 gives "500b"; and sizes of 1024⁴ or more
        // give an empty string.
        return paramLong < 1024L?paramLong + "b":(paramLong < 1048576L?df.format((double)((float)paramLong / 1024.0F)) + "KB":(paramLong < 1073741824L?df.format((double)((float)paramLong / 1024.0F / 1024.0F)) + "MB":(paramLong < 1099511627776L?df.format((double)((float)paramLong / 1024.0F / 1024.0F / 1024.0F)) + "GB":"")));
    }

    public static boolean copyFile(File src, File dst, Boolean overwrite) {
        boolean isSuccess = false;
        if(src.exists() && src.isFile() && src.canRead()) {
            if(!dst.getParentFile().exists()) {
                dst.getParentFile().mkdirs();
            }

            // FileOutputStream writes dst from the start anyway, so an existing dst is replaced
            // whether or not overwrite is set; the flag only adds a delete first.
            if(dst.exists() && overwrite.booleanValue()) {
                dst.delete();
            }

            try {
                FileInputStream fis = new FileInputStream(src);
                FileOutputStream fos = new FileOutputStream(dst);
                byte[] buffer = new byte[1024];

                int count;
                // Copies in 1024-byte chunks until the end of the source stream.
                while((count = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                fis.close();
                fos.close();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return isSuccess;
        } else {
            return false;
        }
    }

    /**
     * Copies oldPath into the directory oldPathToNewPath under its own name, renames that copy to
     * newName and returns its absolute path. It returns null when any argument is empty or a step
     * fails. The directory is joined by plain string concatenation, so it must end with a
     * separator, and the source stays in place unless it already lies in that directory.
     */
    public static String relocateFile(String oldPath, String newName, String oldPathToNewPath) {
        String outputFilePath = null;
        String srcPath;
        if(!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newName) && !TextUtils.isEmpty(oldPathToNewPath)) {
            try {
                File oldfile = new File(oldPath);
                srcPath = oldPathToNewPath + oldfile.getName();
                File tmpfile = new File(srcPath);
                File filePath = new File(oldPathToNewPath);
                if(!filePath.exists()) {
                    filePath.mkdirs();
                }

                boolean copySuccess = false;
                // When the source already sits at the target location, the copy is skipped and the
                // file itself is renamed.
                if(oldfile.compareTo(tmpfile) != 0) {
                    copySuccess = copyFile(oldfile, tmpfile, Boolean.valueOf(true));
                } else {
                    copySuccess = true;
                }

                if(copySuccess) {
                    File newfile = new File(oldPathToNewPath + newName);
                    if(tmpfile.renameTo(newfile)) {
                        outputFilePath = newfile.getAbsolutePath();
                        Logger.verbose("modify path success,  srcPath =" + oldPath + ", destPath " + outputFilePath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.verbose("modify path error, srcPath =" + oldPath + ", error " + e.getMessage());
            }

            return outputFilePath;
        } else {
            srcPath = null;
            return srcPath;
        }
    }
}
