/*
 * Shares through the Umeng social SDK to one configured platform, turning the SDK's callbacks into
 * calls on the module's ShareListener. Target type 2 shares an image with a separate thumbnail.
 * Every other type shares a fixed web page with the app logo, title and description. The platform
 * can be changed between calls and is read each time share runs.
 */
package com.talnoza.share.action;

import android.app.Activity;

import com.talnoza.share.IShareParams;
import com.talnoza.share.ShareListener;
import com.talnoza.share.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmengShareHandler implements ShareHandler {

    /**
     * Read when share builds the action, so setPlatform affects only later shares.
     */
    private SHARE_MEDIA platform;

    public UmengShareHandler(SHARE_MEDIA platform){
        this.platform = platform;
    }

    public SHARE_MEDIA getPlatform(){
        return platform;
    }

    public void setPlatform(SHARE_MEDIA platform){
        this.platform = platform;
    }

    @Override
    public void share(Activity activity, IShareParams params, final ShareListener listener) {
        // The callback is attached before media is set and share is started. Each SDK event is
        // passed to the listener only if one was given.
        ShareAction action = new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if(listener != null){
                    listener.onStart();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if(listener != null){
                    listener.onComplete();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if(listener != null){
                    listener.onError(throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if(listener != null){
                    listener.onCancel();
                }
            }
        });

        // Type 2 takes its pictures from the params; any other value falls to default and uses
        // none of the params' content.
        switch (params.getTargetType()) {
            case 2: {
                // Callers (SpaceFragment) put the full image in thumbData and a small copy in
                // imageData.
                UMImage shareImage = new UMImage(activity,params.getThumbData());
                UMImage thumbImage = new UMImage(activity,params.getImageData());
                shareImage.setThumb(thumbImage);
                action.withMedia(shareImage).share();

            }
            break;

            default: {
                // The default share always sends the same page and texts, with the square logo as
                // thumbnail.
                UMImage thumbImage = new UMImage(activity, R.mipmap.ic_logo_square);
                UMWeb web = new UMWeb("https://app.example/index/index.html");
                web.setTitle("我正在使用可访，快来一起体验吧！");//标题
                web.setThumb(thumbImage);  //缩略图
                web.setDescription("创意生活学习&分享，百变空间随心打造！");//描述
                action.withMedia(web).share();
            }
            break;
        }
    }

}
