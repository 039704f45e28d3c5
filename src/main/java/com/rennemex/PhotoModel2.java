/*
 * Queries the MediaStore for local images and videos and turns the rows into PhotoBean objects.
 * loadAlbums reads images within size and type limits, drops rows whose file is missing, and
 * groups them by bucket through buildAlbums and findAlbum into folders. The two video loaders read
 * MP4 rows sorted oldest first and walk them backwards, so results come newest first, capped at a
 * count. They differ in that loadLocalVideos also reads duration and tags items as type 1, while
 * loadRecentVideos tags them as type 2 with zero duration.
 */
package com.rennemex;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.alnoto.photoselect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoModel2 {
    private static final String TAG = "PhotoModel";

    /**
     * loadAlbums reads columns by index into this array (0 path, 1 bucket name, 2 date added, 5
     * bucket id), so reordering it changes what each field gets.
     */
    private final String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns._ID};

    // 按相册分组,多于一个相册时在最前面加上"全部照片"
    private List<PhotoFolder> buildAlbums(Context context, List<PhotoBean> recentPhotos) {
        // Every photo is also added here, in query order, but the folder is used only when more
        // than one album exists.
        PhotoFolder allPhotoFolder = new PhotoFolder();
        allPhotoFolder.setFolderName(context.getString(R.string.all_photo));
        List<PhotoFolder> albums = new ArrayList<>();

        for (PhotoBean photo : recentPhotos) {
            // Linear lookup by bucket id only. Folders are kept in the order their bucket first
            // appears, which with the newest-first query is the order of each album's newest
            // photo.
            PhotoFolder folder = findAlbum(albums, photo.getBucketId());

            if (folder == null) {
                folder = new PhotoFolder();
                folder.setBucketId(photo.getBucketId());
                folder.setFolderName(photo.getBucketName());

                albums.add(folder);
            }

            folder.getPhotos().add(photo);
            allPhotoFolder.getPhotos().add(photo);
        }
        // Example: photos in buckets A, A, B give [All(3), A(2), B(1)], while photos all in A give
        // just [A(2)]. Empty input gives an empty list.
        if (albums.size() > 1) {
            albums.add(0, allPhotoFolder);
        }
        return albums;
    }

    //查询需要的文件夹
    private PhotoFolder findAlbum(List<PhotoFolder> albums, long bucketId) {
        for (PhotoFolder album : albums) {
            if (album.getBucketId() == bucketId) {
                return album;
            }
        }
        return null;
    }

    // 加载本地的所有图片.
    public List<PhotoFolder> loadAlbums(Context context, long imageMaxSize) {
        Logger.verbose(TAG, "start 查询相册 " + System.currentTimeMillis());
        ContentResolver cr = context.getContentResolver();
        List<PhotoBean> photoBeanList = new ArrayList<>();

        // The placeholders bind in order: first the size limit, then the three MIME types from the
        // argument array.
        String selectionStr = MediaStore.Images.ImageColumns.SIZE + " > 20000" + " and "
                + MediaStore.MediaColumns.SIZE + " <?" + " and ("
                + MediaStore.MediaColumns.MIME_TYPE + " =?  or "
                + "  " + MediaStore.MediaColumns.MIME_TYPE + " =? or "
                + "  " + MediaStore.MediaColumns.MIME_TYPE + " =? )";

        // Sorted by modification time, newest first, so buildAlbums receives photos in that order.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selectionStr,
                new String[]{"" + imageMaxSize, "image/jpg", "image/jpeg", "image/png"}, MediaStore.MediaColumns.DATE_MODIFIED
                        + " COLLATE " + "LOCALIZED desc");//时间从大到小
        // A null cursor skips reading, and buildAlbums then returns an empty list.
        if (cursor != null) {
            Logger.verbose(TAG, "loadImages: query size :" + cursor.getCount());
            while (cursor.moveToNext()) {
                // A failure on one row is logged and skips only that row; the loop goes on with
                // the next.
                try {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                    // Paths containing the fixed media segment are also excluded, besides empty
                    // and non-existent paths.
                    if (!TextUtils.isEmpty(path) && new File(path).exists() && !path.contains("/KeFang/media/")) {//有些文件缺失不存在,过滤掉
                        String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                        long date = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));
                        cursor.getLong(cursor.getColumnIndexOrThrow(projection[6]));
                        long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(projection[5]));

                        PhotoBean pb = new PhotoBean();
                        pb.setPath(path);
                        // Type 0 marks an image, which the adapters show with a checkbox.
                        pb.setType(0);
                        pb.setBucketId(bucketId);
                        pb.setBucketName(bucketName);
                        pb.setDate(date);
                        photoBeanList.add(pb);
                    }
                } catch (Exception e) {
                    Logger.warn(TAG, "error:" + e.getMessage());
                }
            }

            // Closed once every row has been read.
            cursor.close();
        }
        return buildAlbums(context, photoBeanList);
    }


    //查询最近的视频
    public List<PhotoBean> loadRecentVideos(Context context, int videoMaxCount, long videoMaxSize) {
        String selectionStr = MediaStore.MediaColumns.MIME_TYPE + "=? and "
                + MediaStore.MediaColumns.SIZE + " >= 100000" + " and "
                + MediaStore.MediaColumns.SIZE + " < ?" + " and "
                + MediaStore.Video.Media.DURATION + " >0";

        String[] selectionArgs = new String[]{"video/mp4", videoMaxSize + ""};
        ContentResolver cr = context.getContentResolver();
        String[] recentVideoProjection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED
        };
        // Sorted ascending by modification time, so the walk from the last row backwards yields
        // the newest first.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, recentVideoProjection,
                selectionStr, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED);

        List<PhotoBean> result = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToLast()) {
                // The do-while adds a row before it checks the count. Example: with 5 rows and
                // videoMaxCount 3 it returns rows 5, 4 and 3, but a count of 0 still returns one
                // item when any row exists.
                do {
                    String path = cursor.getString(0);
                    long date = cursor.getLong(1);

                    // Duration is not queried here, so items carry 0 and type 2.
                    result.add(new PhotoBean(2, path, 0,
                            false, date));
                } while (result.size() < videoMaxCount && cursor.moveToPrevious());
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Same walk as loadRecentVideos, but it reads duration and tags items as type 1, which
     * PhotoListAdapter shows with the size and duration overlay.
     */
    public List<PhotoBean> loadLocalVideos(Context context, int videoMaxCount, long videoMaxSize) {
        Logger.verbose(TAG, "select local video ==>" + System.currentTimeMillis());
        ContentResolver cr = context.getContentResolver();
        String[] recentVideoProjection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED
        };
        // The size limit is written straight into the selection text, so only the MIME type is a
        // bound argument.
        String selectionStr = MediaStore.MediaColumns.MIME_TYPE + "=? and "
                + MediaStore.MediaColumns.SIZE + " >= 100000" + " and "
                + MediaStore.MediaColumns.SIZE + " <" + videoMaxSize + " and "
                + MediaStore.Video.Media.DURATION + " >0";
        String[] selectionArgs = new String[]{"video/mp4"};
        // Ascending order; the newest rows are taken by reading from the end.
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED;//ASC
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, recentVideoProjection,
                selectionStr, selectionArgs, sortOrder);

        List<PhotoBean> result = new ArrayList<>();
        if (cursor != null) {
            Logger.verbose(TAG, "query video size :" + cursor.getCount());
            if (cursor.moveToLast()) {
                do {
                    String path = cursor.getString(0);
                    long duration = cursor.getLong(1);
                    long date = cursor.getLong(2);

                    result.add(new PhotoBean(1, path, duration,
                            false, date));
                } while (result.size() < videoMaxCount && cursor.moveToPrevious());
            }
            cursor.close();
        }
        return result;
    }
}
