/*
 * Opens the in-app message forwarding screen for a share, loading that screen's class by name and
 * packing the share parameters into intent extras. The mapping is desc to share_id, title to
 * share_remark, url to share_content, shareMode to share_content_type and videoUrl to share_icon.
 */
package com.talnoza.share.action;

import android.app.Activity;
import android.content.Intent;

import com.talnoza.share.IShareParams;
import com.talnoza.share.ShareListener;

import java.util.ArrayList;

public class ImForwardAction implements ShareHandler {

    @Override
    public void share(Activity activity, IShareParams params, ShareListener listener) {


        try {
            // The class is resolved at run time, so nothing here depends on it at compile time. If
            // it cannot be loaded, the exception is caught below and no screen opens.
            Class<?> IMForwardMessageActivityClass = Class.forName("com.talnoza.kefang.ui.chat.IMForwardMessageActivity");
            //转发界面
            Intent intent = new Intent(activity,IMForwardMessageActivityClass);
            intent.putExtra("share_type",params.getTargetType());
            intent.putExtra("share_id",params.getDesc());
            intent.putExtra("share_remark",params.getTitle());
            intent.putExtra("share_content",params.getUrl());
            intent.putExtra("share_content_type",params.getShareMode());
            intent.putExtra("share_icon",params.getVideoUrl());
            if(params.getImageList() != null && params.getImageList().size()>0){
                intent.putStringArrayListExtra("share_imgPath",new ArrayList<>(params.getImageList()));
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
