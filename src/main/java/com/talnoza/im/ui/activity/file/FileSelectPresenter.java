/*
 * Loads media matching a PhotoSelect through PhotoLoader and hands the resulting list to the
 * FileView, with progress shown while the load runs. loadPhotos starts a load with this presenter
 * as the listener, and both callbacks hide progress and set the list. destroy releases the loader
 * and drops the view, so the null checks make any callback that arrives later do nothing.
 */
package com.talnoza.im.ui.activity.file;

import com.rennemex.PhotoBean;
import com.rennemex.PhotoFolder;
import com.rennemex.PhotoLoader;
import com.rennemex.PhotoSelect;

import java.util.ArrayList;

/**
 * 按 PhotoSelect 的类型从媒体库加载文件，交给 FileView 显示
 */
public class FileSelectPresenter implements FileContract.FilePresenter, PhotoLoader.ResultListener {

    private FileContract.FileView view;
    private PhotoLoader loader;

    public FileSelectPresenter(FileContract.FileView view) {
        this.view = view;
    }

    @Override
    public void loadPhotos(PhotoSelect photoSelect) {
        if (view == null || view.getActivity() == null) {
            return;
        }
        view.showProgress();
        loader = new PhotoLoader(view.getActivity(), photoSelect);
        loader.load(this);
    }

    @Override
    public void onPhotosLoaded(ArrayList<PhotoBean> photos) {
        if (view != null) {
            view.hideProgress();
            view.setPhotoList(photos);
        }
    }

    /**
     * Only the first folder's photos are shown. An empty folder list gives an empty list, so the
     * view still leaves its progress state.
     */
    @Override
    public void onFoldersLoaded(ArrayList<PhotoFolder> folders) {
        // 第一个文件夹是"全部"
        onPhotosLoaded(folders.isEmpty() ? new ArrayList<PhotoBean>() : folders.get(0).getPhotos());
    }

    @Override
    public void selectPhoto(int position) {
    }

    @Override
    public void previewPhoto(PhotoBean photoBean, int position) {
        if (view != null) {
            view.openPreview(position);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
        view = null;
    }
}
