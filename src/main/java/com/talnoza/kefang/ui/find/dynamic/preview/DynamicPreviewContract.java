/*
 * Declares the two sides of the preview screen: View2, implemented by the activity, and Presenter,
 * implemented by DynamicPreviewPresenter. View2 holds the display operations the presenter calls.
 * Presenter holds the user actions and lifecycle calls the view forwards, several of which take
 * the launching Intent to read its extras or return it as a result.
 */
package com.talnoza.kefang.ui.find.dynamic.preview;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.rennemex.MediaFile;

import java.util.List;

public interface DynamicPreviewContract {
    interface View2 extends BaseView<Presenter> {
        void hideTitle();

        void showPreviews(int index, List<MediaFile> items);

        void updateSeeButton();

        void setContent(String content);

        void setReplyCount(int count);

        void setLikeState(int count, boolean liked);

        void showLiked(String count);

        void showUnliked(String count);

        void setTitle(String title);

        void showBars();

        void hideBars();

        void showSaveMenu();

        void finishWithResult(Intent data);

        void showDynamic(UserDynamic userDynamic);
    }

    interface Presenter extends BasePresenter {
        void loadData(Intent data);

        void finishPreview(Intent data);

        void onLikeClicked();

        void openDetail(Intent data);

        /**
         * Reports the same flag that finishPreview checks when deciding whether to hand an Intent
         * back.
         */
        boolean isChanged();

        void setImageUrl(String imageUrl);

        void saveImage();

        void onMoreClicked();
    }
}
