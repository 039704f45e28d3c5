/*
 * Grid adapter for an album that can end in an "add" placeholder, a PhotoBean whose path is
 * "#{ADD}#". The placeholder is only ever looked for at the last index, so hasAddItem and
 * getPhotoCount read just that slot. editMode decides whether setPhotos appends the placeholder,
 * deleteMode switches rows into delete display, and operating is reported to the drag handler
 * through isDragEnabled. moveItem swaps in a reordered copy of mData, while removeAt edits mData
 * in place and re-appends the placeholder.
 */
package com.talnoza.kefang.ui.space.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.recycle.ItemPositionListener;
import com.talnoza.kefang.widget.recycle.ItemTouchHandler;
import com.rennemex.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 空间相册适配器
 */
public class SpacePhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> implements ItemTouchHandler {

    private static final String TAG = "SpacePhotoAdapter";

    private Context context;

    /**
     * Set from outside; when true, setPhotos appends the placeholder and convert may show it.
     */
    private boolean editMode;
    /**
     * When true, real photos show their delete layout and the placeholder's image is hidden.
     */
    private boolean deleteMode;
    /**
     * Returned by isDragEnabled; the fragment turns it on with a long press in its edit mode and
     * off when that mode ends.
     */
    private boolean operating;
    private ItemPositionListener dragListener;

    /**
     * Cap on real photos: the placeholder is not appended, and not shown, once getPhotoCount
     * reaches it.
     */
    private int maxCount = 9;

    public SpacePhotoAdapter(Context context, List<PhotoBean> data) {
        super(R.layout.adapter_space_photo, data);
        operating = false;
        this.context = context;
    }

    /**
     * Adds the placeholder only while editing, below the cap and not already present, so repeated
     * calls leave a single trailing entry.
     */
    private void appendAddItemIfEditing() {
        if (editMode && mData != null && mData.size() < maxCount) {
            if (!hasAddItem()) {
                PhotoBean addItem = createAddItem();
                mData.add(addItem);
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoBean photo) {
        ImageView ivImage = (ImageView) holder.getView(R.id.dynamic_iv_image);
        // The placeholder shows the add icon only when editing, under the cap and outside delete
        // mode; it never gets a delete layout.
        if ("#{ADD}#".equals(photo.getPath())) {
            ivImage.setImageResource(R.mipmap.icon_add_item);
            holder.setVisible(R.id.dynamic_iv_image, editMode && getPhotoCount() < maxCount && !deleteMode);
            holder.setVisible(R.id.dynamic_layout_delete, false);
        } else {
            // Real photos always show their image; the delete layout follows deleteMode.
            holder.setVisible(R.id.dynamic_layout_delete, deleteMode);
            holder.setVisible(R.id.dynamic_iv_image, true);
            ImageLoader2.getInstance().displayDefault(context, photo.getPath(), ivImage);
        }
        // Both child views get listeners on every row, so the fragment's child-click handler tells
        // them apart by view id and path.
        holder.addOnClickListener(R.id.dynamic_iv_image).addOnClickListener(R.id.dynamic_layout_delete);
        holder.addOnLongClickListener(R.id.dynamic_iv_image);
    }

    /**
     * Unlike appendAddItemIfEditing, this ignores editMode and maxCount and only avoids a
     * duplicate.
     */
    public void appendAddItem() {
        if (!hasAddItem()) {
            PhotoBean item = createAddItem();
            mData.add(item);
        }
    }

    /**
     * Removes the last element only when it is the placeholder, so real photos are never dropped
     * here.
     */
    public void removeAddItem() {
        if (hasAddItem()) {
            mData.remove(mData.size() - 1);
        }
    }

    /**
     * A null list becomes an empty one. In edit mode with 3 photos the list handed to setNewData
     * has 4 entries, the last being the placeholder.
     */
    public void setPhotos(List<PhotoBean> photos) {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // The caller's list itself becomes the backing list, so the placeholder appended next is
        // added to that same list.
        mData = photos;
        appendAddItemIfEditing();
        setNewData(photos);
    }

    /**
     * Expects mData to be non-null; an empty list returns false.
     */
    public boolean hasAddItem() {
        boolean hasItem = false;
        int size = mData.size();
        if (size >= 1) {
            hasItem = "#{ADD}#".equals(mData.get(size - 1).getPath());
        }
        return hasItem;
    }

    /**
     * With [A, B, C, add], lastIndex 3 drops to 2 and the result is 3; without the placeholder the
     * result is the list size.
     */
    public int getPhotoCount() {
        if (mData == null || mData.size() == 0) {
            return 0;
        }
        int lastIndex = mData.size() - 1;
        boolean hasItem = "#{ADD}#".equals(mData.get(lastIndex).getPath());
        if (hasItem) {
            lastIndex = lastIndex - 1;
        }
        return lastIndex + 1;
    }

    /**
     * The target must be below getPhotoCount, so no photo can land on or after the placeholder.
     * For [A, B, C, add] with source 0 and target 2, removing A gives [B, C, add] and inserting it
     * at 2 gives [B, C, A, add]. Returns true only when a move was made and notified.
     */
    @Override
    public boolean moveItem(int source, int target) {
        boolean move = false;
        if (source >= 0 && target >= 0 && source != target) {
            if (target < getPhotoCount()) {
                move = true;
                // The reordered list is built on a copy and then replaces mData.
                List<PhotoBean> temp = new ArrayList<>(mData.size());
                temp.addAll(mData);
                // copy on write
                temp.remove(source);
                temp.add(target, mData.get(source));

                mData = temp;
                notifyItemMoved(source, target);
            }
        }

        return move;
    }

    @Override
    public void onItemSwiped(int swipePosition) {
        // ignore
    }

    public void setOperating(boolean operating) {
        this.operating = operating;
    }

    /**
     * Only true after setOperating(true), which the fragment's long-press listener calls in edit
     * mode.
     */
    @Override
    public boolean isDragEnabled() {
        return operating;
    }

    @NonNull
    private PhotoBean createAddItem() {
        PhotoBean item = new PhotoBean();
        item.setPath("#{ADD}#");
        return item;
    }

    public void setDragListener(ItemPositionListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Whether the placeholder existed before removal decides the notifications. With 9 photos and
     * no placeholder, removing index 4 leaves 8 photos plus a new placeholder, so index 4 is
     * reported removed and index 8 inserted.
     */
    public void removeAt(int position) {
        boolean hadAddItem = hasAddItem();
        mData.remove(position);
        appendAddItem();
        notifyItemRemoved(position);
        // If the placeholder was already there, appendAddItem added nothing and no insert is
        // reported.
        if (!hadAddItem) {
            notifyItemInserted(mData.size() - 1);
        }
    }

}
