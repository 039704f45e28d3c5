/*
 * Shows the user's album as a three-column grid of at most nine cells, where a trailing
 * placeholder whose path is "#{ADD}#" opens the photo picker and other cells open the preview
 * started by createPhotoDeleteIntent. The presenter fills the grid through showPhotos and does
 * uploads, deletes and reordering, reporting back through onPhotoDeleted and onSortFinished. A
 * long press enters edit mode with drag reordering, and a touch on the title or bottom view leaves
 * it and sends the new order to the presenter. Picker and preview results arrive in
 * onActivityResult, and any change sets hasChanges so that leaving returns the list, minus the
 * placeholder, under the "data" extra.
 */
package com.talnoza.kefang.ui.my.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BasePermissionAppCompatActivity;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.talnoza.kefang.widget.ThemedDialogBase;
import com.talnoza.kefang.widget.recycle.DragItemTouchCallback;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoSelect;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册
 */
@Deprecated
public class MyPhotoActivity extends BasePermissionAppCompatActivity implements PhotoContract.View2 {

    private static final String LOG_TAG = "MyPhotoActivity";

    /**
     * Request codes that let onActivityResult tell a picker result from a preview result.
     */
    public static final int REQUEST_SELECT_PHOTO = 10;
    public static final int REQUEST_DELETE_PHOTO = 11;

    @BindView(R.id.myPhoto_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.myPhoto_recycler)
    RecyclerView myPhotoRecycler;


    private PhotoContract.Presenter presenter;

    private PhotoAdapter adapter;

    /**
     * True from a long press until onBottomViewTouch ends editing; while set, taps on a photo's
     * image do nothing.
     */
    private boolean inEditMode = false;

    /**
     * Set by every upload, delete, reset or sort; finishWithResult returns the list only when it
     * is set.
     */
    private boolean hasChanges = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        ButterKnife.bind(this);

