/*
 * Binds each PhotoBean into the common media row: name, formatted size, creation date, checked
 * state, a cover image and an optional preview badge. The file extension comes from the MIME type,
 * or from the path when the MIME type gives none, and it selects both the fallback icon and the
 * badge. Video covers load from the path, audio uses its small thumbnail when present, and other
 * types show an extension icon. Glide request options for the video and audio placeholders are
 * built once in the constructor and reused on every bind.
 */
package com.talnoza.im.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.FileUtils;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.media.MediaFileUtil2;
import com.talnoza.imkit.util.TimeUtils;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoLoader;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import java.util.ArrayList;

public class MediaPhotoAdapter extends PhotoBeanAdapter {
    private com.bumptech.glide.request.RequestOptions videoOptions;
    private com.bumptech.glide.request.RequestOptions audioOptions;

    @PhotoLoader.QueryType
    private int mediaType;

    public MediaPhotoAdapter(@Nullable ArrayList<PhotoBean> list, @PhotoLoader.QueryType int mediaType) {
        super(R.layout.item_common_media, list);
        this.mediaType=mediaType;
        videoOptions = ImageLoader.createOptions(R.mipmap.icon_video);
        audioOptions = ImageLoader.createOptions(R.mipmap.icon_music);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        ImageView imgPhoto = helper.getView(R.id.iv_Cover);
        CheckBox checkBox = helper.getView(R.id.cbSelect);
        TextView tvCreateTime = helper.getView(R.id.tvCreateTime);
        TextView tvSize = helper.getView(R.id.tvSize);
        TextView tvName = helper.getView(R.id.tvName);
        ImageView imgPreview = helper.getView(R.id.imgPreview);
        // Registers the cover as a child-click target, reported through the BaseQuickAdapter item
        // child click listener.
        helper.addOnClickListener(R.id.iv_Cover);
        tvName.setText(item.getName());
        tvSize.setText(FileUtils.formatSize(item.getSize(), null));
        // getDate is taken as seconds and scaled to milliseconds, e.g. 1500 becomes 1500000; the
        // 1000L keeps the multiplication in long arithmetic.
        tvCreateTime.setText(TimeUtils.formatMillis(item.getDate() * 1000L, "yyyy-MM-dd"));
        // Set on every bind because a recycled row keeps the previous item's checked state.
        checkBox.setChecked(item.isChecked());

        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(item.getMimeType());
        if (TextUtils.isEmpty(extension)) {
            extension="";
            if(!TextUtils.isEmpty(item.getPath())){
                // Takes the text after the last dot and lowercases it, so /music/Song.MP3 gives
                // mp3; with no dot, lastIndexOf yields -1 and the whole path is lowercased.
                extension=item.getPath().substring(item.getPath().lastIndexOf(".") + 1).toLowerCase();
            }
        }

        // 1: video, 3: audio
        if (1==item.getMediaType()) {
            ImageLoader.loadWithOptions(mContext,""+item.getPath(), imgPhoto, 0, videoOptions);
        }else if (3 == item.getMediaType()) {
            if(TextUtils.isEmpty(item.getSmallPath())){
                imgPhoto.setImageResource(MediaFileUtil2.getFileIconByExtension(extension));
            }else {
                ImageLoader.loadWithOptions(mContext,""+item.getSmallPath(), imgPhoto, 0, audioOptions);
            }
        } else {
            imgPhoto.setImageResource(MediaFileUtil2.getFileIconByExtension(extension));
        }

        int iconResId = MediaFileUtil2.getPreviewIconByExtension(extension);
        // -1 means there is no preview badge for this extension, so the view is hidden; otherwise
        // it is made visible, because a recycled row may have hidden it.
        if (iconResId == -1) {
            imgPreview.setVisibility(View.GONE);
        } else {
            imgPreview.setVisibility(View.VISIBLE);
            imgPreview.setImageResource(iconResId);
        }
    }
}
