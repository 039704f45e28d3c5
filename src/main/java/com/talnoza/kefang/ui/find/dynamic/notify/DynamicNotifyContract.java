/*
 * Pairs the notice screen's presenter and view interfaces. The presenter exposes intent parsing, a
 * full reload and paging. The view exposes the callbacks the presenter drives to build, fill and
 * update the list and to open other screens.
 */
package com.talnoza.kefang.ui.find.dynamic.notify;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.db.dynamic.DynamicNoticeTable;

import java.util.List;

public interface DynamicNotifyContract {

    interface Presenter extends BasePresenter {
        void applyIntent(Intent intent);
        void refresh();
        void loadMore();
    }

    interface View extends BaseView<Presenter> {

        /** 初始化toolbar **/
        void initToolbar();

        /** 设置列表 **/
        void initRecycler();

        /** 显示列表 **/
        void showNotices(List<DynamicNoticeTable> list);
        /** 动态和回复的状态已更新 **/
        void showReplyStatus(int offset, List<DynamicNoticeTable> list);

        /** 添加内容 **/
        void appendNotices(List<DynamicNoticeTable> list);

        /** 加载更多失败 **/
        void onLoadMoreError();

        /** 设置加载更多是否可用 **/
        void setLoadMoreEnabled(boolean enabled);

        /** 有新的提醒消息 **/
        void addNotice(DynamicNoticeTable table);

        /** 去动态详情 **/
        void openDetail(DynamicNoticeTable table);

        /**
         * Opens the card screen of the notice's sender. The activity reloads the list when that
         * screen returns an OK result.
         */
        void openSenderCard(DynamicNoticeTable table);
    }

}
