package com.talnoza.kefang.ui.find.dynamic.list;

import android.content.Intent;
import android.view.View;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The view/presenter pair for the dynamic list. The type parameter is the item type both sides
 * exchange.
 */
public interface DynamicListContract {

    /**
     * Calls the presenter makes to update the list screen.
     */
    public interface View2<Dynamic> extends BaseView<Presenter<Dynamic>> {
        void refreshItem(int position);

        void setDynamics(List<Dynamic> dynamics);

        void addDynamic(Dynamic dynamic);

        void showError(String errorMsg);

        void showTip(String tipText);

        void showTagPopup(android.view.View anchor, int x, int y);

        void onDynamicAction(android.view.View anchor, Dynamic dynamic, int screenWidth);

        void showPopupAt(android.view.View anchor, int resId, int menuImageResId);

        void insertDynamic(Dynamic dynamic);

        void openIntent(Intent intent);

        void showShareDialog(String title, String content, int compressionType,
                             int show, String localPhoto, List<String> imgList, String remot);

        void replaceDynamic(int index, Dynamic dynamic);

        void removeReply(DynamicReply reply, int index);

        /**
         * This method takes BaseDynamic items rather than the view's own item type.
         */
        void showDynamicsList(List<BaseDynamic> dynamics, boolean isForce);

        void showTags(List<TagBean> tags);

        void showNewDynamicBanner(String image, long count);

        void showToast3(String message);

        void hideLoading();

        void updateEmptyState(List<Dynamic> dynamics);

        void appendDynamics(List<Dynamic> dynamics);

        void showReplyRemoved(DynamicReply reply, int index);

        void onReplyClicked(DynamicReply reply, int index, Dynamic dynamic);

        List<Dynamic> getSelectedDynamics();

        void hideRefresh();

        void showAuthor(String authorByWriteDate);

        void initList();

        List<Dynamic> getDynamics();

        void removeNewDynamicBanner();

        void finishLoad();

        void showReplies(Dynamic dynamic, int position, ArrayList<DynamicReply> dynamicReplies, boolean b);

        void showReplies(int position, int replyThreshold, ArrayList<DynamicReply> dynamicReplies);
    }

    /**
     * List logic driven by the view. Methods that return a Disposable let the caller cancel the
     * load they start.
     */
    public interface Presenter<Dynamic> extends BasePresenter {
        Disposable loadDynamics(int dynamicSubjectId);

        Disposable loadTagDynamics(int dynamicTagId, String dynamicTagName);

        Disposable loadReplies(int index, Dynamic dynamic, DynamicReply reply);

        void setLoadingMore(boolean loading);

        Disposable setRefreshing(boolean refreshing);

        void clearDynamics();

        void refreshDynamics();

        void searchDynamics(String queryText);

        /**
         * Sets the target for the next reply. sendReply then takes only the text.
         */
        void onReplyTargetSet(Dynamic dynamic, String userId, String userName, int position);

        void sendReply(String content);

        void onDynamicItemLongClick(View v, Dynamic dynamic, int index);

        void onPraiseChanged(int index);

        void onDynamicPosition(Dynamic dynamic, int index);

        void onPageLoaded(int page);

        int getPageIndex();

        void onDynamicItemClick(android.view.View v, Dynamic dynamic, int index);

        void setPageIndex(int p);

        void onDynamicSelected(Dynamic dynamic);
    }
}
