/*
 * Bottom sheet showing a user's album in a three-column grid. Comparing the logged-in id with
 * userId sets isSelf, which enables the add placeholder, drag reordering through ItemTouchHelper,
 * and the tips and operate views. The operate button toggles this fragment's editMode, which
 * drives the adapter's delete mode, not the adapter's own edit mode; leaving that mode saves the
 * order if dragging was enabled. Grid clicks go to photo selection, a preview activity, or a
 * delete confirmation, and results from the selector and preview activities return through
 * onActivityResult to both presenter and adapter.
 */
package com.talnoza.kefang.ui.space.photo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnoza.comm.widget.LoadingView;
import com.talnoza.comm.widget.recycle.MyGridLayoutManager;
import com.talnoza.im.ui.widget.BaseBottomSheetFragment;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.widget.ThemedDialogBase;
import com.talnoza.kefang.widget.recycle.ScaleDragCallback;
import com.rennemex.PhotoBean;
import com.rennemex.PhotoSelect;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页-相册页面
 */

public class SpacePhotoDialogFragment extends BaseBottomSheetFragment implements SpacePhotoListContract.View2 {

    /**
     * Request codes that tell apart the selector and preview results in onActivityResult.
     */
    public static final int REQUEST_SELECT_PHOTO = 0x000a;
    public static final int REQUEST_DELETE_PHOTO = 0x000b;

    private static final String EMPTY_TEXT = "";

    private String userId;
    private boolean isSelf;
    /**
     * True while delete display is on; reset by setupDialog, dismiss and tearDown.
     */
    private boolean editMode;

    private SpacePhotoAdapter adapter;
    private SpacePhotoListContract.Presenter presenter;

    @BindView(R.id.recyclerView) RecyclerView myPhotoRecycler;
    @BindView(R.id.tvComplete) TextView tvComplete;
    @BindView(R.id.tvTips) TextView tvTips;
    @BindView(R.id.tvEmpty) TextView tvEmpty;
    @BindView(R.id.loadingView) LoadingView loadingView;

    /**
     * Set whenever the album changes or the mode is toggled.
     */
    private boolean dataChanged = false;

    @Override
    public Activity getHostActivity() {
        return getFragmentActivity();
    }

    /**
     * userId is stored directly on the new instance and read by setupDialog, setupRecycler and
     * getUserId.
     */
    public static SpacePhotoDialogFragment newInstance(String userId) {
        SpacePhotoDialogFragment dialogFragment = new SpacePhotoDialogFragment();
        dialogFragment.userId = userId;
        return dialogFragment;
    }
    
    @Override
    public int getSheetHeight() {
        return CommonUtils.dp2px(getContext(), 510.0F);
    }

    /**
     * Returns to non-edit display each time. The adapter is null until setupRecycler has run,
     * which is why the adapter and view changes are guarded.
     */
    @Override
    public void setupDialog() {
        isSelf = ImClient.getInstance().getUserId().equals(userId);
        editMode = false;
        if (isSelf && adapter != null) {
            adapter.setOperating(false);
            adapter.setDeleteMode(editMode);
            tvComplete.setText(EMPTY_TEXT);
            tvComplete.setTextColor(ContextCompat.getColor(getContext(), R.color.background_black));
            tvComplete.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        }
    }

