/*
 * Describes the content of a share as a Parcelable: text, links, media URLs, raw image bytes and
 * an image list, plus a mode and a target.
 */
package com.talnoza.share;

import android.graphics.Bitmap;
import android.os.Parcelable;

import java.util.List;

public interface IShareParams extends Parcelable {

    String getTitle();

    String getContent();

    @ShareTarget
    int getTargetType();
    @ShareMode
    int getShareMode();
    String getUrl();
    String getImageUrl();
    String getVideoUrl();
    String getMusicUrl();
    String getDesc();

    Bitmap getBitmap();
    byte[] getThumbData();
    byte[] getImageData();
    List<String> getImageList();


    /**
     * Annotation types used here as holders for the int mode and target constants.
     */
    @interface ShareMode {
        int MODE_TEXT = 0;
        int MODE_IMAGE = 1;
        int MODE_VIDEO = 2;
    }

    @interface ShareTarget {
        int TARGET_CONTACTS = 1;
        int TARGET_DYNAMIC = 2;
        int TARGET_WEIXIN = 3;
    }


}
