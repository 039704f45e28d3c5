/*
 * Backs the grid of chosen photos and videos for a post. It binds each PhotoBean by its type:
 * types 0 and 2 go to bindPhoto, and type 1 goes to bindVideo, which sizes the thumbnail by its
 * orientation. An optional item whose path is "#{ADD}#" stands for the add button. hasAddButton,
 * getRealCount, addAddButton and removeAddButton all expect that item to be the last one in mData.
 * Drag reordering arrives through moveItem, which rebuilds mData as a new list. The shaking and
 * deleteMode flags only show on the next bind.
 */
package com.talnoza.kefang.ui.find.dynamic.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.recycle.ItemTouchHandler;
import com.rennemex.PhotoBean;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PublishDynamicAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> implements ItemTouchHandler {
    private static final String TAG = "PublishDynamicAdapter";

    private boolean showAdd;//是否显示添加Item功能按钮

    private boolean deleteMode;//是否是删除模式

    private Context context;
    /**
     * The add item is appended at construction only while there are fewer items than this, so a
     * full set of 9 starts without one.
     */
    private int maxCount = 9;
    /**
     * Returned by isDragEnabled, so setCanMove switches dragging on or off for the touch handler.
     */
    private boolean canMove = true;


    public PublishDynamicAdapter(Context context, List<PhotoBean> data, boolean showAdd) {
        super(data);
        this.showAdd = showAdd;
        // The view type is the bean's own type field: 0 uses the photo layout and 1 uses the video
        // layout.
        setMultiTypeDelegate(new MultiTypeDelegate<PhotoBean>() {
            @Override
            protected int getItemType(PhotoBean photoBean) {
                return photoBean.getType();
            }
        });

        getMultiTypeDelegate().registerItemType(0, R.layout.adapter_publish_dynamic)
                .registerItemType(1, R.layout.adapter_publish_dynamic_video);

        //添加上“添加按钮功能”
        if (showAdd && mData.size() < maxCount) {
            // Appended after the real items because hasAddButton only looks at the last index.
            mData.add(createAddItem());
        }
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, final PhotoBean item) {
        Logger.verbose(TAG, "setValues: url:" + item);
        switch (item.getType()) {
            case 1:{
                bindVideo(holder, item);
                break;
            }
            case 0:
            case 2: {
                bindPhoto(holder, item);
                break;
            }
            default:
                break;
        }
    }

    private void bindPhoto(BaseViewHolder holder, final PhotoBean item) {
        ImageView iv = holder.getView(R.id.dynamic_iv_image);
        // In delete mode the add item is made INVISIBLE rather than GONE, so its grid cell keeps
        // its space. The early return also skips registering click listeners for it.
        if ("#{ADD}#".equals(item.getPath())) {
            //非删除模式并且显示添加功能，显示添加按钮
            iv.clearAnimation();
            if(deleteMode){
                iv.setVisibility(View.INVISIBLE);
                return;
            }else {
                iv.setImageResource(R.mipmap.ic_photo_btn_add);
                //隐藏删除按钮
                holder.setVisible(R.id.dynamic_layout_delete, false);
            }
        } else {
            ImageLoader.loadRounded(mContext,"" + item.getPath(), iv, 0.0F, 6.0F);

            // The flag is read only here, so after setShaking the items must be rebound before the
            // shake starts or stops.
            if(shaking) {
                iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_photo_shake));
            }else{
                iv.clearAnimation();
            }
            //显示删除按钮
            holder.setVisible(R.id.dynamic_layout_delete, true);
        }
        // A recycled view may have been left INVISIBLE by an earlier bind of the add item in
        // delete mode, so it is shown again here.
        holder.setVisible(R.id.dynamic_iv_image, true);

        holder.addOnClickListener(R.id.dynamic_iv_image)
                .addOnClickListener(R.id.dynamic_layout_delete)
                .addOnLongClickListener(R.id.dynamic_iv_image);
    }

    private void bindVideo(BaseViewHolder holder, final PhotoBean item) {
        RelativeLayout framelayout = holder.getView(R.id.dynamic_layout_video);
        // The thumbnail is decoded on every bind. If none can be made, the null bitmap skips the
        // resizing and is set as it is.
        Bitmap bitmap=ThumbnailUtils.createVideoThumbnail(item.getPath(),
                MediaStore.Video.Thumbnails.MINI_KIND);
        if(bitmap != null) {
            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();

            int newWidth =0;
            int newHeight = 0;
            ViewGroup.LayoutParams params = framelayout.getLayoutParams();
            int shortSide = DensityUtil.dpToPx(context,170.0F);
            int longSide = DensityUtil.dpToPx(context,270.0F);
            // A square frame counts as portrait, because only a strictly wider frame is treated as
            // horizontal.
            boolean horizontal = oldWidth > oldHeight;
            params.width = horizontal?longSide : shortSide;
            params.height = horizontal?shortSide : longSide;
            framelayout.setLayoutParams(params);

            int targetWidth = params.width;
            int targetHeight = params.height;


            // Only one side is fitted to the box. At a density of 1, a 640x360 frame gets a
            // 270x170 box, scale 170/360, which gives a 302x170 bitmap that is wider than the box.
            if(horizontal) {
                float scale = (float) targetHeight / (float)oldHeight;
                newWidth = (int) (scale * oldWidth);
                newHeight = targetHeight;
            }else{
                float scale = (float) targetWidth / (float)oldWidth;
                newWidth = targetWidth;
                newHeight = (int) (scale * oldHeight);
            }


            bitmap = Bitmap.createScaledBitmap(bitmap,newWidth,newHeight,true);
        }
        holder.setImageBitmap(R.id.dynamic_iv_image, bitmap);

        holder.addOnClickListener(R.id.dynamic_iv_image)
                .addOnClickListener(R.id.dynamic_layout_delete)
                .addOnLongClickListener(R.id.dynamic_iv_image);
    }

    /**
     * Read by bindPhoto to decide whether image tiles run the shake animation.
     */
    boolean shaking = false;
    public void setShaking(boolean shaking) {
        this.shaking = shaking;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @NonNull
    private PhotoBean createAddItem() {
        PhotoBean item = new PhotoBean();
        item.setPath("#{ADD}#");
        item.setType(0);
        return item;
    }

    /**
     * Only appends when the last item is not already the add item, so repeated calls never add a
     * second one.
     */
    void addAddButton() {
        if (!hasAddButton()) {
            mData.add(createAddItem());
            notifyDataSetChanged();
        }
    }

    /**
     * Removes without notifying, so the caller has to refresh the list itself.
     */
    void removeAddButton() {
        if (hasAddButton()) {
            mData.remove(mData.size() - 1);
        }
    }

    /**
     * Replaces the list outright; no add item is appended here, so the given list must already end
     * with one if it is wanted.
     */
    public void updateData(List<PhotoBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    private boolean hasAddButton() {
        // Only the last position is checked, so an add item anywhere else is treated as a real
        // photo.
        return mData.size() >= 1 && "#{ADD}#".equals(mData.get(mData.size() - 1).getPath());
    }

    public int getRealCount() {
        return hasAddButton() ? mData.size() - 1 : mData.size();
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // With 3 photos and the add item, 4 items show: a move to position 3 is refused here, and
        // a move to position 2 is refused by the next check.
        if(toPosition == getItemCount()-1){//如果移动位置为显示添加按钮位置，不移动
            return false;
        }
        boolean hasAddButton = hasAddButton();
        if(toPosition == getItemCount()-2 && hasAddButton){//如果当前有添加按钮，并且移动到的位置是即将添加的按钮位置，不移动
            return false;
        }

        // Positions above 0 are shifted down by getHeaderLayoutCount(). Position 0 is left unchanged.
        int currentHead = getHeaderLayoutCount();
        int realFromPosition = fromPosition;
        int realToPosition = toPosition;
        if (currentHead > 0) {//判断当前是否有HeadView
            //如果当前有头，则相应的移动数据位置需要去掉头
            if (fromPosition > 0) {
                realFromPosition = fromPosition - currentHead;
            }
            if (toPosition > 0) {
                realToPosition = toPosition - currentHead;
            }
        } else {
            realToPosition = toPosition;
            realFromPosition = fromPosition;
        }

        Logger.verbose(TAG, "fromPosition:" + fromPosition + ",toPosition:" + toPosition
                + ",realFromPosition:" + realFromPosition + ",realToPosition:" + realToPosition
                + ",size :" + mData.size());
        //创建新对象，不改变原有数据
        List<PhotoBean> newData = new ArrayList<>(mData.size());

        //根据相对参数，判断是向前移动，还是向后移动，这样子往newData进行数据添加的时候逻辑才更加清晰
        if(realFromPosition > realToPosition){//拖动时，将指定位置的数据插入到目标位置
            // Moving backward, for example [A,B,C,D] from 3 to 1: [A] + D + [B,C] + [] gives
            // [A,D,B,C].
            newData.addAll(mData.subList(0,realToPosition));//获取toPosition之前的数据
            //然后将fromPosition位置的数据添加到newData里
            newData.add(mData.get(realFromPosition));
            newData.addAll(mData.subList(realToPosition,realFromPosition));//再将toPosition~fromPosition区间的数据向后平移一个位置
            //然后再把fromPosition之后的数据都放进newData里
            newData.addAll(mData.subList(realFromPosition+1,mData.size()));
        }else{
            // Moving forward, for example [A,B,C,D] from 0 to 2: [] + [B,C] + A + [D] gives
            // [B,C,A,D].
            newData.addAll(mData.subList(0,realFromPosition));//获取fromPosition之前的数据
            newData.addAll(mData.subList(realFromPosition+1,realToPosition+1));//再将fromPosition~toPosition区间的数据向前平移一个位置
            //然后将fromPosition位置的数据添加到newData里
            newData.add(mData.get(realFromPosition));
            //然后再把toPosition之后的数据都放进newData里
            newData.addAll(mData.subList(realToPosition+1,mData.size()));
        }
        // After any move, mData no longer refers to the list given to the constructor.
        this.mData = newData;
        // Notified with the unadjusted positions, since RecyclerView positions count the header
        // rows.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Swiping has no effect; only drag reordering changes the data.
     */
    @Override
    public void onItemSwiped(int position) {

    }

    public void setCanMove(boolean b) {
        canMove = b;
        Logger.verbose(TAG, "-----setCanMove:" + b);
    }

    @Override
    public boolean isDragEnabled() {
        return canMove;
    }


}
