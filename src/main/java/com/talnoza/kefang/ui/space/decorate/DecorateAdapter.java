/*
 * Binds decorate items into list rows and keeps each row's look in step with its select state: 0
 * means idle, 2 means in progress, and any value above 0 draws the selected border. Every row in
 * one adapter uses the same layout, chosen by the type given to the constructor. Type 1 shows a
 * circle-cropped thumbnail and no border when idle; other types show a plain thumbnail with a
 * selected or unselected frame. selectItem marks a tapped row as in progress and resets the row
 * selected before it. updateItemState then hides the spinner and, on failure, puts the row back to
 * idle.
 */
package com.talnoza.kefang.ui.space.decorate;

import com.talnoza.imkit.util.image.PhotoUtils;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.space.DecorateInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class DecorateAdapter extends BaseQuickAdapter<DecorateInfo, BaseViewHolder> {

    /**
     * Held weakly, so the transformation may be collected between binds; convert builds a new
     * CircleCrop whenever the rounded one is gone.
     */
    private WeakReference<Transformation> centerCropRef;
    private WeakReference<Transformation> roundedTransformRef;
    /**
     * Null until selectItem first runs; after that it holds the index of the row most recently
     * marked in progress.
     */
    private Integer selectedPosition;
    private Animation rotateAnimation;
    /**
     * Passed with the circle crop when type 1 thumbnails are loaded.
     */
    private int thumbCornerRadius;
    private int decorateType;


    public DecorateAdapter(@Nullable List<DecorateInfo> data, final int type) {
        super(data);

        // Converts 4 dp to pixels through the app context taken from ImClient.
        if (thumbCornerRadius == 0) {
            thumbCornerRadius = DensityUtil.dp2px(ImClient.getInstance().getContext(), 4);
        }

        decorateType = type;
        // The delegate ignores the entity and returns a value fixed by the constructor argument,
        // so all rows share one view type, either 1 or 4.
        setMultiTypeDelegate(new MultiTypeDelegate<DecorateInfo>() {
            @Override
            protected int getItemType(DecorateInfo entity) {
                // type 1 uses the background layout, every other type the photo layout
                return type == 1 ? type : 4;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(1, R.layout.adapter_decorate_background)
                .registerItemType(4, R.layout.adapter_decorate_photo);

        centerCropRef = new WeakReference<>(new CenterCrop());
        roundedTransformRef = new WeakReference<>(new CircleCrop());
        rotateAnimation = AnimationUtils.loadAnimation(ImClient.getInstance().getContext(), R.anim.rotate);
    }

    /**
     * A row's spinner is hidden only when its state is 0; rows in states 1 or 2 keep whatever
     * visibility the recycled view already had. selectItem and updateItemState therefore set the
     * spinner on the view directly.
     */
    @Override
    protected void convert(BaseViewHolder helper, DecorateInfo item) {
        helper.setText(R.id.adapter_decorate_tv_name, item.getDecorateName());

        AppCompatImageView image = helper.getView(R.id.adapter_decorate_iv_image);

        if (decorateType == 1) {
            Transformation roundedTransform = null;
            // Recreates the CircleCrop if the weak reference was cleared, so the load does not
            // receive a transformation that has already been collected.
            if (roundedTransformRef == null || roundedTransformRef.get() == null) {
                roundedTransformRef = new WeakReference<Transformation>(new CircleCrop());
            }
            roundedTransform = roundedTransformRef.get();
            PhotoUtils.displayWithTransformation(image.getContext(), item.getThumbMd5(), image, roundedTransform, thumbCornerRadius);
            helper.getView(R.id.flLayout).setBackgroundResource(item.getSelectState() > 0 ? R.drawable.shape_space_decorate_selected : 0);
        } else {
            PhotoUtils.displayDefault(image.getContext(), item.getThumbMd5(), image);
            helper.getView(R.id.flLayout).setBackgroundResource(item.getSelectState() > 0 ?
                    R.drawable.shape_space_decorate_selected : R.drawable.shape_space_decorate_unselected);
        }

        if(item.getSelectState()==0){
            helper.setVisible(R.id.ivProgress, false);
        }
    }

    /**
     * Marks the item at position as in progress and resets the previously selected item.
     */
    public void selectItem(View view, int position){
        // Changes the row view in place, not through notifyItemChanged, so the border and spinner
        // appear at once; the model state 2 then keeps later binds from hiding the spinner.
        mData.get(position).setSelectState(2);
        View flLayout = view.findViewById(R.id.flLayout);
        if(flLayout != null){
            flLayout.setBackgroundResource(R.drawable.shape_space_decorate_selected);
        }
        View ivProgress = view.findViewById(R.id.ivProgress);
        if(ivProgress != null){
            ivProgress.setVisibility(View.VISIBLE);
        }
        // The old row is set to 0 and rebound, so convert hides its spinner and restores its idle
        // background. For example, select 3 and then 5: item 3 drops to 0 and is redrawn, and
        // selectedPosition becomes 5. Tapping the same row again resets nothing.
        if (selectedPosition != null && selectedPosition != position) {
            mData.get(selectedPosition).setSelectState(0);
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
    }

    /**
     * Always hides the spinner. On success the item stays at state 2 with the selected border. On
     * failure it drops to 0 and gets the same idle background convert would give it: none for type
     * 1, the unselected frame otherwise. selectedPosition is left unchanged either way.
     */
    public void updateItemState(View view, int position, boolean succfully){
        View ivProgress = view.findViewById(R.id.ivProgress);
        if(ivProgress != null){
            ivProgress.setVisibility(View.GONE);
        }
        if(!succfully){
            mData.get(position).setSelectState(0);
            View flLayout = view.findViewById(R.id.flLayout);
            if(flLayout != null){
                if (decorateType == 1) {
                    flLayout.setBackgroundResource(0);
                } else {
                    flLayout.setBackgroundResource(R.drawable.shape_space_decorate_unselected);
                }
            }
        }
    }
}
