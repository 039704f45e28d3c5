/*
 * Static helpers for one cache file of separator-terminated entries: writeText appends an entry,
 * loadLines reads the whole file, removes it and passes each entry to a new ProtocolDispatcher,
 * and deleteFile removes it. Every error is printed and swallowed, so callers get no failure
 * signal.
 */
package com.talnoza.imkit.presenter.base;

import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.chat.ProtocolDispatcher;
import com.talnoza.imkit.chat.ResultCallback;
import com.talnoza.imkit.util.ByteUtils;
import com.talnoza.imkit.util.FileUtils;
import com.talnoza.imkit.util.FileUtils2;

import java.io.File;

public abstract class CacheFiles {
    /**
     * Shared by all three helpers and every subclass, so appends, reads and deletions never
     * interleave; being static, it serializes work on all files, not per file.
     */
    protected static Object LOCK = new Object();

    public CacheFiles() {
    }

    // Appends the text followed by the separator to the file.
    public static void writeText(File file, String text) {
        synchronized(LOCK) {
            try {
                byte[] buffer = text.getBytes("UTF-8");
                byte[] split = ImConstants.MESSAGE_SEPARATOR.getBytes("UTF-8");
                FileUtils2.writeFile(file.getPath(), ByteUtils.append(buffer, split), true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Deletes the file and hands every stored entry to a dispatcher.
    public static void loadLines(File file) {
        synchronized(LOCK) {
            try {
                if (file.exists()) {
                    byte[] bytes = FileUtils.readAllBytes(file.getPath());
                    if (bytes != null) {
                        // The file is removed before dispatch, so an exception from onResult ends
                        // the loop and the entries not yet dispatched are no longer on disk.
                        file.delete();
                        // split treats the separator as a regex and drops trailing empty strings,
                        // so the separator written after the last entry adds no empty entry: A,
                        // sep, B, sep yields just A and B.
                        String[] contents = (new String(bytes)).split(ImConstants.MESSAGE_SEPARATOR);
                        ResultCallback callback = new ProtocolDispatcher();
                        for (String content : contents) {
                            callback.onResult(content);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void deleteFile(File file) {
        synchronized(LOCK) {
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
