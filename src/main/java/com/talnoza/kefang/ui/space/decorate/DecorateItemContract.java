/*
 * Defines the MVP contract between the decorate item list and its presenter. The presenter starts
 * downloads or applies and reports each outcome through onDecorateResult, giving back the row view
 * and adapter position it was handed. The view, in turn, tells the presenter whether the action
 * replaces an existing decorate or adds a new one.
 */
package com.talnoza.kefang.ui.space.decorate;

import android.view.View;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.http.space.DecorateInfo;

public interface DecorateItemContract {
    interface DecorateItemView extends BaseView<DecorateItemPresenter> {
        /**
         * 获取当前已添加的装饰数量
         */
        int getDecorateCount();

        /**
         * 物件换装后处理
         *
         * @param itemView item view
         * @param position item position
         * @param success  是否成功
         */
        void onDecorateResult(View itemView, int position, boolean success);

        void showListLoading(String content);

        void dismissLoadingWithMode(@BaseActivity.DismissMode int mode);

        /**
         * When true, applyDecorate sets commit type 2 on the decorate, and its error toast names
         * the action a replace rather than an add.
         */
        boolean isReplace();

        void dismissLoading();
    }

    interface DecorateItemPresenter extends BasePresenter {
        void start();

        void destroy();

        void onItemClick(DecorateInfo SpaceLab, View itemView, int position);

        void downloadDecorate(DecorateInfo decorate, View itemView, int position);

        void applyDecorate(DecorateInfo decorate, View itemView, int position);
    }
}
