/*
 * Runs a periodic TCP heartbeat. startHeartBeat subscribes an RxJava interval whose ticks call
 * HeartBeatTask.tick, which decides whether a wake lock may be taken and then calls
 * beatWithWakeLock to send TcpSocketClient's heartbeat. useNormalInterval and
 * useBackgroundInterval switch between 30 and 50 second periods and restart the timer. Wake locks
 * are taken only in background mode.
 */
package com.talnoza.imkit.chat;

import android.content.Context;
import android.os.PowerManager;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.socket.TcpSocketClient;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HeartBeatManager {

    private static final String TAG = "IMHeartBeatManager";

    private Disposable timer;
    /**
     * Created once with the 30000 ms step. Its simulated clock advances by that step on each tick,
     * regardless of intervalSeconds.
     */
    private HeartBeatTask task = new HeartBeatTask(System.currentTimeMillis(), NORMAL_INTERVAL_MS);
    private long heartCount;

    private int intervalSeconds = NORMAL_INTERVAL_SECONDS;
    private boolean inBackground;

    private boolean running;

    private static final int NORMAL_INTERVAL_SECONDS = 30;
    private static final int NORMAL_INTERVAL_MS = 30000;

    private static final int BACKGROUND_INTERVAL_SECONDS = 50;
    private static final int BACKGROUND_INTERVAL_MS = 50000;

    public void startHeartBeat() {

        Logger.verbose(TAG, "start heart timer , is running :" + running);

        // Restarting disposes the old interval first, so calls through this method leave at most
        // one timer active.
        if (running) {
            stopHeartBeat();
        }

        this.running = true;

        // interval emits first after one full period and counts from 0, on RxJava's computation
        // scheduler by default, so tick runs off the caller's thread.
        timer = Observable.interval(intervalSeconds, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long count) throws Exception {

                heartCount = count;

                Logger.verbose(TAG, "--heart running count :" + count + ",thread:" + Thread.currentThread());

                task.tick();
            }

        }, new Consumer<Throwable>() {

            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

                Logger.warn(TAG, "--heart error---" + throwable.getLocalizedMessage());

                // An error ends this subscription. The counter is reset, running is left as it
                // was, and no new timer is scheduled here.
                resetCounter();

            }
        });
    }

    public void stopHeartBeat() {

        Logger.verbose(TAG, "cancel heart timer :" + (timer != null));

        if (timer != null) {

            timer.dispose();
            timer = null;
        }

        resetCounter();

        this.running = false;
    }

    private void resetCounter() {

        if (task == null) {

            task = new HeartBeatTask(System.currentTimeMillis(), intervalSeconds == NORMAL_INTERVAL_SECONDS ? NORMAL_INTERVAL_MS : BACKGROUND_INTERVAL_MS);
        }

        heartCount = 0;
    }

    /**
     * 非锁屏阶段可获取各种资源情况下，最大限度的控制心跳频率。
     */
    public void useNormalInterval() {

        inBackground = false;
        intervalSeconds = NORMAL_INTERVAL_SECONDS;

        // Restarting applies the new period at once, because the interval reads intervalSeconds
        // only when it is subscribed.
        this.startHeartBeat();
    }

    /**
     * 后台熄屏阶段，最大程度的使用心跳以保持tcp链接。
     */
    public void useBackgroundInterval() {

        inBackground = true;
        intervalSeconds = BACKGROUND_INTERVAL_SECONDS;

        this.startHeartBeat();
    }

    private void beatWithWakeLock(boolean wakeLock) {

        PowerManager.WakeLock heartWake = null;

        try {

            if (inBackground) {

                // A wake lock is held only in background mode and only on ticks that tick allows.
                // In normal mode the heartbeat is sent without one.
                if (wakeLock) {

                    PowerManager powerManager = (PowerManager) ImClient.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
                    heartWake = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "heartBeat_wakelock");

                    EventReporter.reportHeartBeatAlarm(false);
                    heartWake.acquire();
                    EventReporter.reportHeartBeatAlarm(true);

                    Logger.verbose(TAG, "开启电源锁.");
                }

            }

            EventReporter.reportHeartBeatSend(heartCount);

            //触发心跳
            TcpSocketClient.getInstance().sendHeartbeat();

        } finally {

            // The lock is released in finally after the send, so it covers the send as well.
            if (heartWake != null) {
                heartWake.release();
            }
        }
    }

    /**
     * 心跳任务，由启动器调度，心跳频率高于调度器而保证心跳任务的有效触发。
     */
    private class HeartBeatTask {
        private long currentTime;
        private long lastWakeTime;
        private long intervalMs;

        HeartBeatTask(long currentTime, long intervalMs) {
            this.currentTime = currentTime;
            this.intervalMs = intervalMs;
        }

        public void tick() {

            try {
                HeartBeatManager.this.running = true;
                //休眠结束的时间大于上轮休眠的60s，则认为当前有机会穿透屏幕锁
                boolean canWakeLock = (this.currentTime - lastWakeTime) >= 60000;
                // Example with the 30000 ms step: the first tick passes because lastWakeTime
                // starts at 0, the second is 30000 ms later and fails, and the third is 60000 ms
                // later and passes. So background wake locks come on every second tick.
                if (canWakeLock) {
                    this.lastWakeTime = this.currentTime;
                }

                HeartBeatManager.this.beatWithWakeLock(canWakeLock);

                this.currentTime += intervalMs;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
