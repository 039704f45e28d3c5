/*
 * Renders a grid of photo thumbnails in which the last row may be a placeholder bean whose path is
 * the marker "#{ADD}#", drawn as an add button instead of an image. The constructor, addAddItem
 * and removeAddItem keep that placeholder at the end of the list, and hasAddItem looks only at the
 * last position, so the placeholder must not be placed anywhere else. Through ItemTouchHandler,
 * drags rebuild the backing list in the new order but refuse any move from or onto the last row
 * while a placeholder exists. The shaking and hideDelete flags are read in convert, so they take
 * effect only when rows are next rebound.
 */
package com.talnoza.kefang.ui.my.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.comm.log.Logger;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.recycle.ItemTouchHandler;
import com.rennemex.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册Adapter
 */
public class PhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> implements ItemTouchHandler{
	private static final String TAG = "MyPhotoAdapter";

	/**
	 * Upper bound on real photos: the constructor appends the placeholder only when fewer beans
	 * are passed, e.g. 8 photos give 9 rows, while 9 photos give 9 rows and no add button.
	 */
	private int maxCount = 9;

	private Context context;
	private boolean draggable = true; //可拖动
	/**
	 * While true, convert starts the shake animation on each real photo; it is package-visible, so
	 * classes in this package can also set it directly.
	 */
	boolean shaking = false; //是否是晃动状态
	private boolean hideDelete;

	public PhotoAdapter(Context context, List<PhotoBean> photoBeans) {
		super(R.layout.adapter_publish_dynamic,photoBeans);
		// The caller's own list is modified in place here, so it gains the placeholder too.
		if (photoBeans!=null && photoBeans.size()< maxCount ){
			photoBeans.add(createAddItem());
		}
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, PhotoBean item) {
		Logger.verbose(TAG,"setValues: url:" + item);
		ImageView ivPhoto = helper.getView(R.id.dynamic_iv_image);

		// Clearing the animation here stops a recycled view that was shaking as a photo from
		// shaking as the add button.
		if ("#{ADD}#".equals(item.getPath())){
			ivPhoto.clearAnimation();
			// Returning early skips the click listeners and the visibility reset below, so a
			// hidden add slot cannot be tapped.
			if(hideDelete){
                ivPhoto.setVisibility(View.INVISIBLE);
                return;
			}else{
                ivPhoto.setImageResource(R.mipmap.ic_photo_btn_add);
                helper.setVisible(R.id.dynamic_layout_delete,false);
            }

		}else{
			ImageLoader2.getInstance().displayRounded(context, item.getPath(),ivPhoto);
			if(shaking){
				ivPhoto.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_photo_shake));
			}else{
				ivPhoto.clearAnimation();
			}

			helper.setVisible(R.id.dynamic_layout_delete,true);
		}

		// Needed because a recycled holder may have been made invisible by the hidden-placeholder
		// branch.
		helper.setVisible(R.id.dynamic_iv_image,true);
		// The add button also registers these listeners, so the item-child handlers must tell it
		// apart by its marker path.
		helper.addOnClickListener(R.id.dynamic_iv_image)
                .addOnClickListener(R.id.dynamic_layout_delete);

		helper.addOnLongClickListener(R.id.dynamic_iv_image);

	}

	public void setShaking(boolean shaking) {
		this.shaking = shaking;
	}

	public void setHideDelete(boolean hideDelete) {
		this.hideDelete = hideDelete;
	}

	/**
	 * 显示添加按钮
	 */
	public void addAddItem(){
		if (!hasAddItem()){
			mData.add(createAddItem());
			notifyDataSetChanged();
		}
	}

	/**
	 * 移除添加按钮
	 */
	public void removeAddItem(){
		if (hasAddItem()){
			mData.remove(mData.size()-1);
			notifyDataSetChanged();
		}
	}

	/**
	 * 重新设置相册
	 * @param photoBeans
	 */
	public void setPhotos(List<PhotoBean> photoBeans) {
		// Swaps the list reference without adding a placeholder, so the caller must include one if
		// the add button should show.
		this.mData = photoBeans;
		notifyDataSetChanged();
	}

	public boolean hasAddItem(){
		int size = mData.size();
		// An empty list returns false.
		return (size >= 1) && ("#{ADD}#".equals(mData.get(size - 1).getPath()));
	}

	@Override
	public boolean moveItem(int src, int des) {
		// Compares against the last row, the only place the placeholder can be.
		boolean addItemInvolved = (src == getItemCount() - 1) || (des == getItemCount() - 1);
		boolean hasAddItem = hasAddItem();

		if (addItemInvolved && hasAddItem) { //添加按钮不能拖动
			return false;
		}

		List<PhotoBean> newList = new ArrayList<>(mData.size());
		// Shifts the items in between by one instead of swapping: [A,B,C,D] with src 3, des 1
		// gives [A,D,B,C]; with src 0, des 2 gives [B,C,A,D].
		if (src > des) { //向前拖动
			newList.addAll(mData.subList(0, des));
			newList.add(mData.get(src));
			newList.addAll(mData.subList(des, src));
			newList.addAll(mData.subList(src + 1, mData.size()));
		} else { // 向后拖动
			newList.addAll(mData.subList(0, src));
			newList.addAll(mData.subList(src + 1, des + 1));
			newList.add(mData.get(src));
			newList.addAll(mData.subList(des + 1, mData.size()));
		}

        // From here on the adapter holds its own list, so the list passed to the constructor or to
        // setPhotos no longer follows the order.
        mData = newList;

		notifyItemMoved(src, des); //刷新布局
		return true;
	}

	@Override
	public void onItemSwiped(int position) {
		mData.remove(position);
		notifyItemRemoved(position);
	}


	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	@Override
	public boolean isDragEnabled() {
		return draggable;
	}


	@NonNull
	private PhotoBean createAddItem() {
		PhotoBean bean = new PhotoBean();
		bean.setPath("#{ADD}#");
		return bean;
	}
}
