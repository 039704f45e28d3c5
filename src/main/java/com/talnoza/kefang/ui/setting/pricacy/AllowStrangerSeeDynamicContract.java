package com.talnoza.kefang.ui.setting.pricacy;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

/**
 * Pairs the screen that chooses how many posts strangers may see with its presenter. The view
 * supplies the current label, and the presenter supplies the saved number.
 */
public interface AllowStrangerSeeDynamicContract {
    interface Presenter extends BasePresenter {

        /**
         * 保存选择条目对应的值.
         *
         * @param selectDynamicNum 选择的朋友圈动态条数
         */
        void updateDynamicNum(String selectDynamicNum);

        /**
         * 返回设置的值.
         *
         * @return 用户设置的朋友圈条目
         */
        int getDynamicNum();
    }

    /**
     * Each show...Checked call marks one of the three options: all, latest ten or not allowed.
     */
    interface View2 extends BaseView<AllowStrangerSeeDynamicContract.Presenter> {
        /**
         * 获取当前的设置值
         *
         * @return 当前的设置值，可能为空
         */
        String getCurrentSetting();

        /**
         * 显示选中和大勾的状态，表示全部
         * @param show 是否显示大勾
         */
        void showAllDynamicChecked(boolean show);

        /**
         * 显示选中和大勾的状态，表示最新10条
         * @param show 是否显示大勾
         */
        void showLatestTenChecked(boolean show);

        /**
         * 显示选中和大勾的状态，表示不允许
         * @param show 是否显示大勾
         */
        void showNotAllowChecked(boolean show);

        /**
         * 需要初始化项目
         */
        void initView();
    }
}
