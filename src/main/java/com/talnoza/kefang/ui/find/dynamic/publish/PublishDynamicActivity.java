/*
 * Runs the post-composing screen, where text, up to nine photos or a single video, and tags are
 * gathered and handed to a presenter to publish. onCreate builds a ShareDynamicPresenter from the
 * share extras in edit mode, or a PublishDynamicPresenter otherwise, and the presenter then calls
 * back through the contract's init and show methods to build the views. Media moves from the
 * source dialog through the permission check to the camera or photo selector, comes back in
 * onActivityResult, and lands in the photo adapter's list. While fewer than nine items are shown,
 * that list ends with an add-button placeholder. Publishing sends the trimmed text and the adapter
 * data, and the returned disposable is tracked so that cancelling the loading dialog disposes it.
 */
package com.talnoza.kefang.ui.find.dynamic.publish;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.ui.BasePermissionAppCompatActivity;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.util.filter.SensitiveWordFilter;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.TextWatcherAdapter;
import com.talnoza.comm.widget.TitleBar;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.activity.smallvideo.CameraActivity;
import com.talnoza.im.ui.activity.smallvideo.VideoActivity;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.util.AccountDialogs;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.tag.TagSelectActivity;
import com.talnoza.kefang.widget.TagView;
import com.talnoza.kefang.widget.recycle.DragItemTouchCallback;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoLoader;
import com.rennemex.PhotoSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态界面
 */

public class PublishDynamicActivity extends BasePermissionAppCompatActivity implements PublishDynamicContract.View2 {

    /**
     * Only PAGE_TYPE_EDIT is tested in onCreate, so any other value, including a missing extra
     * that defaults to 0, opens a new post.
     */
    public static final int PAGE_TYPE_NEW = 0x000;
    public static final int PAGE_TYPE_EDIT = 0X001;

    public static final String EXTRA_SOURCE_TYPE="source_type";
    public static final String EXTRA_CONTENT_TYPE="content_type";
    public static final String EXTRA_PAGE_TYPE="page_type";
    public static final String EXTRA_CONTENT="content";
    /** The shared item's id (the share sheet's PublishDynamicAction puts it under "id"). */
    public static final String EXTRA_SHARE_ID="id";
    public static final String EXTRA_IMG_PATH="imgPath";
    public static final String EXTRA_REMARK="remark";
    public final static String EXTRA_KEY_TAGS = "key_tags";

    /**
     * Request codes tell results apart in onActivityResult, and results under any other code are
     * ignored.
     */
    public final static int REQUEST_PHOTO_SELECT = 10;

    private final static int REQUEST_PHOTO_EDIT = 11;
    private final static int REQUEST_VIDEO_CAPTURE = 12;
    private final static int REQUEST_TAG_SELECT = 13;

    private final String TAG = "PublishDynamicActivity";
    @BindView(R.id.publish_title)
    TitleBar titleBar;
    @BindView(R.id.publish_recycler_content)
    RecyclerView recycleContent;
    @BindView(R.id.publish_edt_input)
    EditText edtInput;

    /*photo select 对话框*/
    private ActionSheetDialog sourceDialog;
    /*对话框 可选模式*/
    private final int MODE_CAMERA = 1, MODE_ALBUM = 2;
    /**
     * The source dialog sets this before checkPermissions, because getPermissions and
     * onPermissionsResult both read it; it starts at 0, which they treat like the album mode.
     */
    private int selectMode;
    /**
     * Created in initTagRow and required by showSelectedTags; its last child is always the add-tag
     * view.
     */
    private ViewGroup tagContainer;

