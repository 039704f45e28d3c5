/*
 * Pairs the settings view, which draws the toolbar and rows and shows messages, with a presenter
 * that can refresh it.
 */
package com.talnoza.kefang.ui.setting;

import com.talnoza.comm.ui.BaseView;
import com.talnoza.comm.ui.BasePresenter;

public interface SystemSettingContract {

    interface View2 extends BaseView<Presenter> {
        void initToolbar();

        void refreshView();

        void showMessage(String msg);
    }

    interface Presenter extends BasePresenter {

        void refresh();
    }
}
