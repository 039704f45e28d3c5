/*
 * Declares the two-way contract for the personal page: the presenter pushes user info, the
 * toolbar, the space background and a one-time guide to the view, and the view asks the presenter
 * for the dynamic-page intent, session checks and teardown.
 */
package com.talnoza.kefang.ui.my;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.comm.widget.toolbar.IMToolbar;
import com.talnoza.imkit.db.bean.ImUserInfoTable;

import java.util.List;

public interface MyContract {
    /**
     * 我的页面View层接口
     */
    interface View2 extends BaseView<Presenter> {
        void showSpaceError(String errorMessage);


        /**
         * 展示用户信息
         *
         * @param userInfo 用户信息
         */
        void showUserInfo(ImUserInfoTable userInfo);

        void showToolbar(String leftTitle, String rightTitle, String iconPath, List<IMToolbar.MenuItem2> menuItems);

        void showSpaceBackground(String iconPath);

        void showGuide();
    }

    /**
     * 个人页面Presenter层接口
     */
    interface Presenter extends BasePresenter {
        void destroy();

        void loadSpaceBackground();
        Intent getDynamicIntent();

        void checkSessionExpired();
    }
}
