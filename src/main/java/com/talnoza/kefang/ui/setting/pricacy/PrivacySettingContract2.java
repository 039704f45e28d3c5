/*
 * Contract for a privacy settings screen: the view exposes setters for three switches and two
 * summary texts. The presenter loads the settings, flips each switch through the server and builds
 * the summary strings from raw setting values.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

public interface PrivacySettingContract2 {
    interface SettingsView extends BaseView<SettingsPresenter> {
        void initView();

        void setSearchWaysText(String text);

        void setDynamicNumText(String text);

        void setVerifyFriendChecked(boolean checked);

        void setReceiveAnonymousChecked(boolean checked);

        void setNewDynamicChecked(boolean checked);
    }

    interface SettingsPresenter extends BasePresenter {
        void destroy();


        void loadSettings();

        void toggleVerifyFriendApply();

        void toggleReceiveAnonymousMsg();

        void toggleNewDynamicNotice();

        boolean isReceiveAnonymousMsg();

        String formatSearchWays(boolean byName, boolean byMobile, boolean byLocation);

        String formatDynamicNum(int item);
    }
}
