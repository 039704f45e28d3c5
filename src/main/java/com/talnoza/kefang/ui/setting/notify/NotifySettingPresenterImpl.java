/*
 * Loads six notification flags for the current user, keeps them in fields and shows them on the
 * settings view; it also flips a single flag at a time on the server. start() fetches the settings
 * through UserRepository and sends both the success and the error response into applySettings.
 * switchSetting sends the negated cached value for an item code. Only when the server answers
 * successfully does toggleAndSave flip the same field, hand it to IMUserManager, write it to
 * ImPreferences and update the matching switch. The view reference is shared with every callback
 * and is nulled by destroy(), so each path checks it before use.
 */
package com.talnoza.kefang.ui.setting.notify;

import com.talnoza.imkit.bean.protocol.GetUserMessageSettingRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserRequest;
import com.talnoza.imkit.bean.protocol.UpdateUserResponse;
import com.talnoza.imkit.chat.IMUserManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.task.ResponseCallback;
import com.talnoza.imkit.util.ImPreferences;
import com.talnoza.kefang.ui.my.UserRepository;

public class NotifySettingPresenterImpl implements NotifySettingContract.SettingPresenter {

    /**
     * Set to null by destroy(); applySettings and toggleAndSave check it before any use, because
     * responses can arrive after the screen is gone.
     */
    private NotifySettingContract.SettingView view;
    private UserRepository userModel;
    /**
     * The six flags cache the server's state. getToggledValue reads them to build a request, and
     * they change only in applySettings or after a successful update.
     */
    private boolean noticeWhenNewMsg;
    private boolean bellWhenVideoChat;
    private boolean popWinWhenChatInvite;
    private boolean displayDetail;
    private boolean soundWhenNotice;
    private boolean vibrateWhenNotice;

    /**
     * The view gets its presenter and toolbar here, before start() loads any data.
     */
    public NotifySettingPresenterImpl(NotifySettingContract.SettingView view) {
        this.view = view;
        this.userModel = new UserRepository();
        this.view.setPresenter(this);
        this.view.initToolbar();
    }

    @Override
    public void start() {
        loadSettings();
    }

    @Override
    public void destroy() {
        // After this, late responses reach the null checks in applySettings and toggleAndSave, so
        // they do not update a closed screen.
        this.view = null;
    }

    @Override
    public void loadSettings() {

        // The request is keyed by the logged-in ImClient user id. Success and error both end in
        // applySettings.
        userModel.getMessageSetting(ImClient.getInstance().getUserId(), new ResponseCallback<GetUserMessageSettingRequest, GetUserMessageSettingRequest>(view) {
            @Override
            public void success(GetUserMessageSettingRequest response) {
                handleSuccess(response);
            }

            @Override
            public void error(GetUserMessageSettingRequest response) {
                handleFailure(response);
            }

            public void handleSuccess(GetUserMessageSettingRequest response) {
                // The base callback's success handling runs first, then the fields and switches
                // are refreshed.
                super.success(response);
                applySettings(response);
            }

            public void handleFailure(GetUserMessageSettingRequest response) {
                // An error response is applied as well. The null checks in applySettings make this
                // do nothing when the error carries no data or item.
                applySettings(response);
            }
        });
    }

    void applySettings(GetUserMessageSettingRequest response) {
        // If data, item or view is missing, neither the cached fields nor the switches change.
        if (response.getData() != null && response.getData().getItem() != null) {

            if (view != null) {
                GetUserMessageSettingRequest.Item item = response.getData().getItem();

                noticeWhenNewMsg = item.isNoticeWhenNewMsg();
                bellWhenVideoChat = item.isBellWenVideoChat();
                popWinWhenChatInvite = item.isPopWinWhenChatInvite();
                displayDetail = item.isDisplayDetail();
                soundWhenNotice = item.isSoundWhenNotice();
                vibrateWhenNotice = item.isVibrateWhenNotice();

                view.setReceiveNewsChecked(noticeWhenNewMsg);
                view.setShowCallDialogChecked(popWinWhenChatInvite);
                view.setShowCallRingChecked(bellWhenVideoChat);
                view.setShowMessageInfoChecked(displayDetail);
                view.setShowMessageVoiceChecked(soundWhenNotice);
                view.setShowMessageVibrateChecked(vibrateWhenNotice);
            }
        }
    }

