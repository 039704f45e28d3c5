/*
 * Fills the photo grid: position 0 is a camera tile whose path is the marker "#{ADD}#", and every
 * other position shows a local photo's thumbnail.
 */
package com.talnoza.kefang.ui.my.head.select;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.PhotoSelectBean;

import java.util.List;

public class PhotoSelectAdapter extends BaseQuickAdapter<PhotoSelectBean, BaseViewHolder> {

    PhotoSelectAdapter(@Nullable List<PhotoSelectBean> photos) {
        super(R.layout.adapter_photo_image, photos);
        //第一个 加入相机
        PhotoSelectBean cameraPome=new PhotoSelectBean();
        cameraPome.setPath("#{ADD}#");
        // Every real photo shifts one place, so the caller's item i sits at adapter position i +
        // 1.
        mData.add(0,cameraPome);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoSelectBean imageTable) {
        // setGone's flag means visible, so the marker row shows only the camera view.
        if ("#{ADD}#".equals(imageTable.getPath())) {
            holder.setGone(R.id.photo_select_item_camera, true)
            .setGone(R.id.photo_select_item_iv_image, false);
        }else {
            holder.setGone(R.id.photo_select_item_camera, false)
            .setGone(R.id.photo_select_item_iv_image, true);
            ImageView image= (ImageView) holder.getView(R.id.photo_select_item_iv_image);
            ImageLoader2.getInstance().displayThumbnail(image.getContext(), imageTable.getPath(),image);
        }
        // Both views get click listeners on every row; the activity tells them apart by position,
        // not by view id.
        holder .addOnClickListener(R.id.photo_select_item_camera)
                .addOnClickListener(R.id.photo_select_item_iv_image);
    }



}
