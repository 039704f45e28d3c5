/*
 * Validates and submits a login password change, in one of two modes chosen by a switch. submit
 * reads the fields from the view and runs local checks that show only the first failing message.
 * If the checks pass, it shows a loading state and sends the request through UserRepository for
 * the current ImClient user id. The callback then shows the server's error, or shows a toast and
 * calls finishWithSuccess.
 */
package com.talnoza.kefang.ui.setting.safe;

import android.text.TextUtils;

import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.R;
import com.talnoza.kefang.util.PasswordValidator;
import com.talnoza.kefang.ui.my.UserRepository;

/**
 * 修改登录密码界面
 */
public class UpdateLoginPasswordPresenter implements UpdateLoginPasswordContract.Presenter {
    private UpdateLoginPasswordContract.View2 view;
    private UserRepository userModel;

    /**
     * Starts false, so until onSwitchChanged runs, submit takes the path that sends no old
     * password.
     */
    private boolean needOldPsd = false;

    /**
     * Calls setPresenter before initView and initData so the view already has its presenter while
     * it sets itself up.
     */
    public UpdateLoginPasswordPresenter(UpdateLoginPasswordContract.View2 view) {
        this.view = view;

        userModel = new UserRepository();

        this.view.setPresenter(this);
        this.view.initView();
        this.view.initData();
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        // A checked switch means the old password is not needed. For example, isChecked=false
        // gives needOldPsd=true, which shows and clears the inputs and then makes the old-password
        // field visible.
        needOldPsd = !isChecked;
        if (needOldPsd) {
            view.showOldPsdInput();
            view.clearAllInputs();
        }
        view.setOldPsdVisible(needOldPsd);
    }

    @Override
    public void submit() {
        // The mode is read at submit time, so toggling the switch just before submitting changes
        // which request is sent.
        if (needOldPsd) {
            updatePsdWithOld(view.getOldPsd(), view.getNewPsd(), view.getConfirmPsd());
        } else {
            updatePsd(view.getNewPsd(), view.getConfirmPsd());
        }
    }

    @Override
    public boolean isOldPsdRequired() {
        return needOldPsd;
    }

    /**
     * 验证原登录密码，重置登录密码
     */
    private void updatePsdWithOld(String oldPsd, String newPsd, String confirmPsd) {
        // A validation failure returns before showLoading, so no loading state is started for
        // rejected input.
        if (!validateOldAndNewPsd(oldPsd, newPsd, confirmPsd)) {
            return;
        }
        view.showLoading("提交中...");
        // The old password is sent to the server along with the new one; confirmPsd is only
        // compared locally.
        userModel.updateLoginPasswordWithOld(ImClient.getInstance().getUserId(), oldPsd, newPsd,
                new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view) {
                    @Override
                    public void error(UpdateUserResponse response) {
                        super.error(response);
                        if (view == null) {
                            return;
                        }
                        // A null response produces no message from this method.
                        if (response != null) {
                            view.showError(response.getError());
                        }
                    }

                    @Override
                    public void success(UpdateUserResponse response) {
                        // After super.success, shows a long toast and then calls
                        // finishWithSuccess.
                        super.success(response);
                        if (view == null) {
                            return;
                        }
                        ToastUtil.showLong(view.getContext(), "修改成功");
                        view.finishWithSuccess();
                    }
                });
    }

    /**
     * Used when the switch is checked: it validates the new and confirm values, then sends only
     * the new password.
     */
    private void updatePsd(String newPsd, String confirmPsd) {
        if (!validateNewPsd(newPsd, confirmPsd)) {
            return;
        }

        view.showLoading("提交中...");
        userModel.updateLoginPassword(ImClient.getInstance().getUserId(), newPsd,
                new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view) {
                    @Override
                    public void error(UpdateUserResponse response) {
                        super.error(response);
                        view.showError(response.getError());
                    }

                    @Override
                    public void success(UpdateUserResponse response) {
                        super.success(response);
                        if (view == null) {
                            return;
                        }
                        ToastUtil.showLong(view.getContext(), "修改成功");
                        view.finishWithSuccess();
                    }
                });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing one string resource:
     * empty, mismatch, shorter than 8, then PasswordValidator. For example, "abc" with "abc"
     * passes the first two checks and stops at length 3 < 8.
     */
    private boolean validateNewPsd(String newPsd, String confirmPsd) {
        if (TextUtils.isEmpty(newPsd) || TextUtils.isEmpty(confirmPsd)) {
            view.showError(view.getContext().getString(R.string.str_psd_not_null));
            return false;
        } else if (!newPsd.equals(confirmPsd)) {
            view.showError(view.getContext().getString(R.string.str_psd_not_equals));
            return false;
        } else if (confirmPsd.length() < 8) {
            view.showError(view.getContext().getString(R.string.str_psd_length_format));
            return false;
        } else if (!PasswordValidator.isValidPassword(confirmPsd)) {
            view.showError(view.getContext().getString(R.string.str_psd_error));
            return false;
        }
        return true;
    }

    /**
     * Same order as validateNewPsd, but the old password must also be non-empty; whether it is
     * correct is left to the server.
     */
    private boolean validateOldAndNewPsd(String oldPsd, String newPsd, String confirmPsd) {
        if (TextUtils.isEmpty(oldPsd) || TextUtils.isEmpty(newPsd) || TextUtils.isEmpty(confirmPsd)) {
            view.showError(view.getContext().getString(R.string.str_psd_not_null));
            return false;
        } else if (!newPsd.equals(confirmPsd)) {
            view.showError(view.getContext().getString(R.string.str_psd_not_equals));
            return false;
        } else if (newPsd.length() < 8 || confirmPsd.length() < 8) {
            view.showError(view.getContext().getString(R.string.str_psd_length_format));
            return false;
        } else if (!PasswordValidator.isValidPassword(newPsd)) {
            view.showError(view.getContext().getString(R.string.str_psd_error));
            return false;
        }
        return true;
    }
}
