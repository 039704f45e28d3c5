/*
 * Declares the view and presenter roles of the user settings screen; UserSettingPresenter
 * implements the presenter side. The view renders the profile fields and pickers and finishes with
 * a result intent, while the presenter loads the user and saves the birthday and location.
 */
package com.talnoza.kefang.ui.my.setting;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.kefang.bean.AddressBean;

import java.util.Date;
import java.util.List;

interface UserSettingContract {

    interface View2 extends BaseView<Presenter> {
        void showProgress(String message);
        int getActivityMode();


        void showName(String name);

        void hideLoading();

        void showHead(String photo);

        void showUserInfo(UserInfoBean user);

        void showDatePicker(Date date);

        void showUserTable(ImUserInfoTable user);

        /**
         * Receives the birthday text, with a comma and the constellation appended when a date is
         * known.
         */
        void showBirthdayText(String content);

        void initToolbar();

        /**
         * The lists are parallel: cities.get(i) holds the cities under provinces.get(i).
         */
        void showAddressOptions(List<AddressBean.CityBean> provinces, List<List<AddressBean.CityBean>> cities);

        void showLocation(String text);

        void showHint(String msg);

        void showIndustry(String industry);

        void finishWithResult(Intent intent);

        void showLabel(String label);
    }

 interface Presenter extends BasePresenter {
        void destroy();


        /**
         * UserSettingPresenter keeps this intent's "data" extra as a head photo override.
         */
        void handleIntent(Intent intent);

        void loadUser(String userId);

        void showBirthdayPicker();

        Date getBirthdayValue();

        /**
         * Returns the override when it is non-empty, else the avatar taken from the current user.
         */
        String getHeadPhoto();

        void previewBirthday(Date date);

        void setHeadPhoto(String photo);

        void showAddressPicker();

        int getSex();

        void setSex(int sex);

        void setChanged(boolean changed);

        /**
         * The intent is passed through only when setChanged(true) was the last call; otherwise the
         * screen finishes with a null result.
         */
        void returnResult(Intent intent);

        void loadAddressList();

        void updateBirthday(Date date);

        /**
         * Only locationCode is sent to the server; the names are used only for display.
         */
        void updateLocation(String locationCode, String provinceName, String cityName);
    }

}
