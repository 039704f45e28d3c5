/*
 * Validates nickname edits and submits a changed name for the current user. The constructor
 * registers with the view and sets the toolbar title. start loads the original name from the
 * launch intent. Each text change updates nameValid and the submit state. Submit sends the name
 * through UserRepository only when it is valid and differs from the original. start must run
 * before any submit, because submit compares against originalName.
 */
package com.talnoza.kefang.ui.my.setting;

import android.text.TextUtils;

import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.ui.my.UserRepository;
import com.talnoza.kefang.util.StringUtil;

/**
 * 设置昵称的Presenter
 */
public class NickNamePresenterImpl implements NickNameContract.NickNamePresenter {
    protected NickNameContract.NickNameView view;
    protected UserRepository userInfoModel;
    protected String originalName;
    protected boolean nameValid = true;

    public NickNamePresenterImpl() {

    }

    public NickNamePresenterImpl(NickNameContract.NickNameView view) {
        this.view = view;
        userInfoModel = new UserRepository();
        view.setPresenter(this);
        view.initToolbar("更改昵称");
    }

    @Override
    public void start() {
        originalName = view.getLaunchIntent().getStringExtra("name");
        // A missing extra becomes an empty string, so the equals check on submit never meets null.
        if (originalName == null) {
            originalName = "";
        }
        view.showName(originalName);
    }

    @Override
    public void destroy() {
        view = null;
        userInfoModel = null;
    }

    @Override
    public void onNickNameChanged(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            view.setClearVisible(false);
            view.disableSubmit("昵称不能为空!");
            nameValid = false;
        } else {
            view.setClearVisible(true);
            boolean isSpecial = StringUtil.isIllegal(nickname, 16);
            // A single character such as "a", or a true isIllegal result, disables submit and
            // marks the name invalid.
            if (nickname.length() < 2 || isSpecial) {
                view.disableSubmit("请输入2-8位的昵称!");
                nameValid = false;
            } else {
                view.enableSubmit();
                nameValid = true;
            }
        }
    }

    @Override
    public void onNickNameSubmit(String nickname) {
        boolean isInvalid = false;
        if (originalName.equals(nickname)) {
            isInvalid = true;
            view.finishUnchanged();
        }
        // Returns when the name is unchanged or invalid. For example, an edit to "x" leaves
        // nameValid false, so submit does nothing.
        if ((nameValid ? isInvalid : true)) {
            return;
        }
        view.showProgress("提交中...");
        updateNickName(nickname);
    }

    protected void updateNickName(String nickname) {
        // Copied to a local so the callback still reaches the repository after destroy sets
        // userInfoModel to null.
        final UserRepository repository = userInfoModel;
        repository.updateUserNickname(ImClient.getInstance().getUserId(), nickname, new ResponseCallback(view, true) {
            @Override
            public void error(Object o) {
                onFailure((UpdateUserResponse) o);
            }

            @Override
            public void success(Object o) {
                onSuccess((UpdateUserResponse) o);
            }

            public void onSuccess(UpdateUserResponse data) {
                super.success(data);
                // After the base success handling, the cached info for the current user is
                // cleared.
                repository.clearUserInfo(ImClient.getInstance().getUserId());
            }

            public void onFailure(UpdateUserResponse data) {
                super.error(data);
                // view is null after destroy, so a late failure skips the error text.
                if (data != null && NickNamePresenterImpl.this.view != null) {
                    NickNamePresenterImpl.this.view.disableSubmit("");
                }
            }
        });
    }
}
