/*
 * Declares the two sides of a view–presenter pair for a screen that shows one dynamic with its
 * replies, praise, share count, media and author follow state. The view only renders values and
 * opens other screens when told to. The presenter holds the dynamic and fills itself from the
 * launching Intent through parseIntent. It loads and pages replies, sends comments, toggles praise
 * and deletes, then writes its state back through fillResultIntent. Each presenter implementation
 * fixes the Dynamic type that getDynamic returns.
 */
package com.talnoza.kefang.ui.find.dynamic.info;

import android.content.Intent;
import android.view.View;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.IImageInfo;
import com.talnoza.kefang.bean.http.dynamic.DynamicPublishRequest;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.find.dynamic.list.BaseDynamic;

import java.util.ArrayList;
import java.util.List;

public interface DynamicInfoContract {

    /**
     * The view is tied to this contract's presenter through BaseView's type parameter, so each
     * view implementation is paired with a DynamicInfoPresenter.
     */
    interface DynamicInfoView extends BaseView<DynamicInfoPresenter> {

        void initThirdSourceLink();
        void initInput();
        void showDeleted();
        String getInputText();
        void finishWithResult();
        /**
         * Takes the updated reply count together with the reply, so the view can show the count
         * without recounting its own list.
         */
        void addReply(int replyCount, DynamicReply reply);
        void showLikeCount(int praiseCount, boolean isLiked);
        void openForwardDynamic(UserDynamic userDynamic, int position, Object payload, boolean isLike);
        void showTags(BaseDynamic dynamic);
        void setFollowType(String requestUserId, final int followType);
        void openShare(String userId, String authorId, int type, int dynamicId, String content, List<String> images, String photo);
        void showReplies(ArrayList<DynamicReply> replies);
        void appendReplies(List<DynamicReply> replies);
        void showMedia(List<UserDynamic.ImageListBean> imageList, DynamicPublishRequest.DynamicVideo video);

        void showForward(boolean isForward, int mediaType, String content, String image);

        void showShareCount(boolean show, boolean shared, int shareCount);
        void setTitle(String title);
        void showThirdSource(String content);
        void showWebContent(String url);
        void setOwner(boolean isOwner);
        void showLoadError(String message);
        void showMoreMenu(boolean show);
        void setAvatar(String photo);
        void setUserName(String userName);
        void setTime(String time);
        void setMoreVisibility(int visibility);
        void setContent(String content);
        void setCommentCount(int commentCount);
        void setReplyHint(String userName);
        void showLikedCount(int praiseCount);
        void onDynamicDeleted(String dynamicId);
        void showUnlikedCount(int praiseCount);
        void openUserSpace(String userId);
        void removeReplyAt(int index);
        void showAttention(View button);
    }

    /**
     * Dynamic is bounded by BaseDynamic, so a subclass such as HotDynamicInfoPresenter works with
     * its own item type while the view deals only with the base type.
     */
    interface DynamicInfoPresenter<Dynamic extends BaseDynamic> extends BasePresenter {

        /**
         * Returns the RxJava Disposable of the delete work so the caller can dispose it, for
         * example when the screen closes.
         */
        io.reactivex.disposables.Disposable deleteReply(int page, DynamicReply reply);

        void shareDynamic();
        Intent buildReplyIntent(DynamicReply reply);

        void openForward();
        void hideTitle();
        void showTitle();
        IImageInfo getImageInfo();

        void setImageInfo(IImageInfo image);
        boolean isChanged();
        Dynamic getDynamic();
        void updateImages(int position, ArrayList<UserDynamic.ImageListBean> imageList);
        int getPosition();
        io.reactivex.disposables.Disposable deleteDynamic();
        String getDynamicId();
        void attend(View button);
        void setReplyTarget(String userId, String userName);
        /**
         * Implementations read their fields from the Intent here; HotDynamicInfoPresenter resolves
         * its dynamic and id before delegating to the base version.
         */
        void parseIntent(Intent intent);
        void loadReplies();
        void loadMoreReplies();
        void sendComment();
        void togglePraise();
        Intent getUserCardIntent();
        Intent fillResultIntent(Intent intent);
    }

}
