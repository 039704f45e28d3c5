/*
 * Drives a full-screen photo viewer: handleIntent reads the start index and the photo list from
 * the launching Intent, drops a trailing add placeholder, and shows the delete control only when
 * the Intent's userId matches the logged-in user. deletePhoto sends a one-id delete through
 * PhotoModel2 and, on success, hands the caller's position back to the view. savePhoto downloads a
 * URL into ImConstants.SAVE_DIR and reports the saved path or a failure as a toast. The
 * constructor registers itself with the view and calls initView, so the view is ready before
 * handleIntent runs.
 */
package com.talnoza.kefang.ui.my.photo;

import android.content.Intent;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.protocol.DeletePhotoResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.rennemex.PhotoBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.talnoza.imkit.util.image.PhotoUtils;

public class PhotoDeletePresenter implements PhotoDeleteContract.Presenter {

    private static final String TAG = "PhotoDeletePresenter";
    private PhotoDeleteContract.View2 view;
    private PhotoModel2 model;

    public PhotoDeletePresenter(PhotoDeleteContract.View2 view) {
        this.view = view;
        this.model = new PhotoModel2();
        view.setPresenter(this);
        view.initView();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

	@Override
	public void handleIntent(Intent intent) {
		String userId = intent.getStringExtra("userId");
		// A missing "userId" extra is null, which equals no id string, so deletion stays hidden.
		if (ImClient.getInstance().getUserId().equals(userId)) {
			view.setDeleteVisible(true);
		} else {
			view.setDeleteVisible(false);
		}
		int currentIndex = intent.getIntExtra("currentIndex", 0);
		List<PhotoBean> photos;
		photos = intent.getParcelableArrayListExtra("photoDeleteList");
		// A missing list extra is replaced by an empty list.
		if (photos == null){
			photos = new ArrayList<>();
		}else{
			int size = photos.size();
			String path = photos.get(size - 1).getPath();
			// The placeholder is dropped so that the shown photos and the count in the indicator
			// cover only real photos.
			if ("#{ADD}#".equals(path)) {
				photos.remove(size-1);
			}
		}

		//显示照片
		view.showPhotos(currentIndex,photos);
		// The indicator is 1-based: currentIndex 2 with 5 photos shows "3/5".
		view.showIndicator((currentIndex+1) + "/" + photos.size());
	}

    @Override
    public void deletePhoto(final int position, int albumId) {
        view.showLoading("删除中...");

        // The model takes a list of album ids, so the single id is wrapped.
        List<Integer> ids = new ArrayList<>();
        ids.add(albumId);
        model.deletePhotos(ImClient.getInstance().getUserId(), ids, new ResponseCallback(view) {

            @Override
            public void error(Object o) {
                handleError((DeletePhotoResponse) o);
            }

            @Override
            public void success(Object o) {
				handleSuccess((DeletePhotoResponse) o);
            }

            public void handleSuccess(DeletePhotoResponse response) {
                super.success(response);
                Logger.verbose(TAG,"" + response);

                if (null != view) {
                    // position is the caller's argument captured as final, not the album id; the
                    // view uses it to remove the page.
                    view.onDeleteSuccess(position);
                }
            }

            public void handleError(DeletePhotoResponse response) {
                super.error(response);

                if (null != view) {
                    Logger.warn(TAG," error -->"+ response);
                    view.showToast("删除失败");
                }
            }
        });
    }

	@Override
	public void savePhoto(String url) {
		// Both consumers check view for null before using it.
		PhotoUtils.saveUrlBitmap(view.getContext(), url, ImConstants.SAVE_DIR, new Consumer<String>() {
			@Override
			public void accept(@io.reactivex.annotations.NonNull String path) throws Exception {
				if (null!=view){
					view.showToast("已保存到:"+path);
				}
			}
		},new Consumer<Throwable>() {
			@Override
			public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
				if (null!=view){
					view.showToast("保存失败");
				}
			}
		});
	}

}
