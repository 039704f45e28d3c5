/*
 * Pairs a presenter interface with a view interface for two settings screens: head image and
 * optional registration data. Each view receives its presenter through setPresenter from BaseView.
 * The presenter then drives the screen through the view methods declared here.
 */
package com.talnoza.kefang.ui.login.setting;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.AddressBean;
import com.talnoza.kefang.ui.my.head.UploadTarget;

import java.util.ArrayList;
import java.util.List;

public interface SettingContract {

    interface HeadInfoPresenter extends BasePresenter {

        void setHeadInfo(UploadTarget uploadTarget);

        String getHeadName();

        String getHeadUrl();
    }

    interface HeadInfoView extends BaseView<HeadInfoPresenter> {

        void showHead(boolean isSuccess, String headUrl);

        void showHeadError(String msg);

        void showSex(boolean isMale);

        /**
         * HeadInfoPresenterImpl calls this from its constructor before setPresenter.
         */
        void readIntentExtras();

        void showSexChoice();
    }

    interface OptionalSettingPresenter extends BasePresenter {
        /**
         * In OptionalSettingPresenterImpl this supplies the token and the request body, so it must
         * run before the birthday and address setters.
         */
        void readIntentExtras(Intent intent);

        void onAddressClick();

        void loadAddresses();

        void setBirthday(String birth);

        void setAddressId(int addressId);

        void submit();

        void setInterests(ArrayList<String> selectId);
    }

    interface OptionalSettingView extends BaseView<OptionalSettingPresenter> {
        void showBirthdayPicker();

        /**
         * cityLists.get(i) holds the cities of provinceList.get(i), and the lists are matched by
         * index.
         */
        void showAddressPicker(List<AddressBean.CityBean> provinceList, List<List<AddressBean.CityBean>> cityLists);

        void showToast4(String msg);

        void goToMain();
    }
}
