package com.talnoza.kefang.ui.find.dynamic.publish;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.kefang.bean.http.dynamic.DynamicReply;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.rennemex.PhotoBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * This contract pairs the publish screen's presenter with View2, which binds to it through
 * BaseView's type argument.
 */
public interface PublishDynamicContract {

    interface Presenter extends BasePresenter {

        void setAnonymous(boolean anonymous);

        void addTag(TagBean tagInfo);

        void setTags(ArrayList<TagBean> selectedTags);

        boolean isContentValid();

        /**
         * The content text and the photo list are passed in directly rather than read back from
         * the view.
         */
        Disposable publishDynamic(String content, List<PhotoBean> photos);

        void loadTags();

        void openPhotoPicker();

        /**
         * The target and the anonymity flag are supplied by the caller on each save.
         */
        void saveDraft(String pubTarget, boolean isAnonymous);

        void clearDraft();
    }

    interface View2 extends BaseView<Presenter> {
        void showShareInfo(int sourceType, String shareTitle, List<String> imageUrls);

        void showNoNetwork();

        void showDynamicDetail(UserDynamic dynamic, int position, ArrayList<DynamicReply> replies, boolean isLiked);

        void finish();

        void showPhotos(ArrayList<PhotoBean> photoBeans);

        void showSelectedTags(ArrayList<TagBean> selectedTags);

        void showPhotoPreview(int position);

        void addPhoto(PhotoBean photoBean);

        void showLoading();
        void setLoading(boolean loading);
        void hideLoading();
        void showUploadProgress();

        /**
         * This lets the presenter pull the current text from the view when it needs it.
         */
        String getContent();

        void showTopic(String topic);

        void showRecommendTags(ArrayList<TagBean> tags);

        void showPhotoPicker();

        void showDialog(String title, String content);
    }
}
