/*
 * Collects optional profile data for a newly registered user and submits it. The screen first
 * passes in its launch intent, which supplies the token and the request body. start then loads the
 * province and city list into two parallel lists for the picker. The birthday, address and
 * interest setters fill in the request. submit sends the request with the token, and on success it
 * logs into IM and asks the view to open the main screen.
 */
package com.talnoza.kefang.ui.login.setting;

import android.content.Intent;

import com.talnoza.comm.base.DefaultObserver;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.bean.AddressBean;
import com.talnoza.kefang.bean.AddressJsonBean;
import com.talnoza.kefang.bean.http.SetBaseInfoRequest;
import com.talnoza.kefang.bean.http.SetBaseInfoResponse;
import com.talnoza.kefang.ui.login.LoginApi;
import com.talnoza.kefang.ui.my.UserRepository;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class OptionalSettingPresenterImpl implements SettingContract.OptionalSettingPresenter {

    private static final String TAG = OptionalSettingPresenterImpl.class.getSimpleName();

    private SettingContract.OptionalSettingView view;

    /**
     * Body sent by submit. It comes from the intent's "data" extra and is filled in by the
     * setters.
     */
    private SetBaseInfoRequest request;
    /**
     * Read from the "tokenVal" extra. It is sent with the request and reused for the IM login
     * after a successful submit.
     */
    private String token;

    private UserRepository model;

    /**
     * Province entries. Index i of childAddressList holds the cities of addressList.get(i), so
     * both lists grow together in parseAddresses.
     */
    private List<AddressBean.CityBean> addressList;
    private List<List<AddressBean.CityBean>> childAddressList;
    /**
     * Becomes true only after every province has been parsed. Until then onAddressClick shows a
     * toast instead of the picker.
     */
    private boolean addressLoaded = false;

    public OptionalSettingPresenterImpl(SettingContract.OptionalSettingView view) {
        this.view = view;
        model = new UserRepository();
        view.setPresenter(this);
    }

    @Override public void start() {
        loadAddresses();
    }

    @Override public void destroy() {
        if (addressList != null) addressList.clear();
        if (childAddressList != null) childAddressList.clear();
        request = null;
        model = null;
    }

    /**
     * setBirthday and setAddressId write to request without a null check, so this must run first
     * and supply a "data" extra.
     */
    @Override public void readIntentExtras(Intent intent) {
        token = intent.getStringExtra("tokenVal");
        request = intent.getParcelableExtra("data");
    }

    @Override public void onAddressClick() {
        if (addressLoaded) {
            view.showAddressPicker(addressList, childAddressList);
        } else {
            view.showToast4("地址初始化中,请稍后!");
        }
    }

    /**
     * Parsing happens in onNext. On an error the failure is only logged and addressLoaded stays
     * false, so address clicks keep showing the waiting toast.
     */
    @Override public void loadAddresses() {
        model.loadAddressList(view.getContext(), new DefaultObserver<AddressJsonBean>() {
            @Override public void onNext(AddressJsonBean jsonBean) {
                super.onNext(jsonBean);
                parseAddresses(jsonBean);
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
                Logger.warn(TAG, " error ==>" + e);
            }
        });
    }

    @Override public void setBirthday(String birth) {
        request.setBirthday(birth);
    }

    @Override public void setAddressId(int addressId) {
        request.setAddress(addressId);
    }

    @Override public void submit() {
        view.showLoading("提交中...");
        // The view is passed to BaseApiSubscriber, and error messages are shown as a toast while
        // the view is still set.
        new LoginApi().setBaseInfo(view.getContext(), request, token, new BaseApiSubscriber<SetBaseInfoResponse>(view) {
            @Override public void onHandlerSuccess(SetBaseInfoResponse response) {
                onSetBaseInfoSuccess(response);
            }

            @Override public void onHandlerError(int code, String msg) {
                if(view != null) {
                    view.showToast4(msg);
                }
            }
        });
    }

    /**
     * Logs into IM with the user id held in the request and the same token, then moves the view
     * on.
     */
    private void onSetBaseInfoSuccess(SetBaseInfoResponse result) {
        Logger.verbose(TAG, result + "");
        //登录IM
        ImClient.getInstance().login(request.getUserId(), token);
        if(view != null) {
            view.goToMain();
        }
    }

    /**
     * Unlike the other setters, this one creates the request if none came from the intent.
     */
    @Override public void setInterests(ArrayList<String> selectId) {
        if (request == null) {
            request = new SetBaseInfoRequest();
        }
        request.setFavorites(selectId);
    }

    /**
     * Observable.just with no scheduler runs the doOnNext body on the calling thread during
     * subscribe. For example, content holding province A (cities a1, a2) and province B (city b1)
     * yields addressList [A, B] and childAddressList [[a1, a2], [b1]]. A null bean leaves the
     * lists untouched.
     */
    private void parseAddresses(AddressJsonBean jsonBean) {
        if (jsonBean != null) {
            addressList = new ArrayList<>();
            childAddressList = new ArrayList<>();
            Observable.just(jsonBean).doOnNext(new Consumer<AddressJsonBean>() {
                @Override public void accept(@io.reactivex.annotations.NonNull AddressJsonBean addressJsonBean) throws Exception {
                    for (AddressJsonBean.Address address : addressJsonBean.getContent()) {
                        int parentId = address.getAreaID();
                        List<AddressBean.CityBean> childList = new ArrayList<>();
                        for (AddressJsonBean.ChildBean childBean : address.getChild()) {
                            childList.add(new AddressBean.CityBean(childBean.getAreaName(), childBean.getAreaID()));
                        }
                        addressList.add(new AddressBean.CityBean(address.getAreaName(), parentId));
                        childAddressList.add(childList);
                    }
                    addressLoaded = true;
                }
            }).subscribe();
        }
    }
}
