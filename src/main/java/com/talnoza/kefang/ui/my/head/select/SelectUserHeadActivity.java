/*
 * Shows local photos in a four-column grid with a camera tile first and returns the uploaded head
 * to the caller. onCreate builds the presenter, which also sets up the toolbar, then calls
 * pickFromAlbum. openAlbum sets up the grid and starts the photo query, keeping its subscription
 * under a key so the back button can cancel it. Taps go to takePhoto or onAlbumPicked, and an
 * upload result is set as the OK result on the launching intent.
 */
package com.talnoza.kefang.ui.my.head.select;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.TitleBar;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.widget.recycle.GridSpacingItemDecoration;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.PhotoSelectBean;
import com.talnoza.kefang.ui.my.head.CommHeadActivity;
import com.talnoza.kefang.ui.my.head.HeadContract;
import com.talnoza.kefang.ui.my.head.SimpleImageAdapter;
import com.talnoza.kefang.ui.my.head.UploadTarget;
import com.talnoza.kefang.widget.recycle.MyLayoutManager;

import java.util.List;

/**
 * 选择头像
 */
public class SelectUserHeadActivity extends CommHeadActivity implements PhotoSelectContract.PhotoSelectView {
    private static final String TAG ="SelectUserHeadActivity";
    TitleBar titleBar;
    RecyclerView photoRecycler;
    private PhotoSelectContract.PhotoSelectPresenter photoPresenter;
    private final int requestCode = 100;
    /**
     * Key under which the photo-loading subscription is stored and later cancelled.
     */
    private final String photosKey = "load_photos";
    private String photoKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_head);
        titleBar = findViewById(R.id.selectUserHead_title);
        photoRecycler = findViewById(R.id.selectUserHead_recycle_photo);
        // Views must be found before this, because the presenter's constructor calls initToolbar,
        // which uses titleBar.
        presenter = new SelectUserHeadPresenter(this);
        presenter.attachView(this);
        photoPresenter = (PhotoSelectContract.PhotoSelectPresenter) presenter;
        photoPresenter.start();
        // Reads the login flag from the launching intent before the album flow starts.
        photoPresenter.handleIntent(getIntent());

        pickFromAlbum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoPresenter.destroy();
        photoPresenter = null;
    }

    /**
     * Left empty: the presenter is held in the base class's presenter field assigned in onCreate.
     */
    @Override
    public void setPresenter(HeadContract.HeadPresenter presenter) {

    }

    @Override
    public void initToolbar() {
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setLeftImageResource(R.mipmap.icon_back_black);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels a photo query that may still be running before leaving.
                cancelRequest(photosKey);
                finish();
            }
        });
    }


    @Override
    public void openAlbum() {
        initRecycler();
        addDisposable(photosKey, photoPresenter.loadPhotos());
    }

    @Override
    public void initRecycler() {
        // Four columns, matching the span count of the layout manager below.
        photoRecycler.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dp2px(this, 2f), true));
        photoRecycler.setLayoutManager(new MyLayoutManager(this, 4));
    }

    @Override
    public void showPhotos(List<PhotoSelectBean> images) {
        if (photoRecycler != null) {

            PhotoSelectAdapter photoSelectAdapter = new PhotoSelectAdapter(images);
            photoSelectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position 0 is the camera tile the adapter inserts; other positions map to
                    // the photo at the same adapter index.
                    if (position == 0) {
                        takePhoto();
                    } else {
                        PhotoSelectBean bean = (PhotoSelectBean) adapter.getItem(position);
                        if (bean != null) {
                            onAlbumPicked(bean.getPath());
                        }
                    }
                }
            });
            photoRecycler.setAdapter(photoSelectAdapter);
        }
    }

    @Override
    public void onUploadResult(UploadTarget adapter) {
        // The cast holds for results from SelectUserHeadPresenter, which always wraps the target
        // in a SimpleImageAdapter; the result goes back under the key "data".
        setResult(Activity.RESULT_OK, getIntent().putExtra("data", (SimpleImageAdapter) adapter));
        finish();
    }

    @Override
    public void showUploadError(String message) {
        ToastUtil.showShort(this, "上传图片失败:" + message);
    }

    @Override
    public void showUploadProgress(long progress) {
        // Progress is only logged; the screen shows none of its own.
        Logger.verbose(TAG,"-----upload---"+progress);
    }
}
