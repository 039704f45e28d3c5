/*
 * Keeps three on/off flags for the ways others may find the user (name, mobile, location) and
 * sends one flag change at a time to the server. The constructor registers with the view,
 * initializes it, then reads the saved label. start parses that label into the flags and ticks the
 * matching options. updateSetting sends the opposite of one flag, and the flag and its option flip
 * only in the success callback.
 */
package com.talnoza.kefang.ui.setting.pricacy;

import android.text.TextUtils;

import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.kefang.ui.my.UserRepository;

public class PrivacySettingPresenter implements PrivacySettingContract.Presenter {

    /**
     * Read once in the constructor, after initView. start parses this stored copy and does not ask
     * the view again.
     */
    private final String privacyValue;
    private PrivacySettingContract.View2 view;

    private UserRepository userService;
    private boolean findMeByAddress;
    private boolean findMeByName;
    private boolean findMeByMobile;

    public PrivacySettingPresenter(PrivacySettingContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
        userService = new UserRepository();
        view.initView();
        privacyValue = view.getPrivacyValue();
    }

    @Override public void start() {

        // Null or empty text leaves all three flags false and ticks nothing.
        if (!TextUtils.isEmpty(privacyValue)) {

            // "全部" turns all three on and returns before the single checks. For example, "手机号,位置"
            // turns on findMeByMobile and findMeByAddress but leaves findMeByName off.
            if (privacyValue.contains("全部")) {
                findMeByName = true;
                findMeByAddress = true;
                findMeByMobile = true;
                view.showFindMeByMobile(true);
                view.showFindMeByName(true);
                view.showFindMeByAddress(true);
                return;
            }

            // These checks are independent, so the order of words in the label does not matter.
            if (privacyValue.contains("手机号")) {
                //手机号
                findMeByMobile = true;
                view.showFindMeByMobile(true);
            }

            if (privacyValue.contains("昵称")) {
                //昵称
                findMeByName = true;
                view.showFindMeByName(true);
            }

            if (privacyValue.contains("位置")) {
                //位置
                findMeByAddress = true;
                view.showFindMeByAddress(true);
            }
        }
    }

    @Override public void destroy() {

    }

    /**
     * Code 22 selects name and code 19 selects mobile. Any other code is treated as location and
     * toggles findMeByAddress.
     */
    @Override public void updateSetting(final int settingType) {
        // "0" turns the option off, "1" turns it on
        String value;
        // This mapping must match the one in handleSuccess. The value sent is the opposite of the
        // current flag: if findMeByName is true, "0" is sent.
        if (settingType == 22) {
            value = findMeByName ? "0" : "1";
        } else if (settingType == 19) {
            value = findMeByMobile ? "0" : "1";
        } else {
            value = findMeByAddress ? "0" : "1";
        }

        String userId = ImClient.getInstance().getUserId();
        // settingType is passed to updateUserField as the field number, alongside the "0" or "1"
        // value.
        userService.updateUserField(userId, settingType, value,
                new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view) {
                    @Override public void success(UpdateUserResponse data) {
                        handleSuccess(data);
                    }

                    public void handleSuccess(UpdateUserResponse data) {
                        // After super.success, the flag and its shown option flip together, so the
                        // screen matches the value that was just sent.
                        super.success(data);
                        if (settingType == 22) {
                            findMeByName = !findMeByName;
                            view.showFindMeByName(findMeByName);
                        } else if (settingType == 19) {
                            findMeByMobile = !findMeByMobile;
                            view.showFindMeByMobile(findMeByMobile);
                        } else {
                            findMeByAddress = !findMeByAddress;
                            view.showFindMeByAddress(findMeByAddress);
                        }
                    }
                });
    }
}
