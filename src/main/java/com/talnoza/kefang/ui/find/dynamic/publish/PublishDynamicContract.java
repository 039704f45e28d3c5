/*
 * Pairs a presenter with a view for composing and publishing a post of text, photos or a video,
 * plus tags. The presenter holds the media mode and the selected tags, and tells the view what to
 * show through the View2 callbacks.
 */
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

public interface PublishDynamicContract {

    interface Presenter extends BasePresenter {

        /**
         * Picks photo or video mode; isVideo reports the current choice.
         */
        void setVideo(boolean video);

        void removeTag(TagBean tagInfo);

        void setTags(ArrayList<TagBean> selectedTags);

        boolean isVideo();

        /**
         * The returned Disposable lets the caller cancel the publish request, for example when the
         * screen is closed.
         */
        Disposable publishDynamic(String content, List<PhotoBean> photos);

        void initViews();

        void openPhotoPicker();

        /**
         * Adds one picked or captured file by its path; the flag says whether it is a video.
         */
        void addMedia(String path, boolean video);

        void selectTags();
    }

    /**
     * Screen-side callbacks through which the presenter drives the layout, dialogs and navigation.
     */
    interface View2 extends BaseView<Presenter> {
        void showShareInfo(int sourceType, String shareTitle, List<String> imageUrls);

        void openCamera();

        void showDynamicDetail(UserDynamic dynamic, int position, ArrayList<DynamicReply> replies, boolean isLiked);

        void finish();

        void showPhotos(ArrayList<PhotoBean> photoBeans);

        void showSelectedTags(ArrayList<TagBean> selectedTags);

        void showPhotoPreview(int position);

        void addPhoto(PhotoBean photoBean);

        void initTitleBar();
        /**
         * The flag decides whether the photo list offers adding more items.
         */
        void initPhotoList(boolean canAddPhoto);
        void initInput();
        void initTagRow();

        /**
         * Gives the presenter the text typed into the input.
         */
        String getContent();

        void showTopic(String topic);

        void openTagSelect(ArrayList<TagBean> tags);

        void finishPublished();

        void showDialog(String title, String content);
    }
}
