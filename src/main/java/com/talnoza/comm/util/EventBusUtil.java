/*
 * Hands out one shared helper that guards calls to EventBus.getDefault() with isRegistered checks.
 */
package com.talnoza.comm.util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * EventBus 的注册入口：重复注册、没有 @Subscribe 方法的对象、未注册时的注销都被忽略。
 */
public class EventBusUtil {
    private static final EventBusUtil instance = new EventBusUtil();

    public static EventBusUtil getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // EventBus throws on a second register of the same object, so this check turns repeat
        // calls into no-ops.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            try {
                EventBus.getDefault().register(subscriber);
            } catch (EventBusException e) {
                // 没有订阅方法，无事可收
            }
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
