/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): no platform SDK (WeChat, QQ) can be had,
 * so a share goes to the host's own share sheet: an Intent.ACTION_SEND chooser started for a result
 * from the sharing activity (a web card as text: title, description, link; an image as a stream).
 * The outcome comes back through that activity's onActivityResult to UMShareAPI, which tells the
 * listener: RESULT_OK is a done share, anything else a cancelled one; a share that can't start is
 * an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * Here the platform only reaches the listener's callbacks and the user picks the target app in
     * the chooser, while Umeng opens that platform's app directly.
     */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            if (image != null) {
                File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(image.getData());
                }
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } else {
                // The web card's thumbnail is not sent here, unlike Umeng, which shows it on the
                // shared card.
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                send.putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getDescription() + "\n" + web.toUrl());
            }
            UMShareAPI.pending.put(UMShareAPI.REQUEST_SHARE, this);
            activity.startActivityForResult(Intent.createChooser(send, null), UMShareAPI.REQUEST_SHARE);
        } catch (Exception e) {
            UMShareAPI.pending.remove(UMShareAPI.REQUEST_SHARE);
            if (listener != null) {
                listener.onError(platform, new Throwable("分享失败：" + e.getMessage()));
            }
        }
    }

    void finish(boolean done) {
        if (listener != null) {
            if (done) {
                listener.onResult(platform);
            } else {
                listener.onCancel(platform);
            }
        }
    }
}
