/*
 * Drives the user settings screen. start loads the signed-in user, trying the user manager's
 * current user first, then the repository's stored copy, then a network fetch, and shows the
 * profile with a birthday line that carries the constellation. It loads the area list into
 * parallel province and city lists for the address picker, and saves the birthday or the location
 * through UserRepository.updateUserField. destroy clears model and view, which is why the
 * asynchronous callbacks test for null before using them. A changed flag set by the view decides
 * whether returnResult passes its intent back.
 */
package com.talnoza.kefang.ui.my.setting;

import android.content.Intent;
import android.text.TextUtils;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.GetUserRequest;
import com.talnoza.imkit.bean.protocol.GetUserResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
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

public class UserSettingPresenter  implements  UserSettingContract.Presenter {

    private static final String TAG = "UserSettingPresenter";

    private UserRepository model;
    private UserSettingContract.View2 view;
    private Date birthday;
    /**
     * Head photo from the intent's "data" extra; when non-empty it wins over avatar in
     * getHeadPhoto.
     */
    private String extraData;
    /**
     * avatar and sex are filled only when the user manager has a current user; otherwise they stay
     * null and 0 until setSex is called.
     */
    private String avatar;
    private int sex;
    private List<AddressBean.CityBean> provinces;
    private List<List<AddressBean.CityBean>> cities;
    private boolean addressReady = false;

    /**
     * The yyyy-MM-dd string of the last birthday that was saved successfully.
     */
    private String birthdayText;
    private String constellation;
    /**
     * Set by the view through setChanged and read only by returnResult.
     */
    private boolean changed;

    public UserSettingPresenter(UserSettingContract.View2 view){
        this.view = view;
        model = new UserRepository();
        view.setPresenter(this);
        // The toolbar is set up at construction, before start loads any data.
        view.initToolbar();
    }

    @Override
    public void start() {
        loadUser(ImClient.getInstance().getUserId());
    }

    @Override
    public void destroy() {
        // After this, late callbacks find view or model null and skip their work; methods that use
        // them without a check must not be called afterwards.
        model = null;
        view = null;
    }

    @Override
    public void handleIntent(Intent intent) {
        extraData = intent.getStringExtra("data");
    }

    @Override
    public void loadUser(final String userId) {

        ImUserInfoTable user = null;
        ImUserInfoTable currentUser = ImClient.getInstance().getUserManager().getCurrentUser();
        // The current user is the first choice and the only source of avatar and sex; the
        // repository's stored copy is the fallback.
        if(currentUser ==null){
            user =model.loadUserInfo(userId);
        }else{
            user = currentUser;
            avatar = currentUser.getPhoto();
            sex = currentUser.getSex();
        }
        Logger.verbose(TAG,user+"");

        // With no local user, a loading message is shown and the user is fetched; the profile is
        // shown when the response arrives.
        if(user ==null){
            view.showLoading("加载中...");
            model.fetchUser(userId,new ResponseCallback<GetUserRequest, GetUserResponse>(view) {
                @Override
                public void success(GetUserResponse response) {
                    handleSuccess(response);

                }

                public void handleSuccess(GetUserResponse response) {
                    super.success(response);
                    GetUserResponse.Response data = response.getData();
                    if(data!=null){
                        if(data.user !=null){
                            String birth = data.user.getBirthday();
                            // The birthday is parsed before the view check, so the field is set
                            // even if the screen has closed.
                            birthday = DateUtils.parseIsoDate(birth);
                            if(view!=null){
                                view.showUserInfo(data.user);
                                // The raw string is passed on so updateBirthdayText can cut it to
                                // its date part.
                                updateBirthdayText(birth);
                            }
                        }
                    }
                }

                @Override
                public void error(GetUserResponse response) {
                    handleError(response);
                }

                public void handleError(GetUserResponse response) {
                    super.error(response);
                    if(view!=null && response!=null){
                        Logger.warn(TAG," error ===>"+response.getCode()+":"+response.getError());
                        view.showToast("加载失败");
                    }
                }
            });
        }else{
            String birth = user.getBirthday();
            // An empty stored birthday leaves the birthday field as it was, so the text is shown
            // without a constellation while the field is null.
            if(!TextUtils.isEmpty(birth)){
                birthday = DateUtils.parseIsoDate(birth);
            }
            view.showUserTable(user);
            updateBirthdayText(birth);
        }
    }

    @Override
    public void showBirthdayPicker() {
        view.showDatePicker(birthday);
    }

    @Override
    public void showAddressPicker() {

        if(addressReady){
            view.showAddressOptions(provinces,cities);
        }else{
            view.showHint("地址初始化中,请稍后!");
        }
    }