    @Override
    public void switchSetting(final int item) {

        // The request carries the item code and the opposite of its cached flag. For example, code
        // 12 with noticeWhenNewMsg false sends true. The local flag flips only in the success
        // callback, so a failed request leaves both field and switch as they were.
        userModel.updateUserFlag(ImClient.getInstance().getUserId(), item, getToggledValue(item), new ResponseCallback<UpdateUserRequest, UpdateUserResponse>(view) {
            @Override
            public void success(UpdateUserResponse data) {
                handleResponse(data);
            }

            public void handleResponse(UpdateUserResponse data) {
                super.success(data);
                toggleAndSave(item, data.getData());
            }
        });
    }

    private void toggleAndSave(int item, UpdateUserRequest.Request cacheData) {

        // Returning here leaves the flag unflipped, so it still matches what the switch shows.
        if (cacheData == null || view == null) {
            return;
        }

        final IMUserManager userManager = ImClient.getInstance().getUserManager();
        // Preference keys are this id followed by a fixed suffix, for example "u1" +
        // "shared_notify_receive_news". Each account's flags are therefore stored apart.
        String userId = cacheData.getUserId();
        final ImPreferences pref = ImPreferences.getInstance();

        // Every case runs the same four steps: flip the field, pass it to a user-manager setter,
        // persist it and refresh one switch. The code-to-field mapping must stay the same as in
        // getToggledValue, or the value sent will not match the value flipped.
        switch (item) {
            // 接收新消息通知
            case 12:
                noticeWhenNewMsg = !noticeWhenNewMsg;
                userManager.setMsgNotifyStatus(Boolean.valueOf(noticeWhenNewMsg));
                pref.putBooleanCommit(userId + "shared_notify_receive_news", noticeWhenNewMsg);
                view.setReceiveNewsChecked(noticeWhenNewMsg);
                break;
            // 视频或语音通话提醒
            case 14:
                bellWhenVideoChat = !bellWhenVideoChat;
                userManager.setVibrateEnabled(Boolean.valueOf(bellWhenVideoChat));
                pref.putBooleanCommit(userId + "shared_notify_show_call_voice", bellWhenVideoChat);
                view.setShowCallRingChecked(bellWhenVideoChat);
                break;
            // 弹出通话接听窗口
            case 13:
                popWinWhenChatInvite = !popWinWhenChatInvite;
                userManager.setSoundEnabled(Boolean.valueOf(popWinWhenChatInvite));
                pref.putBooleanCommit(userId + "shared_notify_show_call_dialog", popWinWhenChatInvite);
                view.setShowCallDialogChecked(popWinWhenChatInvite);
                break;

            // 通知显示内容
            case 15:
                displayDetail = !displayDetail;
                userManager.setLedEnabled(Boolean.valueOf(displayDetail));
                pref.putBooleanCommit(userId + "shared_notify_show_message_info", displayDetail);
                view.setShowMessageInfoChecked(displayDetail);
                break;
            // 信息通知语音提醒
            case 16:
                soundWhenNotice = !soundWhenNotice;
                userManager.setPopupEnabled(soundWhenNotice);
                pref.putBooleanCommit(userId + "shared_notify_show_message_voice", soundWhenNotice);
                view.setShowMessageVoiceChecked(soundWhenNotice);
                break;
            // 信息通知振动提醒
            case 17:
                vibrateWhenNotice = !vibrateWhenNotice;
                userManager.setPreviewEnabled(vibrateWhenNotice);
                pref.putBooleanCommit(userId + "shared_notify_show_message_vibrate", vibrateWhenNotice);
                view.setShowMessageVibrateChecked(vibrateWhenNotice);
                break;
            default:
                break;
        }

    }

    private boolean getToggledValue(int value) {

        // Every branch overwrites this initial value. An unknown code sends false, and
        // toggleAndSave then changes nothing for it.
        boolean result = true;

        switch (value) {
            case 12:
                result = !noticeWhenNewMsg;
                break;
            case 14:
                result = !bellWhenVideoChat;
                break;
            case 13:
                result = !popWinWhenChatInvite;
                break;
            case 16:
                result = !soundWhenNotice;
                break;
            case 15:
                result = !displayDetail;
                break;
            case 17:
                result = !vibrateWhenNotice;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
