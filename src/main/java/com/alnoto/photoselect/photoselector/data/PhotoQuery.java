/*
 * Reads image rows from the external MediaStore, newest first by date added, and turns each row
 * into a PhotoBean holding path, bucket display name and date. queryAllPhotos and
 * queryPhotosByFolder share the private query helper and differ only in the selection.
 * queryFolders builds on queryAllPhotos and groups that list in memory instead of running a query
 * of its own.
 */
package com.alnoto.photoselect.photoselector.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rennemex.PhotoBean;
import com.rennemex.PhotoFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 查询媒体库中的图片：全部图片（新的在前）、图片所在的文件夹、某个文件夹的图片
 */
public class PhotoQuery {
    /**
     * Column order matters: query reads index 0 as the path, 1 as the bucket name and 2 as the
     * date added.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };
    private final ContentResolver resolver;

    public PhotoQuery(Context context) {
        resolver = context.getContentResolver();
    }

    public ArrayList<PhotoBean> queryAllPhotos() {
        return query(null, null);
    }

    public ArrayList<PhotoBean> queryPhotosByFolder(String folderName) {
        // Matches on bucket display name only, so two directories with the same name are returned
        // together.
        return query(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?", new String[]{folderName});
    }

    // 按文件夹名归类，文件夹按其最新一张图片排序
    public ArrayList<PhotoFolder> queryFolders() {
        // A LinkedHashMap keeps first-seen order. Because photos arrive newest first, each folder
        // is inserted when its newest photo is met, and that photo becomes the cover.
        Map<String, PhotoFolder> folders = new LinkedHashMap<>();
        for (PhotoBean photo : queryAllPhotos()) {
            PhotoFolder folder = folders.get(photo.getBucketName());
            if (folder == null) {
                folder = new PhotoFolder();
                folder.setFolderName(photo.getBucketName());
                folder.setCoverPath(photo.getPath());
                folders.put(photo.getBucketName(), folder);
            }
            folder.getPhotos().add(photo);
            folder.setCount(folder.getCount() + 1);
        }
        return new ArrayList<>(folders.values());
    }

    private ArrayList<PhotoBean> query(String selection, String[] args) {
        ArrayList<PhotoBean> photos = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, args,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, never null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhotoBean photo = new PhotoBean(0, cursor.getString(0));
                photo.setBucketName(cursor.getString(1));
                photo.setDate(cursor.getLong(2));
                photos.add(photo);
            }
            cursor.close();
        }
        return photos;
    }
}
