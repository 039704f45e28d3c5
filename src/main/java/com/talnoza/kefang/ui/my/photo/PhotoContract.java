package com.talnoza.kefang.ui.my.photo;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.rennemex.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册契约类
 */
public interface PhotoContract {
	/**
	 * View side of the album screen; the presenter drives loading, upload, sort and delete results
	 * through these callbacks.
	 */
	interface View2 extends BaseView<Presenter> {
        /** Ends the loading dialog: 1 saved, 2 failed. */
        void dismissLoadingWithMode(int mode);


		void initView();

		void initData();

		void onSortFinished();

		void showPhotos(ArrayList<PhotoBean> photos);

		void previewPhoto(int position);

        /**
         * 删除完成回调
         * @param removeIndex
         */
		void onPhotoDeleted(int removeIndex);

        /**
         * 显示Toast
         */
		@Override
		void showToast(String msg);
	}

	/**
	 * In uploadPhotos the first list only sets the rank offset for new photos; the second holds
	 * the local photos to upload.
	 */
	interface Presenter extends BasePresenter {
        void destroy();


		/**
		 * 加载相册数据显示在View
		 */
		void loadPhotos();


		/**
		 * 上传相册到服务器保存
		 *
		 * @param dragList
		 * @param addPhotoList
		 */
		void uploadPhotos(List<PhotoBean> dragList, List<PhotoBean> addPhotoList);
		/**
		 * 更新相册顺序
		 *
		 * @param beans
		 */
		void sortPhotos(List<PhotoBean> beans);

		void resetPhotos(List<PhotoBean> photoBeans);

		/**
		 * 取消上传任务
		 */
		void cancelUpload();

        /**
         * 删除照片
         * @param position
         * @param albumId
         */
        void deletePhoto(int position, int albumId);
    }

}
