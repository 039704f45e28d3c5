/*
 * Defines the contract between a list screen of dynamics and its presenter, both generic over the
 * item type Dynamic so that one presenter type drives one matching view type. The view side holds
 * the rendering callbacks for items, replies, praise, follow, share, tags, recommended users and a
 * new-content banner. The presenter side holds the user actions and loading requests, and several
 * of these return an RxJava Disposable that the caller can hold to cancel the pending work.
 */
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

public interface DynamicListContract {

    /**
     * Binding BaseView to Presenter<Dynamic> ties the view's presenter to the same item type, so
     * items pass between the two without casts.
     */
    public interface View2<Dynamic> extends BaseView<Presenter<Dynamic>> {
        void refreshItem(int position);

        void setDynamics(List<Dynamic> dynamics);

        void addDynamic(Dynamic dynamic);

        void openUserSpace(String userId);

        void markShared(String dynamicId);

        void showPraiseCancelled(android.view.View praiseView, int praiseCount, int position);

        void showFollowed(android.view.View anchor, Dynamic dynamic, int position);

        void showPraiseAdded(android.view.View praiseView, int praiseCount, int position);

        void insertDynamic(Dynamic dynamic);

        void openIntent(Intent intent);

        void showShareDialog(String userId, String ownerId, int mediaType,
                             int dynamicId, String text, List<String> images, String ownerPhoto);

        void replaceDynamic(int index, Dynamic dynamic);

        void removeReply(DynamicReply reply, int index);

        void showRecommendUsers(List<BaseDynamic> users, boolean hasDynamics);

        void showTags(List<TagBean> tags);

        void showNewDynamicBanner(String image, long count);

        void openForwardedSpace(String userId);

        void initInput();

        void updateEmptyState(List<Dynamic> dynamics);

        void appendDynamics(List<Dynamic> dynamics);

        void addReply(DynamicReply reply, int index);

        void openDynamicReply(DynamicReply reply, int index, Dynamic dynamic);

        List<Dynamic> getShownDynamics();

        void showLoadFailure();

        void removeSkippedDynamic(String dynamicId);

        void initList();

        List<Dynamic> getDynamics();

        void removeNewDynamicBanner();

        void finishLoad();

        void openDynamicInfo(Dynamic dynamic, int position, ArrayList<DynamicReply> dynamicReplies, boolean inputMode);

        void updateReplies(int parentPosition, int position, ArrayList<DynamicReply> dynamicReplies);
    }

    public interface Presenter<Dynamic> extends BasePresenter {
        /**
         * Disposing the returned Disposable stops the subscription from delivering further results
         * to the view.
         */
        Disposable loadDynamics(int dynamicSubjectId);

        /**
         * Paging receives both a numeric offset and the id of the last loaded dynamic.
         */
        Disposable loadMoreDynamics(int offset, String lastDynamicId);

        Disposable deleteReply(int index, Dynamic dynamic, DynamicReply reply);

        void loadRecommendUsers(boolean hasDynamics);

        Disposable requestDynamics(boolean refreshing);

        void clearNotReadCount();

        void loadNotifyCount();

        void sendReply(String content);

        void onReplyTargetSet(Dynamic dynamic, String userId, String userName, int position);

        void openUserSpace(String userId);

        /**
         * Here View resolves to the imported android.view.View, the same type togglePraise names
         * in full, so the tapped widget can be handed back to the view's show methods as an
         * anchor.
         */
        void followAuthor(View v, Dynamic dynamic, int index);

        void setSquareType(int squareType);

        void openForward(Dynamic dynamic, int index);

        void followRecommendUser(int position);

        int getSquareType();

        void togglePraise(android.view.View v, Dynamic dynamic, int index);

        void selectTag(int index);

        void shareDynamic(Dynamic dynamic);
    }
}
