package com.talnoza.kefang.ui.my.photo;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.rennemex.PhotoBean;

import java.util.List;

/**
 * 删除相册契约类
 */
public interface PhotoDeleteContract {
	/**
	 * View for browsing photos with a position indicator, a delete action and saving to the
	 * device.
	 */
	interface View2 extends BaseView<Presenter> {

		void initView();

		/**
		 * 展示图片
		 * @param currentIndex
		 * @param photos
		 */
		void showPhotos(int currentIndex, List<PhotoBean> photos);

		/**
		 * 展示下方指示器
		 * @param s
		 */
		void showIndicator(String indicatorValue);

		/**
		 * 设置删除图片是否可用
		 * @param b
		 */
		void setDeleteVisible(boolean visible);

		/**
		 * 删除成功
		 * @param position
		 */
		void onDeleteSuccess(int position);

		/**
		 * 显示Toast
		 */
		@Override
		void showToast(String msg);
	}

	/**
	 * The presenter reads the intent extras; delete returns the position so the view can drop that
	 * page.
	 */
	interface Presenter extends BasePresenter {
        void destroy();


		void handleIntent(Intent intent);

		/**
		 * 删除照片从服务器端
		 * @param position
		 * @param albumId
		 */
		void deletePhoto(int position, int albumId);

		/**
		 * 保存照片到本地相册
		 */
		void savePhoto(String url);
    }

}
