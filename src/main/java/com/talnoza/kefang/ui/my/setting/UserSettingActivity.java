/*
 * Shows and edits the current user's profile: head photo, nickname, birthday, location, label,
 * industry, sex and interest tags. onCreate binds the views, builds a UserSettingPresenter that
 * hands itself back through setPresenter, gives it the launch intent and starts it, and the
 * presenter then fills the screen through the show methods. Name, sex, head and interests are
 * edited in other screens whose results return to onActivityResult. Birthday and location use
 * picker dialogs built here and report back through the presenter. Back and toolbar navigation
 * both ask the presenter to return a result, and it ends the screen through finishWithResult.
 */
package com.talnoza.kefang.ui.my.setting;

import com.talnoza.imkit.util.image.PhotoUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseActivity;
import com.talnoza.comm.util.DensityUtil;
import com.talnoza.comm.widget.SettingItemView;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.im.ui.media.ShapeDrawableUtil;
import com.talnoza.imkit.bean.TagBean;
import com.talnoza.imkit.bean.UserInfoBean;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.http.ApiUrls;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.comm.image.ImageLoader2;
import com.talnoza.kefang.R;
import com.talnoza.kefang.bean.AddressBean;
import com.talnoza.kefang.ui.IntentFactory;
import com.talnoza.kefang.ui.my.head.SimpleImageAdapter;
import com.talnoza.kefang.ui.my.interest.SettingInterestActivity;
import com.talnoza.kefang.widget.ImToolbarLayout;
import com.alnoto.photoselect.photoselector.helper.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户设置界面
 */
public class UserSettingActivity extends BaseActivity implements UserSettingContract.View2 {
    /**
     * Request codes for screens launched from onViewClicked. onActivityResult matches results by
     * these values, and the interest screen uses the literal 34 in both places.
     */
    private static final int REQUEST_SEX = 9;
    /**
     * 更新头像的请求码
     */
    private static final int REQUEST_HEAD = 10;
    /**
     * 更新昵称的请求码
     */
    private static final int REQUEST_NAME = 11;

    private static final int REQUEST_RESERVED_E = 12;

    private static final int REQUEST_RESERVED_F = 13;
    private static final String TAG = "UserSettingActivity";
    private UserSettingContract.Presenter presenter;
    @BindView(R.id.userSetting_title)
    ImToolbarLayout toolbarLayout;
    @BindView(R.id.userSetting_iv_header)
    AppCompatImageView ivHeader;
    @BindView(R.id.userSetting_view_name)
    SettingItemView nameItem;
    @BindView(R.id.userSetting_view_birthday)
    SettingItemView birthdayItem;
    @BindView(R.id.userSetting_view_label)
    SettingItemView labelItem;
    @BindView(R.id.userSetting_view_industry)
    SettingItemView industryItem;
    @BindView(R.id.userSetting_view_address)
    SettingItemView addressItem;
    @BindView(R.id.userSetting_view_sex)
    SettingItemView sexItem;
    @BindView(R.id.tvInterestLab)
    TextView tvInterestLab;
    @BindView(R.id.llInterest)
    LinearLayout llInterest;

    /**
     * Built on the first showDatePicker call and reused after that. It is dropped in onDestroy.
     */
    private TimePickerView datePicker;
    /**
     * Built on the first showAddressOptions call and reused after that, with its lists replaced on
     * each call.
     */
    private OptionsPickerView<AddressBean.CityBean> addressPicker;
    /**
     * 最近一次选定的省份和城市
     */
    private int selectedProvinceIndex, selectedCityIndex;
    /**
     * Comma-separated interest text last shown, passed to the interest screen until a tag list has
     * come back.
     */
    private String interestText;
    private int labelPaddingLarge, labelPaddingSmall;
    /**
     * Province and city names kept from showUserTable. showUserInfo reuses them because it reads
     * no location of its own.
     */
    private String areaAName;
    private String areaBName;
    /**
     * Tags returned by the interest screen. Once non-null, they take priority over interestText
     * when that screen is opened again.
     */
    private ArrayList<TagBean> selectedInterests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // Views must be bound before the presenter is created, since start can call the show
        // methods that write into them.
        ButterKnife.bind(this);
        // The result is not stored here. The presenter field is set only if this constructor calls
        // setPresenter, and the next line relies on that.
        new UserSettingPresenter(this);
        presenter.handleIntent(getIntent());
        presenter.start();