    private void updateBirthdayText(String birthday) {

        // Null or empty input becomes an empty string, so the steps below work on a non-null
        // value.
        if(TextUtils.isEmpty(birthday)){
           birthday = "";
        }
        // The text is cut at "T" and gets a constellation only when the parsed date field is set;
        // a value shaped like yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd, then a comma, a space and
        // the constellation name.
        if(this.birthday!=null) {
            Calendar c = Calendar.getInstance();
            c.setTime(this.birthday);
            if (birthday.contains("T")) {
                birthday = birthday.substring(0, birthday.indexOf("T"));
            }
            // Calendar months are zero-based, so one is added before the constellation lookup.
            int month = c.get(Calendar.MONTH) + 1;
            int date = c.get(Calendar.DATE);
            birthday += ", " +
                    ConstellationUtils.getConstellation(month, date);
        }
        view.showBirthdayText(birthday);
    }

    @Override
    public String getHeadPhoto() {
        // The intent's photo wins when it is non-empty; with no "data" extra, the current user's
        // photo is returned, or null if none was loaded.
        return TextUtils.isEmpty(extraData) ? avatar : extraData;
    }

    @Override
    public Date getBirthdayValue() {
        return birthday;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public void previewBirthday(Date birthday) {

    }

    @Override
    public void setHeadPhoto(String photo) {
        // Only a non-empty extraData is replaced. When the intent gave none, getHeadPhoto keeps
        // returning avatar.
        if(!TextUtils.isEmpty(extraData)){
            extraData = photo;
        }
    }

    @Override
    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void returnResult(Intent intent) {
        // Without an earlier setChanged(true), the screen finishes with a null result whatever
        // intent is passed.
        if(changed){
            view.finishWithResult(intent);
        }else{
            view.finishWithResult(null);
        }
    }


    @Override
    public void loadAddressList() {
        // Parsed results arrive through onNext; a failed load is only logged and leaves
        // addressReady false, so showAddressPicker keeps showing its hint.
        model.loadAddressList(view.getContext(), new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                handleAddress((AddressJsonBean) o);
            }

            public void handleAddress(AddressJsonBean bean) {
                super.onNext(bean);
                parseAddresses(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.warn(TAG," error ==>"+e);
            }
        });
    }

    // Builds the province list and, per province, the list of its cities.
    private void parseAddresses(AddressJsonBean bean) {
        // A null result keeps any earlier lists and the ready flag.
        if (bean == null)
            return;
        // Fresh lists are created per load and filled in step: cities.get(i) holds the cities
        // of provinces.get(i).
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        // No scheduler is set, so subscribe() runs the consumer synchronously and the lists are
        // complete when this method returns.
        Observable.just(bean).doOnNext(new Consumer<AddressJsonBean>() {

            @Override
            public void accept(@NonNull AddressJsonBean bean) throws Exception {
                List<AddressJsonBean.Address> addresses = bean.getContent();
                for (AddressJsonBean.Address address : addresses) {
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
                // showAddressPicker reads this flag, which is set only after the loop has filled
                // both lists.
                addressReady = true;
            }
        }).subscribe();
    }

    @Override
    public void updateBirthday(final Date date) {
        view.showLoading("修改中...");
        // The date is sent as a yyyy-MM-dd string under field code 5, and the same string is
        // reused for the displayed text.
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
                        // While a view is set, the field, the text and the constellation are
                        // updated together. The view then shows yyyy-MM-dd, a comma and the
                        // constellation name, the same form that updateBirthdayText builds.
                        if (view != null) {
                            UserSettingPresenter.this.birthday = date;
                            UserSettingPresenter.this.birthdayText = birthdayString;
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date);
                            int month = instance.get(Calendar.MONTH) + 1;
                            int day = instance.get(Calendar.DATE);
                            constellation = ConstellationUtils.getConstellation(month, day);
                            String s = birthdayText + ", " + constellation;
                            view.showBirthdayText(s);
                        }
                        super.success(response);
                        // The user is fetched again with a null callback, but only while model has
                        // not been cleared by destroy.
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
    public void updateLocation(final String locationCode,
                            final String provinceName, final String cityName) {
        // Only locationCode is sent, under field code 9; the names serve display only.
        view.showLoading("修改中...");
        model.updateUserField(ImClient.getInstance().getUserId(),
                9, locationCode,
                new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view, true) {

                    @Override
                    public void success(UpdateUserResponse response) {
                        handleSuccess(response);

                    }

                    public void handleSuccess(UpdateUserResponse response) {
                        // The base handling runs first. The location text, province and city
                        // joined by two spaces, is shown only for response code 0 while a view is
                        // set; any other outcome is logged.
                        super.success(response);
                        if (view != null && response.getCode() == 0) {
                            String s = provinceName + "  " + cityName;
                            view.showLocation(s);
                        } else {
                            Logger.warn(TAG, " error :" + view
                                    + ",code :" + response.getCode() + ","
                                    + response.getError());
                        }
                    }
                });
    }

}
