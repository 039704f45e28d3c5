/*
 * Opens the publish-post screen prefilled from the share parameters, loading that screen's class
 * by name. Target type, desc, url, title and share mode go in as source_type, id, content, remark
 * and content_type.
 */
package com.talnoza.share.action;

import android.app.Activity;
import android.content.Intent;

import com.talnoza.share.IShareParams;
import com.talnoza.share.ShareListener;

import java.util.ArrayList;

public class PublishDynamicAction implements ShareHandler{

    @Override
    public void share(Activity activity,IShareParams params, ShareListener listener) {

        try {
            Class<?> PublishDynamicActivityClass = Class.forName("com.talnoza.kefang.ui.find.dynamic.publish.PublishDynamicActivity");
            //跳转动态发布界面
            Intent intent = new Intent(activity,PublishDynamicActivityClass);
            // page_type is always 1 here, whatever the params hold.
            intent.putExtra("page_type",1);
            intent.putExtra("source_type",params.getTargetType());
            intent.putExtra("id",params.getDesc());
            intent.putExtra("content",params.getUrl());
            intent.putExtra("remark",params.getTitle());
            intent.putExtra("content_type",params.getShareMode());
            // Images are attached only for a non-empty list, copied into an ArrayList because this
            // extra needs that type.
            if(params.getImageList() != null && params.getImageList().size()>0){
                intent.putStringArrayListExtra("imgPath",new ArrayList<>(params.getImageList()));
            }
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
