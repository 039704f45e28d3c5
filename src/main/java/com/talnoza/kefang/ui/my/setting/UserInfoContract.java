/*
 * Contract for the user info screen. The view shows the title, hints, birthday and address, and
 * opens date and address pickers. The presenter reads its state from an intent, saves a chosen
 * address or birthday, and hands a result intent back through finishWithResult.
 */
package com.talnoza.kefang.ui.my.setting;

import android.content.Intent;

import com.talnoza.comm.ui.BasePresenter;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.kefang.bean.AddressBean;

import java.util.Date;
import java.util.List;

public interface UserInfoContract {
  interface UserInfoView extends BaseView<UserInfoPresenter> {
    void initToolbar();

    void showHint(String message);

    void showTitle(String title);

    /**
     * Takes the birthday split into year, month and day, together with a constellation string and
     * an age.
     */
    void showBirthday(int year, int month, int day, String constellation, int age);

    void showAddress(String province, String city);

    void showDatePicker(Date defaultDate);

    void showAddressPicker(List<AddressBean.CityBean> provinces, List<List<AddressBean.CityBean>> cities);

    void finishWithResult(Intent data);
  }

  /**
   * 设置用户信息的契约
   */
  interface UserInfoPresenter extends BasePresenter {
        void destroy();

    /**
     * 从Intent中读取数据
     *
     * @param intent Intent
     */
    void initWithIntent(Intent intent);

    /**
     * 保存城市
     *
     * @param addressID 地址ID
     * @param province  省份
     * @param city      城市
     */
    void saveAddress(String addressID, String province, String city);

    /**
     * 保存出生日期
     */
    void saveBirthday(Date date);

    void showAddressPicker();

    void onBackWithIntent(Intent intent);

    /**
     * 打开日期或地址选择器
     */
    void showPicker();

    Date getBirthday();

    void loadAddressList();
  }
}
