package com.talnoza.kefang.ui.setting.pricacy;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * Contract for the privacy options screen driven by a single label string.
 */
public interface PrivacySettingContract {
    interface View2 extends BaseView<Presenter> {
        /**
         * 需要初始化项目
         */
        void initView();

        /**
         * The presenter reads this once in its constructor; an empty value leaves every option
         * unchecked.
         */
        String getPrivacyValue();

        /**
         * 显示手机号选项的选中状态
         *
         * @param show 是否选中
         */
        void showFindMeByMobile(boolean show);

        /**
         * 显示昵称选项的选中状态
         *
         * @param show 是否选中
         */
        void showFindMeByName(boolean show);

        /**
         * 显示位置选项的选中状态
         *
         * @param show 是否选中
         */
        void showFindMeByAddress(boolean show);
    }

    /**
     * updateSetting takes a user field number: 22 and 19 pick two toggles, and any other number
     * picks the third.
     */
    interface Presenter extends BasePresenter {

        /**
         * 设置状态
         *
         * @param settingType ,常量值
         */
        void updateSetting(int settingType);
    }
}
