/*
 * Base quick adapter for PhotoBean lists that can swap one entry in place.
 */
package com.talnoza.im.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rennemex.PhotoBean;

import java.util.ArrayList;

public abstract class PhotoBeanAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {
    public PhotoBeanAdapter(int layoutResId, @Nullable ArrayList<PhotoBean> data) {
        super(layoutResId, data);
    }

    public void replaceItem(PhotoBean dataSource, int index) {
        // index must already exist in the data; only that row is rebound.
        mData.set(index, dataSource);
        notifyItemChanged(index);
    }
}
