/*
 * Screen for picking media from scanned folders: a presenter loads the data and hands folders to
 * showAlbums, and the grid shows one folder at a time, chosen from a popup. Selection lives in
 * selectedPhotos plus each PhotoBean's checked flag, capped at maxSelectCount and limited to one
 * media type. In the first folder, grid position 0 is a placeholder that opens the camera, so item
 * positions there run one ahead of the folder's list. Preview, camera and video screens report
 * back through onActivityResult, and the final selection goes out on the launching intent.
 */
package com.rennemex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.AnimUtil;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.EventBusUtil;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.comm.widget.recycle.GridSpacingItemDecoration;
import com.talnoza.comm.widget.recycle.MyGridLayoutManager;
import com.talnoza.photoselect.preview.PreviewPhotoActivity;
import com.alnoto.photoselect.R;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity2 extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, PhotoSelectContract.View2 {
    AppCompatImageView backIcon;
    AppCompatTextView titleText;
    AppCompatButton finishButton;
    AppCompatTextView previewText;
    RecyclerView photoRecycler;
    private PhotoListAdapter photoAdapter;
    private ArrayList<PhotoFolder> folders;
    private ArrayList<PhotoBean> selectedPhotos;
    /**
     * Request codes that onActivityResult uses to tell results apart.
     */
    private static final int REQUEST_PREVIEW = 10;//预览
    private static final int REQUEST_CAMERA = 11;//拍照
    private static final int REQUEST_VIDEO = 12;//拍摄的视频
    private static final String TAG = "PhotoSelectActivity2";
    private PhotoSelect photoSelect;
    private PhotoSelectContract.Presenter presenter;
    /**
     * Index into folders of the folder on screen; 0 is the all-items folder that carries the
     * camera placeholder.
     */
    private int currentFolderIndex;//文件夹Index
    private AppCompatTextView menuText;
    private RelativeLayout bottomLayout;
    private int bottomHeight;
    private int maxSelectCount; //可选择图片最大数
    /**
     * Tracks whether the bottom bar is slid in, so the show animation runs only on the change from
     * hidden to shown.
     */
    private boolean bottomVisible; //底部是否显示
    private int selectType;
    private View bottomView;
    public static final String PHOTO_SELECT_KEY = "photoSelect";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select2);
        //注册eventbus
        EventBusUtil.getInstance().register(this);
        // The presenter field is assigned only in setPresenter, so this constructor must lead to
        // that call before start() below runs.
        new PhotoSelectPresenter(this);
        presenter.start();
        // photoSelect is only set in readSelectSettings, so that must have run before this call.
        presenter.loadPhotos(photoSelect);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().unregister(this);
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void readSelectSettings() {
        // Reads the launch settings. A missing extra falls back to builder
        // defaults, so photoSelect is never null afterwards.
        Intent intent = getIntent();
        //读取传递过来的选择参数
        photoSelect = intent.getParcelableExtra(PHOTO_SELECT_KEY);
        // The "type" extra defaults to 0 and is passed on to the camera screen.
        selectType = intent.getIntExtra("type", 0);
        Logger.verbose(TAG, "get extra :" + photoSelect);
        if (photoSelect == null) {
            photoSelect = new PhotoSelect.PhotoSelectBuilder().build();
        }
        // Cached because the selection checks compare against it directly.
        maxSelectCount = photoSelect.getMaxSelectSize();
    }

    @Override
    public void bindViews() {
        // Binds the views and the recycler. It reads photoSelect, so
        // readSelectSettings must run first.
        backIcon = (AppCompatImageView) findViewById(R.id.photo_iv_back);
        titleText = (AppCompatTextView) findViewById(R.id.photo_txt_title);
        finishButton = (AppCompatButton) findViewById(R.id.photo_btn_finish);
        previewText = (AppCompatTextView) findViewById(R.id.photo_txt_preview);
        photoRecycler = (RecyclerView) findViewById(R.id.photo_recycler_photos);
        menuText = (AppCompatTextView) findViewById(R.id.photo_txt_menu);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_view_bottom);
        bottomView = findViewById(R.id.vBottom);
        // 48dp converted to pixels: the distance the bottom bar slides down to hide.
        bottomHeight = DensityUtil.dp2px(this, 48.0F);
        //初始化RecycleView
        initRecycler();
        backIcon.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        previewText.setOnClickListener(this);
        menuText.setOnClickListener(this);
        // Starts with zero selected, which disables the finish button.
        setSelectedCount(0);
    }

    private void initRecycler() {
        // showAlbums and the click handlers read these lists without null checks, so they are
        // created here before the adapter is attached.
        selectedPhotos = new ArrayList<>();
        folders = new ArrayList<>();
        // Both the 2dp grid spacing and the column count come from photoSelect.
        photoRecycler.addItemDecoration(new GridSpacingItemDecoration(photoSelect.getSpanCount(), CommonUtils.dp2px(this, 2.0F), true));
        photoRecycler.setLayoutManager(new MyGridLayoutManager(this, photoSelect.getSpanCount()));
        // Starts without data; content arrives through setPhotos in refreshPhotoList.
        photoAdapter = new PhotoListAdapter(null);
        photoAdapter.setOnItemClickListener(this);
        photoRecycler.setAdapter(photoAdapter);
    }

    @Override
    public void setSelectedCount(int count) {
        // Finish is enabled only with at least one pick. Its label is count/max plus the custom
        // finish text or a default string: 3 picks of 9 give "3/9" followed by that text.
        if (count > 0) {
            finishButton.setEnabled(true);
            finishButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            finishButton.setEnabled(false);
            finishButton.setTextColor(Color.parseColor("#a8a8a8"));
        }
        if (TextUtils.isEmpty(photoSelect.getFinishText())) {
            finishButton.setText(count + "/" + photoSelect.getMaxSelectSize() + getString(R.string.select_complete));
        } else {
            finishButton.setText(count + "/" + photoSelect.getMaxSelectSize() + photoSelect.getFinishText());
        }
    }

    @Override
    public void showAlbums(ArrayList<PhotoFolder> folders) {
        // Only the first non-empty delivery is used; once folders holds anything, later calls are
        // ignored. A null argument is treated as an empty list.
        if (this.folders.size() > 0) {
            return;
        }
        if (folders == null) {
            folders = new ArrayList<>();
        }
        this.folders.clear();
        this.folders.addAll(folders);
        refreshPhotoList();
    }

    private void refreshPhotoList() {
        List<PhotoBean> photos = new ArrayList<>();
        // With no folders the label falls back to a fixed name and, since the index is then 0, the
        // grid shows only the camera placeholder.
        if (folders.size() == 0) {
            menuText.setText("所有照片");
        } else {
            // Copies the folder's list, so inserting the placeholder leaves the folder itself
            // unchanged.
            PhotoFolder folder = folders.get(currentFolderIndex);
            photos.addAll(folder.getPhotos());
            menuText.setText(folder.getFolderName());
        }
        if (currentFolderIndex == 0) {
            // A blank bean at position 0 stands for the camera entry; onItemClick subtracts one
            // from positions in this folder.
            photos.add(0, new PhotoBean());
        }
        photoAdapter.setPhotos(photos, currentFolderIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_iv_back) {//后退
            finish();
        } else if (id == R.id.photo_btn_finish) {//完成
            finishWithSelection();
        } else if (id == R.id.photo_txt_preview) {//预览图片
            openPreview(selectedPhotos);
        } else if (id == R.id.photo_txt_menu) {//菜单
            showFolderPopup();
        }
    }

    private void showFolderPopup() {
        // Picking a folder only changes the index and rebuilds the grid; selectedPhotos is left as
        // is, so picks survive switching folders.
        FolderPopupWindow listPop = new FolderPopupWindow(this, folders, new FolderPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                currentFolderIndex = position;
                refreshPhotoList();
            }
        });
        listPop.showAsDropDown(menuText);
    }

    @Override
    public void setPresenter(PhotoSelectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity.
        return getApplicationContext();
    }

    public void showMessage(String message) {
        showLoadingDialog(message, false, true);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShort(getApplicationContext(), msg);
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        previewText.setEnabled(enabled);
    }

    @Override
    public void openPreview(ArrayList<PhotoBean> list) {
        // Does nothing when nothing is selected.
        if (list == null || list.size() == 0) {
            return;
        }
        //查看照片
        Intent intent = new Intent(this, PreviewPhotoActivity.class);
        // The preview returns the items it kept under "edit_select", handled in onActivityResult.
        intent.putParcelableArrayListExtra("selectPhoto", list);
        intent.putExtra("maxSelectSize", photoSelect.getMaxSelectSize());
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void finishWithSelection() {
        //判断文件是否存在
        List<PhotoBean> files = new ArrayList<>();
        // Drops picks whose file no longer exists: 3 picks with 1 deleted returns 2. If none
        // remain, a toast is shown and the screen stays open.
        for (PhotoBean fileMedia : selectedPhotos) {
            if (new File(fileMedia.getPath()).exists()) {
                files.add(fileMedia);
            }
        }
        if (files.size() == 0) {
            ToastUtil.showShort(this, "所选照片不存在，请重新选择！");
        } else {
            selectedPhotos.clear();
            selectedPhotos.addAll(files);
            files.clear();

            Intent intent = getIntent();
            // The result goes back on the launching intent under PHOTO_SELECT_KEY, the same key
            // that carried the PhotoSelect settings in.
            intent.putParcelableArrayListExtra(PHOTO_SELECT_KEY,selectedPhotos);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //判断是否为第一个文件夹的第一项(拍照)
        if (currentFolderIndex == 0 && position == 0) {
            //判断是否有最大选择数
            if (selectedPhotos.size() == maxSelectCount) {
                // Reached when the selection is already full; the camera is not opened.
                ToastUtil.showShort(this, String.format(getString(R.string.max_select_photo_size), maxSelectCount));
            } else {
                try {
                    Intent intent = new Intent();
                    // The camera screen is found by class name at run time; if that class can't be
                    // loaded, the stack trace is printed and nothing opens.
                    intent.setClass(this, Class.forName("com.talnoza.im.ui.activity.smallvideo.CameraActivity"));
                    intent.putExtra("data", "video");
                    intent.putExtra("type", selectType);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            PhotoBean photo;
            // In folder 0, positions are shifted by the placeholder: position 3 maps to list index
            // 2.
            if (currentFolderIndex == 0) {
                photo = folders.get(currentFolderIndex).getPhotos().get(position - 1);
            } else {
                photo = folders.get(currentFolderIndex).getPhotos().get(position);
            }
            // An item of a different type than the first pick is refused with a toast.
            if (isMixedType(photo)) {
                ToastUtil.showShort(PhotoSelectActivity2.this, getResources().getString(R.string.not_select_photo_and_video_together));
            } else {
                if (photo.getType() == 0) {//照片
                    boolean isAdd = !photo.isChecked();
                    // The cap applies only when adding; unchecking still works at the limit.
                    if (isAdd && selectedPhotos.size() == maxSelectCount) {
                        ToastUtil.showShort(PhotoSelectActivity2.this, String.format(getString(R.string.max_select_photo_size), maxSelectCount));
                    } else {
                        if (isAdd) {
                            selectedPhotos.add(photo);
                        } else {
                            selectedPhotos.remove(photo);
                        }
                        // The checked flag and selectedPhotos are kept in step, and the adapter
                        // item at this position is replaced so it redraws.
                        photo.setChecked(isAdd);
                        photoAdapter.replaceItem(photo, position);
                        setSelectedCount(selectedPhotos.size());
                        updateBottomBar();
                    }
                } else if (photo.getType() == 1) {//视频
                    // Videos are not added to the selection; tapping one opens a player for
                    // REQUEST_VIDEO, whose result ends this screen with that video.
                    try {
                        Intent intent = new Intent();
                        intent.setClass(this, Class.forName("com.talnoza.im.ui.activity.smallvideo.VideoActivity"));
                        intent.putExtra("URL_VIDEO_LOCAL",photo.getPath());
                        intent.putExtra("EXTAR_AUTO_PLAY",false);
                        startActivityForResult(intent, REQUEST_VIDEO);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 判断是否有混合的类型
     *
     * @param photoBean 根据是否有相同类型判断是否混合
     * @return 是否与已选的类型不同
     */
    public boolean isMixedType(PhotoBean photoBean) {
        // Compares only with the first pick: if it is type 0 and the tapped item is a video of
        // type 1, this is true; with nothing picked it is false.
        return selectedPhotos.size() > 0 && selectedPhotos.get(0).getType() != photoBean.getType();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.verbose(TAG, "resultCode == " + resultCode + ",data:" + data);
        // Canceled results and a null intent are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (REQUEST_PREVIEW == requestCode) {
                ArrayList<PhotoBean> editSelectPhotos = data.getParcelableArrayListExtra("edit_select");
                if (editSelectPhotos != null) {
                    // Removes picks whose path is missing from the preview's list and unchecks
                    // them; i-- keeps the loop on the element that shifts into the freed slot. For
                    // picks [a, b, c] with kept [a, c], b is removed at i=1 and c is checked next,
                    // again at i=1.
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        PhotoBean selectedPhoto = selectedPhotos.get(i);
                        boolean isExist = false;
                        for (int j = 0; j < editSelectPhotos.size(); j++) {
                            if (editSelectPhotos.get(j).getPath().equals(selectedPhoto.getPath())) {
                                isExist = true;
                                break;
                            }
                        }
                        // 说明这个已经不存在了
                        if (!isExist) {
                            PhotoBean photo = selectedPhotos.remove(i);
                            i--;
                            photo.setChecked(false);
                        }
                    }
                    // Unchecked items may sit anywhere in the grid, so the whole adapter is
                    // refreshed.
                    photoAdapter.notifyDataSetChanged();
                    setSelectedCount(selectedPhotos.size());
                }
            } else if (REQUEST_VIDEO == requestCode) {
                String videoPath = data.getStringExtra("movie_path");
                addVideoResult(videoPath);
            } else if (REQUEST_CAMERA == requestCode) {
                String movie_path = data.getStringExtra("movie_path");
                // FILE_TYPE defaults to 1; 2 means a video, which ends the screen at once, and any
                // other value is added as a captured photo.
                int file_type = data.getIntExtra("FILE_TYPE", 1);
                if (file_type == 2) {
                    addVideoResult(movie_path);
                } else {
                    addCapturedPhoto(movie_path);
                }
            }
        }
    }

    /**
     * 添加视频返回结果,捕获视频标识
     *
     * @param videoPath 视频路径
     */
    private void addVideoResult(String videoPath) {
        //如果是视频,则直接作为结果返回
        PhotoBean photoBean = new PhotoBean();
        // Returns only this video, without the current picks, under the "photoSelect" key, then
        // closes.
        photoBean.setPath(videoPath);
        photoBean.setType(1);
        photoBean.setName(new File(videoPath).getName());
        ArrayList<PhotoBean> list = new ArrayList<>();
        list.add(photoBean);
        Intent intent = new Intent();
        intent.putExtra("photoSelect", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 修改底部加选按钮栏
     */
    public void updateBottomBar() {
        // An empty selection slides the bar down by bottomHeight and hides the spacer view;
        // otherwise the bar slides back to 0 only when it was hidden.
        if (selectedPhotos.size() == 0) {
            AnimUtil.slideView(bottomLayout, 300, bottomHeight);
            bottomVisible = false;
            bottomView.setVisibility(View.GONE);
        } else {
            if (!bottomVisible) {
                bottomVisible = true;
                AnimUtil.slideView(bottomLayout, 300, 0);
                bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加拍摄的图片 更新相册
     */
    private void addCapturedPhoto(String path) {
        // An empty path from the camera leaves everything unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (folders == null) {
            folders = new ArrayList<>();
        }

        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        //添加到已选中
        File file = new File(path);
        // The captured photo is created already checked and joins the selection directly.
        PhotoBean fileMedia = new PhotoBean(0, path, 0L, true, file.lastModified(), file.getName(), file.length());
        selectedPhotos.add(fileMedia);
        updateBottomBar();

        ArrayList<PhotoBean> photoList = null;
        PhotoFolder folder;
        //更新相册列表 每个相册的第一个为RecyclerView第一个 我们添加的图片为拍照的 所以放在第一个

        File cameraFile = new File(PhotoLoader.DCIM_PATH);
        int galleryFileIndex = -1;
        // Looks for the folder whose first item sits directly in PhotoLoader.DCIM_PATH; if several
        // match, the last one wins.
        for (int i = 0; i < folders.size(); i++) {
            folder = folders.get(i);
            List<PhotoBean> fileList = folder.getPhotos();
            PhotoBean media = fileList.get(0);
            File cf = new File(media.getPath());
            if (cf.getParentFile().compareTo(cameraFile) == 0) {
                galleryFileIndex = i;
            }
        }

        //更新所有的
        if (folders.size() > 0) {
            folder = folders.get(0);
            photoList = folder.getPhotos();
        } else {
            //第一次拍照 创建
            folder = new PhotoFolder();
            photoList = new ArrayList<>();
        }

        photoList.add(0, fileMedia);//顺位
        folder.setPhotos(photoList);
        folder.setCoverPath(path);
        folder.setFolderName(getString(R.string.all_photo));
        if (folders.size() > 0) {
            folders.set(0, folder);
        } else {
            folders.add(folder);
        }

        //更新相机相册
        if (galleryFileIndex == -1) {
            folder = new PhotoFolder();
            photoList = new ArrayList<>();
        } else {
            folder = folders.get(galleryFileIndex);
            photoList = folder.getPhotos();
        }
        photoList.add(0, fileMedia);//顺位
        folder.setPhotos(photoList);
        folder.setFolderName(cameraFile.getName());
        folder.setCoverPath(path);
        if (galleryFileIndex == -1) {
            folders.add(folder);
        } else {
            folders.set(galleryFileIndex, folder);
        }
        //更新视图
        refreshPhotoList();
        setSelectedCount(selectedPhotos.size());
    }
}
