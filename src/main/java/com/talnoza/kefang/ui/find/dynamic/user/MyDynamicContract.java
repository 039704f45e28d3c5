/*
 * Defines the MVP pair for a user's dynamics screen: View2 holds the rendering and navigation
 * calls the presenter makes, and Presenter holds the loading and click actions the view triggers,
 * with each load returning its RxJava Disposable so the caller can cancel it.
 */
package com.talnoza.kefang.ui.find.dynamic.user;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.http.dynamic.UserDynamic;
import com.talnoza.kefang.ui.my.head.UploadTarget;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface MyDynamicContract {

    interface View2 extends BaseView<Presenter> {

        void showNetworkError();

        void addDynamic(UserDynamic dynamic);

        void showUserInfo(String name, String avatar, boolean isMale);

        /**
         * 设置数据集合
         */
        void setDynamics(List<UserDynamic> dynamics);

        void insertDynamics(List<UserDynamic> dynamics);

        void appendDynamics(List<UserDynamic> dynamics);

        void showEmptyDynamics();

        void setMyDynamicMode(boolean isMyDynamic);

        void showPublishEntry();

        void returnToBusinessCard();

        void showNotFoundState();

        void openPublish();

        void openBusinessCard(int status, String userId);

        void openDynamicInfo(int position, UserDynamic userDynamic);

        @Override
        void showToast(String msg);

        void initList(boolean isMyDynamic);

        void showBackground(String imageName);

        void showUploadedBackground(String imageFullCode);

        void showBackgroundPlaceholder(boolean placeholderEnabled);

        /**
         * The presenter passes 1 after a successful background update and 2 after a failed one.
         */
        void dismissLoadingWithMode(int mode);
    }

    interface Presenter extends BasePresenter {

        Disposable loadRemoteDynamics();

        Disposable loadLocalDynamics();

        Disposable loadSingleDynamic();

        /**
         * startId and count describe the page; in own-dynamics mode the presenter subtracts one
         * from startId to skip the publish placeholder row.
         */
        Disposable loadMoreDynamics(int startId, int count);

        void openDynamicInfo(int position, UserDynamic item);

        void parseIntent(Intent intent);

        void onHeaderClick();

        void updateBackground(UploadTarget uploadTarget);
    }
}
