/*
 * Splits the change-head feature into a presenter that loads the user, submits uploaded codes and
 * saves the shown image, and a view that shows progress and heads.
 */
package com.talnoza.kefang.ui.my.head;

import android.graphics.drawable.Drawable;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * 修改头像
 */
public interface UpdateHeadContract {

    interface HeadPresenter extends BasePresenter {

        void loadUser(String userId);

        /**
         * Expects the target's codes to be already filled by an upload.
         */
        void updateHead(UploadTarget adapter);

        void saveHeadImage(Drawable drawable);

        void release();
    }

    /**
     * finishWithHead is called once the new head has been saved.
     */
    interface HeadView extends BaseView<HeadPresenter> {
        void showProgress(String message);

         void initView();

        void showHead(UploadTarget adapter);

        void loadCurrentHead();

        void finishWithHead(UploadTarget adapter);
    }
}
