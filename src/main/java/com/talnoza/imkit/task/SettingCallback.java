package com.talnoza.imkit.task;

import com.talnoza.comm.ui.BaseView;

/**
 * 设置性的回调，统一处理ui层的状态
 */
public abstract class SettingCallback<T, P> extends ResponseCallback<T, P> {

    public SettingCallback() {
    }

    public SettingCallback(BaseView iv) {
        super(iv);
    }

    /**
     * The cached setting, handed over by the setting tasks before the request is sent.
     */
    public abstract void onCache(P result);

}
