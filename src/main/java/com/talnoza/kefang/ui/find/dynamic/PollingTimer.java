/*
 * Counts one-second ticks from a background interval delivered on the main thread, and reports
 * through PollingCallback. It reports a timeout when the count reaches the limit after polling was
 * stopped, and an error when the interval fails. startPolling resets the state and subscribes only
 * when no interval is live. stop(false) only clears the running flag, so ticks keep counting;
 * stop(true) also disposes the interval.
 */
package com.talnoza.kefang.ui.find.dynamic;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.chat.ImClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PollingTimer {
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    private static final String TAG = PollingTimer.class.getSimpleName();

    /**
     * Receives timeout and error results; when null, nothing is reported.
     */
    private PollingCallback callback;
    private int maxRetries;

    /**
     * Ticks counted since the last startPolling.
     */
    private int retryCount;

    /**
     * Set by startPolling and cleared by stop; the timeout branch fires only while this is false.
     */
    private boolean running;

    /**
     * Non-null while an interval is held; it stops startPolling from subscribing a second time.
     */
    private Disposable subscription;

    private boolean showErrorToast = true;

    private int type;

    /**
     * Defaults the limit to 30 ticks, about 30 seconds at one tick per second.
     */
    public PollingTimer() {
        maxRetries = 30;
    }

    public PollingTimer(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void startPolling(int type) {
        this.type = type;
        running = true;
        retryCount = 0;
        // When an interval already exists, the call only resets type, flag and count and keeps
        // using that interval.
        if (subscription == null) {
            subscription = Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            retryCount++;
                            // With the default of 30: after stop(false), the first tick with the
                            // count at 30 or more disposes the interval, shows the alert, and
                            // reports a timeout with that count.
                            if (retryCount >= maxRetries && !running) {
                                // Disposing first stops further ticks, so this branch runs once
                                // per interval.
                                PollingTimer.this.cancelSubscription();

                                if (showErrorToast) {
                                    ToastUtil.showAlert(ImClient.getInstance().getContext(), "网络异常", null);
                                }

                                if (callback != null) {
                                    callback.onResult(PollingTimer.this.type, true, retryCount);
                                }
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.warn(TAG, " error ==>" + throwable.getMessage());
                            // Errors report isTimeout as false, together with the count reached so
                            // far.
                            if (callback != null) {
                                callback.onResult(PollingTimer.this.type, false, retryCount);
                            }
                        }
                    });
        }

    }

    public void stop(boolean isCancel) {
        running = false;
        // Without isCancel the interval keeps ticking and counting.
        if (isCancel) {
            cancelSubscription();
        }
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setCallback(PollingCallback callback) {
        this.callback = callback;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    private void cancelSubscription() {
        if (subscription != null) {
            subscription.dispose();
            // Nulling the field lets the next startPolling subscribe again.
            subscription = null;
        }
    }

    public interface PollingCallback {
        /**
         * @param type      轮询类型
         * @param isTimeout true：轮询超时；false：轮询出错
         * @param count     已轮询次数
         */
        void onResult(int type, boolean isTimeout, int count);
    }
}
