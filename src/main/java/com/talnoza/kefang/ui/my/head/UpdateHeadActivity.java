/*
 * Shows a user's head image full screen and lets the owner replace it. The launching intent
 * supplies "type", "userId" and "userHead". Long press opens an action menu that offers change and
 * save for one's own head, and save only for others. A change opens the head selector activity,
 * whose result carries a SimpleImageAdapter under "data"; it is previewed and passed to
 * presenter.updateHead. finishWithHead returns the new head to the caller under "userHead".
 */
package com.talnoza.kefang.ui.my.head;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.ActionSheetDialog;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.kefang.R;
import com.talnoza.kefang.ui.IntentFactory;
import com.alnoto.photoselect.photoselector.ui.PhotoPreview;

/**
 * 用来显示更换头像页面
 * 1 页面传递用户ID
 * 2 展示用户头像
 */

public class UpdateHeadActivity extends BaseActivity implements UpdateHeadContract.HeadView, DialogInterface.OnCancelListener, View.OnClickListener, View.OnLongClickListener {
    public static final int TYPE_VIEW = 0;// 查看
    public static final int TYPE_EDIT = 1;//可编辑
    private static final String TAG = "UpdateHeadActivity";
    private PhotoPreview photoPreview;
    private UpdateHeadContract.HeadPresenter presenter;
    private ActionSheetDialog menuDialog;
    private boolean isOwnHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
        photoPreview = new PhotoPreview(this.getApplicationContext());
        photoPreview.setOnLongClickListener(this);
        photoPreview.setOnClickListener(this);
        setContentView(photoPreview);
        // The presenter field is assigned only by setPresenter, so this construction must deliver
        // it before start() on the next line.
        new UpdateHeadPresenter(this);
        presenter.start();
    }


    @Override
    protected void applySystemBarStyle(int statusColor, int navigationColor) {
        setNavigationBarBlack();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.verbose(TAG, "onDestroy");

        menuDialog = null;
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void setPresenter(UpdateHeadContract.HeadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showProgress(String message) {
        // Passing this as the cancel listener routes a user-cancelled loading dialog to onCancel,
        // which calls presenter.release.
        showLoadingDialogWithListener(message, false, true, this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", TYPE_VIEW);
        String userId = intent.getStringExtra("userId");
        // False when userId is absent, because the current id's equals returns false for null;
        // that hides the change option.
        isOwnHead = ImClient.getInstance().getUserId().equals(userId);
        // Edit mode opens the menu at once, without needing a long press.
        if (type == TYPE_EDIT) {
            showPhotoMenu();
        }
    }

    /**
     * 刚打开就是预览头像
     */
    @Override
    public void loadCurrentHead() {
        String userHead = getIntent().getStringExtra("userHead");
        // userHead is a file code appended to the download base URL.
        photoPreview.loadImage(ApiUrls.fileDownloadUrl + userHead);
    }

    /**
     * 更换头像
     *
     * @param image SimpleImageAdapter
     */
    @Override
    public void showHead(UploadTarget image) {
        // Example: an empty full code with thumb code "t1" loads the base URL plus "t1"; otherwise
        // the full code wins.
        String head = TextUtils.isEmpty(image.getFullCode()) ? image.getThumbCode() : image.getFullCode();
        photoPreview.loadImage(ApiUrls.fileDownloadUrl + head);
    }

    @Override
    public void finishWithHead(UploadTarget target) {
        Intent intent = getIntent();
        // The cast requires target to be a SimpleImageAdapter; the result reuses the launching
        // intent, so its original extras go back too.
        intent.putExtra("userHead", ((SimpleImageAdapter) target));
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.release();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onLoadingCancelled() {
        super.onLoadingCancelled();
    }

    @Override
    public boolean onLongClick(View v) {
        showPhotoMenu();
        return true;
    }

    @Override
    public void onClick(View v) {
        // A single tap on the preview closes the screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; the only request started here is the selector, with
        // code 10, and it must return "data" because showHead dereferences it.
        if (resultCode == RESULT_OK && data != null) {
            SimpleImageAdapter image = data.getParcelableExtra("data");
            showHead(image);
            presenter.updateHead(image);
        }
    }


    public void showPhotoMenu() {
        // The dialog is created once and reused; items and listeners are set again each time it is
        // shown.
        if (menuDialog == null) {
            menuDialog = new ActionSheetDialog(this);
        }
        menuDialog.show();
        menuDialog.setCanceledOnTouchOutside(true);
        String[] strings = isOwnHead ? new String[]{"更改头像", "保存图片"} : new String[]{"保存图片"};


        menuDialog.setItemsWithColor(strings, getContext().getResources().getColor(R.color.colorPrimary));
        menuDialog.setCancelButtonWithColor("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
            }
        }, getContext().getResources().getColor(R.color.text_gray));
        menuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position check needs isOwnHead, because for other users position 0 is
                // "保存图片", the only item.
                if (position == 0 && isOwnHead) {
                    openPhotoSelector();
                } else {
                    presenter.saveHeadImage(photoPreview.getImageDrawable());
                }
                menuDialog.dismiss();
            }
        });
    }

    public void openPhotoSelector() {
        startActivityForResult(IntentFactory.createSelectUserHeadIntent(this, "更换头像"), 10);
    }
}
