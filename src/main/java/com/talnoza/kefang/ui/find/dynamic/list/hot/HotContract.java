/*
 * Defines the contract between the hot dynamics list view and its presenter. The view side exposes
 * list, refresh, footer and reply-input controls plus navigation hooks. The presenter side accepts
 * load, removal and tag requests and also extends DynamicListView.
 */
package com.talnoza.kefang.ui.find.dynamic.list.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnoza.comm.mvp.LoadingView2;
import com.talnoza.comm.mvp.Presenter;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.kefang.bean.http.dynamic.HotDynamic;
import com.talnoza.kefang.ui.find.dynamic.list.DynamicListView;

import java.util.List;

public interface HotContract {
    interface HotView extends LoadingView2<HotPresenter> {
        HotPresenter getPresenter();

        void startForResult(Intent intent);

        void openUserSpace(String userId);

        void showDynamics(List<HotDynamic> dynamics, boolean hasMore);

        void setInputVisible(boolean visible);

        void openForwardedSpace(String userId);

        boolean isActive();

        void setLoadMoreEnabled(boolean enable);

        void addFooterText(String text);

        /**
         * Indices are data positions; the fragment adds the adapter's header count before
         * notifying.
         */
        void removeItem(int index);

        void refreshItem(int index);

        void finishRefresh();

        void finishLoadMore();

        Context getContext();

        Activity getHostActivity();

        void setupInput();

        void hideInputPanel();

        void removeFooters();

        void setupList();

        void autoRefresh();

    }

    interface HotPresenter extends Presenter, DynamicListView {
        void onViewReattached();

        void updateTag(String hotTagSrc, TagBean item);

        /**
         * The fragment passes true from its pull-to-refresh callback and false from its load-more
         * callback.
         */
        void loadDynamics(boolean b);

        void removeDynamic(boolean deleted, String dynamicId);

        TagBean getSelectedTag();
    }
}
