/*
 * Lets a newly registered user fill in optional profile data (birthday, city and interests) before
 * entering the main screen. onCreate creates OptionalSettingPresenterImpl, which hands itself back
 * through setPresenter, then forwards the launch intent and starts address loading. Picker dialogs
 * and the interest screen report choices back here, and each choice is passed to the presenter's
 * setters. The finish button calls submit, and on success the presenter calls goToMain.
 */
package com.talnoza.kefang.ui.login.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.media.DrawableHelper;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.AddressBean;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.my.interest.SettingInterestActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegisterSettingOptionalActivity extends BaseActivity implements View.OnClickListener,
        SettingContract.OptionalSettingView {

    private static final String TAG = "RegisterSettingOptionalActivity";

    private SettingContract.OptionalSettingPresenter presenter;

    /**
     * Last chosen birthday, used to preselect the date the next time the picker opens.
     */
    private Date birthday;
    private TimePickerView birthdayPicker;
    private TextView birthdayText;
    private TextView addressText;
    private OptionsPickerView<AddressBean.CityBean> addressPicker;
    /**
     * Wheel indices of the last address choice. They are both 0 until a choice is made.
     */
    private int selectedProvinceIndex;
    private int selectedCityIndex;
    private TextView interestLabel;

    private LinearLayout interestContainer;

    private int smallPaddingPx;
    private int largePaddingPx;

    /**
     * Tags returned by the interest screen, passed back to it so the earlier choice can be shown
     * again.
     */
    private ArrayList<TagBean> selectedInterests;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_setting_optional);

        // The presenter's constructor calls setPresenter(this), which fills the presenter field
        // before the next line uses it.
        new OptionalSettingPresenterImpl(this);
        // The intent must reach the presenter before any picker callback calls setBirthday or
        // setAddressId.
        presenter.readIntentExtras(getIntent());
        presenter.start();

        birthdayText = (TextView) findViewById(R.id.register_txt_birthday);
        addressText = (TextView) findViewById(R.id.register_txt_address);
        interestLabel = (TextView) findViewById(R.id.tvInterestLab);
        interestContainer = (LinearLayout) findViewById(R.id.llInterest);

        findViewById(R.id.register_layout_birthday).setOnClickListener(this);
        findViewById(R.id.register_layout_address).setOnClickListener(this);
        findViewById(R.id.register_txt_finish).setOnClickListener(this);
        findViewById(R.id.register_iv_back).setOnClickListener(this);
        findViewById(R.id.rlInterest).setOnClickListener(this);

        largePaddingPx = com.alnoto.photoselect.photoselector.helper.CommonUtils.dp2px(this, 15);
        smallPaddingPx = com.alnoto.photoselect.photoselector.helper.CommonUtils.dp2px(this, 4);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.register_layout_address:
                presenter.onAddressClick();
                break;
            case R.id.register_txt_finish:
                presenter.submit();
                break;
            case R.id.register_iv_back:
                finish();
                break;
            case R.id.rlInterest:
                // Request code 34 is the one onActivityResult routes to handleInterestResult.
                SettingInterestActivity
                        .startWithTags(this, 34, selectedInterests);
                break;
        }
    }

    /**
     * In pickerview's order of year, month, day, hour, minute, second, only the three date wheels
     * are shown.
     */
    private static final boolean[] DATE_TYPE = { true, true, true, false, false, false };

    /**
     * The range runs from the start year set below up to the current moment, because endDate keeps
     * Calendar.getInstance(). Month arguments to Calendar.set are zero-based.
     */
    @Override public void showBirthdayPicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar seletectedDate = Calendar.getInstance();

        startDate.set(1910, 0, 1);

        if (birthday != null) {
            seletectedDate.setTime(birthday);
        } else {
            seletectedDate.set(2017, 9, 25);//默认选中
        }
        // The dialog is built once and reused. setDate runs on every show, so the preselected date
        // follows the last choice.
        if (birthdayPicker == null) {
            birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                // The date is formatted as yyyy-MM-dd, for example "1990-05-03", and the same
                // string goes to the presenter and to the label.
                @Override public void onTimeSelect(Date date, View v) {
                    birthday = date;
                    String birth = DateUtils.formatDate(birthday, "yyyy-MM-dd");
                    Logger.verbose(TAG, "birthday:" + birth);
                    presenter.setBirthday(birth);
                    birthdayText.setText(birth);

                    birthdayPicker.dismiss();
                }
            }).isDialog(true)
                    .setType(DATE_TYPE)
                    .setLabel("年", "月", "日", "", "", "")
                    .setRangDate(startDate, endDate)
                    .setLayoutRes(R.layout.dialog_select_date, new CustomListener() {
                        @Override public void customLayout(View v) {
                            v.findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    // The custom layout replaces the default confirm button.
                                    // returnData makes the picker call onTimeSelect with the
                                    // current wheel values.
                                    birthdayPicker.returnData();
                                }
                            });
                        }
                    })
                    .build();
        }
        birthdayPicker.setDate(seletectedDate);
        birthdayPicker.show();
    }

    /**
     * Built only on the first call, so the selection listener indexes the lists given on that
     * call. Later calls only refresh the wheels through setPicker.
     */
    @Override public void showAddressPicker(final List<AddressBean.CityBean> provinceList, final List<List<AddressBean.CityBean>> cityLists) {
        if (addressPicker == null) {
            addressPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                // options1 indexes the province and options2 indexes a city within
                // cityLists.get(options1). The city's area id goes to the presenter, and the label
                // shows the province and city separated by two spaces.
                @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    Logger.verbose(TAG, "select ==> " +
                            provinceList.get(options1).getName() + "," + cityLists.get(options1).get(options2).getName() +
                            ",id:" + cityLists.get(options1).get(options2).getAreaID());

                    presenter.setAddressId(cityLists.get(options1).get(options2).getAreaID());
                    showAddress(provinceList.get(options1).getName() + "  " + cityLists.get(options1).get(options2).getName());

                    selectedProvinceIndex = options1;
                    selectedCityIndex = options2;

                    addressPicker.dismiss();
                }
            }).isDialog(true)
                    .setLayoutRes(R.layout.dialog_select_address, new CustomListener() {
                        @Override public void customLayout(View v) {
                            v.findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    addressPicker.returnData();
                                }
                            });
                        }
                    }).build();
        }
        addressPicker.setPicker(provinceList, cityLists);

        // Both indices are 0 before any choice and also after choosing the first city of the first
        // province. In either case the second city is preselected, giving setSelectOptions(0, 1).
        if (selectedProvinceIndex == 0 && selectedCityIndex == 0) {
            //默认出现
            selectedCityIndex = 1;
        }
        addressPicker.setSelectOptions(selectedProvinceIndex, selectedCityIndex);

        addressPicker.show();
    }

    @Override public void showToast4(String msg) {
        ToastUtil.showShort(getApplicationContext(), msg);
    }

    public void showAddress(String address) {
        addressText.setText(address);
    }


    @Override public void setPresenter(SettingContract.OptionalSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the application context, which the presenter uses for loading and the API, and
     * createInterestTag uses for sizes.
     */
    @Override public Context getContext() {
        return getApplicationContext();
    }

    public void showLoading6(String msg) {
        showLoading(msg);
    }

    @Override public void goToMain() {
        ImClient.getInstance().login(null);
        Intent intent = IntentFactory.createMainIntent(this);
        startActivity(intent);
        // Finishing removes this screen from the back stack once the main screen starts.
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and a non-null intent are handled. Cancelled results keep
        // the current tags.
        if (data != null && RESULT_OK == resultCode) {
            switch (requestCode) {
                case 34:
                    handleInterestResult(data);
                    break;
            }
        }
    }

    private void handleInterestResult(Intent data) {
        // Tags are rebuilt from scratch on each result, so an earlier selection never stays next
        // to the new one.
        interestContainer.removeAllViews();
        selectedInterests = data.getParcelableArrayListExtra("EXTRA_SELECT_INTEREST");
        ArrayList<String> selectIds;
        // On an empty or missing selection, only the hint label is shown and the presenter is
        // given an empty list.
        if (selectedInterests == null || selectedInterests.size() == 0) {
            interestLabel.setVisibility(View.VISIBLE);
            presenter.setInterests(new ArrayList<String>());
        } else {
            // Ids are sent as strings. For example, tags with ids 3 and 8 give ["3", "8"] and two
            // chips in the same order.
            selectIds = new ArrayList<>(selectedInterests.size());
            for (TagBean tagBean : selectedInterests) {
                selectIds.add(String.valueOf(tagBean.getId()));
                interestContainer.addView(createInterestTag(tagBean.getContent()));
            }
            interestLabel.setVisibility(View.GONE);
            presenter.setInterests(selectIds);
        }
    }

    /**
     * Builds one single-line chip with a stroked, rounded background and 13sp centered text. Chips
     * sit in a row with a 5dp end margin.
     */
    private AppCompatTextView createInterestTag(String content) {
        AppCompatTextView newTag = new AppCompatTextView(getContext());

        int verticalPadding = DensityUtil.dp2px(getContext(), 4);
        int horizontalPadding = DensityUtil.dp2px(getContext(), 7);

        // -2 is LinearLayout.LayoutParams.WRAP_CONTENT, so each chip is sized to its text and
        // padding.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMarginEnd(DensityUtil.dp2px(getContext(), 5));

        newTag.setLayoutParams(lp);
        newTag.setBackground(DrawableHelper.createStrokedRoundDrawable(ContextCompat.getColor(this, android.R.color.transparent), Color.parseColor("#474747"),
                com.alnoto.photoselect.photoselector.helper.CommonUtils.dp2px(this, 1), 0, 0, 100
        ));
        newTag.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        newTag.setGravity(Gravity.CENTER);
        newTag.setTextColor(Color.parseColor("#3d3d3d"));
        newTag.setTextSize(13);
        newTag.setText(content);
        newTag.setMaxLines(1);
        return newTag;
    }
}
