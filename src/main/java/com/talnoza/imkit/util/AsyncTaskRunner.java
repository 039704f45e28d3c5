/*
 * Runs background work on a cached thread pool and sends callbacks back to the main thread. submit
 * hands a Runnable to the pool and returns its Future, and cancel interrupts that task.
 * postCallback wraps a Callback in a message for a handler bound to the main looper, which runs it
 * there. postDelayed schedules a Runnable on the same handler. Both the runner and the handler are
 * created lazily, once per process.
 */
package com.talnoza.imkit.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncTaskRunner {
    private Context context;
    private ExecutorService executor;

    private AsyncTaskRunner() {
        // A cached pool starts threads on demand and reuses idle ones, so submitted tasks are not
        // queued behind a fixed thread count.
        executor = Executors.newCachedThreadPool();
    }

    public interface Callback {
        void run();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Future submit(Runnable task) {
        return executor.submit(task);
    }

    public boolean cancel(Future future) {
        // Passing true interrupts the worker if the task is already running. The result is false
        // if the task has already finished or was already cancelled.
        return future.cancel(true);
    }

    public void postCallback(Callback callback) {
        // The callback travels as the message's obj and is cast back in MainHandler.handleMessage
        // under the MSG_RUN_CALLBACK code.
        this.getMainHandler().obtainMessage(MSG_RUN_CALLBACK, callback).sendToTarget();
    }

    public void postDelayed(Runnable action, int delayMillis) {
        this.getMainHandler().postDelayed(action, delayMillis);
    }

    private static final int MSG_RUN_CALLBACK = 1;
    private static final int MSG_RESERVED = 2;

    private static MainHandler mainHandler;

    private static Handler getMainHandler() {
        // Holding the class lock stops two threads that call this for the first time from each
        // building a handler.
        synchronized (AsyncTaskRunner.class) {
            if (mainHandler == null) {
                mainHandler = new MainHandler();
            }
            return mainHandler;
        }
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // An exception thrown by a callback is printed here instead of propagating out of the
            // main looper's dispatch.
            try {
                switch (msg.what) {
                    case MSG_RUN_CALLBACK:
                        AsyncTaskRunner.Callback callback = (AsyncTaskRunner.Callback) msg.obj;
                        if (callback != null) {
                            callback.run();
                        }
                        break;
                    case MSG_RESERVED:
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static class InstanceHolder {
        /**
         * The holder class is initialised only when getInstance first reads it, and the JVM runs
         * class initialisation once, so the constructor runs once.
         */
        private static AsyncTaskRunner instance = new AsyncTaskRunner();
    }

    public static AsyncTaskRunner getInstance() {
        return InstanceHolder.instance;
    }
}
