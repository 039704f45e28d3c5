/*
 * Keeps one process-wide 30-second notice window. startNoticeTimer sets noticeShowing and
 * schedules a task that clears it and disposes of the Timer, and cancelNoticeTimer ends the window
 * early. Both methods and the task lock on NoticePushUtil.class.
 */
package com.talnoza.imkit.util;

import android.content.Context;
import android.content.Intent;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.MessageRequest;
import com.talnoza.imkit.chat.TypeProvider;

import java.util.Timer;
import java.util.TimerTask;

public class NoticePushUtil {

    /**
     * Created lazily and set to null whenever it is cancelled, because a cancelled Timer rejects
     * new tasks.
     */
    public static Timer timer;

    public static boolean noticeShowing = false;

    /**
     * 处理推送的消息
     *
     * @param context
     * @param msgTypeProvider
     * @param requestBodyForRevoke
     * @param str
     * @param opareType
     */
    public static void handlePushMessage(Context context, TypeProvider msgTypeProvider, MessageRequest requestBodyForRevoke, String str, int opareType) {
        Logger.verbose("ImLog", "IMmessage消息推送 处理====opareType==>" + opareType);
    }

    /**
     * 生成推送的意图
     *
     * @param opareType
     * @return
     */
    private static Intent createPushIntent(Context context, int opareType, String ownerId, String targetId) {
        return null;
    }


    /**
     * 启动一个计时器
     */
    public static synchronized void startNoticeTimer() {
        noticeShowing = true;
        if (timer == null) {
            timer = new Timer();
        }
        // A second start inside the window adds a task to the same Timer. The first task to fire
        // cancels the Timer and drops the rest, so the window ends 30 seconds after the earliest
        // start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so it takes the class lock before touching the
                // shared fields.
                synchronized (NoticePushUtil.class) {
                    noticeShowing = false;
                    if (timer != null) timer.cancel();
                    timer = null;
                }
                Logger.verbose("NoticeMsgUtil", "NoticeMsgUtil======>计时30完成！");
            }
        }, 30 * 1000);
    }

    /**
     * 取消计时器
     */
    public static synchronized void cancelNoticeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        noticeShowing = false;
    }
}
