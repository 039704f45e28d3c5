/*
 * Test content provider registered under the MediaStore authority, backed by one in-memory SQLite
 * table of file rows. install must run first, since it creates the table and registers the
 * provider; add writes a zero-filled file of the given size and inserts its row; query narrows
 * rows by the media kind in the URI path and then by the caller's selection. Each install replaces
 * the database, so rows never carry over between calls.
 */
package com.rennemex;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.talnoza.testing.HostProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for tests: the rows a test adds (with a real file of the given size),
 * answered for the images, video, audio and files URIs with the caller's own SQL selection.
 */
public class MediaStoreRows extends HostProvider {
    /**
     * Static so the provider instance Robolectric creates and the static add share one database.
     */
    private static SQLiteDatabase db;

    public static void install(File root) {
        // A null path gives an in-memory database that disappears with the reference.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT, _size INTEGER,"
                + " _display_name TEXT, date_added INTEGER, date_modified INTEGER, width INTEGER, height INTEGER,"
                + " duration INTEGER, media_type INTEGER, bucket_display_name TEXT, album_id INTEGER)");
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    /** Adds a file of {@code size} bytes at root/folder/name and its row; returns its path. */
    public static String add(File root, String folder, String name, String mime, int size, long durationMs) throws IOException {
        File dir = new File(root, folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file's length equals size, so size checks on disk and in the row agree.
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("mime_type", mime);
        row.put("_size", size);
        row.put("_display_name", name);
        // Dates are stored in seconds, dividing the millisecond clock by 1000.
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("date_modified", System.currentTimeMillis() / 1000);
        // Every row gets 640x480, whatever the file holds.
        row.put("width", 640);
        row.put("height", 480);
        row.put("duration", durationMs);
        // Any mime type not starting with image or video is stored as audio.
        row.put("media_type", mime.startsWith("image") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : mime.startsWith("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        row.put("bucket_display_name", folder);
        db.insert("files", null, row);
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        // The URI path picks the media type; any other path, such as the files URI, gets "1",
        // which matches every row.
        String where = path.contains("/images/") ? "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : path.contains("/video/") ? "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : path.contains("/audio/") ? "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : "1";
        // The caller's selection is wrapped in parentheses so its ORs cannot escape the media-type
        // filter; selectionArgs bind its placeholders.
        if (selection != null) {
            where += " AND (" + selection + ")";
        }
        return db.query("files", projection, where, selectionArgs, null, null, sortOrder);
    }
}
