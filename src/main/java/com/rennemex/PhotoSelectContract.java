/*
 * Pairs the picker's view and presenter. The view reads settings, binds widgets and shows albums,
 * previews, loading, counts and toasts, while the presenter only adds a call that starts loading
 * for a selection.
 */
package com.rennemex;

import android.support.v4.app.FragmentActivity;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

import java.util.ArrayList;

public interface PhotoSelectContract {

    interface View2 extends BaseView<Presenter> {
        void readSelectSettings();
        void bindViews();
        void showEmpty();
        void finishWithSelection();

        FragmentActivity getActivity();
        void showAlbums(ArrayList<PhotoFolder> albums);
        void openPreview(ArrayList<PhotoBean> photos);

        void setPreviewEnabled(boolean enabled);
        void setSelectedCount(int count);

        @Override
        void showToast(String message);
    }

    interface Presenter extends BasePresenter {
        void loadPhotos(PhotoSelect select);
    }
}
