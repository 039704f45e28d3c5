/*
 * Contract between the notification settings screen and its presenter: the view shows six check
 * states and the toolbar, and the presenter loads, switches and releases the settings.
 */
package com.talnoza.kefang.ui.setting.notify;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;

public interface NotifySettingContract {

    interface SettingView extends BaseView<SettingPresenter> {

        void setReceiveNewsChecked(boolean checked);

        void setShowCallDialogChecked(boolean checked);

        void setShowCallRingChecked(boolean checked);

        void setShowMessageInfoChecked(boolean checked);

        void setShowMessageVoiceChecked(boolean checked);

        void setShowMessageVibrateChecked(boolean checked);

        void initToolbar();

    }

    interface SettingPresenter extends BasePresenter{
        void destroy();



        /**
         * Called by the activity with one of the codes 12 to 17, one code per clicked item.
         */
        void switchSetting(int setting);

        void loadSettings();
    }
}
