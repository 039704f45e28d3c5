package com.talnoza.kefang.ui.find.dynamic.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.ad;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.e.a_2;
import com.chad.library.adapter.base.e_2;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.recycle.ItemTouchHandler;
import com.rennemex.PhotoBean;
import com.alnoto.photoselect.photoselector.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the publish screen's image grid. An extra entry whose path is "#{ADD}#" may sit at
 * the end of s, and the methods below treat only the last position as that add tile.
 */
public class PublishDynamicAdapter extends c_2<PhotoBean, e_2> implements ItemTouchHandler {
    private static final String TAG = "PublishDynamicAdapter";

    private boolean showAdd;//是否显示添加Item功能按钮

    private boolean deleteMode;//是否是删除模式

    private Context context;
    private int maxCount = 9;
    private boolean canMove = true;


    public PublishDynamicAdapter(Context context, List<PhotoBean> data, boolean showAdd) {
        super(data);
        this.showAdd = showAdd;
        a(new a_2<PhotoBean>() {
            @Override
            protected int a(PhotoBean photoBean) {
                return photoBean.getType();
            }
        });

        // Type 0 uses the photo layout and type 1 uses the video layout. getType() picks the
        // layout, so an item's type must be one of these.
        D().a(0, R.layout.adapter_publish_dynamic)
                .a(1, R.layout.adapter_publish_dynamic_video);

        //添加上“添加按钮功能”
        if (showAdd && s.size() < maxCount) {
            // The add tile is appended only when showAdd is set and fewer than maxCount (9) items
            // exist, so a full set of 9 gets no tile.
            s.add(createAddItem());
        }
        this.context = context;

    }

    @Override
    protected void a(e_2 holder, final PhotoBean item) {
        Logger.verbose(TAG, "setValues: url:" + item);
        // Types 0 and 2 are both drawn as photos. Any other type leaves the recycled view as it
        // was.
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

    private void bindPhoto(e_2 holder, final PhotoBean item) {
        ImageView iv = holder.g(R.id.dynamic_iv_image);
        // A matching path marks the add tile, not a real image.
        if ("#{ADD}#".equals(item.getPath())) {
            //非删除模式并且显示添加功能，显示添加按钮
            iv.clearAnimation();
            // In delete mode the tile is hidden but keeps its grid cell. Returning here also skips
            // the click registration below.
            if(deleteMode){
                iv.setVisibility(View.INVISIBLE);
                return;
            }else {
                iv.setImageResource(R.mipmap.ic_photo_btn_add);
                //隐藏删除按钮
                holder.c(R.id.dynamic_layout_delete, false);
            }
        } else {
            // The string concatenation turns a null path into "null" rather than throwing.
            ImageLoader.loadRounded(p,"" + item.getPath(), iv, 0.0F, 6.0F);

            if(shaking) {
                iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_photo_shake));
            }else{
                iv.clearAnimation();
            }
            //显示删除按钮
            holder.c(R.id.dynamic_layout_delete, true);
        }
        // Recycled views may have been made INVISIBLE by an earlier delete-mode bind, so
        // visibility is restored on every bind.
        holder.c(R.id.dynamic_iv_image, true);

        holder.d(R.id.dynamic_iv_image)
                .d(R.id.dynamic_layout_delete)
                .f(R.id.dynamic_iv_image);
    }

    private void bindVideo(e_2 holder, final PhotoBean item) {
        RelativeLayout framelayout = holder.g(R.id.dynamic_layout_video);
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
            // A square thumbnail counts as portrait.
            boolean horizontal = oldWidth > oldHeight;
            params.width = horizontal?longSide : shortSide;
            params.height = horizontal?shortSide : longSide;
            framelayout.setLayoutParams(params);

            int targetWidth = params.width;
            int targetHeight = params.height;


            if(horizontal) {
                // The bitmap keeps its aspect ratio and matches the frame's short side. For
                // example, a 640x360 thumbnail with a 340px target height gives 0.944 × 640 ≈
                // 604px wide, which can be wider than the frame.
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
        // createVideoThumbnail can return null, and in that case null is passed on unscaled.
        holder.a(R.id.dynamic_iv_image, bitmap);

        holder.d(R.id.dynamic_iv_image)
                .d(R.id.dynamic_layout_delete)
                .f(R.id.dynamic_iv_image);
    }

    boolean shaking = false;
    public void setShaking(boolean shaking) {
        this.shaking = shaking;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @ad
    private PhotoBean createAddItem() {
        PhotoBean item = new PhotoBean();
        // Type 0 routes the tile through bindPhoto.
        item.setPath("#{ADD}#");
        item.setType(0);
        return item;
    }

    void addAddButton() {
        if (!hasAddButton()) {
            s.add(createAddItem());
            f();
        }
    }

    void removeAddButton() {
        if (hasAddButton()) {
            s.remove(s.size() - 1);
        }
    }

    public void updateData(List<PhotoBean> data) {
        // The list is taken as given. It keeps an add tile only if it already ends with one.
        this.s = data;
        f();
    }

    private boolean hasAddButton() {
        // The size check keeps an empty list from failing on get(-1).
        return s.size() >= 1 && "#{ADD}#".equals(s.get(s.size() - 1).getPath());
    }

    public int getRealCount() {
        // The count excludes the add tile.
        return hasAddButton() ? s.size() - 1 : s.size();
    }

    @Override
    public boolean canMoveItem(int fromPosition, int toPosition) {
        // The last position, where the add tile sits, is never a valid drop target.
        if(toPosition == a()-1){//如果移动位置为显示添加按钮位置，不移动
            return false;
        }
        boolean hasAddButton = hasAddButton();
        if(toPosition == a()-2 && hasAddButton){//如果当前有添加按钮，并且移动到的位置是即将添加的按钮位置，不移动
            return false;
        }

        // Positions above 0 are shifted down by x(). Position 0 is left unchanged.
        int currentHead = x();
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
                + ",size :" + s.size());
        //创建新对象，不改变原有数据
        List<PhotoBean> newData = new ArrayList<>(s.size());

        //根据相对参数，判断是向前移动，还是向后移动，这样子往newData进行数据添加的时候逻辑才更加清晰
        if(realFromPosition > realToPosition){//拖动时，将指定位置的数据插入到目标位置
            // Moving backward: from 3 to 1 turns [A,B,C,D] into [A,D,B,C].
            newData.addAll(s.subList(0,realToPosition));//获取toPosition之前的数据
            //然后将fromPosition位置的数据添加到newData里
            newData.add(s.get(realFromPosition));
            newData.addAll(s.subList(realToPosition,realFromPosition));//再将toPosition~fromPosition区间的数据向后平移一个位置
            //然后再把fromPosition之后的数据都放进newData里
            newData.addAll(s.subList(realFromPosition+1,s.size()));
        }else{
            // Moving forward: from 1 to 3 gives [A,C,D,B]. Equal positions leave the order
            // unchanged.
            newData.addAll(s.subList(0,realFromPosition));//获取fromPosition之前的数据
            newData.addAll(s.subList(realFromPosition+1,realToPosition+1));//再将fromPosition~toPosition区间的数据向前平移一个位置
            //然后将fromPosition位置的数据添加到newData里
            newData.add(s.get(realFromPosition));
            //然后再把toPosition之后的数据都放进newData里
            newData.addAll(s.subList(realToPosition+1,s.size()));
        }
        // A new list replaces s, so the list object held before is never reordered.
        this.s = newData;
        b(fromPosition, toPosition);
        return true;
    }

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
