/*
 * List-style picker tab used for the document, audio, video and archive tabs: it lays items out in
 * a vertical list with a top padding, uses a MediaPhotoAdapter built for the tab's type, and
 * toggles selection when any part of a row is tapped.
 */
package com.talnoza.im.ui.activity.file;

import com.talnoza.comm.widget.recycle.MyLinearLayoutManager;
import com.talnoza.im.ui.adapter.MediaPhotoAdapter;
import com.talnoza.im.ui.adapter.PhotoBeanAdapter;
import com.rennemex.PhotoSelect;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

public class FileFragment extends FileBaseFragment {

    public static FileFragment newInstance(PhotoSelect photoSelect) {
        FileFragment fragment = new FileFragment();
        fragment.photoSelect = photoSelect;
        return fragment;
    }


    @Override
    public PhotoBeanAdapter createAdapter() {

        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        recyclerView.setPadding(0, CommonUtils.dp2px(getActivity(), 10.0F), 0, 0);
        recyclerView.setClipToPadding(false);
        // The adapter starts with no data, so the first loadData sees it as empty and triggers the
        // query.
        adapter = new MediaPhotoAdapter(null, photoSelect.getType());
        return adapter;

    }

    @Override
    protected void onItemClicked(int position) {
        toggleSelect(position);
    }


}
