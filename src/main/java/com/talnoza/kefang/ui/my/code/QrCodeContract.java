package com.talnoza.kefang.ui.my.code;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

public interface QrCodeContract {
    /**
     * Presenter contract. start loads the profile and then the QR image.
     */
    interface QrCodePresenter extends BasePresenter {
        /**
         *加载二维码
         * @param id 二维码对应可用ID
         * @param userPhoto 用户头像
         */
        void loadQrCode(String id,String userPhoto);

        /**
         * 加载个人信息
         */
        void loadUserInfo();

        /**
         * 保存数据
         * @param drawable 要保存的视图
         */
        void saveImage(Drawable drawable);

        /**
         * Saves a rendered view, such as the whole card. Errors are reported to the user through
         * showToast.
         */
        void saveImage(View view);
    }
    interface QrCodeView extends BaseView<QrCodePresenter>{
        void showError(int code);
        void onDataLoaded();
        void showStatus(String msg, String status);


        /**
         *显示二维码
         * @param qrBitmap 二维码
         */
        void showQrCode(Bitmap qrBitmap);

        /**
         * Called when a pending load finishes.
         */
        void hideLoading();
        /**
         *显示头像
         * @param url 头像地址
         */
        void showHeadImage(String url, boolean isGroup);

        /**
         *设置用户名
         * @param name 名称
         */
        void setName(String name);

        /**
         *设置性别
         * @param sex 性别
         */
        void setSex(int sex);

        /**
         *设置住址
         * @param address 住址
         */
        void setAddress(String address);

        /**
         * Title text for the screen. The group presenter sets it from createModel.
         */
        void setTitle(String msg);

        /**
         * Group name shown in the centre text, separate from setName.
         */
        void setGroupName(String groupName);
    }
}
