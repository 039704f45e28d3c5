/*
 * Drives the picker screen. start asks the view to read settings and bind widgets. loadPhotos
 * builds a loader for the selection and shows a loading message; when folders arrive, it hides the
 * message, shows them and pauses the loader. destroy releases the latest loader, if there is one.
 */
package com.rennemex;

import java.util.ArrayList;

public class PhotoSelectPresenter implements PhotoSelectContract.Presenter {
    /**
     * Package-private so that AlbumsFunction can emit it; AlbumsObserver reads the view the same
     * way.
     */
    ArrayList<PhotoFolder> albums;

    PhotoSelectContract.View2 view;

    private PhotoLoader loader;
    private PhotoModel2 model;
    private ArrayList<PhotoBean> photos;

    public PhotoSelectPresenter(PhotoSelectContract.View2 view){
        this.view = view;
        model = new PhotoModel2();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.readSelectSettings();
        view.bindViews();
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public void loadPhotos(PhotoSelect select) {
        // A null selection does nothing: no loader is created and no loading message is shown.
        if (select != null) {
            loader = new PhotoLoader(view.getActivity(), select);
            //加载相册
            view.showLoading("加载中...");
            loader.load(new PhotoLoader.ResultListener() {
                @Override
                public void onFoldersLoaded(ArrayList<PhotoFolder> folders) {
                    view.hideLoading();
                    view.showAlbums(folders);
                    // The loader is paused once the folders are shown; photo results are ignored.
                    loader.setPaused(true);
                }

                @Override
                public void onPhotosLoaded(ArrayList<PhotoBean> photos) { }
            });
        }
    }

}