    private PublishDynamicContract.Presenter presenter;
    private PublishDynamicAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        ButterKnife.bind(this);
        // Edit mode reads the shared item's id, source and content type, text, image paths and
        // remark from the intent and passes them all to the share presenter.
        if(getIntent().getIntExtra(EXTRA_PAGE_TYPE,0)==PAGE_TYPE_EDIT){
            String shareSource = getIntent().getStringExtra(EXTRA_SHARE_ID);
            int source_type = getIntent().getIntExtra(EXTRA_SOURCE_TYPE, 0);
            int content_type = getIntent().getIntExtra(EXTRA_CONTENT_TYPE, 0);
            String content = getIntent().getStringExtra(EXTRA_CONTENT);
            String remark = getIntent().getStringExtra(EXTRA_REMARK);
            ArrayList<String> imgPaths = getIntent().getStringArrayListExtra(EXTRA_IMG_PATH);
            // The new presenter is not stored here; the field is only set through setPresenter, so
            // that call must happen before start() below, or it fails on null.
            new ShareDynamicPresenter(this,shareSource,source_type,content_type, content, imgPaths, remark);
        }else {
            new PublishDynamicPresenter(this);
        }
        // start() runs before initViews(), so anything start prepares is ready when the views are
        // built.
        presenter.start();
        presenter.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter =null;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftImageResource(R.mipmap.icon_back_black);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Publishing starts disabled and is turned on by the text watcher added in initInput once
        // any text exists.
        titleBar.setRightTextEnable(false);
        titleBar.setRightTextMessage("发布");
        titleBar.setRightTextColor(Color.BLACK);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When highlightSensitive reports a sensitive word in the input, a warning dialog
                // is shown and nothing is published.
                if (SensitiveWordFilter.getInstance().highlightSensitive(edtInput, 1)) {
                    AccountDialogs.showMessage(PublishDynamicActivity.this,
                            String.format(getString(R.string.sensitive_word), ""));
                } else {
                    // The request is registered with addDisposable so that cancelling the loading
                    // dialog (disposeAll) stops it.
                    addDisposable(presenter.publishDynamic(getContent(), photoAdapter.getData()));
                }
            }
        });
    }

    @Override
    public void initInput() {
        edtInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw length, so text made only of spaces still enables the button, even
                // though getContent trims it.
                titleBar.setRightTextEnable(s.length() > 0);
            }
        });
    }

    @Override
    public void initPhotoList(boolean active) {
        /*网格布局 三列显示*/
        recycleContent.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts with no data; items arrive later through showPhotos or addPhoto.
        photoAdapter = new PublishDynamicAdapter(this, null,active);
        recycleContent.setAdapter(photoAdapter);
        // Drag support: the callback works with the canMove flag set in the long-click listener
        // below.
        DragItemTouchCallback callback = new DragItemTouchCallback(photoAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycleContent);
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Item types: 0 and 2 are images and 1 is a video. An image-type item whose path
                // is the add placeholder opens the source dialog instead of a preview.
                PhotoBean item = (PhotoBean) adapter.getItem(position);
                if (view.getId() == R.id.dynamic_iv_image && item != null) {
                    switch (item.getType()) {
                        case 0:
                        case 2:
                            if ("#{ADD}#".equals(item.getPath())) {
                                showSourceDialog();
                            } else {
                                showPhotoPreview(position);
                            }
                            break;
                        case 1:
                            VideoActivity.start(getApplicationContext(), item.getPath(), null, true);
                            break;
                    }
                } else {
                    removePhotoAt(position);
                }
            }
        });
        /*长按 拖拽*/
        photoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press turns dragging off for the video item and the add placeholder, and
                // returns false so the press is not consumed here.
                PhotoBean item = (PhotoBean) adapter.getData().get(position);
                boolean can = true;
                if (1 == item.getType()) {
                    can = false;
                } else if (item.getPath().equals("#{ADD}#")) {
                    can = false;
                }
                Logger.verbose(TAG, "---can move :" + can);
                photoAdapter.setCanMove(can);
                return false;
            }
        });
    }

    private void removePhotoAt(int position) {
        List<PhotoBean> data = photoAdapter.getData();
        data.remove(position);/*删除图片*/
        // Adds the header count because the share card, when present, sits above the grid rows in
        // adapter positions.
        photoAdapter.notifyItemRemoved(photoAdapter.getHeaderLayoutCount() + position);
        // Below nine items the add placeholder is restored so the user can add again.
        if (data.size() < 9) {
            photoAdapter.addAddButton();
        }
        /*外部、内部图片均删除的情况下，把发布按钮disable*/
        if ((data.size() == 1) && getContent().length() <= 0) {
            titleBar.setRightTextEnable(false);
        }
    }

    @Override
    public String getContent() {
        // Trimmed, so text made only of whitespace counts as empty here.
        return edtInput.getText().toString().trim();
    }

    @Override
    public void showTopic(String topic) {
        ToastUtil.showShort(getApplicationContext(), topic);
    }

    @Override
    public void finishPublished() {
        // Returns the launching intent itself as the result data.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void setPresenter(PublishDynamicContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(String msg) {
        // Cancelling the dialog disposes every tracked request, including a running publish.
        showLoadingDialogWithListener(msg, false, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                disposeAll();
            }
        });
    }

    @Override
    public void showPhotos(ArrayList<PhotoBean> bean) {
        // Null or empty input changes nothing. The placeholder is removed first so the list holds
        // only media while the new items are merged in.
        if (bean != null && bean.size() > 0) {
            photoAdapter.removeAddButton();/*清除是否需要再添加查看按钮见的关联*/
            List<PhotoBean> list = photoAdapter.getData();
            // Only one kind of media is allowed: if photos are already shown and the incoming
            // batch starts with a video, the batch is dropped, the placeholder is put back and a
            // toast explains why.
            if (list.size() > 0 &&
                    ((PhotoBean) list.get(0)).getType() == 0 &&
                    bean.get(0).getType() == 1) {
                photoAdapter.addAddButton(); /*只能照片和视频，二者选一*/
                ToastUtil.showShort(getApplicationContext(),getString(R.string.not_select_photo_and_video_together));
            } else {
                list.addAll(bean);

                // With nine or more items no placeholder is added. A single video tells the
                // presenter it is a video post and switches the grid to one column with no
                // placeholder; a single photo gets a placeholder. For example, 3 shown plus 2
                // picked gives 5, and the placeholder becomes the sixth tile.
                if (list.size() >= 9) {
                    photoAdapter.notifyDataSetChanged();
                } else if (list.size() == 1) {/*存在添加查看按钮*/
                    if (1 == list.get(0).getType()) {
                        presenter.setVideo(true);
                        recycleContent.setLayoutManager(new GridLayoutManager(this, 1));
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        presenter.setVideo(false);
                        photoAdapter.addAddButton();
                    }
                } else {
                    photoAdapter.addAddButton();
                }
            }
        }
    }

    @Override
    public void showPhotoPreview(int position) {
        ArrayList<PhotoBean> datas = new ArrayList<>();
        datas.addAll(photoAdapter.getData());
        // The preview works on a copy with the trailing placeholder removed, so positions match
        // real media; the list cannot be empty here because a tapped item exists.
        String PATH = ((PhotoBean) datas.get(datas.size() - 1)).getPath();
        if ("#{ADD}#".equals(PATH)) {
            datas.remove(datas.size() - 1);
        }
        /*跳转查看大图界面*/
        startActivityForResult(IntentFactory.createPreviewSelectedPhotoIntent(PublishDynamicActivity.this, datas, position, 9), REQUEST_PHOTO_EDIT);
    }

    @Override
    public void openCamera() {
        // The result comes back under REQUEST_VIDEO_CAPTURE and is passed to presenter.addMedia.
        CameraActivity.start(PublishDynamicActivity.this, REQUEST_VIDEO_CAPTURE);
    }

    @Override
    public void addPhoto(PhotoBean bean) {
        // The placeholder is taken off before appending so the new item goes in ahead of it. At
        // nine items the data is reset with no placeholder.
        photoAdapter.removeAddButton();
        List<PhotoBean> datas = photoAdapter.getData();
        datas.add(bean);
        if (datas.size() >= 9) {
            photoAdapter.setNewData(datas);
        } else {
            photoAdapter.addAddButton();
        }
    }

    @Override
    public void showShareInfo(int source_type, String title, List<String> imgs) {
        View view = View.inflate(getApplicationContext(), R.layout.view_dynamic_publish_share, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_share_icon);
        ImageView videoIcon = (ImageView) view.findViewById(R.id.iv_share_icon_viedo);
        TextView shareTitle = (TextView) view.findViewById(R.id.tv_share_summary);
        if (imgs != null && imgs.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            String url = imgs.get(0);
            if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = ApiUrls.fileDownloadUrl + url;
            }
            ImageLoader2.getInstance().displayDefault(this, url, imageView);
            // The video badge is shown only when there is a preview image and source_type is 1.
            if (source_type == 1)
                videoIcon.setVisibility(View.VISIBLE);
        }
        shareTitle.setText(title);
        // Added as the adapter's header, which is why removePhotoAt offsets positions by the
        // header count.
        photoAdapter.addHeaderView(view);
    }

    @Override
    public void showDynamicDetail(UserDynamic dynamic, int position, ArrayList<DynamicReply> replies, boolean isLiked) {
        startActivityForResult(IntentFactory.createAttentionDynamicInfoIntent(PublishDynamicActivity.this, position, dynamic, isLiked), REQUEST_VIDEO_CAPTURE);
    }

    @Override
    public void initTagRow() {
        // At first the row holds only the add-tag view, which asks the presenter to select tags.
        // It is added as the adapter's footer so it scrolls below the grid.
        LinearLayout tagRow = new LinearLayout(this);
        tagRow.setOrientation(LinearLayout.HORIZONTAL);
        tagContainer = tagRow;
        TagView tagView = new TagView.Builder()
                .setContent("+ 标签")
                .setDeleteVisible(false)
                .setPadding(DensityUtil.dpToPx(getContext(), 12), DensityUtil.dpToPx(getContext(), 12))
                .setListener(new TagView.TagListener() {
                    @Override
                    public void onDelete(View view) {

                    }

                    @Override
                    public void onTagClick(View view) {
                        presenter.selectTags();
                    }
                })
                .build(this);
        tagRow.addView(tagView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dpToPx(getApplicationContext(), 10);
        tagRow.setLayoutParams(layoutParams);
        photoAdapter.addFooterView(tagRow);
    }

    @Override
    public void showSelectedTags(ArrayList<TagBean> tags) {
        // Removes every child except the last one, the add-tag view, then inserts tags at index i
        // so they keep their order in front of it.
        while (tagContainer.getChildCount() > 1) {
            tagContainer.removeViewAt(0);
        }
        if (tags != null) for (int i = 0; i < tags.size(); i++) {
            TagView tagView = new TagView.Builder()
                    .setContent(tags.get(i).getContent())
                    .setDeleteVisible(true)
                    .setPadding(DensityUtil.dpToPx(getContext(), 12), DensityUtil.dpToPx(getContext(), 12))
                    .setListener(new TagView.TagListener() {
                        @Override
                        public void onDelete(View view) {
                            // The TagBean stored on the view with setTag identifies which tag to
                            // remove. Because the count drops below two, the add-tag view is shown
                            // again.
                            presenter.removeTag((TagBean) view.getTag());
                            tagContainer.getChildAt(tagContainer.getChildCount() - 1).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onTagClick(View view) {

                        }
                    })
                    .build(this);
            tagView.setTag(tags.get(i));
            tagContainer.addView(tagView, i);
        }
        // Exactly two tags gives three children, so the add-tag view at index 2 is hidden; with
        // fewer tags it stays visible.
        if (tagContainer.getChildCount() == 3) {
            tagContainer.getChildAt(2).setVisibility(View.GONE);
        } else {
            tagContainer.getChildAt(tagContainer.getChildCount() - 1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openTagSelect(ArrayList<TagBean> tags) {
        TagSelectActivity.start(PublishDynamicActivity.this, tags, REQUEST_TAG_SELECT);
    }

    /**
     * 处理回传结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.verbose(TAG, "resultCode :" + resultCode + ",data:" + resultCode);
        // Cancelled or failed results are ignored for every request.
        if (resultCode == RESULT_OK) {
            if (REQUEST_PHOTO_SELECT == requestCode && data != null) {
                /**
                 * 自定义 photoSelector 获取数据
                 */
                if (data.hasExtra("photoSelect")) {
                    ArrayList<PhotoBean> ofSelectedPhotos = data.getParcelableArrayListExtra("photoSelect");
                    showPhotos(ofSelectedPhotos);
                }

            }else if (REQUEST_PHOTO_EDIT == requestCode && data != null) {
                // A non-null list from the preview replaces the adapter data entirely. An empty
                // list leaves only the placeholder, because showPhotos ignores empty input; a null
                // list leaves the data unchanged.
                ArrayList<PhotoBean> list = data.getParcelableArrayListExtra("edit_select");
                if (list != null) {
                    photoAdapter.getData().clear();
                    if (list.size() == 0){
                        photoAdapter.addAddButton();
                    }
                }
                showPhotos(list);
            } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
                // The flag is true only when FILE_TYPE is 2; a missing extra defaults to 1, which
                // gives false.
                presenter.addMedia(data.getStringExtra("movie_path"), 2 == data.getIntExtra("FILE_TYPE", 1));
            } else if (requestCode == REQUEST_TAG_SELECT) {/*更新标签*/
                if (data.hasExtra(EXTRA_KEY_TAGS)) {
                    presenter.setTags(data.getParcelableArrayListExtra(EXTRA_KEY_TAGS));
                }
            }
        }
    }

    @Override
    public String[] getPermissions() {
        String[] permissions;
        // Camera mode needs camera and storage permissions; every other mode, including the
        // initial 0, needs storage only.
        switch (selectMode) {
            case MODE_CAMERA:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
        }
        return permissions;
    }

    @Override
    public int getPermissionTitleRes() {
        return 0;
    }

    @Override
    public int getPermissionMessageRes() {
        return 0;
    }

    public int getPermissionIconRes(String s) {
        return 0;
    }

    @Override
    protected void onPermissionDenied(String s) {

    }

    @Override
    protected void onPermissionsResult(String... permissions) {
        // Called with the denied permissions, so an empty array means everything was granted; a
        // null array does nothing.
        if (permissions != null && permissions.length == 0) {/*没有拒绝权限*/
            if (selectMode == MODE_CAMERA) {
                openCamera();
            } else {
                openPhotoSelector();/*打开自定义photoSelector*/
            }
        }
    }

    public void showSourceDialog() {
        // The dialog is created once and reused, but its items and listeners are set again on
        // every show.
        if (sourceDialog == null) {
            sourceDialog = new ActionSheetDialog(this);
        }
        sourceDialog.show();
        sourceDialog.setCanceledOnTouchOutside(true);
        sourceDialog.setItemsWithColor(new String[]{"拍摄", "从相册选择"},
                getContext().getResources().getColor(R.color.colorPrimary));
        sourceDialog.setCancelButtonWithColor("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceDialog.dismiss();
            }
        }, getContext().getResources().getColor(R.color.text_gray));

        sourceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Item 0 is taking a picture; any other item is the album.
                    selectMode = MODE_CAMERA;
                } else {
                    selectMode = MODE_ALBUM;
                }
                /*因为 使用到摄像头功能，所以要判断是否已授权*/
                PublishDynamicActivity.this.checkPermissions();
                sourceDialog.dismiss();
            }
        });
    }

    private void openPhotoSelector() {
        // The count includes the placeholder. Mixed photo and video picking is offered only when
        // the list is empty or holds just the placeholder; otherwise only images can be picked, so
        // a video cannot join photos. The selection limit is 9 − size + 1: for 3 photos plus the
        // placeholder (size 4), 6 more are allowed, reaching nine. Images are capped at 10 MB, and
        // videos at 50 MB and 15 seconds.
        int size = photoAdapter.getData().size();
        PhotoSelect build = new PhotoSelect.PhotoSelectBuilder()
                .setSpanCount(3)
                .setType(size <= 1 ? PhotoLoader.TYPE_MIXED : PhotoLoader.TYPE_IMAGE)
                .setMaxImageSize(10 * 1024 * 1024)
                .setMaxVideoSize(50 * 1024 * 1024L)
                .setMaxDuration(15 * 1000L)
                .setMaxSelectSize(9 - size + 1)
                .build();
        // The picked items come back under REQUEST_PHOTO_SELECT in the "photoSelect" extra.
        startActivityForResult(IntentFactory.createPhotoSelectIntent(getApplicationContext(), "", build), REQUEST_PHOTO_SELECT);
    }
}
