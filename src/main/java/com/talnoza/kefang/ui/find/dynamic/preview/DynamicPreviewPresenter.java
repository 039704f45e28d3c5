/*
 * Reads the gallery from the launching Intent, drives the activity's display, and decides what
 * result goes back on exit. The constructor registers itself with the view, so construction must
 * come before any view callback that uses the presenter. loadData pulls the image list and
 * positions from extras and hands them to showPreviews. finishPreview returns the list position
 * only when changed is set. setImageUrl stores a URL that saveImage later downloads into the save
 * directory.
 */
package com.talnoza.kefang.ui.find.dynamic.preview;

import android.content.Intent;

import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.util.image.PhotoUtils;
import com.talnoza.kefang.ui.find.dynamic.DynamicRepository;
import com.rennemex.MediaFile;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DynamicPreviewPresenter implements DynamicPreviewContract.Presenter {
    private static final String TAG = "DynamicPreviewPresenter";
    private DynamicPreviewContract.View2 view;
    private DynamicRepository model;
    private int imageIndex;
    private boolean fromDynamicList;
    private boolean liked;
    private boolean actionStarted;
    private String pendingPath;
    private int listPosition;

    private boolean changed = false;
    private String imageUrl;

    public DynamicPreviewPresenter(DynamicPreviewContract.View2 view) {
        this.view = view;
        model = new DynamicRepository();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Clearing view lets the asynchronous save callbacks, which check for null, skip a
        // destroyed screen.
        this.model = null;
        this.view = null;
    }

    @Override
    public void loadData(Intent data) {
        fromDynamicList = data.getBooleanExtra("fromDynamicList", false);
        // Defaults to 1 when the extra is absent.
        imageIndex = data.getIntExtra("dynamicImageIndex", 1);
        listPosition = data.getIntExtra("dynamicListPosition", 0);
        final ArrayList<UserDynamic.ImageListBean> infoList = data.getParcelableArrayListExtra("dynamicInfo");
        // A missing list shows an error toast and closes with no result, returning before
        // showPreviews.
        if (infoList == null) {
            view.showToast("预览失败");
            view.finishWithResult(null);
            return;
        }
        List<MediaFile> items = new ArrayList<>();
        // ImageListBean entries are MediaFile instances, so they are copied into a new
        // List<MediaFile> for the view.
        items.addAll(infoList);
        view.showPreviews(imageIndex, items);
    }

    @Override
    public void finishPreview(Intent data) {
        if (changed) {
            // Only in this branch does the Intent carry back the list position read in loadData.
            data.putExtra("dynamicListPosition", listPosition);
            view.finishWithResult(data);
        } else {
            view.finishWithResult(null);
        }
    }

    @Override
    public void onLikeClicked() {
        // actionStarted gates the request so that repeated taps start at most one like or unlike.
        if (!actionStarted) {
            actionStarted = true;
            if (liked) {
                sendUnlike();
            } else {
                sendLike();
            }
        }
    }

    @Override
    public void openDetail(Intent data) {

    }

    private void sendLike() {

    }

    private void sendUnlike() {


    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void saveImage() {
        String key = ImConstants.SAVE_DIR;
        // Saves the URL stored by setImageUrl into ImConstants.SAVE_DIR; either callback may run
        // after destroy, hence the null checks on view.
        PhotoUtils.saveUrlBitmap(view.getContext(), imageUrl, key, new Consumer<String>() {
            @Override
            public void accept(
                    @NonNull String name) throws Exception {
                if (view != null) {
                    view.showToast("已保存到:" + name);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                if (view != null) {
                    view.showToast("保存失败");
                }
            }
        });
    }

    @Override
    public void onMoreClicked() {

    }
}
