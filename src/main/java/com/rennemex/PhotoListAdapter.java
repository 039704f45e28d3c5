/*
 * A quick-adapter grid of media items. Each cell shows a thumbnail, a checkbox for images and a
 * size and duration overlay for type 1 items. Callers pass the list and a display mode together
 * through setPhotos. In mode 0 the first cell is drawn as a camera entry in place of its item.
 * replaceItem swaps one item in place and refreshes only that row.
 */
package com.rennemex;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.util.FileUtils;
import com.alnoto.photoselect.R;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import java.util.List;

public class PhotoListAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {
    private com.bumptech.glide.request.RequestOptions loadingOptions;
    /**
     * Set only through setPhotos. It is read on every bind, so it decides whether position 0 is
     * the camera cell.
     */
    private int mode;
    public PhotoListAdapter(@Nullable List<PhotoBean> data) {
        super(R.layout.adapter_photo_select, data);
        loadingOptions = ImageLoader.createOptions(R.drawable.ic_picture_loading);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        ImageView iv_image = helper.getView(R.id.photo_wall_item_photo);
        CheckBox cb_checkbox = helper.getView(R.id.photo_item_cb_checkbox);
        RelativeLayout rl_layout = helper.getView(R.id.rlLayout);
        TextView tv_size = helper.getView(R.id.tvSize);
        TextView tv_time = helper.getView(R.id.tvTime);

        // mode 0 时第一项显示拍照入口
        if(mode == 0 && helper.getLayoutPosition() == 0){
            cb_checkbox.setVisibility(View.GONE);
            rl_layout.setVisibility(View.GONE);
            iv_image.setImageResource(R.drawable.icon_take_camera);
        }else{
            // Type 1 items get the overlay with their formatted size and duration. For every other
            // type the overlay is hidden, because recycled cells may still show it.
            if(item.getType() == 1){
                rl_layout.setVisibility(View.VISIBLE);
                tv_size.setText(FileUtils.formatSize(item.getSize(),null));
                tv_time.setText(FileUtils.formatDuration(item.getDuration(),null));
            }else{
                rl_layout.setVisibility(View.GONE);
            }
            // The concatenation always passes a String, so a null path reaches the loader as the
            // text "null".
            ImageLoader.loadWithOptions(mContext, "" + item.getPath(), iv_image, 0.0f, loadingOptions);
            cb_checkbox.setChecked(item.isChecked());
            // Only type 0 items can be checked; the box is hidden for the other types.
            if(item.getType() == 0){
                cb_checkbox.setVisibility(View.VISIBLE);
            }else{
                cb_checkbox.setVisibility(View.GONE);
            }
        }
    }

    public void setPhotos(List<PhotoBean> photos,int mode) {
        // The mode is stored before setNewData so that the rebind it triggers already sees the new
        // mode.
        this.mode = mode;
        setNewData(photos);
    }

    public void replaceItem(PhotoBean photoBean, int position){
        // The position must lie within the current data, or List.set throws; only that row is
        // rebound.
        mData.set(position,photoBean);
        notifyItemChanged(position);
    }
}
