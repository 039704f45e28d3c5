/*
 * Image tab of the picker: it lays photos out in a grid whose column count comes from the tab's
 * PhotoSelect, with padding and spacing, and uses a PhotoSelectAdapter. Row taps do nothing here,
 * so selection goes only through the select view handled in the base class. openPreview passes the
 * tab's whole current list to PreviewPhotoActivity through its static cache.
 */
package com.talnoza.im.ui.activity.file;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.comm.widget.recycle.GridSpacingItemDecoration;
import com.talnoza.comm.widget.recycle.MyGridLayoutManager;
import com.talnoza.im.ui.R;
import com.talnoza.im.ui.adapter.PhotoBeanAdapter;
import com.talnoza.im.ui.adapter.PhotoSelectAdapter;
import com.rennemex.PhotoSelect;
import com.talnoza.photoselect.preview.PreviewPhotoActivity;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

public class PhotoFragment extends FileBaseFragment {

    public static PhotoFragment newInstance(PhotoSelect photoSelect) {
        PhotoFragment fragment = new PhotoFragment();
        fragment.photoSelect = photoSelect;
        return fragment;
    }


    @Override
    public PhotoBeanAdapter createAdapter() {
        final MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), photoSelect.getColumn());
        // With 4 columns, item 0 takes all 4 spans and later items take 1 each, so positions 1 to
        // 4 form the second row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first item spans the whole row
                return position == 0 ? photoSelect.getColumn() : 1;
            }
        });
        // Stored in a field so the same 10 dp value can set the header height in createHeaderView.
        padding = CommonUtils.dp2px(getActivity(), 10.0F);
        recyclerView.setPadding(padding, padding, padding, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing between grid cells is 2 dp, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(photoSelect.getColumn(), CommonUtils.dp2px(getActivity(), 2.0F), true));

        adapter = new PhotoSelectAdapter(null);
        return adapter;
    }

    @Override
    protected void onItemClicked(int position) {

    }

    private int padding;

    @NonNull
    private View createHeaderView() {
        View header = new View(getActivity());
        getLayoutInflater().inflate(R.layout.layout_header, (ViewGroup) recyclerView.getParent(), false);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding));
        return header;
    }

    @Override
    public void openPreview(int position) {
        // The static cache is cleared before filling, so the preview shows only this tab's current
        // data, starting at the tapped position.
        PreviewPhotoActivity.cachedPhotos.clear();
        Intent intent = new Intent(getActivity(), PreviewPhotoActivity.class);
        PreviewPhotoActivity.cachedPhotos.addAll(adapter.getData());
        intent.putParcelableArrayListExtra("previewPhoto", null);
        intent.putExtra("currentIndex", position);
        intent.putExtra("is_show_select", false);
        intent.putExtra("is_show_indicator", false);
        intent.putExtra("INTENT_EXTRA_SAVE_DATAS", true);
        startActivity(intent);
    }


}
