/*
 * Shows the current user's mobile number from UserRepository, then asks the server through
 * checkPassword for a result for that user id. It stores the result in oldPsdCorrect for the view
 * to read. start triggers the check and destroy drops the view reference.
 */
package com.talnoza.kefang.ui.setting.safe;

import com.talnoza.imkit.bean.protocol.CheckPasswordRequest;
import com.talnoza.imkit.bean.protocol.CheckPasswordResponse;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.ui.my.UserRepository;

/**
 * 旧密码验证的presenter
 */
public class VerifyLoginPasswordPresenter implements VerifyLoginPasswordContract.Presenter {
    private VerifyLoginPasswordContract.View2 view;
    private UserRepository userModel;

    /**
     * Written both by the checkPassword callback and by setOldPsdCorrect, so whichever runs last
     * decides the value.
     */
    private boolean oldPsdCorrect;
    private boolean loading;
    private boolean ready;

    /**
     * Only registers with the view and calls initView; the network check waits until start.
     */
    public VerifyLoginPasswordPresenter(VerifyLoginPasswordContract.View2 view) {
        this.view = view;

        userModel = new UserRepository();

        this.view.setPresenter(this);
        this.view.initView();
    }

    @Override
    public void start() {
        checkOldPsd();
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void checkOldPsd() {
        // The mobile number is set only when local user info exists; the password check is sent
        // either way.
        String userId = ImClient.getInstance().getUserId();
        ImUserInfoTable userInfo = userModel.getUserInfo(userId);
        if (userInfo != null) {
            view.setMobile(userInfo.getMobile());
        }
        view.showLoading("加载中...");
        userModel.checkPassword(userId, new ResponseCallback<CheckPasswordRequest, CheckPasswordResponse>(view) {
            @Override
            public void success(CheckPasswordResponse response) {
                super.success(response);

                CheckPasswordRequest.Request data = response.getData();
                if (data != null) {
                    // When data is null, the flag keeps its previous value and the old-password
                    // text is not changed.
                    oldPsdCorrect = data.isResult();
                    // A true result shows empty text and a false result shows a fixed masked
                    // string.
                    view.setOldPsdText(data.isResult() ? "" : "******");
                }
            }
        });
    }

    @Override
    public boolean isOldPsdCorrect() {
        return oldPsdCorrect;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setOldPsdCorrect(boolean oldPsdCorrect) {
        this.oldPsdCorrect = oldPsdCorrect;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
