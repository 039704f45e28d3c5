/*
 * Pairs the share list view, which shows items and an optional header and exposes its host
 * activity, with a presenter that handles item taps by position.
 */
package com.talnoza.share.ui;

import android.app.Activity;

import com.talnoza.comm.mvp.MvpView;
import com.talnoza.comm.mvp.Presenter;

import java.util.List;

public interface ShareContract {

    interface ShareListView extends MvpView<ShareListPresenter> {

        void showShareItems(List<ShareAdapter.ShareItemData> groups);
        boolean isActive();

        Activity getHostActivity();

        void showHeader();
    }

    interface ShareListPresenter extends Presenter {
        void onItemClick(int position);
    }
}
