/*
 * Fills the account and safety page: it reads the current user's phone number locally, then asks
 * two services whether a login password and a pay password exist. Both answers arrive
 * asynchronously and are cached in fields. The page reads them back through the has getters and
 * can overwrite them through the setters.
 */
package com.talnoza.kefang.ui.setting.safe;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.bean.ImUserInfoTable;
import com.talnoza.kefang.bean.http.password.CheckPwdIsExistRequest;
import com.talnoza.kefang.bean.http.password.CheckPwdIsExistResponse;
import com.talnoza.kefang.bean.http.password.HasPayPasswordRequest;
import com.talnoza.kefang.ui.login.LoginApi;
import com.talnoza.kefang.ui.my.UserRepository;

/**
 * 取本人的手机号，再向服务器问登录密码和支付密码是否已设置。
 */
public class AccountAndSafePresenter implements AccountAndSafeContract.Presenter {

    private final AccountAndSafeContract.View2 view;
    /**
     * False until the pay password request answers.
     */
    private boolean hasPayPassword;
    /**
     * Inverted flag: true means there is no login password. It stays false when no phone number is
     * known, because that check is then skipped.
     */
    private boolean hasNotLoginPassword;

    public AccountAndSafePresenter(AccountAndSafeContract.View2 view) {
        this.view = view;
        // Registering here is what gives the view its presenter, so the view must construct this
        // before it calls start.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // initView runs before any setter. setMobile receives null when there is no current user
        // or no phone number is stored.
        view.initView();
        ImUserInfoTable me = ImClient.getInstance().getUserManager().getCurrentUser();
        String mobile = me == null ? null : me.getMobile();
        view.setMobile(mobile);
        // The login password check is keyed by phone number, so without one it is skipped and the
        // login row keeps whatever initView showed.
        if (mobile != null) {
            new LoginApi().checkPasswordExists(view.getContext(), new CheckPwdIsExistRequest(mobile),
                    new BaseApiSubscriber<CheckPwdIsExistResponse>() {
                        @Override
                        protected void onHandlerSuccess(CheckPwdIsExistResponse response) {
                            hasNotLoginPassword = !response.isPwdIsExist();
                            // Six asterisks mark an existing password and an empty string a
                            // missing one; the pay row uses the same convention.
                            view.setLoginPasswordText(hasNotLoginPassword ? "" : "******");
                        }
                    });
        }
        // 接口成功即已设置支付密码
        new UserRepository().hasPayPassword(view.getContext(), new HasPayPasswordRequest(ImClient.getInstance().getUserId()),
                RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber<ApiResult>() {
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        hasPayPassword = true;
                        view.setPayPasswordText("******");
                    }

                    @Override
                    public void onHandlerError(int code, String msg) {
                        // Any error answer is taken to mean there is no pay password.
                        hasPayPassword = false;
                        view.setPayPasswordText("");
                    }
                });
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean hasPayPassword() {
        return hasPayPassword;
    }

    /** 没有安全密码的设置项，总是未设置 */
    @Override
    public boolean hasSafePassword() {
        return false;
    }

    @Override
    public boolean hasNotLoginPassword() {
        return hasNotLoginPassword;
    }

    /**
     * The setters overwrite the cached state without sending a new request.
     */
    @Override
    public void setHasPayPassword(boolean hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }

    @Override
    public void setHasNotLoginPassword(boolean hasNotLoginPassword) {
        this.hasNotLoginPassword = hasNotLoginPassword;
    }
}
