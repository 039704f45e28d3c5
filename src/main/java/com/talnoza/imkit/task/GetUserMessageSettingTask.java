/*
 * Fetches the user's message notification settings, then caches and applies them. handleResponse
 * casts the reply to GetUserMessageSettingRequest and passes it to onSettingResult. On code 0,
 * that method stores the reply as JSON under a per-user key, pushes the flags into IMUserManager
 * and ImPreferences, and then reports the result. prepareSettingCallback reads the same key back,
 * so a SettingCallback receives the last stored settings through onCache.
 */
package com.talnoza.imkit.task;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.talnoza.imkit.bean.protocol.GetUserMessageSettingRequest;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.IMUserManager;
import com.talnoza.imkit.util.ImPreferences;

/**
 * 获取消息通知设置
 */
public class GetUserMessageSettingTask extends AbstractTask {

    public static final String TASK_NAME = "GetUserMessageSettingTask";

    @Override
    protected void handleResponse(IMBaseProtocol response) {
        // The request class doubles as the response type, which is why the callback is typed with
        // it on both sides.
        final GetUserMessageSettingRequest result = (GetUserMessageSettingRequest) response;

        onSettingResult(result);
    }

    public GetUserMessageSettingTask() {
    }

    public GetUserMessageSettingTask(String tag, TaskCallback<GetUserMessageSettingRequest, GetUserMessageSettingRequest> callback) {
        super(tag, TYPE_UPDATE, callback);
    }


    /**
     * Callback to deal with setting result
     *
     * @param result   The result of setting
     */
    protected void onSettingResult(final GetUserMessageSettingRequest result) {
        if (result.getCode() == 0) {
            // Written before the callback is told, under the same key prepareSettingCallback
            // reads. A non-zero code leaves the previous cache in place.
            ImPreferences.getInstance().putStringCommit(ImClient.getInstance().getUserId() + "_GetUserMessageSettingTask_CACHE", new com.google.gson.Gson().toJson(result));
            applySettings(result.getData());
            // With a callback, the result is delivered only through notifyResult, and only when
            // useRx is set; with no callback, onReceive handles it instead.
            if (null != callback) {
                if (useRx) {
                    notifyResult(true, result);
                }
            } else {
                onReceive(result);
            }
        } else {
            // Failures are reported only through notifyResult when useRx is set; otherwise no one
            // is told.
            if (useRx) {
                notifyResult(false, result);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void prepareSettingCallback() {
        super.prepareSettingCallback();

        // A missing or empty cache means no onCache call.
        String s = ImPreferences.getInstance().getString(ImClient.getInstance().getUserId() + "_GetUserMessageSettingTask_CACHE", null);
        if (!TextUtils.isEmpty(s)) {
            try {
                // Gson parses before the Observable is built, so a malformed cached string throws
                // here and is caught below. The parsed object is delivered on the Android main
                // thread.
                io.reactivex.Observable.just(new com.google.gson.Gson().fromJson(s, GetUserMessageSettingRequest.class)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<GetUserMessageSettingRequest>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull GetUserMessageSettingRequest request) throws Exception {
                        if (null != callback) {
                            if (callback instanceof SettingCallback) {
                                ((SettingCallback) callback).onCache(request);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void applySettings(final GetUserMessageSettingRequest.Data data) {
        // Missing data or item leaves both the user manager and the stored preferences unchanged.
        if ((data != null) && (null != data.getItem())) {
            final String userId = ImClient.getInstance().getUserId();
            final GetUserMessageSettingRequest.Item item = data.getItem();
            final IMUserManager userManager = ImClient.getInstance().getUserManager();

            userManager.setMsgNotifyStatus(item.isNoticeWhenNewMsg());
            userManager.setSoundEnabled(item.isPopWinWhenChatInvite());
            userManager.setVibrateEnabled(item.isBellWenVideoChat());
            userManager.setLedEnabled(item.isDisplayDetail());

            userManager.setPopupEnabled(item.isSoundWhenNotice());
            userManager.setPreviewEnabled(item.isVibrateWhenNotice());

            ImPreferences preferences = ImPreferences.getInstance();

            // Each flag is also committed under a key prefixed with the user id, so settings of
            // different accounts do not overwrite each other.
            preferences.putBooleanCommit(userId + "shared_notify_receive_news", item.isNoticeWhenNewMsg());

            preferences.putBooleanCommit(userId + "shared_notify_show_call_dialog", item.isPopWinWhenChatInvite());
            preferences.putBooleanCommit(userId + "shared_notify_show_call_voice", item.isBellWenVideoChat());
            preferences.putBooleanCommit(userId + "shared_notify_show_message_info", item.isDisplayDetail());
            preferences.putBooleanCommit(userId + "shared_notify_show_message_voice", item.isSoundWhenNotice());
            preferences.putBooleanCommit(userId + "shared_notify_show_message_vibrate", item.isVibrateWhenNotice());
        }
    }
}
