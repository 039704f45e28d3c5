/*
 * Full-screen pager over the album that can delete the current photo or, from a long-press sheet,
 * save it. The presenter reads the launch intent and calls showPhotos, which copies the list, sets
 * the counters and wires the pager and its listeners. A confirmed delete goes through
 * presenter.deletePhoto, and onDeleteSuccess rebuilds the adapter over the shortened list and
 * fixes the page and title. On leaving, finishWithResult returns the remaining photos under
 * "photoDeleteList" only if the count differs from the one first shown.
 */
package com.talnoza.kefang.ui.my.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.comm.widget.IMCircleIPageIndicator;
import com.talnoza.im.ui.widget.TwoButtonDialog;
import com.talnoza.kefang.R;
import com.talnoza.kefang.widget.ThemedDialogBase;
import com.rennemex.PhotoBean;
import com.talnoza.photoselect.preview.PreviewPhotoAdapter;
import com.alnoto.photoselect.photoselector.view.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoDeleteActivity extends BaseActivity implements PhotoDeleteContract.View2 {
    private static final String LOG_TAG = "PhotoDeleteActivity";
    @BindView(R.id.photoDelete_pager)
    PhotoViewPager photoDeletePager;
    @BindView(R.id.photoDelete_iv_back)
    AppCompatImageView photoDeleteIvBack;
    @BindView(R.id.photoDelete_txt_title)
    AppCompatTextView photoDeleteTxtTitle;
    @BindView(R.id.photoDelete_iv_delete)
    AppCompatImageView photoDeleteIvDelete;
    @BindView(R.id.dynamicPreview_indicator)
    IMCircleIPageIndicator pageIndicator;

    private PhotoDeleteContract.Presenter presenter;

    private PreviewPhotoAdapter previewAdapter;

    /**
     * totalCount follows the current size of photos, and currentIndex follows the page selected in
     * the pager.
     */
    private int totalCount;
    private int currentIndex;

    private ArrayList<PhotoBean> photos;

    /**
     * The size from showPhotos; finishWithResult compares it with totalCount to decide whether
     * anything was deleted.
     */
    private int originalCount;

    private ActionSheetDialog optionsDialog;

    private String[] optionItems;

    /**
     * Kept so onDeleteSuccess can attach the same listeners to each rebuilt adapter.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();

        setContentView(R.layout.activity_photo_delete);
        ButterKnife.bind(this);

        // presenter is assigned only in setPresenter, so the constructor must call it back before
        // handleIntent runs.
        new PhotoDeletePresenter(this);
        presenter.handleIntent(getIntent());


    }

    @Override
    protected void applySystemBarStyle(int statusBarStyle, int navigationBarStyle) {
        // Ignores the requested styles and always makes the navigation bar black.
        setNavigationBarBlack();
    }

    @Override
    public void setPresenter(PhotoDeleteContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false, true);
    }

    @Override
    public void initView() {

    }

    @Override
    public void showIndicator(String indicatorValue) {
        photoDeleteTxtTitle.setText(indicatorValue);
    }

    @Override
    public void showPhotos(int selectIndex, List<PhotoBean> pathList) {
        // photos is a fresh list used for deletes and saves, while a first-time adapter is built
        // over pathList itself.
        photos = new ArrayList<>();
        photos.addAll(pathList);
        totalCount = photos.size();
        originalCount = totalCount;

        // The adapter is built only on the first call; a later call reuses it over its original
        // list.
        if (previewAdapter == null) {
            previewAdapter = new PreviewPhotoAdapter(getApplicationContext(), pathList);
        }

        previewAdapter.setClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a photo closes the screen with an alpha fade and sets no result.
                finish();
                overridePendingTransition(R.anim.anim_alpha_enter, R.anim.anim_alpha_exit);
            }
        });

        previewAdapter.setLongClickListener(longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOptionsDialog();
                return false;
            }
        });
        // Each call adds another page listener, and each one updates currentIndex and the title.
        photoDeletePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                currentIndex = position;
                // Titles count from 1: selecting position 2 of 5 photos shows "3/5".
                showIndicator((position + 1) + "/" + totalCount);

                Logger.verbose(LOG_TAG, "select position :" + currentIndex);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        photoDeletePager.setAdapter(previewAdapter);
        photoDeletePager.setCurrentItem(selectIndex);


        // With one photo or fewer the dot indicator is never attached.
        if (pathList != null && pathList.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(photoDeletePager);
            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onDeleteSuccess(int index) {
        Logger.verbose(LOG_TAG, "delete photo success  index：" + index + ",list size:" + photos.size() + ",current:" + currentIndex);
        // After removal a new adapter is set instead of notifying the old one, and the saved
        // listeners are reattached.
        if (photos.size() >= index) {
            photos.remove(index);
            totalCount = photos.size();

            previewAdapter = new PreviewPhotoAdapter(getApplicationContext(), photos);
            previewAdapter.setClickListener(clickListener);
            previewAdapter.setLongClickListener(longClickListener);
            photoDeletePager.setAdapter(previewAdapter);
            // Deleting the last photo closes the screen; originalCount then differs from 0, so the
            // empty list is returned.
            if (totalCount == 0) {
                finishWithResult();
            } else if (totalCount == 1 && totalCount == currentIndex) {
                currentIndex = 0;
                photoDeletePager.setCurrentItem(currentIndex);
            } else {
                // Otherwise the pager goes to the deleted index, which now holds the photo that
                // followed it.
                photoDeletePager.setCurrentItem(index);
            }
        }

        // Keeps the shown number within the total, e.g. currentIndex 4 with 4 photos left gives
        // "4/4" instead of "5/4".
        int indexPage = (currentIndex + 1) > totalCount ? (currentIndex) : (currentIndex + 1);
        showIndicator(indexPage + "/" + totalCount);
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        // The presenter decides whether the delete icon is shown; GONE also frees its space.
        photoDeleteIvDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @OnClick({R.id.photoDelete_iv_back, R.id.photoDelete_iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photoDelete_iv_back:
                finishWithResult();
                break;
            case R.id.photoDelete_iv_delete:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    public void confirmDelete() {
        final ThemedDialogBase normalDialog = new ThemedDialogBase(this);
        normalDialog.showWithContent(new TwoButtonDialog.DialogContent(null, "", "", ""), new TwoButtonDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {
                normalDialog.dismiss();
                // Deletes the photo at the page last reported selected, identified by its album
                // id; onDeleteSuccess follows.
                presenter.deletePhoto(currentIndex, photos.get(currentIndex).getAlbumId());
            }

            @Override
            public void onLeftClick() {
                normalDialog.dismiss();
            }
        });
    }

    public void showOptionsDialog() {
        // The sheet and its single item are built once, while items and listeners are set again on
        // each show.
        if (optionsDialog == null) {
            optionsDialog = new ActionSheetDialog(this);
            optionItems = new String[1];
            optionItems[0] = "";

        }
        optionsDialog.show();
        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.setItems(optionItems);
        //设置条目的监听事件
        optionsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                if (optionItems[position].equals("")) {
                    optionsDialog.dismiss();
                    // Takes the path from the pager's current item rather than currentIndex and
                    // hands it to the presenter to save.
                    String path = photos.get(photoDeletePager.getCurrentItem()).getPath();
                    presenter.savePhoto(path);
                }
            }
        });

        //自定义取消按钮
        optionsDialog.setCancelButton(getString(R.string.comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    void finishWithResult() {
        // No result is set unless at least one photo was deleted, so the caller sees
        // RESULT_CANCELED after a plain preview.
        if (originalCount != totalCount) {
            Intent intent = getIntent();
            // The launching intent is reused as the result; MyPhotoActivity reads
            // "photoDeleteList" from it under REQUEST_DELETE_PHOTO.
            intent.putParcelableArrayListExtra("photoDeleteList", photos);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
