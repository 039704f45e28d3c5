/*
 * Backs a screen that edits either the user's birthday or their province and city, chosen by the
 * "isBirthday" extra read in initWithIntent. initWithIntent must run before showPicker or
 * onBackWithIntent, since both branch on that mode. In birthday mode it shows the incoming date
 * with its constellation and age, and saveBirthday sends the formatted date through
 * UserRepository.updateUserField. In address mode it shows the incoming names, loads the area list
 * into parallel province and city lists, and saveAddress sends a location code. onBackWithIntent
 * builds the result from whatever the intent or the successful saves left in the fields.
 */
package com.talnoza.kefang.ui.my.setting;

import android.content.Intent;
import android.text.TextUtils;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.DateUtils;
import com.talnoza.kefang.bean.AddressBean;
import com.talnoza.kefang.bean.AddressJsonBean;
import com.talnoza.kefang.util.ConstellationUtils;
import com.talnoza.kefang.ui.my.UserRepository;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdayAddressPresenter implements UserInfoContract.UserInfoPresenter {

    private static final String TAG = BirthdayAddressPresenter.class.getSimpleName();
    /**
     * Set only in initWithIntent; it chooses between the two setup paths there and between the
     * date picker and the address picker in showPicker.
     */
    private boolean isBirthdayMode;
    private Date birthday;
    private String province;
    private String city;
    private String constellation;
    /**
     * Filled only after a successful birthday save, together with constellation; onBackWithIntent
     * adds its summary extra only when both are non-empty.
     */
    private String birthdayString;
    private List<AddressBean.CityBean> provinces;
    private List<List<AddressBean.CityBean>> cities;
    /**
     * Becomes true only after parseAddressData has filled both lists; until then showAddressPicker
     * shows a hint instead of the picker.
     */
    private boolean addressReady = false;
    private UserInfoContract.UserInfoView view;
    private UserRepository model;

    /**
     * Registers itself with the view, so the view holds its presenter as soon as construction
     * finishes.
     */
    public BirthdayAddressPresenter(UserInfoContract.UserInfoView view) {
        this.view = view;
        model = new UserRepository();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
    }

    @Override
    public void initWithIntent(Intent intent) {
        isBirthdayMode = intent.getBooleanExtra("isBirthday", false);
        // May be null when no birthday was passed; it is kept as it is and is what getBirthday and
        // showPicker hand out until a save succeeds.
        birthday = (Date) intent.getSerializableExtra("birthday");
        if (isBirthdayMode) {
            view.showTitle("更改生日");
            // A local Calendar is used only for display; the fixed default fills it when no
            // birthday was given, while the birthday field itself stays null.
            Calendar c = Calendar.getInstance();
            if (birthday != null) {
                c.setTime(birthday);
            } else {
                //初始日期
                c.set(2017, 9, 25);
            }
            // Calendar months are zero-based, so one is added; the fixed month index 9 above, for
            // example, reaches the view and the constellation lookup as month 10.
            int month = c.get(Calendar.MONTH) + 1;
            int date = c.get(Calendar.DATE);
            view.showBirthday(
                    c.get(Calendar.YEAR), month, date,
                    ConstellationUtils.getConstellation(month, date),
                    ConstellationUtils.getAge(c.getTime()));
        } else {
            view.showTitle("更改所在地");
            province = intent.getStringExtra("data1");
            city = intent.getStringExtra("data2");
            // Empty or missing names fall back to fixed defaults for display only; the province
            // and city fields keep the raw extras, which onBackWithIntent later checks.
            view.showAddress(TextUtils.isEmpty(province) ? "广东省" : province,
                    TextUtils.isEmpty(city) ? "深圳市" : city);
            // The area list is loaded only in address mode.
            loadAddressList();
        }
    }

    @Override
    public Date getBirthday() {
        return birthday;
    }

    @Override
    public void loadAddressList() {
        // The repository delivers the area data to this observer; onNext casts each item to
        // AddressJsonBean before parsing it.
        model.loadAddressList(view.getContext(), new DefaultObserver() {

            @Override
            public void onNext(Object o) {
                handleAddressResult((AddressJsonBean) o);
            }

            public void handleAddressResult(AddressJsonBean bean) {
                // The base observer handles the item before it is parsed into the picker lists.
                super.onNext(bean);
                parseAddressData(bean);
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed load leaves addressReady false, so showAddressPicker keeps showing its
                // hint.
                super.onError(throwable);
                Logger.warn(TAG, " error ==>" + throwable);
            }
        });

    }

    @Override
    public void saveBirthday(final Date date) {

        view.showLoading("修改中...");
        // The date is sent as a yyyy-MM-dd string under field code 5, and the same string is kept
        // for the result summary.
        final String birthdayString = DateUtils.formatDate(date, "yyyy-MM-dd");

        model.updateUserField(
                ImClient.getInstance().getUserId(),
                5,
                birthdayString,
                new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view, true) {

                    @Override
                    public void success(UpdateUserResponse response) {
                        handleSuccess(response);

                    }

                    public void handleSuccess(UpdateUserResponse response) {
                        // The date, its string and its constellation are stored together so that
                        // onBackWithIntent can return them; this happens only while a view is set.
                        if (view != null) {
                            BirthdayAddressPresenter.this.birthday = date;
                            BirthdayAddressPresenter.this.birthdayString = birthdayString;
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date);
                            int month = instance.get(Calendar.MONTH) + 1;
                            int day = instance.get(Calendar.DATE);
                            constellation = ConstellationUtils.getConstellation(month, day);
                        }
                        // After the base handling, the user is fetched again through the
                        // repository with a null callback, so nothing here reacts to that result.
                        super.success(response);
                        if (model != null) {
                            model.fetchUser(ImClient.getInstance().getUserId(), null);
                        }
                    }

                    @Override
                    public void error(UpdateUserResponse response) {
                        handleError(response);
                    }

                    public void handleError(UpdateUserResponse response) {
                        super.error(response);
                        Logger.warn(TAG, " error ==>" + response);
                    }
                });
    }

    @Override
    public void saveAddress(final String locationCode,
                            final String provinceName, final String cityName) {
        view.showLoading("修改中...");
        model.updateUserField(ImClient.getInstance().getUserId(),
                9, locationCode,
                new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view, true) {

                    @Override
                    public void success(UpdateUserResponse response) {
                        handleSuccess(response);

                    }

                    public void handleSuccess(UpdateUserResponse response) {
                        // The names are stored only when the view is still set and the response
                        // code is 0; otherwise the view, code and error are logged and the fields
                        // keep their earlier values.
                        if (view != null && response.getCode() == 0) {
                            province = provinceName;
                            city = cityName;
                            view.initToolbar();
                        } else {
                            Logger.warn(TAG, " error :" + view
                                    + ",code :" + response.getCode() + ","
                                    + response.getError());
                        }
                        super.success(response);
                    }
                });

    }

    @Override
    public void showAddressPicker() {
        if (addressReady) {
            view.showAddressPicker(provinces, cities);
        } else {
            view.showHint("地址初始化中,请稍后!");
        }
    }

    @Override
    public void showPicker() {
        if (isBirthdayMode) {
            view.showDatePicker(birthday);
        } else {
            showAddressPicker();
        }
    }

    @Override
    public void onBackWithIntent(Intent intent) {
        // A null intent ends with no result. Otherwise a non-null birthday takes priority, so in
        // birthday mode the incoming date is returned even when nothing was saved. The province
        // and city are returned only when both are non-empty.
        if (intent == null) {
            view.finishWithResult(null);
        } else if (birthday != null) {
            intent.putExtra("birthday", birthday);
            if (!TextUtils.isEmpty(birthdayString)
                    && !TextUtils.isEmpty(constellation)) {
                intent.putExtra("data", birthdayString + ", " + constellation);
            }
            view.finishWithResult(intent);
        } else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            intent.putExtra("data1", province);
            intent.putExtra("data2", city);
            view.finishWithResult(intent);
        } else {
            view.finishWithResult(null);
        }

    }

    // Builds the province list and, per province, the list of its cities.
    private void parseAddressData(AddressJsonBean bean) {
        // A null result leaves the lists and addressReady as they were.
        if (bean == null)
            return;
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        // With no scheduler set, subscribe() runs the consumer synchronously on the calling
        // thread, so the lists are complete when parseAddressData returns.
        Observable.just(bean)
                .doOnNext(new Consumer<AddressJsonBean>() {

                    @Override
                    public void accept(@NonNull AddressJsonBean bean) throws Exception {
                        List<com.talnoza.kefang.bean.AddressJsonBean.Address> addresses = bean.getContent();
                        // provinces and cities are filled in step: cities.get(i) holds the
                        // children of provinces.get(i). Keep the two adds paired.
                        for (com.talnoza.kefang.bean.AddressJsonBean.Address address : addresses) {
                            int id = address.getAreaID();
                            List<AddressBean.CityBean> provinceCities = new ArrayList<>();
                            List<AddressJsonBean.ChildBean> child = address.getChild();
                            for (AddressJsonBean.ChildBean childBean : child) {
                                provinceCities.add(new AddressBean.CityBean(childBean
                                        .getAreaName(), childBean.getAreaID()));
                            }
                            provinces.add(new AddressBean.CityBean(address
                                    .getAreaName(), id));
                            cities.add(provinceCities);
                        }
                        // Set after the loop, so a picker request only sees lists in which every
                        // province has been added.
                        addressReady = true;
                    }
                }).subscribe();

    }

}
