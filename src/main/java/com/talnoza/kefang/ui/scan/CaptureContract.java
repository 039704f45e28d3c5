/*
 * Declares the two sides of the scan screen. The presenter receives decoded results and network
 * checks, and the view exposes the navigation and feedback calls the presenter makes in reply.
 */
package com.talnoza.kefang.ui.scan;

import android.content.Context;

import com.google.zxing.Result;
import com.talnoza.comm.mvp.MvpView;
import com.talnoza.comm.mvp.Presenter;

/**
 * 扫一扫 契约
 */
public interface CaptureContract {
    /**
     * init and onDestory come from Presenter; the view calls handleResult once for each decode.
     */
    interface CapturePresenter extends Presenter {
        /**
         * 处理扫描结果
         */
        void handleResult(Result rawResult);

        /**
         * 检查网络状态
         */
        void checkNetwork();

    }

    /**
     * finish, isActive and getContext let the presenter close the screen and skip callbacks that
     * arrive after it has closed.
     */
    interface CaptureView extends MvpView<CapturePresenter> {
        /**
         * 打开扫描结果
         */
        void openResult(char atTypeModel, String typeId);

        /**
         * pc端登陆
         */
        void openPcLogin(String userId, String qrCodeGuid);

        /**
         * pc端已登录
         */
        void onPcLoggedIn();

        /**
         * 关闭页面
         */
        void finish();

        /**
         * 页面是否可用
         */
        boolean isActive();

        /**
         * 获取上下文
         */
        Context getContext();

        /**
         * 显示提示
         *
         * @param content
         */
        void showPrompt(String content);

        /**
         * 顶层错误提示
         *
         * @param errorText
         */
        void showError(String errorText);

        /**
         * Shown before a server request and hidden in both its success and error callbacks.
         */
        void showLoading();

        /**
         * 隐藏等待视图
         */
        void hideLoading();

    }
}
