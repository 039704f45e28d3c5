/*
 * An empty content provider for tests to extend: onCreate reports success, query, getType and
 * insert give null, and delete and update report no rows, so a subclass overrides only the calls
 * its test's job makes.
 */
package com.talnoza.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Test support: a content provider of the host (media store, address book, launcher) that holds
 * nothing and changes nothing; a test's provider answers the calls its job makes.
 */
public abstract class HostProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // True tells the framework the provider started; nothing is set up here.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
