/*
 * Wraps two kinds of data access: a MediaStore query for local images, and pass-through calls to
 * the IM client's user manager that reorder or delete album entries on the server. The server
 * calls return as soon as the request is handed on and report through the supplied TaskCallback.
 * queryLocalPhotos runs on the calling thread and keeps no state between calls.
 */
package com.talnoza.kefang.ui.my.photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.AddPhotoRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoRequest;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankRequest;
import com.talnoza.imkit.bean.protocol.UpdatePhotoRankResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.TaskCallback;
import com.talnoza.kefang.bean.PhotoSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片M层
 */
public class PhotoModel2 {

    private static final String TAG = "PhotoModel";

    /**
     * 获取本地所有图片
     * @param context
     * @return
     */
    public List<PhotoSelectBean> queryLocalPhotos(Context context){
        Logger.verbose(TAG,"start 查询相册 " + System.currentTimeMillis());
        List<PhotoSelectBean> images = new ArrayList<>();
        Uri queryImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Columns are later read by index: 0 is the file path, 2 is the size.
        String[] projection = new String[] { MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE};
        // Keeps files strictly between 20000 and 8000000 bytes whose MIME type matches one of the
        // three values bound to the three "?" placeholders in order.
        String selection = MediaStore.Images.Media.SIZE + " > 20000 and " + MediaStore.Images.Media.SIZE + " < 8000000 and (" + MediaStore.Images.Media.MIME_TYPE + " = ? " +
                "  or " + MediaStore.Images.Media.MIME_TYPE + " = ? or   " + MediaStore.Images.Media.MIME_TYPE+ " =?)";

        String[] selectionArgs = new String[] { "image/jpg","image/jpeg", "image/png"};
        // Newest modified images come first.
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " COLLATE LOCALIZED desc";

        Cursor cursor = context.getContentResolver().query(queryImgUri, projection, selection, selectionArgs, orderBy);
        // A null cursor yields an empty list.
        if (cursor != null){
            Logger.verbose(TAG,"loadImages: query size :" +  cursor.getCount());
            while (cursor.moveToNext()){

                try{
                    String path = cursor.getString(0);
                    //过滤损坏或不存在图片
                    if (TextUtils.isEmpty(path) || cursor.getLong(2)<=0 || path.contains("/KeFang/media/")){
                        continue;
                    }

                    PhotoSelectBean image = new PhotoSelectBean();
                    image.setPath(path);

                    images.add(image);
                }catch (Exception e){
                    Logger.warn(TAG,"error:" +e.getMessage());
                }

            }
            cursor.close();
        }

        return images;
    }


    public void updatePhotoRank(String loginId,List<AddPhotoRequest.Album> albums,
                            TaskCallback<UpdatePhotoRankRequest, UpdatePhotoRankResponse> taskCallback) {
        ImClient.getInstance().getUserManager().updatePhotoRank(loginId,albums,taskCallback);
    }

    public void deletePhotos(String loginId,List<Integer> albumIds,
            TaskCallback<DeletePhotoRequest, DeletePhotoResponse> photoCallback) {
        // The log line runs right after the request is dispatched, not after the response arrives.
        ImClient.getInstance().getUserManager().deletePhotos(loginId, albumIds, photoCallback);
        Logger.verbose(TAG,"----" + photoCallback);
    }

}
