/*
 * An RxJava observer that, for each album list emitted, hides the loading indicator on the
 * presenter's view and then gives the folders to that view to display.
 */
package com.rennemex;

import com.talnoza.comm.base.DefaultObserver;

import java.util.ArrayList;

class AlbumsObserver extends DefaultObserver<ArrayList<PhotoFolder>> {
    final PhotoSelectPresenter presenter;

    AlbumsObserver(PhotoSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(ArrayList<PhotoFolder> folders) {
        showAlbums(folders);
    }

    public void showAlbums(ArrayList<PhotoFolder> folders) {
        presenter.view.hideLoading();
        presenter.view.showAlbums(folders);
    }
}
