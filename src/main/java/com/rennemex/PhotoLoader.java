/*
 * Queries MediaStore for one kind of file chosen by the picker options (mixed images and videos,
 * images, videos, audio, documents or archives), then filters and groups the results for a picker
 * screen. load registers a CursorLoader whose id is the chosen type. Each delivered cursor is read
 * on an RxJava io thread, where shouldSkip drops unusable rows and findOrCreateFolder groups the
 * rest by parent directory name. The results are then copied on the main thread into the shared
 * folders and allPhotos lists and handed to the ResultListener. setPaused makes delivered cursors
 * be ignored, and release disposes the running parse and drops the activity.
 */
package com.rennemex;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.talnoza.comm.log.Logger;
import com.alnoto.photoselect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 照片加载器
 */
@SuppressWarnings("unchecked")
public class PhotoLoader {

    public @interface QueryType {
    }

    /**
     * Type codes double as the loader id passed to initLoader and as the cases in onCreateLoader,
     * the per-row column switch and shouldSkip, so a new type must be handled in all of them.
     */
    public static final int TYPE_MIXED = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_DOCUMENT = 4;
    public static final int TYPE_ZIP = 5;
    private static final int QUERY_LIMIT = 500;
    /**
     * Newest rows come first by _ID, so the all-photos cover taken from the first kept row is the
     * newest item.
     */
    private static final String SORT_ORDER = MediaStore.MediaColumns._ID + " DESC";
    private static final String DURATION_COLUMN = MediaStore.Audio.Media.DURATION;//视频音频时长
    private static final String NOT_GIF_CLAUSE = "!='image/gif'";
    private static final String NOT_GIF_SELECTION = MediaStore.MediaColumns.MIME_TYPE + NOT_GIF_CLAUSE;
    /**
     * Resolved once, when the class is loaded.
     */
    public static final String DCIM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    private static final Uri AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;//获取音频Uri
    private static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;//获取视频Uri
    private static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;//获取图片Uri
    /**
     * Column order in every projection is read by index in onLoadFinished: 0 _ID, 1 DATA, 2
     * MIME_TYPE, 3 SIZE, 4 DISPLAY_NAME, 5 DATE_ADDED, 6 DATE_MODIFIED. Mixed and video then read
     * 7 width, 8 height, 9 duration; image reads 7 and 8; audio reads 7 duration and 8 album id.
     * Reordering any projection breaks the parsing.
     */
    private static final String[] PROJECTION_BASIC = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED
    };
    //图片和视频的属性
    private static final String[] PROJECTION_IMAGE_VIDEO = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.Video.Media.DURATION
    };
    //音频属性
    private static final String[] PROJECTION_AUDIO = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID
    };
    //图片的属性
    private static final String[] PROJECTION_IMAGE = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT
    };
    /**
     * Matched as MIME suffixes by buildMimeLikeSelection for the document query. shouldSkip then
     * checks file extensions separately.
     */
    public static final String[] DOCUMENT_MIME_TYPES = {
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain", "application/pdf"
    };
    /**
     * Bound in order to the two ? placeholders of buildImageVideoSelection: the first selects
     * images, the second videos.
     */
    private static final String[] MEDIA_TYPE_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };
    String TAG = PhotoLoader.class.getSimpleName();
    /**
     * Passed as the min argument of buildDurationSelection. With maxDuration 0, the swap there
     * turns it into the upper bound of the duration filter.
     */
    long minDuration = 300500L;//时长筛选的边界值(毫秒)
    /**
     * When non-zero it replaces the max argument of buildDurationSelection.
     */
    private long maxDuration = 0L;

    private FragmentActivity activity;
    private PhotoSelect selectOptions;

    /**
     * These two list objects live across loads and are cleared and refilled on the main thread, so
     * a listener holding them sees each new load's contents.
     */
    private ArrayList<PhotoFolder> folders = new ArrayList<>(); // 根据相册文件夹归档
    private ArrayList<PhotoBean> allPhotos = new ArrayList<>();//全部照片数据
    private Disposable subscription;
    /**
     * Checked only at the start of onLoadFinished. A parse already running keeps going and still
     * reaches the listener.
     */
    private boolean paused = false;
    /**
     * Maps an album id, as a string, to its cover art path; filled by loadAlbumArtMap.
     */
    private Map<String, String> albumArtMap = new HashMap<>();//相册封面地址

    /**
     * Nothing is queried here; the options drive query choice, column parsing and filtering once
     * load is called.
     */
    public PhotoLoader(FragmentActivity activity, PhotoSelect selectOptions) {
        this.activity = activity;
        this.selectOptions = selectOptions;
    }

    /**
     * Yields "_size>10" for minSize 0 and "_size>2048" for minSize 2048. A zero minimum is raised
     * to 10, so empty files are excluded by the query itself.
     */
    private String buildSizeSelection(long minSize, long maxSize) {
        if (minSize == 0) {
            minSize = 10;
        }
        return MediaStore.MediaColumns.SIZE + ">" + minSize;
    }

    /**
     * Chains eight MIME equality tests with onlyAnd between them. With "=" and " OR " a row
     * matches if it has any one of the types; with "!=" and " AND " it matches only if it has none
     * of them.
     */
    private String buildDocumentSelection(String matchEquals, String onlyAnd) {
        return MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/msword'" + onlyAnd +
                MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/vnd.openxmlformats-officedocument.wordprocessingml.template'"
                + onlyAnd + MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/vnd.openxmlformats-officedocument.wordprocessingml.document'"
                + onlyAnd + MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/vnd.ms-excel'" + onlyAnd +
                MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/vnd.ms-powerpoint'" + onlyAnd +
                MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/vnd.openxmlformats-officedocument.presentationml.presentation'" + onlyAnd +
                MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'text/plain'" + onlyAnd +
                MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/pdf'";
    }

    /**
     * Builds OR-joined suffix matches: {"text/plain","application/pdf"} gives "mime_type LIKE
     * '%text/plain' OR mime_type LIKE '%application/pdf'". An empty array gives an empty string.
     */
    private String buildMimeLikeSelection(String[] stringArray) {
        String mSelection = "";
        for (int i = 0; i < stringArray.length; i++) {
            if (i != 0) {
                mSelection = mSelection + " OR ";
            }
            mSelection = mSelection + MediaStore.MediaColumns.MIME_TYPE + " LIKE " + "'%" + stringArray[i] + "'";
        }
        return mSelection;
    }

    /**
     * Same pattern as buildDocumentSelection, over three archive MIME types.
     */
    private String buildArchiveSelection(String matchEquals, String onlyAnd) {
        return MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/zip'" + onlyAnd +
                MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/x-rar-compressed'" + onlyAnd +
                MediaStore.MediaColumns.MIME_TYPE + matchEquals + "'application/octet-stream'";
    }

    /**
     * Keeps only rows whose media type is none of image, audio or video.
     */
    private String buildOtherMediaExclusion() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "!=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                " AND " + MediaStore.Files.FileColumns.MEDIA_TYPE + "!=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO +
                " AND " + MediaStore.Files.FileColumns.MEDIA_TYPE + "!=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    /**
     * The clause starts with "media_type=?", so the caller must pass exactly one selection
     * argument, such as one from mediaTypeArgs. type and selection are inserted verbatim.
     */
    private String buildSelection(
            String type,
            String selection,
            boolean excludeOtherMedia) {
        String result = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + type + " AND " + selection;

        if (excludeOtherMedia) {
            return result + " AND " + buildOtherMediaExclusion();
        } else {
            return result;
        }
    }

    private String joinSelection(String before, String after) {
        return before + " AND " + after;
    }

    /**
     * SQL AND binds tighter than OR, so this reads (image type [and not GIF]) OR (video type and
     * selection), all ANDed with size above 20000 bytes. The GIF test therefore applies only to
     * images, the duration clause only to videos, and the size limit to both.
     */
    private String buildImageVideoSelection(String selection, boolean includeGif) {
        return "("
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + (includeGif ? "" : (" AND " + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF_CLAUSE))
                + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " AND " + selection + ") AND " + MediaStore.MediaColumns.SIZE + ">" + 20 * 1000;
    }

    /**
     * Wraps one media type code as the single argument for a media_type=? clause.
     */
    private static String[] mediaTypeArgs(int mediaType) {
        return new String[]{
                String.valueOf(mediaType)
        };
    }

    /**
     * 设置为 true 时忽略之后的加载结果
     *
     * @param paused true 暂停、false 继续
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 按选择的类型加载文件
     */
    public void load(final ResultListener listener) {
        // The loader id is the selected type, and onCreateLoader switches on it. initLoader reuses
        // an existing loader with that id. A CursorLoader delivers again when its data changes, so
        // onLoadFinished may run many times.
        activity.getSupportLoaderManager().initLoader(selectOptions.getType(
        ), null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // An id outside the six types leaves loader null.
                Loader<Cursor> loader = null;
                switch (id) {
                    case PhotoLoader.TYPE_MIXED:
                        /* 图片和视频 */
                        String durationSelection = buildDurationSelection(minDuration, 0);
                        // Runs against the generic files table, with both media type arguments
                        // filling the two placeholders of the OR clause.
                        String mixedSelection = buildImageVideoSelection(durationSelection, selectOptions.isShowGif());

                        loader = new CursorLoader(
                                activity, FILES_URI, PROJECTION_IMAGE_VIDEO, mixedSelection,
                                MEDIA_TYPE_ARGS, SORT_ORDER);
                        break;
                    case PhotoLoader.TYPE_IMAGE: //图片
                        String imageSelection;
                        // A null selection returns every image row, GIFs included. Otherwise rows
                        // with MIME image/gif are excluded.
                        if (selectOptions.isShowGif()) {
                            /* 支持gif */
                            imageSelection = null;
                        } else {
                            imageSelection = NOT_GIF_SELECTION;
                        }

                        loader = new CursorLoader(
                                activity, IMAGES_URI, PROJECTION_IMAGE, imageSelection,
                                null, SORT_ORDER);
                        break;
                    case PhotoLoader.TYPE_VIDEO: //视频
                        String videoSelection = buildDurationSelection(minDuration, 0);
                        // The video filter is the duration range ANDed with "_size>10". The
                        // maximum video size is enforced later, in shouldSkip.
                        String sizeSelection = buildSizeSelection(0, selectOptions.getMaxVideoSize());
                        videoSelection = joinSelection(videoSelection, sizeSelection);
                        loader = new CursorLoader(
                                activity, VIDEO_URI, PROJECTION_IMAGE_VIDEO, videoSelection,
                                null, SORT_ORDER);
                        break;
                    case PhotoLoader.TYPE_AUDIO: //音频
                        // Audio rows are filtered only by size here; accepted extensions are
                        // checked in shouldSkip.
                        String audioSelection = buildSizeSelection(0, selectOptions.getMaxFileSize());
                        loader = new CursorLoader(
                                activity, AUDIO_URI, PROJECTION_AUDIO, audioSelection,
                                null, SORT_ORDER);
                        break;
                    case PhotoLoader.TYPE_DOCUMENT: //文档word
                        // Documents are chosen by MIME suffix only, with no size clause; size
                        // limits are applied in shouldSkip.
                        String word_condition = buildMimeLikeSelection(PhotoLoader.DOCUMENT_MIME_TYPES);
                        Logger.verbose("word_condition = " + word_condition);
                        loader = new CursorLoader(
                                activity, FILES_URI, PROJECTION_BASIC, word_condition,
                                null, SORT_ORDER);
                        break;
                    case PhotoLoader.TYPE_ZIP: //压缩文件
                        // Archives have no MIME clause: every file above the minimum size is
                        // queried, e.g. "_size>10" for minFileSize 0. shouldSkip then keeps only
                        // .zip, .rar and .exe paths.
                        String other_condition = buildSizeSelection(selectOptions.getMinFileSize(), selectOptions.getMaxFileSize());
                        Logger.verbose("other_condition = " + other_condition);
                        loader = new CursorLoader(
                                activity, FILES_URI, PROJECTION_BASIC, other_condition,
                                null, SORT_ORDER);
                        break;
                }
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
                try {
                    // A paused loader drops this cursor entirely: the listener is not called and
                    // the previous lists stay as they were.
                    if (paused) return;
                    // Each load fills lists of its own on the io thread; the main thread then copies
                    // them into the same list objects the listener was handed last time.
                    if (subscription != null) {
                        // Disposing the previous parse stops it from reaching the main-thread
                        // copy, so an older cursor cannot overwrite newer results.
                        subscription.dispose();
                    }
                    final ArrayList<PhotoFolder> loadedFolders = new ArrayList<>();
                    final ArrayList<PhotoBean> loadedPhotos = new ArrayList<>();
                    // The map step's empty-string result carries no data; it only signals the
                    // main-thread consumer that parsing has finished.
                    subscription = Observable.just(cursor)
                            .subscribeOn(Schedulers.io())//线程调度
                            .map(new Function<Cursor, String>() {
                                @Override
                                public String apply(Cursor cursor) throws Exception {
                                    PhotoFolder allFolder = new PhotoFolder();
                                    ArrayList<PhotoBean> videos = new ArrayList<>();
                                    // For a null or empty cursor nothing is parsed, yet the
                                    // consumer still runs and hands empty lists to the listener.
                                    if (cursor != null && cursor.getCount() > 0) {
                                        // continue inside this do-while jumps to the moveToNext
                                        // condition, so skipped rows still advance the cursor.
                                        cursor.moveToFirst();
                                        do {

                                            String path = cursor.getString(1);
                                            String mimeType = cursor.getString(2);
                                            long size = cursor.getLong(3);
                                            String overallName = cursor.getString(4);//图片文件名
                                            long gmt = cursor.getLong(5);//添加时间
                                            long gmDate = cursor.getLong(6);//修改时间
                                            int imageWidth = 0;
                                            int imageHeight = 0;
                                            long duration = 0;
                                            int albumId = -1;
                                            // Document and archive queries use the basic
                                            // projection, so width, height and duration stay 0 and
                                            // albumId stays -1.
                                            switch (selectOptions.getType()) {
                                                case PhotoLoader.TYPE_MIXED:
                                                case PhotoLoader.TYPE_VIDEO:
                                                    imageWidth = cursor.getInt(7);
                                                    imageHeight = cursor.getInt(8);
                                                    duration = cursor.getLong(9);
                                                    break;
                                                case PhotoLoader.TYPE_IMAGE:
                                                    imageWidth = cursor.getInt(7);
                                                    imageHeight = cursor.getInt(8);
                                                    break;
                                                case PhotoLoader.TYPE_AUDIO:
                                                    duration = cursor.getLong(7);
                                                    albumId = cursor.getInt(8);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // With no display name, the file name is taken after
                                            // the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
                                            // "a.jpg".
                                            if (TextUtils.isEmpty(overallName)) {
                                                overallName = path.substring(path.lastIndexOf("/") + 1);
                                            }

                                            PhotoBean image = new PhotoBean(0, path, duration, false, gmt, overallName, size);
                                            image.setLastModifyTime(gmDate);
                                            image.setMimeType(mimeType);
                                            image.setWidth(imageWidth);
                                            image.setHeight(imageHeight);
                                            /* 验证文件是否可用 */
                                            if (shouldSkip(image)) {
                                                // For rows that are kept, shouldSkip has already set
                                                // the type code on the item.
                                                continue;
                                            }
                                            /* 判断音频是否有封面 */
                                            if (selectOptions.getType() == PhotoLoader.TYPE_AUDIO && albumId > 0) {
                                                // One extra album query runs for each audio row with
                                                // an album id above 0. The result is null when the
                                                // album row is missing.
                                                String auidoAlbumArt = queryAlbumArt(albumId);
                                                image.setSmallPath(auidoAlbumArt);
                                            }

                                            /* 获取当前的相册文件夹 */
                                            PhotoFolder folder = findOrCreateFolder(path, loadedFolders);
                                            /* 往当前文件夹添加数据 */
                                            folder.getPhotos().add(image);//添加到文件夹的文件组中
                                            /* 累加照片数量  */
                                            folder.setCount(folder.getCount() + 1);
                                            // Every kept item goes into its folder and into
                                            // loadedPhotos, and allFolder counts the same items.
                                            loadedPhotos.add(image);
                                            allFolder.setCount(allFolder.getCount() + 1);
                                            //selectOptions.getType():0混合 1=图片 2=视频  3=音频

                                            if (selectOptions.isShowFolder() && image.getMediaType() == 1) {
                                                //选取单独显示视频
                                                videos.add(image);
                                            }
                                        } while (cursor.moveToNext());

                                        // Sorting happens before the all folder is inserted at
                                        // index 0, so that folder stays first whatever its count.
                                        if (selectOptions.isShowFolder() && loadedPhotos.size() > 0) {
                                            sortFolders(loadedFolders);
                                            loadedFolders.add(0, allFolder);
                                            allFolder.setCoverPath(loadedPhotos.get(0).getPath());
                                            allFolder.setFolderName(selectOptions.getType() == PhotoLoader.TYPE_AUDIO
                                                    ? activity.getString(R.string.picture_all_audio)
                                                    : activity.getString(R.string.all_photo));
                                            // The all folder holds the shared allPhotos field, not
                                            // loadedPhotos. Its contents are filled only when the
                                            // main-thread consumer copies loadedPhotos in, just
                                            // before the listener is called.
                                            allFolder.setPhotos(allPhotos);
                                        }
                                        // Index 1 is always valid here. A non-empty video list
                                        // means at least one item was kept and showFolder is on,
                                        // so the all folder already sits at 0. The video folder
                                        // therefore comes second, ahead of the sorted directories.
                                        if (videos.size() > 0 && selectOptions.isShowFolder()) {
                                            //选取单独显示视频
                                            PhotoFolder video = new PhotoFolder();
                                            video.setPhotos(videos);
                                            video.setFolderName("所有视频");
                                            video.setCoverPath(videos.get(0).getPath());
                                            loadedFolders.add(1, video);
                                        }

                                    }
                                    return "";
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())//线程调度
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // The shared lists are replaced in place on the main thread,
                                    // then exactly one listener method is called, chosen by
                                    // isShowFolder.
                                    folders.clear();
                                    folders.addAll(loadedFolders);
                                    allPhotos.clear();
                                    allPhotos.addAll(loadedPhotos);
                                    if (selectOptions.isShowFolder()) {
                                        listener.onFoldersLoaded(folders);
                                    } else {
                                        listener.onPhotosLoaded(allPhotos);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A parsing failure only prints the trace; the listener is not
                                    // called and the shared lists keep the previous load.
                                    throwable.printStackTrace();
                                }
                            });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }

        });

    }

    /* 通过uri解析图片数据 */
    public static Bitmap decodeBitmapFromUri(ContentResolver cr, Uri uri) {
        // Decodes the full image with default options. Returns null when the stream cannot be
        // opened or decoded, and closes the stream whenever it was opened.
        InputStream input = null;
        Bitmap imageBitmap = null;
        try {
            input = cr.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            imageBitmap = BitmapFactory.decodeStream(input, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageBitmap;
    }

    private String queryAlbumArt(int albumId) {
        String path = null;


        final String[] projection = new String[]{"album_art"};
        // Queries the single album row for this id, asking only for its album_art column.
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://media/external/audio/albums/" + Integer.toString(albumId)),
                projection, null, null, null);


        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                // moveToNext from the position before the first row lands on the first row. null
                // is returned when no row comes back.
                cursor.moveToNext();
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    private void loadAlbumArtMap() {
        // The map is rebuilt from scratch on each call.
        albumArtMap.clear();
        if (activity != null) {
            Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            String projection[] = new String[]{"album_art", "album_id"};
            Cursor cursor = activity.getContentResolver().query(uri,
                    projection, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    int id = cursor.getInt(1);
                    albumArtMap.put(String.valueOf(id), path);
                }
            }
            cursor.close();
        }
    }

    public void release() {
        activity = null;
        if (subscription != null) {
            // Disposing stops a running parse from delivering to the listener.
            subscription.dispose();
        }
    }

    /**
     * 是否需要过滤掉该文件（不存在、大小为 0 或类型不符）
     */
    private boolean shouldSkip(PhotoBean image) {
        Log.i(TAG, "path = " + image.getPath());
        // Returns true to drop the item. A missing file or a size of 0 always drops it. Kept items
        // get a type code: 0 image, 1 video, 3 audio, -1 document or archive.
        File file = new File(image.getPath());

        boolean isSlience = false;//是否需要过滤掉
        if (file.exists() && image.getSize() != 0) {
            // /KeFang/ 目录下只保留 imFile 中非 preview 的文件和 im_image 中的文件
            if (image.getPath().contains("/KeFang/")) {
                if (image.getPath().contains("/KeFang/imFile/")) {
                    if (image.getPath().contains("/preview/")) {
                        return true;
                    }
                } else if (!image.getPath().contains("/KeFang/im_image/")) {
                    return true;
                }
            }
            // Extension tests use contains on the lowercased full path, so "IMG.JPG" matches
            // ".jpg". A maximum size of 0 means no limit.
            String path = image.getPath().toLowerCase();
            if (selectOptions.getType() == PhotoLoader.TYPE_AUDIO) {
                if (!(path.contains(".mp3") || path.contains(".wav") || path.contains(".aac") || path.contains(".amr"))) {
                    isSlience = true;
                } else {
                    image.setType(3);
                }
            } else if (selectOptions.getType() == PhotoLoader.TYPE_VIDEO) {
                if ((selectOptions.getMaxVideoSize() != 0 && image.getSize() > selectOptions.getMaxVideoSize())
                        || !(path.contains(".3gp") || path.contains(".mp4"))) {
                    isSlience = true;//不是视频或视频过大
                } else {
                    image.setType(1);
                }
            } else if (selectOptions.getType() == PhotoLoader.TYPE_IMAGE) {
                if ((selectOptions.getMaxImageSize() != 0 && image.getSize() > selectOptions.getMaxImageSize())
                        || !(path.contains(".jpg") || path.contains(".png") || path.contains(".bmp") || path.contains(".jpeg"))) {
                    isSlience = true;
                } else {
                    image.setType(0);
                }
            } else if (selectOptions.getType() == PhotoLoader.TYPE_DOCUMENT) {

                // && binds tighter than ||, so the minimum-size test applies only when minFileSize
                // is non-zero. With min 1024 and max 0, a 500-byte .pdf is dropped and a 2048-byte
                // one kept.
                if ((selectOptions.getMaxFileSize() != 0 && image.getSize() > selectOptions.getMaxFileSize())
                        || image.getSize() < selectOptions.getMinFileSize() && selectOptions.getMinFileSize() != 0
                        ||
                        !(path.contains(".doc") || path.contains(".docx") || path.contains(".xls")
                                || path.contains(".xlsx") || path.contains(".ppt") || path.contains(".pptx") || path.contains("txt")
                                || path.contains("pdf"))) {
                    isSlience = true;
                } else {
                    image.setType(-1);
                }
            } else if (selectOptions.getType() == PhotoLoader.TYPE_ZIP) {
                if ((selectOptions.getMaxFileSize() != 0 && image.getSize() > selectOptions.getMaxFileSize()) ||
                        (selectOptions.getMinFileSize() != 0 &&
                                image.getSize() < selectOptions.getMinFileSize())
                        || !(path.contains(".zip") || path.contains(".rar") || path.contains(".exe"))) {
                    isSlience = true;
                } else {
                    image.setType(-1);
                }
            } else if (selectOptions.getType() == PhotoLoader.TYPE_MIXED) {
                // Images are tested before videos, each against its own maximum; any other
                // extension is dropped.
                if (path.contains(".jpg") || path.contains(".png") || path.contains(".bmp") || path.contains(".jpeg")) {
                    if (selectOptions.getMaxImageSize() == 0 || image.getSize() <= selectOptions.getMaxImageSize()) {
                        isSlience = false;//选择条件：文件大小不超过设置的最大值，或未设置最大值
                        image.setType(0);
                    } else {
                        isSlience = true;
                    }
                } else if (path.contains(".3gp") || path.contains(".mp4")) {
                    if (selectOptions.getMaxVideoSize() == 0 || image.getSize() <= selectOptions.getMaxVideoSize()) {
                        isSlience = false;//选择条件：视频大小不超过设置的最大值，或未设置最大值
                        image.setType(1);
                    } else {
                        isSlience = true;
                    }
                } else {
                    isSlience = true;
                }
            }
        } else {
            isSlience = true;
        }
        return isSlience;

    }

    /**
     * Orders by stored count, largest first, and folders whose photo list is null compare as
     * equal. Collections.sort is stable, so equal counts keep their first-seen order, which
     * follows the newest-first cursor.
     */
    private void sortFolders(List<PhotoFolder> imageFolders) {
        // 文件夹按图片数量多到少进行排序
        Collections.sort(imageFolders, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFolders((PhotoFolder) lhs, (PhotoFolder) rhs);
            }

            public int compareFolders(PhotoFolder lhs, PhotoFolder rhs) {
                if (lhs.getPhotos() != null && rhs.getPhotos() != null) {
                    int lsize = lhs.getCount();
                    int rsize = rhs.getCount();
                    if (lsize == rsize) {
                        return 0;
                    }
                    return lsize < rsize ? 1 : -1;
                }
                return 0;
            }
        });
    }

    /**
     * Comparison is exact and case-sensitive. "image/jpeg" gives 0, "image/gif" 2, "video/3gpp" 1;
     * null or any unlisted type gives -1.
     */
    public int mediaTypeOf(String mimeType) {
        int mediaType;
        if ("image/jpeg".equals(mimeType)
                || "image/jpg".equals(mimeType)
                || "image/png".equals(mimeType)
                || "image/bmp".equals(mimeType)) {
            mediaType = 0;
        } else if ("image/gif".equals(mimeType)) {
            mediaType = 2;
        } else if ("video/mp4".equals(mimeType) || "video/3gpp".equals(mimeType) || "video/ext-mp4".equals(mimeType)) {
            mediaType = 1;
        } else {
            mediaType = -1;
        }
        return mediaType;
    }

    /**
     * Folders are matched by the parent directory's own name only, so /a/Camera/x.jpg and
     * /b/Camera/y.jpg share one folder. The search is linear over the list being built.
     */
    private PhotoFolder findOrCreateFolder(String imagePath, List<PhotoFolder> folders) {
        File folderFile = new File(imagePath).getParentFile();
        Iterator<PhotoFolder> iterator = folders.iterator();
        while (iterator.hasNext()) {
            PhotoFolder folder = iterator.next();
            if (folder.getFolderName().equals(folderFile.getName())) {
                return folder;
            }
        }
        PhotoFolder newFolder = new PhotoFolder();
        newFolder.setFolderName(folderFile.getName());
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * The picker's non-zero max duration (PhotoSelect.getMaxDuration) replaces min and a non-zero maxDuration replaces max, and the two
     * are swapped if needed. With min 300500 and max 0 this yields "0 < duration and duration <=
     * 300500".
     */
    private String buildDurationSelection(long min, long max) {
        long safeMin;
        long safeMax;

        if (selectOptions.getMaxDuration() != 0) {
            min = selectOptions.getMaxDuration();
        }

        if (maxDuration != 0) {
            max = maxDuration;
        }

        // Example: a picker max duration of 60000 with max 0 makes min 60000, and the swap gives
        // "0 < duration and duration <= 60000". A fixed locale keeps %d in ASCII digits whatever
        // the device locale.
        safeMin = Math.min(min, max);
        safeMax = Math.max(min, max);
        return String.format(Locale.CHINA, "%d < " + DURATION_COLUMN + " and " + DURATION_COLUMN + " <= %d", safeMin, safeMax);
    }

    /**
     * For each load that reaches the main thread, exactly one method is called: onFoldersLoaded
     * when folders are shown, otherwise onPhotosLoaded. Each receives the shared list object.
     */
    public interface ResultListener {
        void onFoldersLoaded(ArrayList<PhotoFolder> folders);

        void onPhotosLoaded(ArrayList<PhotoBean> photos);
    }
}