        labelPaddingLarge = CommonUtils.dp2px(this, 15);//pading dp
        labelPaddingSmall = CommonUtils.dp2px(this, 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released first. Each picker is then dismissed if showing, so its dialog
        // does not outlive the activity.
        presenter.destroy();
        presenter = null;
        if (addressPicker != null && addressPicker.isShowing()) {
            addressPicker.dismiss();
        }
        addressPicker = null;
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
        datePicker = null;
    }

    @Override
    public int getActivityMode() {
        return 1;
    }

    @Override
    public void setPresenter(UserSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the application context, which createInterestTag also uses to build the tag
        // views.
        return getApplicationContext();
    }

    @Override
    public void showProgress(String message) {
        showLoadingDialog(message, false, true);
    }

    @Override
    public void initToolbar() {
        toolbarLayout.setTitle("更改资料");
        // Toolbar navigation takes the same returnResult path as the back key.
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.returnResult(getIntent());
            }
        });
    }

    @Override
    public void showUserTable(ImUserInfoTable user) {
        showHead(user.getPhoto());
        showName(user.getUserName());
        // String concatenation turns the birthday into text, and a value like 1990-05-01T00:00:00
        // is cut at the T to 1990-05-01.
        String birthdayText = "" + user.getBirthday();
        if (birthdayText.contains("T")) {
            birthdayText = birthdayText.substring(0, birthdayText.indexOf("T"));
        }
        showBirthdayText(birthdayText);
        areaAName = user.getAreaAName();
        areaBName = user.getAreaBName();
        // Three spaces separate province and city. An empty province makes the location null, so
        // showLocation shows the placeholder.
        showLocation(TextUtils.isEmpty(areaAName) ? null : areaAName + "   " + areaBName);
        showLabel(user.getLabel());
        showIndustry(user.getTrade());
        setSex(user.getSex());
        // Calls presenter.loadAddressList on every showUserTable.
        presenter.loadAddressList();
        showInterestLabels(user.getLabel());
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        showHead(userInfo.getPhoto());
        showName(userInfo.getUserName());
        String birthdayText = "" + userInfo.getBirthday();
        if (birthdayText.contains("T")) {
            birthdayText = birthdayText.substring(0, birthdayText.indexOf("T"));
        }
        showBirthdayText(birthdayText);
        // Uses the area names cached by the last showUserTable, or shows the placeholder if there
        // were none. Here the separator is two spaces.
        showLocation(TextUtils.isEmpty(areaAName) ? null : areaAName + "  " + areaBName);
        showLabel(userInfo.getFavorite());
        showIndustry(userInfo.getTrade());
        setSex(userInfo.getSex());
        showInterestLabels(userInfo.getFavorite());
    }

    @OnClick({R.id.userSetting_view_name, R.id.userSetting_view_address, R.id.userSetting_view_industry, R.id.userSetting_view_label,
            R.id.userSetting_view_sex, R.id.userSetting_view_birthday, R.id.rlInterest, R.id.userSetting_layout_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userSetting_view_name:
                startActivityForResult(IntentFactory.createUpdateNameIntent(this, nameItem.getRightText()), REQUEST_NAME);
                break;
            case R.id.userSetting_view_address:
                presenter.showAddressPicker();
                break;
            case R.id.userSetting_view_birthday:
                presenter.showBirthdayPicker();
                break;
            case R.id.userSetting_view_sex:
                startActivityForResult(IntentFactory.createSexChangeIntent(this, presenter.getSex()), REQUEST_SEX);
                break;
            case R.id.userSetting_layout_head:
                startActivityForResult(IntentFactory.createUpdateHeadIntent(view.getContext(), ImClient.getInstance().getUserId(), presenter.getHeadPhoto(), 1), REQUEST_HEAD);
                break;
            case R.id.rlInterest:
                // 34 is both the request code given to the interest screen and the code
                // onActivityResult checks.
                if (selectedInterests != null) {
                    SettingInterestActivity.startWithTags(this, 34, selectedInterests);
                } else {
                    SettingInterestActivity.startWithText(this, interestText, 34);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data counts. Any such result marks the presenter changed,
        // even one with an unmatched request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            presenter.setChanged(true);
            if (REQUEST_SEX == requestCode) {
                // A missing extra yields 0, which setSex displays as 女 because only 1 maps to 男.
                int sex = data.getIntExtra("data", 0);
                presenter.setSex(sex);
                setSex(sex);
            } else if (REQUEST_HEAD == requestCode) {
                SimpleImageAdapter adapter = data.getParcelableExtra("userHead");
                if (adapter != null) {
                    // The presenter keeps the full code, while the header shows the thumbnail
                    // loaded from fileDownloadUrl followed by the thumb code.
                    presenter.setHeadPhoto(adapter.getFullCode());
                    ImageLoader2.getInstance().displayAccountContext(this, ApiUrls.fileDownloadUrl + adapter.getThumbCode(), ivHeader);
                }
            } else if (REQUEST_NAME == requestCode) {
                String name = data.getStringExtra("name");
                Logger.verbose(TAG, "new nick name :" + name);
                // Only the displayed text is updated here.
                showName(name);
            } else if (requestCode == 34) {
                showSelectedInterests(data);
            }
        }
    }

    private void showInterestLabels(String labels) {
        this.interestText = labels;
        // Old tags are removed first, so repeated calls replace the tags rather than append to
        // them.
        llInterest.removeAllViews();
        if (!TextUtils.isEmpty(labels)) {
            tvInterestLab.setVisibility(View.GONE);
            // Splitting "a,b" gives two tags. Trailing empty pieces are dropped by split, but
            // "a,,b" still yields an empty middle tag.
            String[] tags = labels.split("\\,");
            for (String tag : tags) {
                AppCompatTextView tv = createInterestTag(tag);
                llInterest.addView(tv);
            }
        } else {
            // With no labels, the placeholder text is shown instead of tags.
            tvInterestLab.setVisibility(View.VISIBLE);
        }
    }

    private void showSelectedInterests(Intent data) {
        llInterest.removeAllViews();
        // May be null if the extra is missing, in which case a later click on the interest row
        // falls back to interestText.
        selectedInterests = data.getParcelableArrayListExtra("EXTRA_SELECT_INTEREST");
        if (selectedInterests != null && selectedInterests.size() != 0) {
            for (TagBean tagBean : selectedInterests) {
                AppCompatTextView tv = createInterestTag(tagBean.getContent());
                llInterest.addView(tv);
            }
            tvInterestLab.setVisibility(View.GONE);
        } else {
            tvInterestLab.setVisibility(View.VISIBLE);
        }
    }

    private AppCompatTextView createInterestTag(String text) {
        AppCompatTextView tv = new AppCompatTextView(getContext());
        // By the setPadding argument order, the 4dp value pads top and bottom and the 7dp value
        // pads left and right.
        int padding_w = DensityUtil.dp2px(getContext(), 4);
        int padding_h = DensityUtil.dp2px(getContext(), 7);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(DensityUtil.dp2px(getContext(), 5));

        tv.setLayoutParams(lp);
        tv.setBackground(ShapeDrawableUtil.createShapeDrawable(ContextCompat.getColor(this, android.R.color.transparent), Color.parseColor("#474747"), CommonUtils.dp2px(this, 1), 0, 0, 100));
        tv.setPadding(padding_h, padding_w, padding_h, padding_w);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#3d3d3d"));
        // setTextSize with a bare number is in sp, so tags render at 13sp on a single line.
        tv.setTextSize(13);
        tv.setText(text);
        tv.setMaxLines(1);
        return tv;
    }

    @Override
    public void showHead(String photo) {
        PhotoUtils.displayAccountContext(this, photo, ivHeader);
    }

    @Override
    public void showName(String name) {
        nameItem.setRightText(name);
    }

    @Override
    public void showBirthdayText(String birthday) {
        // An empty birthday shows the placeholder 请选择.
        String text = TextUtils.isEmpty(birthday) ? "请选择" : birthday;
        birthdayItem.setRightText(text);
    }

    @Override
    public void showLabel(String label) {
        labelItem.setRightText(label);
    }

    @Override
    public void showIndustry(String industry) {
        industryItem.setRightText(industry);
    }

    @Override
    public void showLocation(String location) {
        String text = TextUtils.isEmpty(location) ? "请选择" : location;
        addressItem.setRightText(text);
    }

    @Override
    public void finishWithResult(Intent data) {
        // With null data the screen finishes without setting a result, so the caller receives the
        // default canceled result.
        if (data != null) {
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showHint(String message) {
        ToastUtil.showShort(getApplicationContext(), message);
    }

    void setSex(int sex) {
        // Only 1 shows 男. Every other value, including 0, shows 女.
        String text = (1 == sex) ? "男" : "女";
        sexItem.setRightText(text);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back leaves the screen only once the presenter reaches
        // finishWithResult.
        presenter.returnResult(getIntent());
    }

    @Override
    public void showDatePicker(Date birthday) {
        // Both bounds start at the current time and only the lower one is changed, so the range
        // ends now. Calendar months are zero-based, so month 0 here and month 9 below are the
        // first and tenth months.
        Calendar anchor1910 = Calendar.getInstance();
        Calendar anchor2100 = Calendar.getInstance();
        Calendar defaultTime = Calendar.getInstance();
        anchor1910.set(1910, 0, 1);
        if (birthday != null) {
            defaultTime.setTime(birthday);
        } else {
            defaultTime.set(2017, 9, 25);
        }
        // Built once, so the range bounds are fixed at that first build, while the shown date is
        // reset on every call.
        if (datePicker == null) {
            datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    presenter.updateBirthday(date);
                    datePicker.dismiss();
                }
            }).isDialog(true).setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .setRangDate(anchor1910, anchor2100)
                    .setLayoutRes(R.layout.dialog_select_date, new CustomListener() {
                        @Override
                        public void customLayout(View view) {
                            view.findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData reads the wheels and fires onTimeSelect above,
                                    // which is how the custom confirm button delivers the chosen
                                    // date.
                                    datePicker.returnData();
                                }
                            });
                        }
                    }).build();
        }

        datePicker.setDate(defaultTime);
        datePicker.show();
    }


    @Override
    public void showAddressOptions(final List<AddressBean.CityBean> provinces, final List<List<AddressBean.CityBean>> cities) {
        // Built on first use. Later calls reuse it and only replace the data through setPicker.
        if (addressPicker == null) {
            addressPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Reports the area ID as a string together with the province and city names,
                    // then remembers the indexes for the next opening. For example, options 2 and
                    // 3 report cities.get(2).get(3).
                    presenter.updateLocation(cities.get(options1).get(options2).getAreaID() + "", provinces.get(options1).getName(), cities.get(options1).get(options2).getName());
                    selectedProvinceIndex = options1;
                    selectedCityIndex = options2;
                    addressPicker.dismiss();
                }
            }).isDialog(true)
                    .setLayoutRes(R.layout.dialog_select_address, new CustomListener() {
                        @Override
                        public void customLayout(View view) {
                            view.findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addressPicker.returnData();
                                }
                            });
                        }
                    }).build();
        }
        // When both indexes are 0, the city index becomes 1, so the first opening preselects the
        // second city of the first province. A real pick of 0 and 0 is shifted the same way next
        // time.
        if (selectedProvinceIndex == 0 && selectedCityIndex == 0) {
            selectedCityIndex = 1;
        }
        // Lists are set before the selection, so the indexes refer to the current data.
        addressPicker.setPicker(provinces, cities);
        addressPicker.setSelectOptions(selectedProvinceIndex, selectedCityIndex);
        addressPicker.show();
    }
}
