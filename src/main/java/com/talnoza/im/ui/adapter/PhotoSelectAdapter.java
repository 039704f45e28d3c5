/*
 * Binds each selectable photo to a grid cell: formatted size, check state and a thumbnail loaded
 * through Glide with a shared placeholder option. Taps on the select area and on the photo go to
 * the base adapter's child-click handling.
 */
package com.talnoza.im.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.FileUtils;
import com.rennemex.PhotoBean;
import com.talnoza.im.ui.R;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import java.util.ArrayList;

/**
 * @description 图片选择适配器
 */
public class PhotoSelectAdapter extends PhotoBeanAdapter {

    /**
     * Built once per adapter and reused for every cell, with the loading drawable as placeholder.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions = ImageLoader.createOptions(R.drawable.ic_picture_loading);

    public PhotoSelectAdapter(@NonNull ArrayList<PhotoBean> data) {
        super(R.layout.adapter_file_photo_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        // Registers both views for child clicks so the host can tell selection taps from photo
        // taps.
        helper.setText(R.id.tvSize2, FileUtils.formatSize(item.getSize(), null))
                .setChecked(R.id.photo_item_cb_checkbox, item.isChecked())
                .addOnClickListener(R.id.flSelect)
                .addOnClickListener(R.id.photo_wall_item_photo);
        ImageLoader.loadWithOptions(mContext, item.getPath() + "", (ImageView) helper.getView(R.id.photo_wall_item_photo), 0f, requestOptions);
    }

}
