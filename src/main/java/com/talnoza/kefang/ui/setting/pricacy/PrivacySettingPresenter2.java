/*
 * Loads the user's privacy settings, mirrors them to the view, and changes three switches one
 * field at a time. Three boolean fields cache the last known switch states. Each toggle sends the
 * opposite of its cached value as "1" or "0" and flips the cache only in the success handler, so a
 * failed request leaves both the switch and the cache unchanged. Both cached and server results of
 * loadSettings go through applySettings, so whichever arrives last decides what is shown.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.support.annotation.NonNull;

import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingResponse;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.task.SettingCallback;
import com.talnoza.kefang.ui.my.UserRepository;

public class PrivacySettingPresenter2 implements PrivacySettingContract2.SettingsPresenter {
    private PrivacySettingContract2.SettingsView view;
    private UserRepository model;

    /**
     * Cached switch states, false until applySettings runs; each toggle derives its request value
     * from these.
     */
    private boolean verifyFriendApply;
    private boolean receiveAnonymousMsg;
    private boolean newDynamicNotice;


    public PrivacySettingPresenter2(PrivacySettingContract2.SettingsView view) {
        this.view = view;
        this.model = new UserRepository();
        view.setPresenter(this);
        view.initView();
    }

    @Override
    public void start() {
        loadSettings();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadSettings() {
        model.getPrivacySetting(ImClient.getInstance().getUserId(), new SettingCallback(view) {
            @Override
            public void onCache(Object o) {
                GetUserPrivacySettingResponse response = (GetUserPrivacySettingResponse) o;
                handleSettingsResponse(response);
            }

            @Override
            public void error(Object o) {
                GetUserPrivacySettingResponse response = (GetUserPrivacySettingResponse) o;
                handleSettingsError(response);
            }

            @Override
            public void success(Object o) {
                GetUserPrivacySettingResponse response = (GetUserPrivacySettingResponse) o;
                handleSettingsSuccess(response);
            }

            // The cached path skips the base callback's success handling and only applies the
            // data.
            public void handleSettingsResponse(GetUserPrivacySettingResponse response) {
                applySettings(response);
            }

            public void handleSettingsSuccess(GetUserPrivacySettingResponse response) {
                super.success(response);
                applySettings(response);
            }

            public void handleSettingsError(GetUserPrivacySettingResponse response) {
                super.error(response);
                // Nothing is shown when the view is gone or the error has no response object.
                if (view == null || response == null) {
                    return;
                }
                ToastUtil.showLong(view.getContext(), "请求失败");
            }
        });
    }

    /**
     * Returns early when the payload or the view is missing; a missing item leaves the cached
     * flags and the screen unchanged.
     */
    void applySettings(GetUserPrivacySettingResponse response) {
        GetUserPrivacySettingResponse.Response data = response.getData();
        if (data == null || view == null) {
            return;
        }
        GetUserPrivacySettingResponse.Item item = data.getItem();
        if (item != null) {
            // The cached flags are set before the view, so later toggles send the opposite of what
            // the server reported.
            verifyFriendApply = item.isVerifyFriendApply();
            receiveAnonymousMsg = item.isReceiveAnonymousMsg();
            newDynamicNotice = item.isNewDynamicNotice();
            view.setVerifyFriendChecked(verifyFriendApply);
            view.setReceiveAnonymousChecked(receiveAnonymousMsg);
            view.setNewDynamicChecked(newDynamicNotice);


            // Example: name on and mobile off yields "昵称"; both on yields "全部".
            String searchWays = formatSearchWays(item.isSearchMeByName(), item.isSearchMeByMobile(), item.isSearchMeByLocation());
            view.setSearchWaysText(searchWays);

            // Example: -1 shows "全部", 0 shows "不允许", and any other value, such as 5, shows
            // "最新10条".
            String dynamicNum = formatDynamicNum(item.getDynamicNumForAnonymous());
            view.setDynamicNumText(dynamicNum);
        }
    }

    @Override
    public void toggleVerifyFriendApply() {
        // Field code 18 gets "1" when the cached flag is false and "0" when it is true; for
        // example, false sends "1", and a success then flips the flag to true.
        model.updateUserField(ImClient.getInstance().getUserId(), 18,
                !verifyFriendApply ? "1" : "0", new ResponseCallback(view) {
                    @Override
                    public void success(Object o) {
                        UpdateUserResponse response = (UpdateUserResponse) o;
                        handleUpdateVerifyFriendApply(response);
                    }

                    public void handleUpdateVerifyFriendApply(UpdateUserResponse response) {
                        super.success(response);
                        if (view != null) {
                            // The flag flips only while a view is attached, so it changes together
                            // with the switch.
                            verifyFriendApply = !verifyFriendApply;
                            view.setVerifyFriendChecked(verifyFriendApply);
                        }
                    }
                });
    }

    @Override
    public void toggleReceiveAnonymousMsg() {
        model.updateUserField(ImClient.getInstance().getUserId(), 20,
                !receiveAnonymousMsg ? "1" : "0", new ResponseCallback(view) {
                    @Override
                    public void success(Object o) {
                        UpdateUserResponse response = (UpdateUserResponse) o;
                        handleUpdateReceiveAnonymousMsg(response);
                    }

                    public void handleUpdateReceiveAnonymousMsg(UpdateUserResponse response) {
                        super.success(response);
                        receiveAnonymousMsg = !receiveAnonymousMsg;
                        view.setReceiveAnonymousChecked(receiveAnonymousMsg);
                    }
                });
    }

    @Override
    public void toggleNewDynamicNotice() {
        model.updateUserField(ImClient.getInstance().getUserId(), 25,
                !newDynamicNotice ? "1" : "0", new ResponseCallback(view) {
                    @Override
                    public void success(Object o) {
                        UpdateUserResponse response = (UpdateUserResponse) o;
                        handleUpdateNewDynamicNotice(response);
                    }

                    public void handleUpdateNewDynamicNotice(UpdateUserResponse response) {
                        super.success(response);
                        newDynamicNotice = !newDynamicNotice;
                        // Besides updating the view, the new value is pushed to the user manager,
                        // and this happens even when no view is attached.
                        ImClient.getInstance().getUserManager().setNewDynamicNotify(newDynamicNotice);
                        if (view != null) {
                            view.setNewDynamicChecked(newDynamicNotice);
                        }
                    }
                });
    }

    @Override
    public boolean isReceiveAnonymousMsg() {
        // Returns the cached value, so it reads false before the first settings response.
        return receiveAnonymousMsg;
    }

    @NonNull
    @Override
    public String formatSearchWays(boolean byName, boolean byMobile, boolean byLocation) {
        String result = "";
        if (byName)
            result += "昵称,";
        if (byMobile)
            result += "手机号,";
        // When both are on, the accumulated "昵称,手机号," is replaced whole by "全部", so the trim below
        // finds no comma.
        if (byMobile && byName)
            result = "全部";
        // Drops the trailing separator, so "昵称," becomes "昵称"; with neither flag set the result is
        // the empty string.
        if (result.endsWith(","))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    @NonNull
    @Override
    public String formatDynamicNum(int item) {
        return item == -1 ? "全部" : item == 0 ? "不允许" : "最新10条";
    }

}