    @Override
    public void refreshContent() {
        if (presenter != null) {
            presenter.refreshPhotos();
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.dialog_space_photo2;
    }

    /**
     * Views are bound before setupRecycler uses them; the presenter is created once and reused on
     * later calls.
     */
    @Override
    public void initContentView() {
        ButterKnife.bind(this, contentView);
        setupRecycler();
        if (presenter == null) {
            presenter = new SpacePhotoPresenter(this);
        }
        presenter.start();
    }

    /**
     * flOperate flips delete display, and ivDismiss closes the sheet.
     */
    @OnClick({R.id.flOperate, R.id.ivDismiss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flOperate:
                editMode = !editMode;
                adapter.setDeleteMode(editMode);
                // Every row is rebound so convert re-evaluates the delete layouts and placeholder
                // visibility.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), null);
                dataChanged = true;
                updateCompleteButton();
                break;
            case R.id.ivDismiss:
                dismiss();
                break;
            default:
                break;
        }
    }
    
    /**
     * Leaving edit mode saves the adapter's order only if a long press enabled dragging, then
     * disables dragging. When called from setupRecycler, editMode is false and operating is still
     * false, so nothing is saved.
     */
    private void updateCompleteButton() {
        if (editMode) {
            tvComplete.setText(EMPTY_TEXT);
            tvComplete.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvComplete.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_round_blue));
        } else {
            tvComplete.setText(EMPTY_TEXT);
            tvComplete.setTextColor(ContextCompat.getColor(getContext(), R.color.background_black));
            tvComplete.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            if (adapter.isDragEnabled()) {
                presenter.savePhotoOrder(adapter.getData());
            }
            adapter.setOperating(false);
        }
    }

    @Override
    public void setPresenter(SpacePhotoListContract.Presenter presenter) {
        
    }

    /**
     * Builds the grid and adapter and, for one's own album only, attaches drag support. The
     * adapter starts with no data until showPhotos supplies it.
     */
    public void setupRecycler() {
        isSelf = ImClient.getInstance().getUserId().equals(userId);
        // 去掉默认动画
        ((SimpleItemAnimator) myPhotoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        myPhotoRecycler.setLayoutManager(new MyGridLayoutManager(getContext(), 3));
        myPhotoRecycler.setHasFixedSize(true);
        // 13dp padding with clipToPadding false lets rows scroll through the padding area.
        int paddings = CommonUtils.dp2px(getActivity(), 13.0F);
        myPhotoRecycler.setPadding(paddings, paddings, paddings, paddings);
        myPhotoRecycler.setClipToPadding(false);

        adapter = new SpacePhotoAdapter(getActivity(), null);
        // Own albums get the placeholder; other users' albums never do.
        adapter.setEditMode(isSelf);
        adapter.setDeleteMode(editMode);
        myPhotoRecycler.setAdapter(adapter);

        updateCompleteButton();

        if (isSelf) {
            ScaleDragCallback dragCallback = new ScaleDragCallback(adapter);
            new ItemTouchHelper(dragCallback).attachToRecyclerView(myPhotoRecycler);
            tvTips.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
        }

        // An image tap on the placeholder starts selection, and an image tap on a photo opens the
        // preview. Any other child, which in this layout is the delete layout, asks for
        // confirmation.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoBean bean = (PhotoBean) adapter.getItem(position);
                if (view.getId() == R.id.dynamic_iv_image && bean != null) {
                    if ("#{ADD}#".equals(bean.getPath())) {
                        presenter.selectPhotos();
                    } else {
                        openPhotoPreview(position);
                    }
                } else {
                    showDeleteConfirm(position, bean);
                }
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Dragging is enabled only in edit mode. Returning false leaves the long press
                // unconsumed by this listener.
                if (editMode) {
                    SpacePhotoDialogFragment.this.adapter.setOperating(true);
                }
                return false;
            }
        });
    }

    @Override
    protected void onContentTouch(View contentView, MotionEvent event) {
        super.onContentTouch(contentView, event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
        }
    }
    
    /**
     * The copied list keeps the trailing placeholder if present; the preview presenter's
     * handleResult drops it.
     */
    @Override
    public void openPhotoPreview(int position) {
        ArrayList<PhotoBean> photoList = new ArrayList<>();
        photoList.addAll(adapter.getData());
        Intent intent = IntentFactory.createPhotoDeleteIntent(getContext(), position, photoList, userId);
        startActivityForResult(intent, REQUEST_DELETE_PHOTO);
    }
    
    /**
     * The empty text appears only for other users' empty albums, since one's own album shows the
     * placeholder instead.
     */
    @Override
    public void showPhotos(List<PhotoBean> photoList) {
        adapter.setPhotos(photoList);
        if (!isSelf && (photoList == null || photoList.size() == 0)) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }
    
    /**
     * The presenter receives the adapter's current list, which can include the placeholder.
     */
    @Override
    public void removePhotoAt(int position) {
        adapter.removeAt(position);
        dataChanged = true;
        presenter.setPhotos(adapter.getData());
    }

    @Override
    public void onOrderSaved() {
        dataChanged = true;
        presenter.setPhotos(adapter.getData());
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_SELECT_PHOTO == requestCode && data != null) {
                if (data.hasExtra("photoSelect")) {
                    ArrayList<PhotoBean> selectList = data.getParcelableArrayListExtra("photoSelect");
                    if (selectList != null && selectList.size() > 0) {
                        // The existing list minus its last element, assumed to be the placeholder,
                        // is passed with the new selection. dataChanged is set even when the
                        // selection is empty.
                        presenter.uploadPhotos(adapter.getData().subList(0, adapter.getData().size() - 1), selectList);
                    }
                    dataChanged = true;
                }
            } else if (REQUEST_DELETE_PHOTO == requestCode && data != null) {
                if (data.hasExtra("photoDeleteList")) {
                    // The preview's remaining photos replace both the presenter's and the
                    // adapter's data; a missing list becomes empty.
                    ArrayList<PhotoBean> selectList = data.getParcelableArrayListExtra("photoDeleteList");
                    if (selectList == null) {
                        selectList = new ArrayList<>();
                    }
                    presenter.setPhotos(selectList);
                    adapter.setPhotos(selectList);
                    dataChanged = true;
                }
            }
        }
    }

    /**
     * Edit state and the content view are cleared after the base dismissal, so the next opening
     * starts fresh.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        editMode = false;
        contentView = null;
    }

    /**
     * Also releases the presenter when one was created.
     */
    @Override
    public void tearDown() {
        super.tearDown();
        editMode = false;
        contentView = null;
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * The state value is not examined; loading is hidden in every case.
     */
    @Override
    public void onRequestFinished(int state) {
        dismissLoadingDelayed();
    }

    @Override
    public void dismissLoadingDelayed() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String info) {
        loadingView.showLoading();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * layout and inflate are ignored; this only shows the standard loading view.
     */
    @Override
    public void showLoadingWithLayout(String info, int layout, boolean inflate) {
        showLoading(info);
    }

    /**
     * Remaining selections are derived from the adapter size including the placeholder: with 5
     * photos plus the placeholder, 9 - 6 + 1 gives 4, which is 9 minus the 5 photos.
     */
    @Override
    public void openPhotoSelector() {
        /*
         *设置选择器意图
         */
        PhotoSelect photoBuilder = new PhotoSelect.PhotoSelectBuilder().setSpanCount(
                3).setType(1).setShowCamera(false).setShowPreview(true).setMaxFileSize(8388608)
                .setMaxSelectSize(9 - adapter.getData().size() + 1).build();
        Intent intent = IntentFactory.createPhotoSelectIntentWithType(getContext(),
                "", photoBuilder, 257);
        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    /**
     * The right button deletes by the bean's album id at the tapped position, and the left button
     * only closes the dialog.
     */
    public void showDeleteConfirm(int position, PhotoBean bean) {
        final ThemedDialogBase dialog = new ThemedDialogBase(getContext());
        dialog.showWithContent(new TwoButtonDialog.DialogContent(null,
                "",
                "", ""), new TwoButtonDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {
                dialog.dismiss();
                presenter.deletePhoto(position, bean.getAlbumId());
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }
}
