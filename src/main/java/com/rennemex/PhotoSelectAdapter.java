/*
 * A RecyclerView adapter for the picker grid that uses layout ids as view types. Images get a
 * checkable cell, videos get a thumbnail with a duration, and every other type gets a holder that
 * binds nothing. Checked state lives in a SparseBooleanArray keyed by adapter position and capped
 * at maxSelect. Image holders read it when they bind and change it on click, and copy the state
 * into each bean through updateChecked. The context used to load images is held in a static field
 * that release clears.
 */
package com.rennemex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoto.photoselect.R;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import java.util.List;

public class PhotoSelectAdapter extends AbsRecyclerAdapter<PhotoSelectAdapter.BaseViewHolder, PhotoBean> {

    private static final String TAG = "PhotoSelectAdapter";
    /**
     * Static, so it is shared by every instance: the latest constructor call sets it, and release
     * clears it for all of them.
     */
    private static Context appContext;

    /**
     * These layout ids double as view type values: getItemType returns them and createItemView
     * compares against them.
     */
    private final int photoLayout = R.layout.adapter_photo_select_image;
    private final int videoLayout = R.layout.adapter_photo_select_video;
    private final int gifLayout = R.layout.adapter_photo_select_gif;
    private int maxSelect;

    private SparseBooleanArray checkedPositions;

    public PhotoSelectAdapter(Context context, List<PhotoBean> nativeList, int maxSelect) {
        super(nativeList);
        PhotoSelectAdapter.appContext = context;
        // maxSelect is only the initial capacity; the cap itself is enforced in the click handler.
        checkedPositions = new SparseBooleanArray(maxSelect);
        this.maxSelect = maxSelect;
    }

    @Override
    protected BaseViewHolder createItemView(int viewType, View itemView) {
        if (viewType == photoLayout) {
            return new ImageViewHolder(itemView);
        } else if (viewType == videoLayout) {
            return new VideoViewHolder(itemView);
        } else {
            return new PlainViewHolder(itemView);
        }
    }

    @Override
    protected void bindItem(BaseViewHolder baseViewHolder, PhotoBean holderData, int position) {
        baseViewHolder.bind(holderData, position);
    }

    @Override
    protected int getItemType(PhotoBean nativeView) {
        // Type 0 is an image, type 1 a video, and any other value falls to the gif layout.
        int mineType = nativeView.getType();
        if (mineType == 0) {
            return photoLayout;
        } else if (mineType == 1) {
            return videoLayout;
        } else {
            return gifLayout;
        }
    }

    public void release() {
        appContext = null;
    }

    public SparseBooleanArray getCheckedPositions() {
        // Returns the same array the holders change, so callers see live selection changes.
        return checkedPositions;
    }

    public void setCheckedPositions(SparseBooleanArray checkedPositions) {
        // Holders read the field on each bind and click, so the new set applies from then on.
        this.checkedPositions = checkedPositions;
    }

    public List<PhotoBean> getPhotos() {
        return data;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind(PhotoBean holderData, int position) {
        }
    }

    private class PlainViewHolder extends BaseViewHolder {

        PlainViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class VideoViewHolder extends BaseViewHolder {

        private ImageView photoView;
        private ImageView iconView;
        private TextView timeView;

        VideoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_wall_item_video);
            iconView = itemView.findViewById(R.id.photo_wall_video_icon);
            timeView = itemView.findViewById(R.id.photo_wall_video_time);
        }

        @Override
        protected void bind(PhotoBean holderData, int position) {
            ImageLoader.loadThumbnailFirst(appContext,holderData.getPath(), photoView);
            timeView.setText(CommonUtils.formatDuration(holderData.getDuration()));
        }
    }

    private class ImageViewHolder extends PhotoSelectAdapter.BaseViewHolder {

        private ImageView photoView;
        private CheckBox checkBox;
        private ImageView checkedView;

        ImageViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_wall_item_photo);
            checkBox = itemView.findViewById(R.id.photo_item_cb_checkbox);
            checkedView = itemView.findViewById(R.id.photo_checked);
        }

        @Override
        protected void bind(final PhotoBean holderData, final int position) {
            ImageLoader.loadWithScale(appContext, "" + holderData.getPath(), photoView, 0.0f);
            // State comes from the position map, not the bean; updateChecked then writes it into
            // the bean so the two agree.
            boolean checkState = checkedPositions.get(position, false);
            checkBox.setChecked(checkState);
            updateChecked(checkState, holderData);
            // The listener is set again on every bind and captures this position and bean.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Three cases: a checked position is removed, a new check at the cap is
                    // refused by resetting the box, and otherwise the position is added. Example:
                    // with maxSelect 3 and three checked, tapping a fourth leaves the map at size
                    // 3.
                    if (checkedPositions.get(position)) {
                        checkedPositions.delete(position);
                        updateChecked(false, holderData);
                    } else if (checkedPositions.size() >= maxSelect) {
                        checkBox.setChecked(false);
                        if (checkedPositions.get(position)) {
                            updateChecked(true, holderData);
                        }
                    } else {
                        updateChecked(true, holderData);
                        checkedPositions.put(position, true);
                    }
                    // The item listener is told in all three cases, including a refused check.
                    if (clickListener != null) {
                        clickListener.onItemClick(view, holderData, position);
                    }
                }
            });
        }

        /**
         * Writes the state into the bean and shows or hides the check mark. Checked photos get a
         * gray multiply tint and unchecked ones have the tint cleared, because recycled views may
         * keep it.
         */
        private void updateChecked(boolean isChecked, PhotoBean mediaData) {
            mediaData.setChecked(isChecked);
            if (isChecked) {
                checkedView.setVisibility(View.VISIBLE);
                photoView.setDrawingCacheEnabled(true);
                photoView.buildDrawingCache();
                photoView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            } else {
                checkedView.setVisibility(View.INVISIBLE);
                photoView.clearColorFilter();
            }
        }
    }
}
