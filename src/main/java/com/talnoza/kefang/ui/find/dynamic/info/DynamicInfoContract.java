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

/**
 * Pairs the dynamic detail screen's view with its presenter; each side calls the other only
 * through these methods.
 */
public interface DynamicInfoContract {

    interface DynamicInfoView extends BaseView<DynamicInfoPresenter> {

        void showLoadingView();
        void hideLoadingView();
        void showNetworkError2();
        String getDynamicTitle();
        void refreshList();
        void updateReply(int position, DynamicReply reply);
        void setLikeState(int position, boolean isLike);
        void updateDynamic(UserDynamic userDynamic, int position, Object payload, boolean isLike);
        void showDynamicInfo(BaseDynamic dynamic);
        /**
         * The user id arrives as text; HotDynamicInfoPresenter calls this only when the author is
         * not the current user.
         */
        void setFollowType(String requestUserId, final int followType);
        void showDynamicDetail(String photo, String name, int type, int col, String time, List<String> praises, String content);
        void showReplies(ArrayList<DynamicReply> replies);
        void appendReplies(List<DynamicReply> replies);
        void showMedia(List<UserDynamic.ImageListBean> imageList, DynamicPublishRequest.DynamicVideo video);

        void showPraiseResult(boolean isLike, int praiseCount, String msg, String praiseName);

        void showFollowResult(boolean isFollow, boolean isInputMode, int position);
        void setTitle(String title);
        void setContent(String content);
        void setPhoto(String photo);
        void setAttentionVisible(boolean attentionVisible);
        void setTime(String time);
        void setLiked(boolean isLiked);
        void setLocation(String location);
        void setVideoUrl(String videoUrl);
        void setReplyHint(String replyHint);
        void setReplyCount(int replyCount);
        void setPraiseHint(String praiseHint);
        void setPraiseCount(int praiseCount);
        void setShareHint(String shareHint);
        void setShareCount(int shareCount);
        void setViewHint(String viewHint);
        void setViewCount(int viewCount);
        void setCommentHint(String commentHint);
        void setCommentCount(int commentCount);
        /**
         * Receives the same button that was passed to attend, so the view can update the control
         * the user tapped.
         */
        void showAttention(View button);
    }

    /**
     * Dynamic fixes the concrete item type, so getDynamic returns, for example, a HotDynamic
     * without a cast.
     */
    interface DynamicInfoPresenter<Dynamic extends BaseDynamic> extends BasePresenter {

        io.reactivex.disposables.Disposable requestReplies(int page, DynamicReply reply);

        void clearReplies();
        Intent buildReplyIntent(DynamicReply reply);

        void showError();
        void hideLoading();
        void showLoading();
        IImageInfo getImageInfo();

        void showImage(IImageInfo image);
        boolean isOwnDynamic();
        Dynamic getDynamic();
        void showImages(int position, ArrayList<UserDynamic.ImageListBean> imageList);
        int getPosition();
        io.reactivex.disposables.Disposable getRequestDisposable();
        String getDynamicId();
        void attend(View button);
        void setUserInfo(String userId, String userName);
        /**
         * Reads the item and its id from the launch intent; subclasses resolve both before calling
         * up to the base version.
         */
        void parseIntent(Intent intent);
        void onDelete();
        void onPraise();
        void onComment();
        void onShare();
        Intent getShareIntent();
        /**
         * Builds the intent returned to the list screen; subclasses add the current item under the
         * same key their parseIntent reads.
         */
        Intent fillResultIntent(Intent intent);
    }

}
