/*
 * Edits one optional profile item, either a birthday through a date picker or a province and city
 * through an address picker, under a presenter that decides which. The presenter registers itself
 * through setPresenter in onCreate, then initWithIntent is handed the launch intent, and the
 * UserInfoView methods here display titles, values and pickers. The navigation icon, the back key
 * and cancelling the loading dialog all go to presenter.onBackWithIntent, while finishWithResult
 * ends the screen. Both pickers are built once, on first use, and are dismissed and released in
 * onDestroy together with the presenter.
 */
package com.talnoza.kefang.ui.my.setting;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.widget.SettingInfoView;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.AddressBean;
import com.talnoza.kefang.widget.ImToolbarLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateUserOptionalActivity extends BaseActivity implements UserInfoContract.UserInfoView {
    private ImToolbarLayout toolbarLayout;
    private SettingInfoView infoView;
    private TextView contentView;
    private TimePickerView datePicker;
    private OptionsPickerView<AddressBean.CityBean> addressPicker;
    /**
     * Indices of the last picked province and city, reused to preselect the address picker; both
     * start at 0.
     */
    private int selectedProvince;
    private int selectedCity;
    /**
     * Filled by setPresenter during onCreate and set to null in onDestroy.
     */
    UserInfoContract.UserInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_optional);
        // the presenter hands itself back through setPresenter
        new BirthdayAddressPresenter(this);

        initViews();
        // Runs after setPresenter has filled presenter and initViews has found the views.
        presenter.initWithIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed first; a picker still showing is then closed so its dialog
        // does not outlive the activity.
        presenter.destroy();
        presenter = null;
        if (addressPicker != null && addressPicker.isShowing()) addressPicker.dismiss();
        addressPicker = null;
        if (datePicker != null && datePicker.isShowing()) datePicker.dismiss();
        datePicker = null;
    }

    private void initViews() {
        toolbarLayout = (ImToolbarLayout) findViewById(R.id.updateOptional_title);
        infoView = (SettingInfoView) findViewById(R.id.updateOptional_info);
        contentView = (TextView) findViewById(R.id.updateOptional_txt_content);
        // A tap opens the date or address picker (the presenter picks which).
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showPicker();
            }
        });
    }

    @Override
    public void showTitle(String title) {
        toolbarLayout.setTitle(title);
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackWithIntent(getIntent());
            }
        });
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void setPresenter(UserInfoContract.UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showToast(String message) {
        // Delegates to BaseActivity to satisfy UserInfoView.
        super.showToast(message);
    }

    @Override
    public void showBirthday(int year, int month, int day, String constellation, int age) {
        // Three fields for year, month and day, plus a line with the constellation and the age.
        infoView.setCount(3);
        // Numbers are shown as plain strings, for example a month of 3 shows as "3" with no zero
        // padding.
        infoView.setText(year + "", month + "", day + "");
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(constellation + "  " + age + "岁");
    }

    @Override
    public void showDatePicker(Date date) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January; the end of the range is the
        // current moment from Calendar.getInstance.
        startDate.set(1910, 0, 1);
        // Without a stored date, a fixed default day is preselected.
        if (date != null) selectedDate.setTime(date);
        else selectedDate.set(2017, 9, 25);

        // Built on the first call only; later calls just reset the selected date and show it
        // again.
        if (datePicker == null) {
            // The boolean array keeps only the year, month and day columns, matching the three
            // non-empty labels.
            datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    presenter.saveBirthday(date);
                    datePicker.dismiss();
                }
            }).isDialog(true).setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .setRangDate(startDate, endDate).setLayoutRes(R.layout.dialog_select_date, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            View view = v.findViewById(R.id.txt_right);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData reports the current selection to the
                                    // OnTimeSelectListener, which saves it through the presenter
                                    // and dismisses the picker.
                                    datePicker.returnData();
                                }
                            });
                        }
                    }).build();
        }
        datePicker.setDate(selectedDate);
        datePicker.show();
    }

    @Override
    public void showAddress(String province, String city) {
        infoView.setCount(2);
        // Address mode uses two fields, and the third text is left empty.
        infoView.setText(province, city, "");
    }


    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showAddressPicker(final List<AddressBean.CityBean> provinces, final List<List<AddressBean.CityBean>> cities) {
        // Built once. The listener indexes provinces by options1 and cities by options1 then
        // options2, and sends the area id as a string.
        if (addressPicker == null) {
            addressPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    presenter.saveAddress("" + cities.get(options1).get(options2).getAreaID(), provinces.get(options1).getName(), cities.get(options1).get(options2).getName());
                    // The picked indices are kept so that the next opening starts on the same row.
                    selectedProvince = options1;
                    selectedCity = options2;
                    addressPicker.dismiss();
                }
            }).isDialog(true).setLayoutRes(R.layout.dialog_select_address, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    v.findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addressPicker.returnData();
                        }
                    });
                }
            }).build();
        }
        // with nothing picked yet, preselect the second city of the first province
        if (selectedProvince == 0 && selectedCity == 0) selectedCity = 1;
        // The lists are set on every call, then the remembered or default indices choose the rows
        // shown.
        addressPicker.setPicker(provinces, cities);
        addressPicker.setSelectOptions(selectedProvince, selectedCity);
        addressPicker.show();
    }

    @Override
    public void showHint(String message) {
        // Shown as a short toast using the application context.
        ToastUtil.showShort(getApplicationContext(), message);
    }

    @Override
    public void finishWithResult(Intent intent) {
        // A null intent finishes without setting a result, so the caller gets the default
        // cancelled result.
        if (intent != null) setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onLoadingCancelled() {
        super.onLoadingCancelled();
        // Cancelling the loading dialog is handled like leaving the screen.
        presenter.onBackWithIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key closes the screen only if the presenter ends it.
        presenter.onBackWithIntent(getIntent());
    }
}