        // presenter is assigned only in setPresenter, so constructing PhotoPresenter must call it
        // back before presenter.start() runs.
        new PhotoPresenter(this);
        presenter.start();
    }

    @Override
    public void setPresenter(PhotoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showLoading(String msg) {
        // Cancelling the loading dialog also cancels an upload that is in progress.
        showLoadingDialogWithListener(msg, false, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                presenter.cancelUpload();
            }
        });
    }

    @Override
    public void initView() {

        toolbarLayout.setTitle("");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        toolbarLayout.setSecondaryTitle(getString(R.string.setting_my_photo_tip));
    }

    @Override
    public void initData() {
        // The grid starts empty; showPhotos fills it once the presenter has loaded the album.
        myPhotoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        List<PhotoBean> photoUrlList = new ArrayList<>();
        adapter = new PhotoAdapter(this, photoUrlList);
        myPhotoRecycler.setAdapter(adapter);

        // Lets the user drag cells to reorder them; the new order is sent only when edit mode
        // ends.
        DragItemTouchCallback touchCallback = new DragItemTouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(myPhotoRecycler);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoBean photo = (PhotoBean) adapter.getItem(position);
                if (view.getId() == R.id.dynamic_iv_image && photo != null) {
                    if (!inEditMode) {
                        // The placeholder cell asks for storage permission first; selectPhoto runs
                        // only from onPermissionsResult when nothing was denied.
                        if ("#{ADD}#".equals(photo.getPath())) {
                            // add button
                            checkPermissions();
                        } else {
                            //preview
                            previewPhoto(position);
                        }
                    }
                } else {
                    // Any child view other than the image leads to the delete confirmation for
                    // that cell.
                    confirmDeletePhoto(position, photo);
                }
            }
        });

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adatper, View view, int position) {
                inEditMode = true;
                boolean itemDragEnabled = true;

                // Position 8 is the ninth and last cell; when it holds the placeholder, dragging
                // is turned off and the shaking state is not started, though inEditMode is still
                // set.
                if (position == 8 && adapter.hasAddItem()) {
                    itemDragEnabled = false;
                } else {
                    adapter.setShaking(true);
                    adapter.setHideDelete(true);
                    adapter.notifyDataSetChanged();
                }
                Logger.verbose(LOG_TAG, "---can move :" + itemDragEnabled);
                adapter.setDraggable(itemDragEnabled);
                // Returns false, so the long click is not reported as consumed.
                return false;
            }
        });

    }

    @OnTouch({R.id.myPhoto_title, R.id.myPhoto_view})
    boolean onBottomViewTouch(View view) {
        if (inEditMode) {

            // A size of 1 or less leaves edit mode on and shows a toast instead of sending an
            // order.
            if (adapter.getData().size() <= 1) {
                //不允许删除
                showToast("请先上传相册");
            } else {
                inEditMode = false;
                presenter.sortPhotos(adapter.getData());
                adapter.setShaking(false);
                adapter.setHideDelete(false);
                adapter.notifyDataSetChanged();

                // Returning true consumes the touch only when edit mode actually ends; otherwise
                // the touch passes on.
                return true;
            }
        }
        return false;
    }

    /**
     * 预览图片
     */
    @Override
    public void previewPhoto(int position) {
        // Passes a copy of the grid data, placeholder included, so the preview cannot change the
        // adapter's own list.
        List<PhotoBean> tempList = new ArrayList<>();
        tempList.addAll(adapter.getData());

        Intent deleteIntent = IntentFactory.createPhotoDeleteIntent(this, position, (ArrayList<PhotoBean>) tempList, ImClient.getInstance().getUserId());
        startActivityForResult(deleteIntent, REQUEST_DELETE_PHOTO);
    }

    @Override
    public void showPhotos(ArrayList<PhotoBean> photoList) {
        // A null or empty list changes nothing, so the grid keeps only its placeholder. The
        // placeholder is removed before appending and put back only below nine items: 3 loaded
        // plus 5 new gives 8, so it returns as the ninth cell.
        if (photoList != null && photoList.size() > 0) {
            adapter.removeAddItem();
            adapter.getData().addAll(photoList);
            if (adapter.getData().size() < 9) {
                adapter.addAddItem();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPhotoDeleted(int position) {

        //删除操作
        List<PhotoBean> photoList = adapter.getData();
        // position indexes the adapter's list as the presenter reported it.
        photoList.remove(position);
        adapter.notifyItemRemoved(position);

        hasChanges = true;

        // A placeholder is appended again once the count drops below nine.
        if (photoList.size() < 9) {
            adapter.addAddItem();
        }
    }

    @Override
    public void onSortFinished() {
        hasChanges = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.verbose(LOG_TAG, "resultCode :" + resultCode + ",data:" + intent);
        if (Activity.RESULT_OK == resultCode) {

            if (REQUEST_SELECT_PHOTO == requestCode && intent != null) {
                //首次，或者新增相册
                if (intent.hasExtra("photoSelect")) {
                    ArrayList<PhotoBean> tempPhotoList = intent.getParcelableArrayListExtra("photoSelect");
                    if (tempPhotoList != null && tempPhotoList.size() > 0) {
                        // Both the current grid, placeholder included, and the newly picked photos
                        // go to the presenter. hasChanges is set even when the picker returned an
                        // empty list.
                        presenter.uploadPhotos(adapter.getData(), tempPhotoList);
                    }

                    hasChanges = true;
                }
            } else if (REQUEST_DELETE_PHOTO == requestCode && intent != null && intent.hasExtra("photoDeleteList")) {
                ArrayList<PhotoBean> tempPhotoList = intent.getParcelableArrayListExtra("photoDeleteList");
                // A null list is treated as empty, so the grid ends up holding only the
                // placeholder.
                if (tempPhotoList == null) {
                    tempPhotoList = new ArrayList<>();
                }
                // The presenter's list and the grid are both replaced with the preview's remaining
                // photos, then the placeholder is appended if there is room.
                presenter.resetPhotos(tempPhotoList);

                adapter.replaceData(tempPhotoList);
                if (tempPhotoList.size() < 9) {
                    adapter.addAddItem();
                }
                hasChanges = true;

            }
        }
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public int getRequestCode() {
        return 0;
    }

    public int getDeniedRequestCode() {
        return 0;
    }

    public int getRationaleRes(String perms) {
        return 0;
    }

    @Override
    protected void onPermissionsResult(String... denied) {
        // denied lists the refused permissions; only an empty list opens the picker.
        if (denied.length == 0) selectPhoto(null);
    }

    public void selectPhoto(String perms) {
        PhotoSelect.PhotoSelectBuilder builder = new PhotoSelect.PhotoSelectBuilder();
        builder.setSpanCount(3);
        builder.setShowCamera(false);
        builder.setMaxImageSize(0x00800000);
        // The size counts the placeholder, hence the +1: 4 photos plus the placeholder gives 9 - 5
        // + 1 = 5 more photos allowed.
        builder.setMaxSelectSize(9 - adapter.getData().size() + 1);
        PhotoSelect imageSelect = builder.build();

        Intent photoIntent = IntentFactory.createPhotoSelectIntent(getApplicationContext(), "", imageSelect);
        startActivityForResult(photoIntent, REQUEST_SELECT_PHOTO);

    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * 确认删除
     *
     * @param position
     * @param photo
     */
    public void confirmDeletePhoto(final int position, final PhotoBean photo) {

        final ThemedDialogBase normalDialog = new ThemedDialogBase(this);
        // The right button removes the photo by its album id through the presenter, which reports
        // back through onPhotoDeleted.
        normalDialog.showWithContent(new TwoButtonDialog.DialogContent(null, "", "", ""), new TwoButtonDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {
                normalDialog.dismiss();
                presenter.deletePhoto(position, photo.getAlbumId());
            }

            @Override
            public void onLeftClick() {
                normalDialog.dismiss();
            }
        });
    }

    /**
     * 退出返回
     */
     void finishWithResult() {
        // Without changes no result is set, so the caller receives the platform default of
        // RESULT_CANCELED.
        if (hasChanges) {
            Intent backIntent = getIntent();

            List<PhotoBean> photoList = adapter.getData();
            // Strips the trailing placeholder from the adapter's own list before it is returned to
            // the caller.
            if ("#{ADD}#".equals(photoList.get(photoList.size() - 1).getPath())) {
                photoList.remove(photoList.size() - 1);
            }
            // The launching intent is reused as the result, so its original extras go back with
            // "data".
            backIntent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) photoList);
            setResult(Activity.RESULT_OK, backIntent);

        }
        finish();
    }
}
