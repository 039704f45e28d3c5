/*
 * Fetches the user's privacy settings and keeps the last reply in ImPreferences as JSON under a
 * per-user key. prepareSettingCallback reads that key back and parses it with Gson. On the Android
 * main thread, it hands the result to the callback through onCache when the callback is a
 * SettingCallback.
 */
package com.talnoza.imkit.task;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingRequest;
import com.talnoza.imkit.bean.protocol.GetUserPrivacySettingResponse;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.util.ImPreferences;

/**
 * 获取隐私设置
 */
public class GetUserPrivacySettingTask extends AbstractTask<GetUserPrivacySettingRequest, GetUserPrivacySettingResponse> {

    private static final String TASK_NAME = "GetUserPrivacySettingTask";

    public GetUserPrivacySettingTask() {
    }

    public GetUserPrivacySettingTask(String tag, TaskCallback<GetUserPrivacySettingRequest, GetUserPrivacySettingResponse> callback) {
        super(tag, TYPE_UPDATE, callback);
    }

    @Override
    protected void onSuccess(GetUserPrivacySettingResponse response, boolean isResponse) {
        super.onSuccess(response, isResponse);
        // The reply is cached after the base handling whatever its code, so any reply replaces the
        // stored one.
        ImPreferences.getInstance().putStringCommit(ImClient.getInstance().getUserId() + "_GetUserPrivacySettingTask_CACHE", new com.google.gson.Gson().toJson(response));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void prepareSettingCallback() {
        super.prepareSettingCallback();

        String s = ImPreferences.getInstance().getString(ImClient.getInstance().getUserId() + "_GetUserPrivacySettingTask_CACHE", null);
        // Nothing is delivered when no reply has been cached yet for this user.
        if (!TextUtils.isEmpty(s)) {
            try {
                // Parsing runs before subscribe, so a malformed string throws into the catch below
                // instead of reaching the callback.
                io.reactivex.Observable.just(new com.google.gson.Gson().fromJson(s, GetUserPrivacySettingResponse.class)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<GetUserPrivacySettingResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull GetUserPrivacySettingResponse request) throws Exception {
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
}
