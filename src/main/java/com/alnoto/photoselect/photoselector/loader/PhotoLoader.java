/*
 * Runs photo and folder queries from one shared PhotoQuery and delivers the resulting lists to a
 * ResultListener. Each call builds a Handler with the no-argument constructor, which binds it to
 * the calling thread's Looper. It then starts a new Thread that runs one query and sends the list
 * as the message object. handleMessage casts the list back and invokes the callback on the calling
 * thread. Callers therefore have to be on a thread with a Looper, such as the main thread.
 */
package com.alnoto.photoselect.photoselector.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnoto.photoselect.photoselector.data.PhotoQuery;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoFolder;

import java.util.ArrayList;

// 在后台线程查询，通过 Handler 把结果交回创建它的线程
@SuppressLint("HandlerLeak")
public class PhotoLoader {
    private PhotoQuery query;

    public PhotoLoader(Context context) {
        query = new PhotoQuery(context);
    }

    /**
     * The listener type is fully qualified because it belongs to a different class also named
     * PhotoLoader. The unchecked cast relies on the worker always sending an ArrayList of
     * PhotoBean.
     */
    public void loadPhotos(final com.rennemex.PhotoLoader.ResultListener callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.onPhotosLoaded((ArrayList<PhotoBean>) msg.obj);
            }
        };
        // Every call starts its own thread, so concurrent calls run queries on the same PhotoQuery
        // at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PhotoBean> photoModels = query.queryAllPhotos();
                Message msg = new Message();
                msg.obj = photoModels;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public void loadFolders(final com.rennemex.PhotoLoader.ResultListener callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.onFoldersLoaded((ArrayList<PhotoFolder>) msg.obj);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PhotoFolder> photoFolders = query.queryFolders();
                Message msg = new Message();
                msg.obj = photoFolders;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * folderName is passed to the query unchanged, and results arrive through onPhotosLoaded, the
     * same callback loadPhotos uses.
     */
    public void loadPhotosInFolder(final String folderName,
                                   final com.rennemex.PhotoLoader.ResultListener callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.onPhotosLoaded((ArrayList<PhotoBean>) msg.obj);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PhotoBean> photoModels = query.queryPhotosByFolder(folderName);
                Message msg = new Message();
                msg.obj = photoModels;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
