/*
 * Turns system notices into changes on the shared HeartbeatTimer countdowns, and for subtype 101
 * also shows a ban dialog on the foreground activity. One lazily created instance must be added to
 * SystemNoticeEngine through registerListener before onSystemNotify receives anything. Each notice
 * body is parsed as JSON, and its disableTime sets the countdowns.
 */
package com.talnoza.kefang.helper;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.talnoza.imkit.bean.NotcieForbiddenBean;
import com.talnoza.imkit.bean.protocol.SystemNotifyResponse;
import com.talnoza.imkit.core.AppLifecycleManager;
import com.talnoza.imkit.core.HeartbeatTimer;
import com.talnoza.imkit.engine.SystemNoticeEngine;
import com.talnoza.imkit.util.PollingHandler;
import com.talnoza.kefang.util.AccountDialogs;

/**
 * 禁言，封禁消息处理
 *
 */

public class ForbiddenNoticeHandler implements SystemNoticeEngine.SystemNoticeListener {


    @Override
    public void onSystemNotify(String ownerRoomId, SystemNotifyResponse.Response data, String subType, long action) {

        final HeartbeatTimer timer = HeartbeatTimer.getInstance();

        // The body is parsed before the switch, even for subtypes 104 and 106, which only reset a
        // countdown to zero.
        final NotcieForbiddenBean bean = new Gson().fromJson(data.bodyData, NotcieForbiddenBean.class);
        switch (data.subType) {
            case 103://设置重连倒计时
                timer.setRetryCountdown(bean.disableTime);
                break;
            case 102://设置心跳倒计时
                timer.setPingCountdown(bean.disableTime);
                break;
            case 104://移除重连倒计时
                timer.setRetryCountdown(0);
                break;
            // 105 sets the idle countdown from the notice and 106 clears it with zero, mirroring
            // 103 and 104 for the retry countdown.
            case 105:
                timer.setIdleCountdown(bean.disableTime);
                break;
            case 106:
                timer.setIdleCountdown(0);
                break;
            case 101://封号
                timer.setPingCountdown(bean.disableTime);
                // The dialog is shown from a PollingHandler on the main looper, so it runs on the
                // UI thread and targets whatever activity is on top at that moment. The condition
                // shows the dialog and returns false.
                PollingHandler handler = new PollingHandler(Looper.getMainLooper(), new PollingHandler.Condition() {
                    @Override
                    public boolean isSatisfied() {
                        Activity activity = AppLifecycleManager.getShared().getTopActivity();
                        AccountDialogs.showForbiddenDialog(activity, bean.disableTime);
                        return false;
                    }
                }, false);
                handler.start(0L);
                break;
        }

    }

    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance call, once and
     * thread-safely, without locking.
     */
    private static class ForbiddenNoticeHolder {
        private static final ForbiddenNoticeHandler INSTANCE = new ForbiddenNoticeHandler();
    }

    public static ForbiddenNoticeHandler getInstance() {
        return ForbiddenNoticeHolder.INSTANCE;
    }

    private ForbiddenNoticeHandler() {}

    public void registerListener() {
        SystemNoticeEngine.getInstance().addListener(this);
    }
}
